package progress;

import android.view.View;

import com.daldevan.master.ConnectionActivity;

/**
 * Kind 3: the wizard's short progress spinner ends and the option is applied: its steps are
 * shown and the first unfinished one is opened.
 */
public final class ProgressRunnable implements Runnable {
    public final ConnectionActivity activity;
    public final View progressBar;
    public final int option;
    public final int kind;

    public ProgressRunnable(ConnectionActivity activity, View progressBar, int option, int kind) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.option = option;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        progressBar.setVisibility(View.GONE);
        activity.currentOption = option;
        activity.refreshStepVisibility();
        activity.showStep(activity.resolveCurrentStep());
    }
}
