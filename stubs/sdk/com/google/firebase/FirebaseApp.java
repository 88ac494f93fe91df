// Stand-in for Firebase, which is not served.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Firebase's FirebaseApp (firebase-common, not served): one default app holding the
 * application context; nothing is sent anywhere.
 */
public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context applicationContext;
    /** The application context, as the app's start reads it. */
    public final Context context;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
        this.context = applicationContext;
    }

    /** Makes the default app once; later calls return it. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext());
            Log.i("FirebaseApp", "Default app initialized (stand-in)");
        }
        return instance;
    }

    /** Throws if initializeApp has not run, as the SDK does. */
    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return instance;
    }

    /** The SDK checks here that the app was not deleted; the stand-in's app never is. */
    public void ensureActive() {
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
