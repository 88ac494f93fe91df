/*
 * Dialog button handler that removes the session id captured at construction from
 * SliderTasks.tasks. The clicked button index is ignored.
 */
package com.daldevan.master;

import android.content.DialogInterface;

import app.session.SliderTasks;

public final class SessionRemoveClickListener implements DialogInterface.OnClickListener {
    public final long sessionId;

    public SessionRemoveClickListener(long j) {
        this.sessionId = j;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SliderTasks.tasks.remove(Long.valueOf(this.sessionId));
    }
}
