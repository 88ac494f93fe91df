/*
 * Writes a crash report for an uncaught exception, then passes the same thread and throwable to a
 * chained handler so the platform's normal crash handling still runs after the report.
 */
package app.core;

import java.io.File;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final File logDir;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(File file, Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.logDir = file;
        this.defaultHandler = uncaughtExceptionHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        // Any failure while writing the report is swallowed so the chained handler below is still
        // reached.
        try {
            MainThreadCrashRecorder.writeCrashReport(th, thread, this.logDir);
        } catch (Throwable unused) {
        }
        // With no handler given to the constructor, the default handler installed at crash time is
        // used; if both are null, the exception goes no further.
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
        if (uncaughtExceptionHandler == null) {
            uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, th);
        }
    }
}
