/*
 * Holds a thread-safe listener list plus an owner and a kind. The constructor used decides the
 * fields: an activity gives isGlobal true and the given kind, and a CallbackHost gives kind 4 and
 * isGlobal false. The boolean form leaves kind 0 and owner null, and no constructor sets callback.
 */
package com.daldevan.master;

import androidx.appcompat.app.AppCompatActivity;
import hosts.CallbackHost;
import runtime.CallbackFunction;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerHolder {

    public int kind;
    public Object owner;
    public final CopyOnWriteArrayList listeners;
    public CallbackFunction callback;
    public boolean isGlobal;

    public ListenerHolder(AppCompatActivity receiver, int kind) {
        this(true);
        this.kind = kind;
        this.owner = receiver;
    }

    public ListenerHolder(CallbackHost receiver) {
        this(false);
        this.kind = 4;
        this.owner = receiver;
    }

    public ListenerHolder(boolean isGlobal) {

        this.isGlobal = isGlobal;

        listeners = new CopyOnWriteArrayList();
    }
}
