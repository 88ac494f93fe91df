package app.context;

import android.content.Context;

/**
 * The application context, set by the Application in onCreate, for code that has no context of
 * its own. Null until then.
 */
public class K2AppContext {
    private static volatile Context appContext;

    protected K2AppContext() {
    }

    public static void set(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context get() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
