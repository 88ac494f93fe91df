/*
 * Clickable span for the sign-in screen's legal text: kind 0 opens the agreement page in the web
 * view activity, any other kind opens the policy page. Both kinds draw as underlined blue text.
 */
package com.daldevan.master;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class LinkSpan extends ClickableSpan {
    public final SignInActivity activity;
    public final int kind;


    public LinkSpan(SignInActivity signInActivity, int i) {
        super();
        this.kind = i;
        this.activity = signInActivity;
    }


    @Override
    public final void onClick(View view) {
        Context context = this.activity;
        int i = this.kind;
        // Kotlin's null check: a null widget throws before any page opens.
        Intrinsics.checkNotNullParameter(view, "widget");
        switch (i) {
            case 0:
                // The return keeps kind 0 from also opening the policy page below.
                WebViewActivity.openWebActivity(context, "agreement");
                return;
        }
        WebViewActivity.openWebActivity(context, "policy");
    }


    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // Both branches are the same: keep the default link styling, then force the underline and
        // the blue color resource.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(textPaint, "ds");
                // The superclass sets the link color and underline first; the lines after it
                // override the color.
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(true);
                textPaint.setColor(this.activity.getColor(R.color.blue));
                break;
            default:
                Intrinsics.checkNotNullParameter(textPaint, "ds");
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(true);
                textPaint.setColor(this.activity.getColor(R.color.blue));
                break;
        }
    }
}
