/*
 * Runs background polling in one coroutine scope shared by the whole process, with at most one
 * polling job and one account refresh job at a time. start() acts only for a logged-in session
 * outside fast mode: it switches to fast polling and relaunches the refresh. schedule() and stop()
 * are synchronized so the job fields and fastMode change together.
 */
package app.launch;

import android.content.Context;

import b6.k0_2;

import com.daldevan.master.models.data.User;

import app.account.SessionStore;

public final class TaskScheduler {
    public static final TaskScheduler instance = new TaskScheduler();
    public static boolean fastMode;
    public static b6.y_2 refreshJob;
    public static b6.y_2 scheduledJob;
    public static final f6.e_2 scope = b6.v_2.a(t6.f_2.t(new k0_2(), b6.C_2.b));

    public final synchronized void start(Context context) {
        U5.j_2.e(context, "appCtx");
        Context applicationContext = context.getApplicationContext();
        User user = SessionStore.currentUser;
        U5.j_2.b(applicationContext);
        // While fastMode is set, further start() calls leave the running jobs alone.
        if (SessionStore.isLoggedIn(applicationContext) && !fastMode) {
            // Scheduling must come first. schedule() calls stop(), which cancels and nulls
            // refreshJob, so a refresh launched before it would be cancelled at once.
            schedule(applicationContext, true);
            b6.y_2 job = refreshJob;
            if (job != null) {
                b6.v_2.d(job);
            }
            AccountApi accountApi = new AccountApi(applicationContext, null);
            refreshJob = b6.v_2.k(scope, null, accountApi, 3);
        }
    }

    public final synchronized void schedule(Context context, boolean fast) {
        // Cancels both jobs first, so at most one polling job exists after each call.
        stop();
        fastMode = fast;
        // Interval is 30 seconds in fast mode, otherwise 5 minutes.
        scheduledJob = b6.v_2.k(scope, null, new PollingTask(context, fast ? 30000L : 300000L, null), 3);
    }

    public final synchronized void stop() {
        b6.y_2 job = scheduledJob;
        if (job != null) {
            b6.v_2.d(job);
        }
        scheduledJob = null;
        b6.y_2 refresh = refreshJob;
        if (refresh != null) {
            b6.v_2.d(refresh);
        }
        refreshJob = null;
        // Cleared so the next start() can schedule again.
        fastMode = false;
    }
}
