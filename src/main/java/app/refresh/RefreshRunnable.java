/*
 * The info screen's refresh, posted on its main handler by K2InfoClickListener: shows the app and
 * engine info, the file-logging button and the log tail again.
 */
package app.refresh;

import com.daldevan.master.K2InfoActivity;

public final class RefreshRunnable implements Runnable {
    public final K2InfoActivity activity;

    public RefreshRunnable(K2InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showInfo();
        activity.updateDebugToggle();
        activity.loadLogTail();
    }
}
