package telemetry;

import android.content.Context;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.stats.StatsHelper;
import logging.Logger2;

/** Counts what happens to the activation notification's actions. */
public final class Telemetry {
    public static final Telemetry INSTANCE = new Telemetry();
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "k2-activation-telemetry");
        thread.setDaemon(true);
        return thread;
    });
    private static volatile Context context;

    private Telemetry() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void track(String event) {
        Logger2.info("activation notification " + event);
        Context current = context;
        if (current != null) {
            StatsHelper.logEventMap(current, "activation_notification", event, Collections.emptyMap());
        }
    }
}
