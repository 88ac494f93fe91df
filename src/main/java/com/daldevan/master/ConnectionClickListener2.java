/*
 * Click handler that stores true under the KeyHolder's key in ConnectionActivity's preferences
 * editor, then resolves the connection option again and applies it.
 */
package com.daldevan.master;

import android.content.SharedPreferences;
import android.view.View;

import viewmodel.KeyHolder;

public final class ConnectionClickListener2 implements View.OnClickListener {
    public final ConnectionActivity activity;
    public final KeyHolder keyHolder;

    public ConnectionClickListener2(ConnectionActivity connectionActivity, KeyHolder keyHolder) {
        this.activity = connectionActivity;
        this.keyHolder = keyHolder;
    }

    @Override
    public final void onClick(View view) {
        ConnectionActivity connectionActivity = this.activity;
        SharedPreferences.Editor editor = connectionActivity.editor;
        KeyHolder keyHolder = this.keyHolder;
        editor.putBoolean(keyHolder.key, true);
        // apply updates the in-memory preferences at once, so anything resolveOption reads from
        // the same preferences already sees true.
        connectionActivity.editor.apply();
        connectionActivity.applyOption(connectionActivity.resolveOption());
    }
}
