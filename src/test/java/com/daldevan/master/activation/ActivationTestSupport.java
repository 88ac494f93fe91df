package com.daldevan.master.activation;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.nsd.NsdManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import adbd.AdbDaemon;
import adbd.AdbdNsd;
import app.account.LiveDataHolder;
import app.activation.ActivationController;
import app.activation.ActivationPhase;
import app.activation.ActivationState;
import app.activation.AppComponentProvider;
import slot.SlotChannel;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Shared setup of the activation tests: the adbd and mDNS stand-ins, the exe assets where the
 * launch screen extracts them, a fresh controller, and the core service's ready answer.
 */
final class ActivationTestSupport implements AutoCloseable {
    final Application app = RuntimeEnvironment.getApplication();
    final AdbDaemon daemon;
    final AdbdNsd nsd;

    ActivationTestSupport(String pairingCode) throws Exception {
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        AppComponentProvider.Companion.setComponent(null);
        AppComponentProvider.Companion.setTrackerFactory(null);
        AppComponentProvider.Companion.setAdapterFactory(null);
        SlotChannel.activeOwner = null;
        LiveDataHolder.instance.dataOne.setValue(false);
        daemon = new AdbDaemon(pairingCode);
        nsd = new AdbdNsd(app.getSystemService(NsdManager.class), daemon);
        extract("exe", app.getExternalFilesDir("exe"));
        // The core service answered its ready check just now (CoreService is another area).
        AppComponentProvider.getTrackerFactory(app).readyAtElapsedMs = SystemClock.elapsedRealtime();
    }

    ActivationController controller() {
        return AppComponentProvider.getComponent(app);
    }

    WirelessActivationService startService() {
        Intent start = new Intent(app, WirelessActivationService.class)
                .setAction("com.daldevan.master.activation.action.START_SESSION");
        return Robolectric.buildService(WirelessActivationService.class, start).create().startCommand(0, 1).get();
    }

    ActivationState awaitPhase(ActivationPhase phase) throws Exception {
        // Read under the controller's lock: a discovery thread publishes a waiting phase and then
        // arms its deadline, both under the lock; seen in between, the test would move the clock
        // before the deadline is posted, and it would never come. AwaitingCode counts once the
        // connect endpoint is known too: its auto-probe runs from AwaitingCode and comes back to
        // it, and a probe that starts after the wait would leave the session in ProbingConnection.
        await(() -> {
            synchronized (controller().lock) {
                return controller().state.phase == phase && controller().session.attempt == null
                        && (phase != ActivationPhase.AwaitingCode || controller().session.retryEndpoint != null);
            }
        }, 20_000);
        return controller().state;
    }

    Notification notification() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
    }

    /** The notification action with this label, sent through its PendingIntent's broadcast. */
    void press(String label, String replyCode) {
        for (Notification.Action action : notification().actions) {
            if (!label.contentEquals(action.title)) continue;
            Intent intent = new Intent(shadowOf(action.actionIntent).getSavedIntent());
            if (replyCode != null) {
                Bundle results = new Bundle();
                results.putCharSequence("k2act_pair_code", replyCode);
                android.app.RemoteInput.addResultsToIntent(action.getRemoteInputs(), intent, results);
            }
            new ActivationActionReceiver().onReceive(app, intent);
            return;
        }
        fail("no notification action " + label);
    }

    static void await(BooleanSupplier condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("condition not met in " + timeoutMs + " ms");
            Thread.sleep(20);
        }
        // Notification updates are throttled to one per 200 ms of the (paused) clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    private void extract(String path, File target) throws Exception {
        AssetManager assets = app.getAssets();
        String[] children = assets.list(path);
        if (children == null || children.length == 0) {
            target.getParentFile().mkdirs();
            try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(target)) {
                in.transferTo(out);
            }
            return;
        }
        target.mkdirs();
        for (String child : children) extract(path + "/" + child, new File(target, child));
    }

    @Override
    public void close() throws Exception {
        nsd.close();
        daemon.close();
    }
}
