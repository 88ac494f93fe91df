/*
 * Dialog click handler that removes its stored id from the shared IdTracker.ids collection,
 * whatever button is clicked.
 */
package com.daldevan.master;

import android.content.DialogInterface;

import tracking.IdTracker;

public final class LongIdRemoveListener implements DialogInterface.OnClickListener {
    /**
     * Set once at construction; this is the value removed on every click.
     */
    public final long favoriteId;

    public LongIdRemoveListener(long j) {
        this.favoriteId = j;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        IdTracker.ids.remove(Long.valueOf(this.favoriteId));
    }
}
