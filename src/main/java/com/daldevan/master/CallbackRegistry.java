/*
 * Back-press callback that holds a callback list together with an enabled flag, a type code and an
 * owner object; the constructors choose those values, and the type picks what a back press does.
 */
package com.daldevan.master;

import java.util.concurrent.CopyOnWriteArrayList;

public final class CallbackRegistry extends androidx.activity.OnBackPressedCallback {
    public kotlin.jvm.functions.Function0 stateCallback;
    public int type;
    public Object owner;
    public boolean _isEnabled;
    /**
     * CopyOnWriteArrayList lets callbacks be added or removed while another thread iterates the
     * list.
     */
    public final CopyOnWriteArrayList callbackList;

    public CallbackRegistry(androidx.appcompat.app.AppCompatActivity source, int type) {
        // Built enabled, with the caller's type and the n.i_2 source as owner.
        this(true);
        this.type = type;
        this.owner = source;
    }

    public CallbackRegistry(boolean isEnabled) {
        super(isEnabled);
        this._isEnabled = isEnabled;
        this.callbackList = new CopyOnWriteArrayList<>();
    }

    public CallbackRegistry(androidx.fragment.app.FragmentManager source) {
        // Built disabled, with type fixed at 4 and the k0.J_2 source as owner.
        this(false);
        this.type = 4;
        this.owner = source;
    }

    @Override
    public void handleOnBackPressed() {
        // Type 3 is the web page screen: back steps through the page history, then closes it.
        if (this.type == 3 && this.owner instanceof WebViewActivity) {
            WebViewActivity activity = (WebViewActivity) this.owner;
            if (activity.webView != null && activity.webView.canGoBack()) {
                activity.webView.goBack();
            } else {
                activity.finish();
            }
        }
    }
}
