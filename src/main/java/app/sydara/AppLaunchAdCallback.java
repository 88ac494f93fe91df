package app.sydara;

import android.content.Context;
import android.view.View;

import ads.manager.AdCallback;
import com.daldevan.base.model.AppValue;

/**
 * Type 5 of the merged app.anim.Controller (left out), moved from it: the callback of the ad shown
 * before a game starts from its home row. Whether the ad closes or fails, the game is launched
 * from the host view's context.
 */
public final class AppLaunchAdCallback implements AdCallback {
    public final View host;
    public final AppValue sourceApp;

    public AppLaunchAdCallback(View host, AppValue sourceApp) {
        this.host = host;
        this.sourceApp = sourceApp;
    }

    @Override
    public void onAdClosed() {
        Context context = host.getContext();
        AppViewHolder.launchApp(context, sourceApp);
    }

    @Override
    public void onAdShowed() {}

    @Override
    public void onAdFailedToShow() {
        Context context = host.getContext();
        AppViewHolder.launchApp(context, sourceApp);
    }
}
