package app.core;

import android.content.Context;
import android.os.Looper;

import com.umeng.umcrash.UMCrash;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.stats.StatsHelper;
import kotlin.Pair;
import logging.Logger2;

/**
 * The crash-recorder part of app.util2.SystemHelper (a merged class that stays out of the build):
 * CrashHandler writes a main-thread crash to a file, and the next start reports it once.
 */
public final class MainThreadCrashRecorder {
    public static volatile CrashHandler crashHandler;

    private MainThreadCrashRecorder() {
    }

    /** A header line (time, pid, version, thread), then the stack trace cut to 16000 characters. */
    public static void writeCrashReport(Throwable th, Thread thread, File file) throws IOException {
        StringWriter trace = new StringWriter();
        th.printStackTrace(new PrintWriter(trace, true));
        String text = trace.toString();
        if (text.length() > 16000) {
            text = text.substring(0, 16000);
        }
        String header = "time=" + System.currentTimeMillis() + " pid=" + android.os.Process.myPid()
                + " version=10041290 thread=" + thread.getName();
        Files.write(file.toPath(), (header + '\n' + text).getBytes(StandardCharsets.UTF_8));
    }

    /** Reports the crash file left by the previous run (exception, first app frame, version), then deletes it. */
    public static void reportMainThreadCrash(Context context) throws IOException {
        Thread.UncaughtExceptionHandler current = Looper.getMainLooper().getThread().getUncaughtExceptionHandler();
        if (crashHandler != null && current != crashHandler) {
            Logger2.e("MainThreadCrashRecorder was replaced by " + (current != null ? current.getClass().getName() : null));
        }
        File file = new File(context.getFilesDir(), "main_thread_crash.txt");
        if (!file.exists()) {
            return;
        }
        String read;
        // Deleted even when reading fails, so one crash is reported at most once.
        try {
            read = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } finally {
            file.delete();
        }
        int newline = read.indexOf('\n');
        String head = newline < 0 ? read : read.substring(0, newline);
        String tail = newline < 0 ? "" : read.substring(newline + 1);
        String[] lines = tail.split("\n");
        Logger2.e("MainThreadCrashRecorder previous main-thread crash: " + head + " " + lines[0]);
        UMCrash.generateCustomLog(read, "MAIN_THREAD_CRASH");
        // The exception line's text before ':' is the exception class.
        String exception = lines[0].split(":", 2)[0].trim();
        String frame = null;
        String firstFrame = null;
        for (int i = 1; i < lines.length; i++) {
            String line = lines[i].trim();
            if (!line.startsWith("at ")) {
                continue;
            }
            line = line.substring(3);
            if (firstFrame == null) {
                firstFrame = line;
            }
            // The first frame of the app's own package wins.
            if (line.startsWith("com.daldevan.")) {
                frame = line;
                break;
            }
        }
        if (frame == null) {
            frame = firstFrame != null ? firstFrame : "unknown";
        }
        String version = "unknown";
        for (String field : head.split(" ")) {
            if (field.startsWith("version=")) {
                version = field.substring("version=".length());
                break;
            }
        }
        StatsHelper.logEventParams(context, "sys", "main_crash",
                new Pair<>("exception", cut(exception.isEmpty() ? "unknown" : exception)),
                new Pair<>("frame", cut(frame)), new Pair<>("version", version));
    }

    private static String cut(String text) {
        return text.length() > 100 ? text.substring(0, 100) : text;
    }
}
