/*
 * Delayed tasks for PairService, selected by kind. Kind 0 rebuilds and re-posts the foreground
 * notification. Kind 1 opens development settings once the pair float exists. Any other kind logs
 * the current float view. Kind 1 reads and sets the floatShown and navigationPending flags that
 * ActionRunnable prepares before posting it.
 */
package com.daldevan.master;

import android.content.Context;
import android.widget.Toast;

import com.lzf.easyfloat.EasyFloat;
import app.core.SettingsLauncherState;
import app.core.SupportUtils;
import logging.Logger2;
import notification.ForegroundNotifier;

import java.util.concurrent.ExecutorService;

public final class PairServiceRunnable implements Runnable {
    public final int kind;
    public final PairService service;

    public PairServiceRunnable(PairService pairService, int kind) {
        this.kind = kind;
        this.service = pairService;
    }

    @Override
    public final void run() {
        PairService pairService = this.service;
        switch (this.kind) {
            case 0: {
                int serviceFlag = PairService.defaultValue;
                U5.j_2.e(pairService, "this$0");
                boolean foregroundActive = pairService.foregroundActive;
                if (foregroundActive) {
                    Context context = pairService.notificationContext;
                    // A notification context is required; the notification is rebuilt on each run,
                    // and failures are logged rather than thrown.
                    if (context != null && foregroundActive) {
                        try {
                            ForegroundNotifier notifier = ForegroundNotifier.instance;
                            ForegroundNotifier.startForeground(pairService, pairService, pairService.buildNotification(context));
                        } catch (Exception e) {
                            Logger2.error("PairService failed to refresh foreground notification", e);
                        }
                    }
                }
                return;
            }
            case 1: {
                int serviceFlag = PairService.defaultValue;
                U5.j_2.e(pairService, "this$0");
                if (pairService.floatShown && !pairService.navigationPending) {
                    // If the float view is still missing, only a log line is written, and
                    // navigationPending stays false so a later post can try again.
                    if (EasyFloat.Companion.getFloatView(pairService.floatTag) == null) {
                        Logger2.debug("PairService skip opening development settings: pair float is not ready");
                    } else {
                        // Setting the flag before opening stops a second queued post from opening
                        // settings twice. This runnable never clears it, even when opening fails.
                        pairService.navigationPending = true;
                        try {
                            ExecutorService executorService = SettingsLauncherState.executor;
                            SupportUtils.openDevelopmentSettings(pairService);
                        } catch (Exception e) {
                            Logger2.error("PairService failed to open development settings", e);
                            // A failure to open settings is shown to the user as a long toast as
                            // well as being logged.
                            Toast.makeText(pairService, 2131886846, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                return;
            }
            default: {
                int serviceFlag = PairService.defaultValue;
                // The lookup result is passed as is, so a missing float reaches logFloatView as
                // null.
                pairService.logFloatView("afterShow", EasyFloat.Companion.getFloatView(pairService.floatTag));
                return;
            }
        }
    }
}
