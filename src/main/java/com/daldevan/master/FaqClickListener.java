package com.daldevan.master;

import android.content.Context;
import android.content.Intent;
import android.view.View;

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
        // The page opens in WebViewActivity as SupportUtils.openWebView does; a new task because
        // the context is the float's, not an Activity.
        Intent intent = new Intent(this.context, WebViewActivity.class);
        intent.putExtra("url", faqUrl);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }
}
