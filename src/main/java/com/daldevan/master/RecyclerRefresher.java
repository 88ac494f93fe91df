package com.daldevan.master;

import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

/**
 * The range callbacks do nothing; only requestLayoutOrPost acts, and it requires view to be a
 * RecyclerView.
 */
public final class RecyclerRefresher {
    public final int kind;
    public final KeyEvent.Callback view;

    public RecyclerRefresher(KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.view = callback;
    }

    public final void onRangeChanged(int i, int i2) {
    }

    public final void onRangeInserted(int i, int i2) {
    }

    public final void onRangeMoved(int i, int i2) {
    }

    public final void onRangeRemoved(int i, int i2) {
    }

    // post the pending update on the next animation frame, or fall back to a full layout pass
    public void requestLayoutOrPost() {
        int[] iArr = RecyclerView.I0;
        RecyclerView recyclerView = (RecyclerView) this.view;
        // The post path is taken only when both r and q are true. Otherwise y is set before the
        // layout request.
        if (!recyclerView.r || !recyclerView.q) {
            recyclerView.y = true;
            recyclerView.requestLayout();
        } else {
            WeakHashMap weakHashMap = X.M_2.a;
            recyclerView.postOnAnimation(recyclerView.h);
        }
    }
}
