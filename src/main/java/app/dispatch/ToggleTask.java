package app.dispatch;

import app.analytics.AppSettings;
import app.util3.AppUtils;
import app.analytics.ConsentManager;

import android.media.MediaPlayer;

public final class ToggleTask implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean enabled;

    public ToggleTask(Object obj, boolean z, int i) {
        kind = i;
        target = obj;
        enabled = z;
    }

    public final void run() {
        switch (kind) {
            case 0: {
                boolean z = enabled;
                Chain bX = (Chain) target;
                if (!bX.isReleased() && Chain.getPlayer(bX) != null) {
                    try {
                        Chain.setMuted(bX, z);
                        MediaPlayer mn = ((LogRedactor) Chain.getPlayer(bX)).mediaPlayer;
                        if (mn != null) {
                            if (z) {
                                mn.setVolume(0.0f, 0.0f);
                            } else {
                                mn.setVolume(1.0f, 1.0f);
                            }
                        }
                    } catch (Throwable e) {

                    }
                }
                return;
            }
            case 1: {
                Chain bX = (Chain) target;
                if (Chain.getPlayer(bX) != null) {
                    ((LogRedactor) Chain.getPlayer(bX)).looping = enabled;
                }
                return;
            }
            default: {
                ConsentManager manager = (ConsentManager) target;
                boolean wasEnabled = ((AppSettings) manager.target).isDataCollectionEnabled();
                AppSettings settings = (AppSettings) manager.target;
                Boolean previous = settings.defaultDataCollection;
                boolean alreadySet = previous != null && settings.defaultDataCollection;
                AppSettings settings2 = (AppSettings) manager.target;
                boolean value = enabled;
                settings2.defaultDataCollection = value;
                if (alreadySet == value) {
                    AppUtils logger = ((AppSettings) manager.target).logger;
                    AppSettings.checkLogger(logger);
                    logger.verbose.logValue(Boolean.valueOf(value), "Default data collection state already set to");
                }
                if (((AppSettings) manager.target).isDataCollectionEnabled() != wasEnabled) {
                    boolean nowEnabled = ((AppSettings) manager.target).isDataCollectionEnabled();
                    AppSettings settings3 = (AppSettings) manager.target;
                    if (nowEnabled == (settings3.defaultDataCollection != null && settings3.defaultDataCollection.booleanValue())) {
                        manager.applyDataCollection();
                        return;
                    }
                }
                AppUtils logger = ((AppSettings) manager.target).logger;
                AppSettings.checkLogger(logger);
                logger.notice.logValues("Default data collection is different than actual status", Boolean.valueOf(value), Boolean.valueOf(wasEnabled));
                manager.applyDataCollection();
                return;
            }
        }
    }
}
