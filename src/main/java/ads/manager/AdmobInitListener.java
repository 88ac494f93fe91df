package ads.manager;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import logging.Logger2;

/**
 * Logs that the AdMob SDK finished initializing and nothing else; loads do not wait for it.
 */
final public class AdmobInitListener implements OnInitializationCompleteListener {

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        Logger2.info("AdManager Admob init complete");
    }
}
