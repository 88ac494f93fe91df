package com.daldevan.master;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.core.SettingsLauncherState;
import app.core.SupportUtils;

import java.util.concurrent.ExecutorService;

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
        U5.j_2.e(view, "widget");
        switch (kind) {
            case 0:
                ExecutorService executorService = SettingsLauncherState.executor;
                String string = context.getString(2131886176);
                U5.j_2.d(string, "getString(...)");
                String string2 = context.getString(2131887264);
                U5.j_2.d(string2, "getString(...)");
                SupportUtils.openWebView(context, string, string2, false);
                return;
            default:
                ExecutorService executorService2 = SettingsLauncherState.executor;
                String string3 = context.getString(2131886912);
                U5.j_2.d(string3, "getString(...)");
                String string4 = context.getString(2131886913);
                U5.j_2.d(string4, "getString(...)");
                SupportUtils.openWebView(context, string3, string4, false);
                return;
        }
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        switch (this.kind) {
            case 0:
                U5.j_2.e(textPaint, "ds");
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(true);
                textPaint.setColor(this.activity.getColor(2131100389));
                return;
            default:
                U5.j_2.e(textPaint, "ds");
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(true);
                textPaint.setColor(this.activity.getColor(2131100389));
                return;
        }
    }
}
