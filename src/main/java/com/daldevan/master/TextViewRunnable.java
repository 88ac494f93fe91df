/*
 * Runnable for a TextView. Action 0 scrolls so the last line sits at the bottom of the view; any
 * other action requests focus.
 */
package com.daldevan.master;

import android.widget.TextView;

public final class TextViewRunnable implements Runnable {
    public final int action;
    public final TextView view;

    public TextViewRunnable(TextView textView, int i) {
        this.action = i;
        this.view = textView;
    }

    @Override
    public final void run() {
        TextView textView = this.view;
        switch (this.action) {
            case 0:
                // offset is the height of the laid-out text minus the view's height. For example,
                // 900px of text in a 600px view scrolls to 300; shorter text gives a negative
                // offset and resets to 0. getLayout is null before layout, so this must run after
                // layout.
                int offset = textView.getLayout().getLineTop(textView.getLineCount()) - textView.getHeight();
                if (offset > 0) {
                    textView.scrollTo(0, offset);
                    return;
                } else {
                    textView.scrollTo(0, 0);
                    return;
                }
            default:
                textView.requestFocus();
                return;
        }
    }
}
