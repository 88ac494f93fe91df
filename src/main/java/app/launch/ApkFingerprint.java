/*
 * Builds a text fingerprint of the installed APK from its path, size and modification time, joined
 * by |. The static fields are volatile or atomic so that values written by one thread are seen by
 * others, but compute() neither reads nor writes them.
 */
package app.launch;

import android.content.Context;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ApkFingerprint {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static volatile String cachedFingerprint = null;

    public static volatile String cachedVersion = null;

    // Path, size and modification time of the installed APK, or null if they can't be read.
    public static final String compute(Context context) {
        String str;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        try {
            // A missing file gives length 0 and time 0 rather than an error. A null sourceDir
            // makes the File constructor throw, and the catch turns that into null. A 2048-byte
            // APK gives its path, then |2048|, then its time in milliseconds.
            File file = new File(context.getApplicationInfo().sourceDir);
            StringBuilder sb = new StringBuilder();
            sb.append(file.getPath());
            sb.append("|");
            sb.append(file.length());
            sb.append("|");
            sb.append(file.lastModified());
            str = sb.toString();
        } catch (Throwable ignored) {
            str = null;
        }
        return str;
    }
}
