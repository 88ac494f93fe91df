/*
 * Clickable span for SplashActivity text that opens one of two in-app web pages and draws itself
 * as an underlined link. linkType 0 selects one pair of string resources, and any other value
 * selects a second pair. Each pair is read from the activity's resources and passed to
 * DialogUtils.openWebPage with false as its last argument.
 */
package com.daldevan.master;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.core.SettingsLauncherState;
import app.core.DialogUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ExecutorService;

public final class LegalLinkSpan extends ClickableSpan {
    public final SplashActivity activity;
    /**
     * Only 0 is told apart; every other value behaves the same.
     */
    public final int linkType;

    public LegalLinkSpan(SplashActivity splashActivity, int i) {
        this.linkType = i;
        this.activity = splashActivity;
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View view) {
        final SplashActivity context = this.activity;

        switch (this.linkType) {
            case 0:
                // checkNotNullParameter throws NullPointerException if the clicked widget is null,
                // before any resource is read.
                Intrinsics.checkNotNullParameter(view, "widget");
                ExecutorService executorService = SettingsLauncherState.executor;
                String strValue = context.getString(2131886176);
                Intrinsics.checkNotNullExpressionValue(strValue, "getString(...)");
                String strValue2 = context.getString(2131887264);
                Intrinsics.checkNotNullExpressionValue(strValue2, "getString(...)");
                DialogUtils.openWebPage(context, strValue, strValue2, false);
                return;
            default:
                Intrinsics.checkNotNullParameter(view, "widget");
                ExecutorService executorService2 = SettingsLauncherState.executor;
                String strValue3 = context.getString(2131886912);
                Intrinsics.checkNotNullExpressionValue(strValue3, "getString(...)");
                String strValue4 = context.getString(2131886913);
                Intrinsics.checkNotNullExpressionValue(strValue4, "getString(...)");
                DialogUtils.openWebPage(context, strValue3, strValue4, false);
                return;
        }
    }

    @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
    public final void updateDrawState(TextPaint textPaint) {
        switch (this.linkType) {
            case 0:
                Intrinsics.checkNotNullParameter(textPaint, "ds");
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
