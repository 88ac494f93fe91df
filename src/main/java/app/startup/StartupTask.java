/*
 * Runs one of several startup jobs, chosen by the integer passed to the constructor, using the
 * Context it was given. Job 0 copies a stored language choice to the platform locale service on
 * API 33 and above, and records in a static flag that it ran. Jobs 1 to 3 refresh session data
 * through SessionStore and log any failure. Job 4 hands job 5, which writes the ART baseline
 * profile, to a one-thread pool. Jobs 6 and 7 send slot messages through SlotRequester, and any
 * other id computes the install and session identifiers held in SessionIds.
 */
package app.startup;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Log;

import app.account.SessionStore;
import app.core.SessionIds;

import com.daldevan.master.models.data.User;
import com.daldevan.master.utils.Reader;

import androidx.core.os.LocaleListCompat;
import androidx.profileinstaller.ProfileInstaller;
import kotlin.jvm.internal.Intrinsics;
import logging.Logger2;
import slot.QueryState;
import slot.SlotRequester;

import java.io.File;
import java.security.MessageDigest;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runnable that performs one of several startup jobs, selected by {@code taskId}.
 */
public final class StartupTask implements Runnable {
    /**
     * Chooses the branch in run: 0 to 7 each pick a job, and any other value, negative ones
     * included, runs the identity job in the default branch.
     */
    public final int taskId;
    public final Context context;
    /** Set once the locale sync (job 0) has run in this process. */
    public static volatile boolean frameworkSyncChecked;

    public StartupTask(Context context, int taskId) {
        this.taskId = taskId;
        this.context = context;
    }

    /** Runs the job selected by {@code taskId}. */
    @Override
    public final void run() {
        final Context context = this.context;
        switch (taskId) {
            case 0: {
                if (Build.VERSION.SDK_INT >= 33) {
                    ComponentName componentName;
                    PackageManager packageManager;
                    componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    packageManager = context.getPackageManager();
                    // Any state other than enabled (1), including the default state, runs the
                    // sync. The block ends by enabling the component, so later runs on this
                    // install skip it entirely.
                    if (packageManager.getComponentEnabledSetting(componentName) != 1) {
                        // When no application locales are set yet, push the stored locale tags
                        // to the system locale service before enabling the metadata holder service.
                        LocaleListCompat effective = LocaleListCompat.getEmptyLocaleList();
                        // "locale" is the LocaleManager service name. A null result leaves the
                        // list empty, so the push branch is entered, but it then sets nothing if
                        // the second lookup is also null.
                        Object localeService = context.getSystemService("locale");
                        if (localeService != null) {
                            effective = LocaleListCompat.wrap(LocaleManagerHelper.getAppLocales(localeService));
                        }
                        // Stored tags are pushed only when no app locales are reported, so a
                        // choice the system already holds is not overwritten. The stored tag is
                        // the language chosen in the settings ("language_settings").
                        if (effective.isEmpty()) {
                            String languageTags = context.getSharedPreferences("language_settings", 0).getString("language_key", "");
                            Object systemService = context.getSystemService("locale");
                            if (systemService != null) {
                                LocaleManagerHelper.setAppLocales(systemService, LocaleListHelper.toLocaleList(languageTags));
                            }
                        }
                        // Flag value 1 is DONT_KILL_APP, so enabling the component does not stop
                        // the running process. This line runs even when no tags were pushed.
                        packageManager.setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                // Set on every path through job 0, including devices below API 33 and installs
                // where the component was already enabled. It marks that the check ran, not that
                // the locales changed.
                frameworkSyncChecked = true;
                break;
            }
            case 1: {
                try {
                    User user = SessionStore.user;
                    // A null context throws here, before any refresh happens; the exception is
                    // caught below and only logged.
                    Intrinsics.checkNotNull(context);
                    SessionStore.refreshInitData(context);
                } catch (Exception e) {
                    Logger2.error("scheduleInitDataRefresh failed", e);
                }
                break;
            }
            case 2: {
                try {
                    User user2 = SessionStore.user;
                    Intrinsics.checkNotNull(context);
                    SessionStore.refreshMembership(context);
                } catch (Exception e2) {
                    Logger2.error("scheduleMembershipRefresh failed", e2);
                }
                break;
            }
            case 3: {
                try {
                    // Membership is refreshed before init data, so if the membership refresh
                    // throws, init data is not refreshed in this run.
                    SessionStore.refreshMembership(context);
                    SessionStore.refreshInitData(context);
                } catch (Exception e4) {
                    Logger2.error("ensureVipObserver initial refresh failed", e4);
                }
                break;
            }
            case 4: {
                LinkedBlockingQueue linkedBlockingQueue = new LinkedBlockingQueue();
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                // With core size 0 and keep-alive 0, the pool still starts one worker for the
                // queued job. That thread ends once job 5 finishes and the queue is empty, so
                // nothing stays alive afterwards.
                new ThreadPoolExecutor(0, 1, 0L, timeUnit, linkedBlockingQueue).execute(new StartupTask(context, 5));
                break;
            }
            case 5: {
                // Writes the baseline profile for ART (what ProfileInstallerInitializer runs).
                ProfileInstaller.writeProfile(context);
                break;
            }
            case 6: {
                String coreInstanceId = SlotRequester.activeCoreId;
                // Without a known core id CoreService is asked for it (SLOT_QUERY); without an
                // answer, no request is sent.
                if (coreInstanceId == null) {
                    QueryState queryState = SlotRequester.queryState(context);
                    coreInstanceId = queryState != null ? queryState.coreInstanceId : null;
                    // Returning here leaves run without sending or logging anything.
                    if (coreInstanceId == null) return;
                }
                // Each send takes the next value of the shared revision counter via
                // incrementAndGet. The send result is only logged, not acted on.
                Log.d("K2Startup", "slot no-session hint result=" + SlotRequester.sendRequest(context, "com.daldevan.master.notify.SLOT_HINT", coreInstanceId, SlotRequester.revisionCounter.incrementAndGet(), 0L, 0L, 0L));
                break;
            }
            case 7: {
                String coreInstanceId2 = SlotRequester.activeCoreId;
                if (coreInstanceId2 == null) {
                    QueryState queryState2 = SlotRequester.queryState(context);
                    coreInstanceId2 = queryState2 != null ? queryState2.coreInstanceId : null;
                    if (coreInstanceId2 == null) return;
                }
                // Uses the same core id lookup and revision counter as job 6 and differs only in
                // the action string it sends.
                Log.d("K2Startup", "slot restore request result=" + SlotRequester.sendRequest(context, "com.daldevan.master.notify.SLOT_RESTORE", coreInstanceId2, SlotRequester.revisionCounter.incrementAndGet(), 0L, 0L, 0L));
                break;
            }
            default: {
                // Install id: SHA-256 of the first signing certificate.
                try {
                    PackageManager pm = context.getPackageManager();
                    PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                            PackageManager.GET_SIGNATURES);
                    Signature[] signing = pi.signatures;
                    // A missing or empty signature array gives no certificate. installId is then
                    // set to null, replacing any earlier value.
                    Signature sig = (signing == null || signing.length == 0) ? null : signing[0];
                    String installId = null;
                    if (sig != null) {
                        MessageDigest md = MessageDigest.getInstance("SHA-256");
                        byte[] certDigest = md.digest(sig.toByteArray());
                        Intrinsics.checkNotNull(certDigest);
                        StringBuilder hex = new StringBuilder();
                        // "%02x" on a byte prints its unsigned value as two digits, so 0x0a
                        // becomes "0a" and -1 becomes "ff"; a 32-byte SHA-256 digest yields 64
                        // characters.
                        for (byte b : certDigest) hex.append(String.format("%02x", b));
                        installId = hex.toString();
                    }
                    SessionIds.installId = installId;
                } catch (Throwable ignored) {
                    // Best effort; failures are ignored.
                }

                // This block has its own try, so it still runs when the install id step above
                // fails.
                try {
                    // Session id: digest of the installed APK, cached in prefs and reused
                    // while its path, size and modification time stay the same.
                    final ApplicationInfo ai = context.getApplicationInfo();
                    final File apk = new File(ai.sourceDir);
                    // For example, path "a.apk", length 2048 and modified time 5 give
                    // "a.apk|2048|5". Any change to the path, size or time forces a fresh digest.
                    final String apkStamp = apk.getPath() + "|" + apk.length() + "|"
                            + apk.lastModified();
                    // These prefs hold two keys, "stamp" and "digest", and both are written
                    // together.
                    final SharedPreferences prefs =
                            context.getSharedPreferences("buildIdentity", Context.MODE_PRIVATE);
                    final String memoized = prefs.getString("digest", null);
                    // The cached digest is reused only when it exists and its stored stamp equals
                    // the current one. A missing stamp is null and so never equals the non-null
                    // current stamp.
                    if (memoized != null
                            && Intrinsics.areEqual(prefs.getString("stamp", null), apkStamp)) {
                        SessionIds.sessionId = memoized;
                    } else {
                        final String digest = Reader.fd(apk.getPath());
                        // A null result sets no session id and caches nothing, so the next run
                        // computes the digest again. The apply call writes the prefs
                        // asynchronously.
                        if (digest != null) {
                            SessionIds.sessionId = digest;
                            prefs.edit().putString("stamp", apkStamp).putString("digest", digest).apply();
                        }
                    }
                } catch (Throwable ignored) {
                }
                break;
            }
        }
    }
}
