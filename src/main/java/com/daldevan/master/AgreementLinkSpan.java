/*
 * Clickable text span on the sign-up screen that opens one of two text dialogs, picked by kind.
 * Kind 0 shows one pair of string resources as title and message, and any other kind shows a
 * different pair. Both kinds draw the same way, underlined and in the colorAc color, and pass
 * false as the last argument to showTextDialog.
 */
package com.daldevan.master;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.core.ExecutorHolder;
import app.launch.ToastHelper;

import java.util.concurrent.ExecutorService;

public final class AgreementLinkSpan extends ClickableSpan {
    public final int kind;
    public final SignUpActivity activity;
    public AgreementLinkSpan(SignUpActivity signUpActivity, int kind) {
        this.kind = kind;
        this.activity = signUpActivity;
    }

    public final void onClick(View view) {
        int kind = this.kind;
        Context context = this.activity;
        switch (kind) {
            // Kind 0 and default differ only in which string resources supply the title and
            // message.
            case 0: {
                ExecutorService executorService = ExecutorHolder.executor;
                String title = context.getString(2131886176);
                String message = context.getString(2131887264);
                ToastHelper.showTextDialog(context, title, message, false);
                return;
            }
            default: {
                ExecutorService executorService = ExecutorHolder.executor;
                String title = context.getString(2131886912);
                String message = context.getString(2131886913);
                ToastHelper.showTextDialog(context, title, message, false);
                return;
            }
        }
    }

    public final void updateDrawState(TextPaint textPaint) {
        switch (this.kind) {
            case 0:
                // super runs first to apply the default link styling, then the underline and color
                // override it; reversing the order would let the default link color win.
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(true);
                textPaint.setColor(this.activity.getColor(R.color.colorAc));
                return;
            default:
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(true);
                textPaint.setColor(this.activity.getColor(R.color.colorAc));
                return;
        }
    }
}
