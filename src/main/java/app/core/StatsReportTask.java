/*
 * Runnable that reports one event to Umeng through MobclickAgent, using the map, and to Firebase
 * Analytics, using the bundle. It then runs an optional callback. The reports and the callback
 * share one error path: a throw at any step skips the remaining steps and logs the event id with
 * the exception message.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.g0_2;
import com.google.android.gms.internal.measurement.o0_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import app.util.ActionLambda;

import logging.Logger2;

public final class StatsReportTask implements Runnable {
    public final Bundle $bundle;
    public final Context $context;
    public final String $eventID;
    public final Map $params;
    public final ActionLambda $onFailure;

    public StatsReportTask(Context context, String str, Map map, Bundle bundle, ActionLambda actionLambda) {
        this.$context = context;
        this.$eventID = str;
        this.$params = map;
        this.$bundle = bundle;
        this.$onFailure = actionLambda;
    }

    @Override
    public final void run() {
        Throwable th;
        Context context = this.$context;
        String str = this.$eventID;
        U5.j_2.e(str, "$eventID");
        Map map = this.$params;
        Bundle bundle = this.$bundle;
        // The callback only runs after both reports succeeded; any failure is logged
        report: {
            try {
                // Umeng is called first, so if it throws, Firebase never receives this event.
                MobclickAgent.onEventObject(context, str, map);
                g0_2 measurementClient = FirebaseAnalytics.getInstance(context).a;
                measurementClient.getClass();
                // Firebase gets the bundle while Umeng gets the map, so callers must fill both for
                // the same event to match.
                measurementClient.f(new o0_2(measurementClient, null, str, bundle, false));
            } catch (Throwable th2) {
                th = th2;
                break report;
            }
            ActionLambda onFailure = this.$onFailure;
            // A null callback ends the task quietly after a successful report, with nothing
            // logged.
            if (onFailure == null) {
                return;
            }
            try {
                onFailure.invoke();
                return;
            } catch (Throwable th3) {
                th = th3;
            }
        }
        // getMessage() can return null, in which case the logged text ends in ": null".
        Logger2.log("StatUtils failed to report " + str + ": " + th.getMessage());
    }
}
