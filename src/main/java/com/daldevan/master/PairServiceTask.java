/*
 * Runs one of three actions on a PairService, chosen by the mode fixed at construction. Mode 0
 * refreshes the foreground notification, mode 1 opens the system development settings once the
 * pair float window exists, and any other mode passes an "afterShow" event with the current float
 * view to handleFloatEvent. Each path returns quietly when its conditions are not met. Exceptions
 * from the notification refresh and the settings launch are logged rather than thrown.
 */
package com.daldevan.master;

import android.widget.Toast;

import app.core.ExecutorHolder;
import app.launch.ToastHelper;
import logging.AppLogger;
import app.notification.ForegroundNotifier;
import com.lzf.easyfloat.EasyFloat;

import java.util.concurrent.ExecutorService;

public final class PairServiceTask implements Runnable {
    public final int mode;
    public final PairService service;
    public PairServiceTask(PairService pairService, int mode) {
        this.mode = mode;
        this.service = pairService;
    }

    public final void run() {
        int mode = this.mode;
        PairService pairService = this.service;
        switch (mode) {
            case 0: {
                int state = PairService.DEFAULT_STATE;
                // Refreshes only while the service is in the foreground and has an app context,
                // since buildNotification is given that context.
                if (pairService.foregroundActive && pairService.appContext != null) {
                    try {
                        ForegroundNotifier notifier = ForegroundNotifier.INSTANCE;
                        ForegroundNotifier.refresh(pairService, pairService, pairService.buildNotification(pairService.appContext));
                        return;
                    } catch (Exception e) {
                        AppLogger.error("PairService failed to refresh foreground notification", e);
                        return;
                    }
                } else {
                    return;
                }
            }

            case 1: {
                int state = PairService.DEFAULT_STATE;
                // developmentSettingsOpened makes this one-shot: once set, later runs do nothing
                // even while pendingDevelopmentSettings stays true.
                if (pairService.pendingDevelopmentSettings && !pairService.developmentSettingsOpened) {
                    EasyFloat.Companion companion = EasyFloat.Companion;
                    String tag = pairService.floatTag;
                    Object floatView = companion.getFloatView(tag);
                    // With no float view for floatTag yet, the flag is left unset, so a later run
                    // can still open the settings.
                    if (floatView == null) {
                        AppLogger.info("PairService skip opening development settings: pair float is not ready");
                        return;
                    }
                    // The flag is set before the attempt, so a failed open is not retried; the
                    // user is shown a toast instead.
                    pairService.developmentSettingsOpened = true;
                    try {
                        ExecutorService executorService = ExecutorHolder.executor;
                        ToastHelper.openDevelopmentSettings(pairService);
                        return;
                    } catch (Exception e) {
                        AppLogger.error("PairService failed to open development settings", e);
                        Toast.makeText(pairService, R.string.k2_developer_settings_open_failed, Toast.LENGTH_LONG).show();
                        return;
                    }
                } else {
                    return;
                }
            }

            default: {
                int state = PairService.DEFAULT_STATE;
                // getFloatView may return null here; the value is passed on unchecked.
                pairService.handleFloatEvent("afterShow", EasyFloat.Companion.getFloatView(pairService.floatTag));
            }
        }
    }
}
