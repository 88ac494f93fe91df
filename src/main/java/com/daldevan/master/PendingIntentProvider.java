/*
 * Builds one of three PendingIntents for CoreService, chosen by the kind fixed at construction:
 * kind 0 opens SplashActivity, kind 1 asks the service to exit, and any other kind asks it to
 * restart. As a Function0, each invoke() call builds a new PendingIntent with request code 0 and
 * the same flags.
 */
package com.daldevan.master;

import android.app.PendingIntent;
import android.content.Intent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PendingIntentProvider extends Lambda<PendingIntent> implements Function0<PendingIntent> {
    public final int kind;
    public final CoreService service;
    public PendingIntentProvider(CoreService coreService, int kind) {
        super(0);
        this.kind = kind;
        this.service = coreService;
    }

    public final PendingIntent invoke() {
        int kind = this.kind;
        CoreService coreService = this.service;
        // Every kind other than 0 and 1 falls to default, so kind 2 and kind 7 both give the
        // restart intent.
        switch (kind) {
            case 0: {
                Intent intent = new Intent(coreService, SplashActivity.class);
                int state = CoreService.DEFAULT_STATE;
                // getActivity is used here because the target is an activity; the other two
                // branches target the service and use getService.
                return PendingIntent.getActivity(coreService, 0, intent, 67108864);
            }

            case 1: {
                int state = CoreService.DEFAULT_STATE;
                // The exit and restart intents share request code 0 and target class but differ in
                // action, so Intent matching keeps them as two distinct PendingIntents.
                Intent intent = new Intent(coreService, CoreService.class).setAction("ACTION_EXIT");
                return PendingIntent.getService(coreService, 0, intent, 67108864);
            }

            default: {
                int state = CoreService.DEFAULT_STATE;
                Intent intent = new Intent(coreService, CoreService.class).setAction("ACTION_RESTART");
                return PendingIntent.getService(coreService, 0, intent, 67108864);
            }
        }
    }
}
