// Stand-in for the Umeng SDK, which is not served.
package com.umeng.umcrash;

import android.util.Log;

/** Stand-in for Umeng's UMCrash (Umeng crash SDK, not served): custom crash logs are only logged. */
public final class UMCrash {
    private UMCrash() {
    }

    public static void generateCustomLog(String log, String type) {
        Log.w("UMCrash", type + ": " + log);
    }
}
