package app.overlay2;

import android.widget.TextView;

/**
 * Gives the view focus once it is laid out, so a marquee label starts scrolling (kind 1 of
 * com.daldevan.master.ViewRunnable).
 */
public final class FocusRequestRunnable implements Runnable {
    public final TextView view;

    public FocusRequestRunnable(TextView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.requestFocus();
    }
}
