package logging;

import android.util.Log;

/**
 * The app's logger. Lines go to logcat under one tag. Warnings and errors are always written;
 * debug, info and plain log lines only while {@link #enabled} is set, which the debug switch turns
 * on and off at run time. AppLog, AppLogger and Logger are this logger under the names other
 * files use.
 */
public class Logger2 {
    public static final String TAG = "master";

    /** Whether debug, info and plain log lines are written; warnings and errors ignore it. */
    public static volatile boolean enabled;

    /** Levels for {@link #log(Level, String, Throwable)}, with their android.util.Log priorities. */
    public enum Level {
        DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR);

        public final int priority;

        Level(int priority) {
            this.priority = priority;
        }
    }

    protected Logger2() {
    }

    /** Writes one line at an android.util.Log priority, with the throwable's stack trace if any. */
    public static void log(int priority, String message, Throwable throwable) {
        if (priority < Log.WARN && !enabled) {
            return;
        }
        String text = String.valueOf(message);
        if (throwable != null) {
            text = text + '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(priority, TAG, text);
    }

    public static void log(Level level, String message, Throwable throwable) {
        log(level.priority, message, throwable);
    }

    public static void log(String message) {
        log(Log.INFO, message, null);
    }

    public static void log(String message, Throwable throwable) {
        log(Log.INFO, message, throwable);
    }

    public static void debug(String message) {
        log(Log.DEBUG, message, null);
    }

    public static void info(String message) {
        log(Log.INFO, message, null);
    }

    public static void i(String message) {
        log(Log.INFO, message, null);
    }

    public static void warn(String message) {
        log(Log.WARN, message, null);
    }

    public static void error(String message) {
        log(Log.ERROR, message, null);
    }

    public static void error(String message, Throwable throwable) {
        log(Log.ERROR, message, throwable);
    }

    public static void e(String message) {
        log(Log.ERROR, message, null);
    }

    public static void e(String message, Throwable throwable) {
        log(Log.ERROR, message, throwable);
    }

    public static void c(String message, Throwable throwable) {
        log(Log.ERROR, message, throwable);
    }

    public static void report(String message) {
        log(Log.ERROR, message, null);
    }

    public static void logError(String message) {
        log(Log.ERROR, message, null);
    }

    public static void logError(String message, Throwable throwable) {
        log(Log.ERROR, message, throwable);
    }

    public static void logException(String message, Throwable throwable) {
        log(Log.ERROR, message, throwable);
    }

    public static void exception(String message, Throwable throwable) {
        log(Log.ERROR, message, throwable);
    }

    public static void errorWithCause(String message, Throwable throwable) {
        log(Log.ERROR, message, throwable);
    }

    public static void logErrorWithCause(String message, Throwable throwable) {
        log(Log.ERROR, message, throwable);
    }
}
