/*
 * Keeps at most one loop job and one startup job in static fields on a shared scope built from a
 * new k0_2 and b6.C_2.b. start enters foreground mode through schedule and then launches
 * StartupSyncCoroutine. schedule always cancels both jobs before starting a new loop. The
 * foreground flag, set by schedule and cleared by cancel, stops start from running twice.
 */
package app.core;

import android.content.Context;

import app.entitlement.UserSession;

import b6.k0_2;

/**
 * Runs the membership sync in the background: a periodic loop (30 s or
 * 5 min) and a job launched when syncing starts. Does nothing unless
 * {@link UserSession#isLoggedIn(Context)} is true.
 */
public final class SyncScheduler {
    public static b6.y_2 foregroundJob;
    public static b6.y_2 backgroundJob;
    public static boolean foreground;
    public static final SyncScheduler INSTANCE = new SyncScheduler();
    public static final f6.e_2 scope = b6.v_2.a(t6.f_2.j(new k0_2(), b6.C_2.b));

    private static final long FOREGROUND_INTERVAL_MS = 30_000L;
    private static final long BACKGROUND_INTERVAL_MS = 5L * 60L * 1_000L;

    public final void start(Context appCtx) {
        Context ctx = appCtx.getApplicationContext();
        // Returns early while already in foreground mode, so repeated start calls leave the
        // running loop alone.
        if (!UserSession.isLoggedIn(ctx) || foreground) {
            return;
        }
        schedule(ctx, true);
        b6.y_2 job = backgroundJob;
        if (job != null) {
            b6.v_2.d(job);
        }
        // Stored so that the next schedule or cancel also stops it. Switching to background mode
        // through schedule therefore ends this job.
        backgroundJob = b6.v_2.k(scope, null, new StartupSyncCoroutine(ctx, null), 3);
    }

    public final synchronized void schedule(Context context, boolean foreground) {
        cancel();
        SyncScheduler.foreground = foreground;
        // The loop runs every 30 000 ms in the foreground and every 300 000 ms otherwise.
        long interval = foreground ? FOREGROUND_INTERVAL_MS : BACKGROUND_INTERVAL_MS;
        foregroundJob = b6.v_2.k(scope, null, new SyncLoopCoroutine(context, interval, null), 3);
    }

    /** Stops both jobs and leaves foreground mode. */
    public final synchronized void cancel() {
        b6.y_2 job = foregroundJob;
        if (job != null) {
            b6.v_2.d(job);
        }
        foregroundJob = null;
        b6.y_2 job2 = backgroundJob;
        if (job2 != null) {
            b6.v_2.d(job2);
        }
        backgroundJob = null;
        foreground = false;
    }
}
