/*
 * A clickable span for the sign-up screen's text. Kind 0 opens the "agreement" page in
 * WebViewActivity and any other kind opens the "policy" page; both kinds draw as underlined text
 * in the same color.
 */
package com.daldevan.master;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ClickableLinkSpan extends ClickableSpan {
    public final int kind;
    public final SignUpActivity activity;

    public ClickableLinkSpan(SignUpActivity signUpActivity, int kind) {
        this.kind = kind;
        this.activity = signUpActivity;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.activity;
        int kind = this.kind;
        // The widget must be non-null even though only the activity is used to start the page.
        Intrinsics.checkNotNullParameter(view, "widget");
        // Kind 0 opens the terms, any other kind the privacy policy, both in the web view.
        switch (kind) {
            case 0:
                WebViewActivity.openWebActivity(context, "agreement");
                return;
            default:
                WebViewActivity.openWebActivity(context, "policy");
                return;
        }
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(textPaint, "ds");
                // The superclass call applies ClickableSpan's default link styling first, so the
                // underline and color set next take precedence over it.
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(true);
                textPaint.setColor(this.activity.getColor(2131100389));
                return;
            default:
                Intrinsics.checkNotNullParameter(textPaint, "ds");
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(true);
                textPaint.setColor(this.activity.getColor(2131100389));
                return;
        }
    }
}
