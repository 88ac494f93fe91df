package com.daldevan.master;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import app.di.Analytics;
import app.launch.BackgroundExecutors;

import java.util.concurrent.ExecutorService;

public final class WebViewActivity extends n.i_2 {
    public WebView webView;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492910);
        View findViewById = findViewById(2131297483);
        U5.j_2.d(findViewById, "findViewById(...)");
        WebView webView = (WebView) findViewById;
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        WebView webView2 = this.webView;
        if (webView2 == null) {
            U5.j_2.j("webView");
            throw null;
        }
        webView2.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url == null) {
            url = "https://portal.example";
        }
        String title = getIntent().getStringExtra("title");
        if (title == null) {
            title = "Portal";
        }
        n.N_2 actionBar = y();
        if (actionBar != null) {
            t.h1_2 wrapper = (t.h1_2) actionBar.f;
            int i = wrapper.b;
            actionBar.i = true;
            wrapper.a(i & -5 | 4);
            t.h1_2 wrapper2 = (t.h1_2) actionBar.f;
            wrapper2.a(wrapper2.b & -3 | 2);
            t.h1_2 wrapper3 = (t.h1_2) actionBar.f;
            wrapper3.g = true;
            wrapper3.h = title;
            if ((wrapper3.b & 8) != 0) {
                Toolbar toolbar = wrapper3.a;
                toolbar.setTitle(title);
                if (wrapper3.g) {
                    X.M_2.m(toolbar.getRootView(), title);
                }
            }
        }
        WebView webView3 = this.webView;
        if (webView3 == null) {
            U5.j_2.j("webView");
            throw null;
        }
        webView3.loadUrl(url);
        a().a(this, new CallbackRegistry(this, 3));
        ExecutorService executor = BackgroundExecutors.executor;
        Analytics.logEvent(this, "web", "showed", "Y");
    }

    @Override
    public final void onDestroy() {
        try {
            WebView webView = this.webView;
            if (webView == null) {
                U5.j_2.j("webView");
                throw null;
            }
            webView.stopLoading();
            WebView webView2 = this.webView;
            if (webView2 == null) {
                U5.j_2.j("webView");
                throw null;
            }
            webView2.setWebViewClient(new WebViewClient());
            WebView webView3 = this.webView;
            if (webView3 == null) {
                U5.j_2.j("webView");
                throw null;
            }
            webView3.loadUrl("about:blank");
            WebView webView4 = this.webView;
            if (webView4 == null) {
                U5.j_2.j("webView");
                throw null;
            }
            webView4.clearHistory();
            View view = this.webView;
            if (view == null) {
                U5.j_2.j("webView");
                throw null;
            }
            ViewParent parent = view.getParent();
            ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (viewGroup != null) {
                WebView webView5 = this.webView;
                if (webView5 == null) {
                    U5.j_2.j("webView");
                    throw null;
                }
                viewGroup.removeView(webView5);
            }
            WebView webView6 = this.webView;
            if (webView6 == null) {
                U5.j_2.j("webView");
                throw null;
            }
            webView6.destroy();
        } catch (Throwable unused) {
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        U5.j_2.e(menuItem, "item");
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
