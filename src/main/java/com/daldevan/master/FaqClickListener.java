package com.daldevan.master;

import android.content.Context;
import android.view.View;

import app.core.SupportUtils;
import app.overlay2.OverlayHelper;

/**
 * Opens the FAQ page for one key in a web view; titleResId is the string resource for the page
 * title. Kind 1 of MultiActionClickListener2.
 */
public final class FaqClickListener implements View.OnClickListener {
    public final Context context;
    public final String faqKey;
    public final int titleResId;

    public FaqClickListener(Context context, String faqKey, int titleResId) {
        this.context = context;
        this.faqKey = faqKey;
        this.titleResId = titleResId;
    }

    @Override
    public void onClick(View view) {
        String faqUrl = OverlayHelper.buildFaqUrl(this.context, this.faqKey);
        String title = this.context.getString(this.titleResId);
        SupportUtils.openWebView(this.context, faqUrl, title, true);
    }
}
