package app.core;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.umcrash.UMCrash;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import app.stats.StatsHelper;
import kotlin.Pair;
import logging.Logger2;

/**
 * The ANR exit-info report of the start (API 30+), the part of the merged app.util.AppUtils (left out
 * of the build) that AppStartupAction runs: each ANR exit since the last run and the last update is
 * logged, added to the crash log with its trace and tracked as an "anr_exit" event, oldest first.
 */
public final class AnrExitInfoReporter {
    private AnrExitInfoReporter() {
    }

    public static void report(Context context) throws Exception {
        ActivityManager manager = context.getSystemService(ActivityManager.class);
        if (manager == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("anr_exit_info", 0);
        long last = prefs.getLong("last_attempted_timestamp", 0L);
        long updated = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        List<ApplicationExitInfo> pending = new ArrayList<>();
        for (ApplicationExitInfo info : manager.getHistoricalProcessExitReasons(context.getPackageName(), 0, 0)) {
            if (info.getReason() == ApplicationExitInfo.REASON_ANR && info.getTimestamp() > last && info.getTimestamp() >= updated) {
                pending.add(info);
            }
        }
        pending.sort(Comparator.comparingLong(ApplicationExitInfo::getTimestamp));
        for (ApplicationExitInfo info : pending) {
            try {
                reportOne(context, info);
            } catch (Throwable th) {
                Logger2.error("AnrExitInfoReporter failed to submit ANR summary", th);
            } finally {
                // Stored even when reporting failed, so the record is not retried.
                prefs.edit().putLong("last_attempted_timestamp", info.getTimestamp()).apply();
            }
        }
    }

    private static void reportOne(Context context, ApplicationExitInfo info) {
        String trace = null;
        try (InputStream input = info.getTraceInputStream()) {
            if (input != null) {
                trace = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8)).lines().collect(Collectors.joining("\n"));
            }
        } catch (Exception e) {
            Logger2.warn("AnrExitInfoReporter failed to read trace: " + e.getMessage());
        }
        if (trace != null && trace.trim().isEmpty()) {
            trace = null;
        }
        String description = info.getDescription() != null ? info.getDescription() : "";
        String summary = "process=" + info.getProcessName() + " pid=" + info.getPid() + " timestamp=" + info.getTimestamp()
                + " importance=" + info.getImportance() + " pssKb=" + info.getPss() + " rssKb=" + info.getRss()
                + "\ndescription=" + description;
        Logger2.info("AnrExitInfoReporter " + summary);
        UMCrash.generateCustomLog(summary + "\n" + (trace == null ? "trace=unavailable" : trace), "ANR_EXIT_INFO");
        String packageName = context.getPackageName();
        String process = info.getProcessName();
        if (process == null || process.isEmpty()) {
            process = "unknown";
        } else if (process.equals(packageName)) {
            process = "main";
        } else if (process.startsWith(packageName + ":")) {
            process = process.substring(process.indexOf(':') + 1);
        }
        // The first matching test wins.
        String category;
        if (description.trim().isEmpty()) {
            category = "unknown";
        } else if (description.contains("Input dispatching timed out")) {
            category = description.contains("action=OUTSIDE") ? "input_outside" : "input";
        } else if (description.contains("Broadcast of Intent")) {
            category = "broadcast";
        } else if (description.contains("executing service") || description.contains("startForegroundService")) {
            category = "service";
        } else {
            category = description.contains("ContentProvider") ? "provider" : "other";
        }
        StatsHelper.logEventParams(context, "sys", "anr_exit", new Pair<>("process", cut(process)),
                new Pair<>("category", category), new Pair<>("desc", cut(description)),
                new Pair<>("has_trace", String.valueOf(trace != null)));
    }

    private static String cut(String text) {
        return text.length() > 100 ? text.substring(0, 100) : text;
    }
}
