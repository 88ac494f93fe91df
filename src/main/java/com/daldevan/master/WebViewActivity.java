/*
 * Builds the page view in onCreate from the intent extras, with a built-in URL and title used when
 * either extra is missing, and takes the WebView apart in onDestroy. The webView field is the
 * state the two share. The up button closes the screen, and openWebActivity fills in the extras
 * for the two named pages.
 */
package com.daldevan.master;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import app.di.Analytics;
import app.launch.BackgroundExecutors;

import java.util.concurrent.ExecutorService;

/*
 * The web page screen: shows the "url" extra in a WebView under the "title" extra (privacy policy,
 * agreement, FAQ and other help pages); back steps through the page history first.
 */
public final class WebViewActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate. Every read checks it and throws as an uninitialized property if it was
     * never set.
     */
    public WebView webView;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492910);
        View findViewById = findViewById(2131297483);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        WebView webView = (WebView) findViewById;
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        WebView webView2 = this.webView;
        if (webView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView2.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url == null) {
            url = "https://portal.example";
        }
        String title = getIntent().getStringExtra("title");
        if (title == null) {
            title = "Portal";
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            // The title and up arrow appear only when the theme supplies an action bar.
            actionBar.setTitle(title);
        }
        WebView webView3 = this.webView;
        if (webView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        webView3.loadUrl(url);
        // The callback is tied to this activity's lifecycle, so it is dropped automatically once
        // the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new CallbackRegistry(this, 3));
        ExecutorService executor = BackgroundExecutors.executor;
        // Logs one analytics event per creation, so a recreation such as a rotation logs again.
        Analytics.logEvent(this, "web", "showed", "Y");
    }

    @Override
    public final void onDestroy() {
        // Teardown order: stop the load, swap in a plain client, blank the page and clear history,
        // detach from the parent, and destroy last, because a WebView should be out of the view
        // tree before destroy.
        try {
            WebView webView = this.webView;
            if (webView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
            webView.stopLoading();
            WebView webView2 = this.webView;
            if (webView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
            webView2.setWebViewClient(new WebViewClient());
            WebView webView3 = this.webView;
            if (webView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
            webView3.loadUrl("about:blank");
            WebView webView4 = this.webView;
            if (webView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
            webView4.clearHistory();
            View view = this.webView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
            ViewParent parent = view.getParent();
            ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (viewGroup != null) {
                WebView webView5 = this.webView;
                if (webView5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
                viewGroup.removeView(webView5);
            }
            WebView webView6 = this.webView;
            if (webView6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
            webView6.destroy();
        } catch (Throwable unused) {
        }
        // Every teardown error, including a webView that was never assigned, is swallowed so that
        // this call always runs.
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // 16908332 is android.R.id.home, the up arrow enabled in onCreate. It closes the screen
        // rather than stepping back through page history.
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    /** Opens one of the named pages ("policy" or "agreement") that the launch screen links to. */
    public static void openWebActivity(Context context, String page) {
        // Any page other than policy, null included, opens the agreement.
        boolean policy = "policy".equals(page);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", context.getString(policy ? R.string.privacy_policy_url : R.string.agreement_url));
        intent.putExtra("title", context.getString(policy ? R.string.title_policy : R.string.label_server_agreement));
        // A non-Activity context has no task to join, so NEW_TASK is needed to start the activity
        // from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
