/*
 * Keeps one shared handler that turns UI actions into JSON command maps and delivers them to the
 * core, either as an intent to CoreService or straight through BridgeConnector, as
 * sendBridgeCommand decides. tryHotUpgrade restarts the core only once extraction markers match
 * this build and the per-version attempt count allows it. It then sets the update marker and sends
 * the exit command through the same route. The volatile flags ready, upgradeDeferred and
 * upgradeStarted are shared between tryHotUpgrade and checkApiVersion. Background work goes to a
 * single-thread executor, and a separate scheduled executor can be shut down once.
 */
package app.bridge2;

import app.context.AppContextProvider;
import app.bridge.BridgeConnector;
import app.bridge.BridgeCallback;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.text.LogFormatter;
import com.google.gson.Gson;
import app.core.CoreServiceStarter;
import app.service.SyncManager;
import app.text.StringUtils;
import com.daldevan.master.adb.NamedThreadFactory;
import logging.AppLog;
import app.common.FloatState;

import com.daldevan.base.utils.FileUtils;
import com.daldevan.master.CoreService;
import com.daldevan.master.CoreSettings;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class BridgeClientHandler extends Handler implements BridgeCallback {
    /**
     * Shared instance whose Handler side runs on the main thread's looper.
     */
    public static final BridgeClientHandler instance = new BridgeClientHandler(
            Looper.getMainLooper());

    /**
     * Must be true before tryHotUpgrade does anything; while false, it returns without touching
     * upgradeDeferred.
     */
    public volatile boolean ready = false;
    /**
     * Set true whenever an upgrade has to wait. Cleared when the API matches, when the attempt cap
     * is hit, or when the upgrade starts.
     */
    public volatile boolean upgradeDeferred = false;
    /**
     * Once true, later tryHotUpgrade calls return at once, so at most one exit is sent per
     * instance.
     */
    public volatile boolean upgradeStarted = false;
    public volatile String pendingCommand = null;
    public final PingTask deferredTask = new PingTask(this, 3);
    /**
     * Filled lazily by sendBridgeCommand from AppContextProvider. While null, broadcastIntent does
     * nothing and sendReadingShortcut leaves out the width.
     */
    public Context context = null;

    public final Gson encoder = new Gson();
    /**
     * Not final because shutdownHeartbeat sets it to null after shutting it down.
     */
    public ScheduledExecutorService heartbeatExecutor =
            Executors.newSingleThreadScheduledExecutor();
    /**
     * A single worker thread, so tasks given to runAsync run one at a time in submission order.
     */
    public final ExecutorService executor =
            Executors.newSingleThreadExecutor(new NamedThreadFactory(2));

    public BridgeClientHandler(Looper looper) {
        super(looper);
    }

    /**
     * Build version code as text. It is compared with the first line of .extracted_vc and with the
     * prefix stored in .upgrade_attempts.
     */
    private static final String EXE_VC = String.valueOf(10041360);

    /**
     * Restarts the core once the extracted exe assets match this build, with at most two
     * attempts per version code.
     */
    public static void tryHotUpgrade(BridgeClientHandler self) {
        if (!self.ready) return;

        if (self.upgradeStarted) {
            return;
        }

        String appFilesPath = CoreSettings.getInstance().exeDir;
        if (appFilesPath == null || appFilesPath.isEmpty()) {
            self.upgradeDeferred = true;
            return;
        }

        File extractedVcFile = new File(appFilesPath, ".extracted_vc");
        String extractedVc = readFirstLine(extractedVcFile);
        // readFirstLine gives null for a missing or empty marker, which never equals EXE_VC, so a
        // missing file also defers.
        if (!EXE_VC.equals(extractedVc)) {
            self.upgradeDeferred = true;
            AppLog.info(
                    "Deferring core hot-upgrade until exe assets finish extracting (extractedVc="
                            + extractedVc + ", expected=" + EXE_VC + ")");
            return;
        }

        File hostDir = new File(appFilesPath);
        File exDir = hostDir.getParentFile();
        // Proceeds only if the exe dir has a parent that contains .init and does not contain
        // .inited.
        if (exDir == null || !new File(exDir, ".init").exists()
                || new File(exDir, ".inited").exists()) {
            self.upgradeDeferred = true;
            AppLog.warn("Deferring core hot-upgrade because integrity markers are not ready");
            return;
        }

        // The attempts file holds "<versionCode>:<attempts>"
        File attemptsFile = new File(appFilesPath, ".upgrade_attempts");
        String attemptsContent = readFirstLine(attemptsFile);
        // Example: "<EXE_VC>:1" gives attempts 1. A prefix from another version, a missing colon
        // or a non-numeric count leaves 0, so each new build starts counting fresh.
        int attempts = 0;
        if (attemptsContent != null && !attemptsContent.isEmpty()) {
            String[] parts = attemptsContent.split(":", 2);
            if (parts.length == 2 && EXE_VC.equals(parts[0])) {
                try {
                    attempts = Integer.parseInt(parts[1]);
                } catch (NumberFormatException ignored) {
                }
            }
        }

        // With 0 or 1 recorded attempts the upgrade goes ahead; from 2 on it stops and clears
        // upgradeDeferred instead of deferring again.
        if (attempts >= 2) {
            self.upgradeDeferred = false;
            AppLog.warn(
                    "Hot-upgrade attempt cap reached for vc=" + EXE_VC + " (attempts=" + attempts + ")");
            return;
        }

        // Example: attempts 1 is written as "<EXE_VC>:2".
        String newAttemptsContent = new StringBuilder(
                EXE_VC
        ).append(":").append(attempts + 1).toString();

        // Write to a temporary file first, then move it over the attempts file
        File attemptsDir = attemptsFile.getParentFile();
        if (attemptsDir != null && !attemptsDir.exists()) {
            attemptsDir.mkdirs();
        }
        File tmpFile = new File(attemptsDir, attemptsFile.getName() + ".tmp");
        boolean written;
        try (FileOutputStream out = new FileOutputStream(tmpFile)) {
            out.write(newAttemptsContent.getBytes(StandardCharsets.UTF_8));
            // Flushes the bytes to storage before the rename, so the attempts file holds either
            // the old count or the complete new one.
            out.getFD().sync();
            written = true;
        } catch (Exception e) {
            tmpFile.delete();
            AppLog.exception("Failed to write " + attemptsFile.getName(), e);
            written = false;
        }
        // A rename over an existing file can fail on some file systems, so the target is deleted
        // and the rename tried once more. If that also fails, the temp file is dropped and the
        // count is not advanced. A failed write does not stop the upgrade either.
        if (written && !tmpFile.renameTo(attemptsFile)) {
            attemptsFile.delete();
            if (!tmpFile.renameTo(attemptsFile)) {
                tmpFile.delete();
            }
        }

        // The flags are set before sendExit, so a call that re-enters during the exit sees
        // upgradeStarted and returns.
        self.upgradeDeferred = false;
        self.upgradeStarted = true;
        CoreSettings.getInstance();
        FileUtils.setMarker(FileUtils.getInstance().resolve(".updatecore"), true);
        self.sendExit();
    }

    /**
     * Returns the trimmed first line. It returns null when the file is missing, empty or
     * unreadable, so callers treat all three the same.
     */
    public static String readFirstLine(File file) {
        if (file.exists()) {
            try (BufferedReader br = new BufferedReader(
                    new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
                String line = br.readLine();
                return line != null ? line.trim() : null;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Needs an exact string match on "api". On a mismatch it marks the upgrade deferred and queues
     * a PingTask with argument 2 on the executor, then returns false.
     */
    public boolean checkApiVersion(Map map) {
        String api = (String) map.get("api");
        if ("0.4.136-01".equals(api)) {
            upgradeDeferred = false;
            return true;
        }
        upgradeDeferred = true;
        runAsync(new PingTask(this, 2));
        return false;
    }

    public void broadcastIntent(Intent intent) {
        // Reads the field once so a concurrent change cannot make the two broadcasts use different
        // contexts.
        Context ctx = context;
        if (ctx == null)
            return;
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
        // Uses a copy so the caller's intent gets no package; the copy goes out as a system
        // broadcast limited to this app's package.
        Intent global = new Intent(intent);
        global.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(global);
    }

    /**
     * Routes the payload through CoreService when running in a process that can reach it,
     * otherwise through the direct bridge connection.
     */
    public boolean sendBridgeCommand(String payload) {
        // Prefers the stored context, falls back to the provider's, and caches that one for later
        // calls.
        Context ctx = context != null ? context : AppContextProvider.getContext();
        if (context == null && ctx != null) {
            context = ctx;
        }
        // Routes through CoreService only when a context exists and that check returns false;
        // otherwise the payload goes straight to BridgeConnector.
        if (ctx != null && !SyncManager.isSyncing(ctx)) {
            if (StringUtils.isBlank(payload)) {
                AppLog.info("CoreService bridge command ignored: empty payload");
                return false;
            }
            boolean running = CoreServiceStarter.isRunning(ctx);
            // When the service is not running and cannot be started, the payload is dropped and
            // false is returned; nothing is queued.
            if (!running && !CoreServiceStarter.ensureRunning(ctx,
                    "sendBridgeCommand:".concat("K2BridgeClientHandler"))) {
                AppLog.info("CoreService bridge command deferred: ".concat("K2BridgeClientHandler"));
                return false;
            }
            AppLog.info("CoreService bridge command: reason=K2BridgeClientHandler, running=" + running);
            Intent intent = new Intent(ctx, CoreService.class);
            intent.setAction("com.daldevan.master.action.BRIDGE_COMMAND");
            intent.putExtra("extra_bridge_payload", payload);
            if (!StringUtils.isBlank("K2BridgeClientHandler")) {
                intent.putExtra("extra_reason", "K2BridgeClientHandler");
            }
            // The caller's boolean is whatever CoreServiceStarter.sendIntent reports for delivering
            // the intent.
            return CoreServiceStarter.sendIntent(ctx, intent);
        }
        return BridgeConnector.INSTANCE.sendMessage(payload);
    }

    public void sendUpdateMappingApps() {
        HashMap<String, String> map = LogFormatter.mapOf("command", "updateMappingApps");
        sendBridgeCommand(encoder.toJson(map));
    }

    public void sendReadingShortcut(boolean on, boolean isReadMouse) {
        HashMap<String, String> map = LogFormatter.mapOf("command", "setReadingShortcut");
        map.put("isOn", String.valueOf(on));
        map.put("isReadMouse", String.valueOf(isReadMouse));

        Context ctx = context;
        if (ctx != null) {
            // Converts 80 dp to pixels, rounded to nearest: density 2.75 gives 220.5, then 221.0,
            // truncated to 221.
            int widthPx = (int) (80 * ctx.getResources().getDisplayMetrics().density + 0.5f);
            map.put("width", String.valueOf(widthPx));
        }

        sendBridgeCommand(encoder.toJson(map));
    }

    public boolean sendCommand(String cmd) {
        // The only sender that returns the routing result; the others discard it.
        HashMap<String, String> map = LogFormatter.mapOf("command", cmd);
        return sendBridgeCommand(encoder.toJson(map));
    }

    public void sendResolution(int w, int h) {
        HashMap<String, String> map = LogFormatter.mapOf("command", "setResolution");
        map.put("w", Integer.toString(w));
        map.put("h", Integer.toString(h));
        sendBridgeCommand(encoder.toJson(map));
    }

    public void sendDpi(int dpi) {
        HashMap<String, String> map = LogFormatter.mapOf("command", "setDpi");
        map.put("dpi", Integer.toString(dpi));
        sendBridgeCommand(encoder.toJson(map));
    }

    public void sendScreenMode(int mode) {
        HashMap<String, String> map = LogFormatter.mapOf("command", "screenMode");
        map.put("mode", Integer.toString(mode));
        sendBridgeCommand(encoder.toJson(map));
    }

    public void sendFloatShowState(FloatState state) {
        HashMap<String, String> map = LogFormatter.mapOf("command", "floatShowState");
        map.put("state", String.valueOf(state));
        sendBridgeCommand(encoder.toJson(map));
    }

    public void sendDevicesDebugging(boolean enabled) {
        HashMap<String, String> map = LogFormatter.mapOf("command", "setDevicesDebugging");
        map.put("isOn", String.valueOf(enabled));
        sendBridgeCommand(encoder.toJson(map));
    }

    public void sendHybridModeTesting(boolean enabled) {
        HashMap<String, String> map = LogFormatter.mapOf("command", "setHybridModeTesting");
        map.put("isOn", String.valueOf(enabled));
        sendBridgeCommand(encoder.toJson(map));
    }

    public void sendPass(boolean enabled) {
        HashMap<String, String> map = LogFormatter.mapOf("command", "pass");
        map.put("isOn", String.valueOf(enabled));
        sendBridgeCommand(encoder.toJson(map));
    }

    public void sendEntitlement(String ticket) {
        HashMap<String, String> map = LogFormatter.mapOf("command", "entitlement");
        // A null value is sent as an empty string, so the key is always present in the JSON.
        map.put("ticket", ticket != null ? ticket : "");
        sendBridgeCommand(encoder.toJson(map));
    }

    public void sendLogToFile(boolean enabled) {
        HashMap<String, String> map = LogFormatter.mapOf("command", "setLogToFile");
        map.put("isOn", String.valueOf(enabled));
        sendBridgeCommand(encoder.toJson(map));
    }

    public void sendExit() {
        // tryHotUpgrade ends the core with this call, using the same routing as every other
        // command.
        sendCommand("exit");
    }

    /**
     * Safe to call twice. Afterwards the field is null and is not recreated in this class, so
     * heartbeat scheduling ends for this instance.
     */
    public void shutdownHeartbeat() {
        if (heartbeatExecutor == null || heartbeatExecutor.isShutdown())
            return;
        try {
            heartbeatExecutor.shutdownNow();
        } catch (Exception e) {
            AppLog.error("Error shutting down heartbeat executor: " + e.getMessage());
        } finally {
            heartbeatExecutor = null;
        }
    }

    public void runAsync(Runnable r) {
        executor.execute(r);
    }
}
