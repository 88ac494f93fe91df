/*
 * Runs one of two actions on a TextView chosen by mode: mode 0 scrolls the text so that its last
 * line rests at the bottom edge, and any other mode requests focus.
 */
package com.daldevan.master;

import android.widget.TextView;

public final class ViewRunnable implements Runnable {
    public final int mode;
    public final TextView view;

    public ViewRunnable(TextView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                TextView textView = view;
                // The top of line lineCount is the bottom of the last line; for example, 900 px of
                // text in a 400 px view scrolls to 500, and text that fits scrolls back to 0.
                int lineTop = textView.getLayout().getLineTop(textView.getLineCount());
                int height = textView.getHeight();
                int i2 = lineTop - height;
                if (i2 > 0) {
                   textView.scrollTo(0, i2);
                } else {
                    textView.scrollTo(0, 0);
                }
                return;
            default:
                TextView textView2 = view;
                textView2.requestFocus();
                return;
        }
    }
}
