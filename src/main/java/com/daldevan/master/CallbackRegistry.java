/*
 * Holds a callback list together with an enabled flag, a type code and an owner object; the
 * constructors choose those values.
 */
package com.daldevan.master;

import java.util.concurrent.CopyOnWriteArrayList;

public final class CallbackRegistry {
    public U5.h_2 stateCallback;
    public int type;
    public Object owner;
    public boolean _isEnabled;
    /**
     * CopyOnWriteArrayList lets callbacks be added or removed while another thread iterates the
     * list.
     */
    public final CopyOnWriteArrayList callbackList;

    public CallbackRegistry(n.i_2 source, int type) {
        // Built enabled, with the caller's type and the n.i_2 source as owner.
        this(true);
        this.type = type;
        this.owner = source;
    }

    public CallbackRegistry(boolean isEnabled) {
        this._isEnabled = isEnabled;
        this.callbackList = new CopyOnWriteArrayList<>();
    }

    public CallbackRegistry(k0.J_2 source) {
        // Built disabled, with type fixed at 4 and the k0.J_2 source as owner.
        this(false);
        this.type = 4;
        this.owner = source;
    }
}
