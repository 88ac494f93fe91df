/*
 * Sends JSON commands to a core service bridge and drives a hot-upgrade of that core. Each setter
 * builds a map with CommandBuilder under a "command" key plus string-valued fields, serializes it
 * with the shared JsonConverter and hands it to sendBridgeCommand. That method either sends the
 * payload through BridgeClient2 or wraps it in a CoreService intent. attemptCoreUpgrade checks
 * marker files in the runtime data directory, counts its attempts in a file, creates an
 * .updatecore marker and sends "exit". The volatile flags carry upgrade state between
 * attemptCoreUpgrade and verifyApiVersion.
 */
package app.input;

import app.bridge.BridgeClient;
import app.bridge.BridgeClient2;
import app.command.CommandBuilder;
import logging.AppLogger;
import app.common.FloatState;
import app.context.AppContextProvider;
import com.google.gson.Gson;
import app.launch.CoreServiceLauncher;
import app.service.AppSettings;
import app.service.ServiceGate;
import com.daldevan.master.adb.NamedThreadFactory;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.daldevan.base.utils.FileHelper;
import com.daldevan.master.CoreRuntime;
import com.daldevan.master.CoreService;
import com.daldevan.master.K2App;

import kotlin.text.StringsKt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class BridgeClientHandler extends Handler implements BridgeClient {
    /**
     * Built on the main looper in the static initializer, so any messages this handler processes
     * run on the main thread.
     */
    public static final BridgeClientHandler mainInstance;
    /**
     * attemptCoreUpgrade returns at once while this is false.
     */
    public volatile boolean started = false;
    /**
     * Set when an upgrade cannot run yet: no data dir, unextracted assets, or an API mismatch.
     * Cleared when an upgrade is requested, when the attempt cap is reached, or when the API
     * matches.
     */
    public volatile boolean upgradeDeferred = false;
    /**
     * Once true, attemptCoreUpgrade returns immediately, so this handler issues at most one
     * upgrade request.
     */
    public volatile boolean upgradeRequested = false;
    public final CoreTask pendingTask;
    /**
     * Stays null until sendBridgeCommand caches a context from AppContextProvider. While it is
     * null, broadcastIntent does nothing and setReadingShortcut leaves out the width.
     */
    public Context context;
    public final Gson serializer;
    /**
     * stopHeartbeat sets this to null after shutdown, so later calls see null and skip.
     */
    public ScheduledExecutorService heartbeatExecutor;
    /**
     * Single-threaded, so tasks queued by verifyApiVersion run one at a time, in submission order.
     */
    public final ExecutorService workExecutor;

    static {
        BridgeClientHandler instance = new BridgeClientHandler(Looper.getMainLooper());
        mainInstance = instance;
    }

    public BridgeClientHandler(Looper loop) {
        super(loop);
        this.pendingTask = new CoreTask(this, 0);
        this.context = null;
        this.serializer = new Gson();
        this.heartbeatExecutor = Executors.newSingleThreadScheduledExecutor();
        this.workExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(2));
    }

    /**
     * Runs the gates in this order: the data dir must be non-empty, .extracted_vc must equal
     * curVc, and fewer than two attempts may be recorded for curVc. Only when all three pass does
     * it bump the count, create the .updatecore marker and request exit.
     */
    public static void attemptCoreUpgrade(BridgeClientHandler o) {
        if (o.started) {
            if (!o.upgradeRequested) {
                String dirPart = CoreRuntime.getInstance().dataDir;
                if (dirPart == null || dirPart.isEmpty()) {
                    o.upgradeDeferred = true;
                } else {
                    String curVc = "10041320";
                    String extractedVc = BridgeClientHandler.readFirstLine(new File(dirPart, ".extracted_vc"));
                    // readFirstLine returns null for a missing or unreadable file, and null never
                    // equals curVc, so a missing marker also defers the upgrade.
                    if (!curVc.equals(extractedVc)) {
                        o.upgradeDeferred = true;
                        AppLogger.info("Deferring core hot-upgrade until exe assets finish extracting (extractedVc=" + extractedVc + ", expected=" + curVc + ")");
                    } else {
                        // Attempts are stored as "<versionCode>:<count>"
                        File attemptsFile = new File(dirPart, ".upgrade_attempts");
                        String rawAttempts = BridgeClientHandler.readFirstLine(attemptsFile);
                        int prevAttempts = 0;
                        if (rawAttempts != null && !rawAttempts.isEmpty()) {
                            // The limit of 2 keeps any further colons inside the count part. A
                            // count stored under another version code is ignored and starts again
                            // at 0. Example: "10041320:1" gives prevAttempts 1, so this run writes
                            // "10041320:2" and the next run stops at the cap.
                            String[] parts = rawAttempts.split(":", 2);
                            if (parts.length == 2 && curVc.equals(parts[0])) {
                                try {
                                    prevAttempts = Integer.parseInt(parts[1]);
                                } catch (NumberFormatException ignored) {
                                    prevAttempts = 0;
                                }
                            }
                        }
                        // With the cap at 2, the third call for the same code ends here and clears
                        // upgradeDeferred without requesting anything.
                        if (prevAttempts >= 2) {
                            o.upgradeDeferred = false;
                            AppLogger.warn("Hot-upgrade attempt cap reached for vc=" + curVc + " (attempts=" + prevAttempts + ")");
                        } else {
                            String newValue = curVc + ":" + (prevAttempts + 1);
                            boolean wroteAttempts = false;
                            File parentDir = attemptsFile.getParentFile();
                            if (parentDir != null && !parentDir.exists()) {
                                parentDir.mkdirs();
                            }
                            // The new count is written to a sibling .tmp file and synced before
                            // the rename, so a failed write leaves the previous attempts file
                            // untouched.
                            File tempAttempts = new File(parentDir, attemptsFile.getName() + ".tmp");
                            try (FileOutputStream fos = new FileOutputStream(tempAttempts)) {
                                fos.write(newValue.getBytes(StandardCharsets.UTF_8));
                                fos.getFD().sync();
                                wroteAttempts = true;
                            } catch (Exception e) {
                                tempAttempts.delete();
                                AppLogger.exception("Failed to write " + attemptsFile.getName(), e);
                            }
                            // If the rename fails, the old file is deleted and the rename is tried
                            // once more. If that also fails, the temp file is removed and no count
                            // is kept, yet the upgrade still goes ahead below.
                            if (wroteAttempts && !tempAttempts.renameTo(attemptsFile)) {
                                attemptsFile.delete();
                                if (!tempAttempts.renameTo(attemptsFile)) {
                                    tempAttempts.delete();
                                }
                            }
                            o.upgradeDeferred = false;
                            o.upgradeRequested = true;
                            CoreRuntime.getInstance();
                            // The marker is created before requestExit, so it already exists when
                            // the exit command is sent.
                            FileHelper.createFile(FileHelper.getInstance().resolve(".updatecore"), true);
                            o.requestExit();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the trimmed first line, or null when the file is missing, empty or unreadable; every
     * exception is swallowed.
     */
    public static String readFirstLine(File target) {
        if (!target.exists()) {
            return null;
        }
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(target), StandardCharsets.UTF_8))) {
            String line = br.readLine();
            return line != null ? line.trim() : null;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Accepts only the exact api string. Any other value, including a missing "api" key, marks the
     * upgrade as deferred, queues a CoreTask built with 2 on the work executor and returns false.
     */
    public final boolean verifyApiVersion(Map dto) {
        if ("0.4.132-01".equals(dto.get("api"))) {
            this.upgradeDeferred = false;
            return true;
        }
        this.upgradeDeferred = true;
        CoreTask heavyTask = new CoreTask(this, 2);
        this.workExecutor.execute(heavyTask);
        return false;
    }

    /**
     * Sends the intent twice: once through LocalBroadcastManager to in-process receivers, and once
     * as a copy limited by setPackage to this app's package. The caller's intent itself is not
     * changed.
     */
    public final void broadcastIntent(Intent intent) {
        if (this.context == null) {
            return;
        }
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        Intent rebroadcast = new Intent(intent);
        rebroadcast.setPackage(this.context.getPackageName());
        this.context.sendBroadcast(rebroadcast);
    }

    /**
     * Uses the cached context first, then AppContextProvider, and caches whatever it finds. The
     * return value reports whether the chosen route accepted the command.
     */
    public final boolean sendBridgeCommand(String cmd) {
        Context ctx = this.context;
        if (ctx == null) {
            K2App app = K2App.instance;
            ctx = AppContextProvider.getContext();
        }
        if (this.context == null && ctx != null) {
            this.context = ctx;
        }
        // Without a context, or when bypassCoreService is true, the payload goes to BridgeClient2
        // unchanged. The blank check comes after this branch, so blank payloads still reach
        // BridgeClient2 on this path.
        if (ctx == null || AppSettings.bypassCoreService(ctx)) {
            return BridgeClient2.instance.send(cmd);
        }
        if (StringsKt.isBlank(cmd)) {
            AppLogger.info("CoreService bridge command ignored: empty payload");
            return false;
        }
        String reason = "K2BridgeClientHandler";
        boolean serviceRunning = ServiceGate.isRunning(ctx);
        // If the service is down and the start request is refused, nothing is sent and false is
        // returned; the command is not kept for later.
        if (!serviceRunning && !ServiceGate.requestStart(ctx, "sendBridgeCommand:" + reason)) {
            AppLogger.info("CoreService bridge command deferred: " + reason);
            return false;
        }
        AppLogger.info("CoreService bridge command: reason=" + reason + ", running=" + serviceRunning);
        Intent intent = new Intent(ctx, CoreService.class);
        intent.setAction("com.daldevan.master.action.BRIDGE_COMMAND");
        intent.putExtra("extra_bridge_payload", cmd);
        if (!StringsKt.isBlank(reason)) {
            intent.putExtra("extra_reason", reason);
        }
        return CoreServiceLauncher.start(ctx, intent);
    }

    /**
     * Sends {"command":"exit"} through the normal routing. attemptCoreUpgrade relies on this after
     * creating its marker.
     */
    public final void requestExit() {
        sendCommand("exit");
    }

    public final void sendFloatShowState(FloatState state) {
        Map<String, String> dto = CommandBuilder.create("command", "floatShowState");
        // String.valueOf writes "null" for a null state instead of throwing.
        dto.put("state", String.valueOf(state));
        this.sendBridgeCommand(this.serializer.toJson(dto));
    }

    public final void setPass(boolean isOn) {
        Map<String, String> dto = CommandBuilder.create("command", "pass");
        dto.put("isOn", String.valueOf(isOn));
        this.sendBridgeCommand(this.serializer.toJson(dto));
    }

    public final void setReadingShortcut(boolean isOn, boolean isReadMouse) {
        Map<String, String> dto = CommandBuilder.create("command", "setReadingShortcut");
        dto.put("isOn", String.valueOf(isOn));
        dto.put("isReadMouse", String.valueOf(isReadMouse));
        if (this.context != null) {
            DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
            // Converts 80 dp to whole pixels with rounding. At density 2.75: 80 × 2.75 + 0.5 =
            // 220.5, which truncates to 220.
            int width = (int) (80.0f * dm.density + 0.5f);
            dto.put("width", String.valueOf(width));
        }
        sendBridgeCommand(this.serializer.toJson(dto));
    }

    /**
     * Returns the routing result from sendBridgeCommand, which the void setters here discard.
     */
    public final boolean sendCommand(String command) {
        Map<String, String> dto = CommandBuilder.create("command", command);
        return this.sendBridgeCommand(this.serializer.toJson(dto));
    }

    public final void setDevicesDebugging(boolean isOn) {
        Map<String, String> dto = CommandBuilder.create("command", "setDevicesDebugging");
        dto.put("isOn", String.valueOf(isOn));
        sendBridgeCommand(this.serializer.toJson(dto));
    }

    public final void setDpi(int dpi) {
        Map<String, String> dto = CommandBuilder.create("command", "setDpi");
        dto.put("dpi", Integer.toString(dpi));
        sendBridgeCommand(this.serializer.toJson(dto));
    }

    public final void setHybridModeTesting(boolean isOn) {
        Map<String, String> map = CommandBuilder.create("command", "setHybridModeTesting");
        map.put("isOn", String.valueOf(isOn));
        sendBridgeCommand(this.serializer.toJson(map));
    }

    public final void setLogToFile(boolean isOn) {
        Map<String, String> map = CommandBuilder.create("command", "setLogToFile");
        map.put("isOn", String.valueOf(isOn));
        sendBridgeCommand(this.serializer.toJson(map));
    }

    public final void setResolution(int width, int height) {
        Map<String, String> dto = CommandBuilder.create("command", "setResolution");
        dto.put("w", Integer.toString(width));
        dto.put("h", Integer.toString(height));
        sendBridgeCommand(this.serializer.toJson(dto));
    }

    public final void setScreenMode(int mode) {
        Map<String, String> dto = CommandBuilder.create("command", "screenMode");
        dto.put("mode", Integer.toString(mode));
        sendBridgeCommand(this.serializer.toJson(dto));
    }

    /**
     * Does nothing when the executor is already stopped or null. The finally block sets the field
     * to null even if shutdownNow throws.
     */
    public final void stopHeartbeat() {
        if (this.heartbeatExecutor != null && !this.heartbeatExecutor.isShutdown()) {
            try {
                this.heartbeatExecutor.shutdownNow();
            } catch (Exception err) {
                AppLogger.error("Error shutting down heartbeat executor: " + err.getMessage());
            } finally {
                this.heartbeatExecutor = null;
            }
        }
    }

    public final void updateMappingApps() {
        Map<String, String> dto = CommandBuilder.create("command", "updateMappingApps");
        sendBridgeCommand(this.serializer.toJson(dto));
    }
}
