package tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/** The resumed activity, for windows that attach to it; register once with the Application. */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static volatile Reference currentActivity;

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Reference current = currentActivity;
        if (current != null && current.get() == activity) currentActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
