package app.mainthread;

import android.content.Context;
import android.content.Intent;

import app.account.SessionStore;
import app.overlay2.OverlayHelper;
import app.service.SyncManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import logging.AppLog;
import settings.AppSettings;

/**
 * One-argument callback chosen by a kind fixed at construction. Kind 3 reacts to the saved-key
 * count after a mapping is saved: from 5 saves on, the key-saved ad is shown (in the main process)
 * or asked for by broadcast (from another process). Nothing happens while privacy consent is
 * required and not given.
 */
public final class AdapterCallback extends Lambda implements Function1 {
    public final Object receiver;
    public final int kind;
    public final Object argument;

    public AdapterCallback(Object receiver, int kind, Object argument) {
        super(1);
        this.receiver = receiver;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object obj) {
        Integer num = (Integer) obj;
        // A null count does nothing at all, not even the privacy check.
        if (num != null) {
            Context c = (Context) this.receiver;
            String packageName = (String) this.argument;
            int intValue = num.intValue();
            // Channels that need privacy consent count only once it is given.
            if (AppSettings.isRestrictedMode(c) && !SessionStore.isPrivacyAgreed(c)) {
                AppLog.log("AdManager checkKeySavedCount skipped: privacy not agreed");
                return Unit.INSTANCE;
            }
            // Every count from 5 upward runs one of two paths each time.
            if (intValue >= 5) {
                if (!SyncManager.isMainProcess(c)) {
                    Intent intent = new Intent("com.daldevan.master.CHECK_KEY_SAVED_COUNT");
                    // Setting the package keeps the broadcast inside this app.
                    intent.setPackage(c.getPackageName());
                    intent.putExtra("packageName", packageName);
                    c.sendBroadcast(intent);
                } else {
                    OverlayHelper.showKeySavedAd(c, packageName);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
