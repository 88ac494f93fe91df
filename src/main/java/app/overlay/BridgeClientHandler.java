/*
 * Builds JSON command messages for a bridge and routes each one either through an intent to
 * CoreService or directly to the shared bridge client. Every sender puts a "command" key plus
 * string-valued arguments into a map from MessageFormatter.of, serializes it with the shared Gson,
 * and hands the text to dispatchCommand. The context field is filled from the app context on first
 * dispatch and is then reused by broadcastIntent and setReadingShortcut. Until context is set,
 * broadcasts are dropped. One instance bound to the main looper is exposed as mainInstance.
 */
package app.overlay;

import com.daldevan.master.adb.NamedThreadFactory;

import kotlin.text.StringsKt;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.daldevan.master.CoreService;
import com.daldevan.master.KeymapFileStore;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import app.common.FloatState;
import logging.Logger2;

import app.bridge.BridgeCallback;
import app.bridge.NettyClient;

import app.tasks.InputDeviceUpdateTask;

import app.context.K2AppContext;

import app.core.CoreServiceStarter;
import app.service.SyncManager;

import app.text.MessageFormatter;

public final class BridgeClientHandler extends Handler implements BridgeCallback {
    /**
     * Shared instance on the main looper; ToggleFloatBarAction reads it from here.
     */
    public static final BridgeClientHandler mainInstance = new BridgeClientHandler(Looper.getMainLooper());
    public final ExecutorService commandExecutor;
    public Context context;
    public final Gson jsonHelper;
    public final InputDeviceUpdateTask heartbeatTask = new InputDeviceUpdateTask(this, 1);
    public boolean active = false;
    /**
     * Created with the object; after stopHeartbeat this field is null.
     */
    public ScheduledExecutorService heartbeatExecutor = Executors.newSingleThreadScheduledExecutor();

    public BridgeClientHandler(Looper looper) {
        super(looper);
        this.context = null;
        this.jsonHelper = new Gson();
        // A single worker thread, so tasks submitted to commandExecutor run one at a time in
        // submission order.
        this.commandExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(2));
    }

    /**
     * Returns true only when the map's "api" entry equals the one version string accepted here. A
     * missing key or any other value, null included, touches the core-update flag, sends the exit
     * command and returns false. A non-String value throws ClassCastException at the cast.
     */
    public final boolean checkApiVersion(Map map) {
        if (!map.containsKey("api")) {
            KeymapFileStore.getInstance();
            KeymapFileStore.touchUpdateCoreFlag();
            exit();
            return false;
        }
        if ("0.4.128-01".equals((String) map.get("api"))) {
            return true;
        }
        KeymapFileStore.getInstance();
        KeymapFileStore.touchUpdateCoreFlag();
        exit();
        return false;
    }

    /**
     * Sends the intent twice: once in-process through LocalBroadcastManager, and once as a system
     * broadcast limited to this app's package. The package is set on a copy, so the caller's
     * intent is left unchanged. Does nothing while context is null.
     */
    public final void broadcastIntent(Intent intent) {
        Context context = this.context;
        if (context == null) {
            return;
        }
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        Intent intent2 = new Intent(intent);
        intent2.setPackage(this.context.getPackageName());
        this.context.sendBroadcast(intent2);
    }

    /**
     * Returns whether the payload was handed on. With a context and no sync running, a blank
     * payload returns false. CoreService is then started if it is not running, and false is
     * returned if that start fails. Otherwise the payload travels as the extra_bridge_payload
     * extra of a BRIDGE_COMMAND intent. Without a context, or while syncing, the text goes
     * unchanged to NettyClient.instance.send, blank or not.
     */
    public final boolean dispatchCommand(String str) {
        Context context = this.context;
        if (context == null) {
            context = K2AppContext.getAppContext();
        }
        // Caches the app context on first use, so later broadcasts and the density lookup in
        // setReadingShortcut have one.
        if (this.context == null && context != null) {
            this.context = context;
        }
        // Commands go through CoreService when a context is available and no sync is running,
        // otherwise straight to the bridge client.
        if (context != null && !SyncManager.isSyncing(context)) {
            if (StringsKt.isBlank(str)) {
                Logger2.info("CoreService bridge command ignored: empty payload");
                return false;
            }
            // running is logged as it was before any start attempt, so true means the service was
            // already up.
            boolean running = CoreServiceStarter.isRunning(context);
            if (!running && !CoreServiceStarter.ensureRunning(context, "sendBridgeCommand:".concat("K2BridgeClientHandler"))) {
                Logger2.info("CoreService bridge command deferred: ".concat("K2BridgeClientHandler"));
                return false;
            }
            Logger2.info("CoreService bridge command: reason=K2BridgeClientHandler, running=" + running);
            Intent intent = new Intent(context, CoreService.class);
            intent.setAction("com.daldevan.master.action.BRIDGE_COMMAND");
            intent.putExtra("extra_bridge_payload", str);
            if (!StringsKt.isBlank("K2BridgeClientHandler")) {
                intent.putExtra("extra_reason", "K2BridgeClientHandler");
            }
            return CoreServiceStarter.sendIntent(context, intent);
        }
        return NettyClient.instance.send(str);
    }

    /**
     * Sends {"command":"exit"} through the normal dispatch path; checkApiVersion calls this on a
     * missing or mismatched version.
     */
    public final void exit() {
        sendCommand("exit");
    }

    public final void sendFloatState(FloatState floatState) {
        HashMap of = MessageFormatter.of("command", "floatShowState");
        // Stores the state's toString, or "null" when the state is null.
        of.put("state", String.valueOf(floatState));
        dispatchCommand(this.jsonHelper.toJson(of));
    }

    public final void sendPass(boolean z) {
        HashMap of = MessageFormatter.of("command", "pass");
        of.put("isOn", String.valueOf(z));
        dispatchCommand(this.jsonHelper.toJson(of));
    }

    public final void setReadingShortcut(boolean z, boolean z2) {
        HashMap of = MessageFormatter.of("command", "setReadingShortcut");
        of.put("isOn", String.valueOf(z));
        of.put("isReadMouse", String.valueOf(z2));
        Context context = this.context;
        if (context != null) {
            // The width is 80dp in pixels, rounded to nearest: at density 2.75, 80*2.75+0.5 =
            // 220.5, which truncates to 220. The key is left out while no context is cached.
            of.put("width", String.valueOf((int) (80 * context.getResources().getDisplayMetrics().density + 0.5f)));
        }
        dispatchCommand(this.jsonHelper.toJson(of));
    }

    /**
     * Sends a bare command with no arguments and returns dispatchCommand's result; the other
     * senders discard that result.
     */
    public final boolean sendCommand(String str) {
        HashMap of = MessageFormatter.of("command", str);
        return dispatchCommand(this.jsonHelper.toJson(of));
    }

    public final void setDevicesDebugging(boolean z) {
        HashMap of = MessageFormatter.of("command", "setDevicesDebugging");
        of.put("isOn", String.valueOf(z));
        dispatchCommand(this.jsonHelper.toJson(of));
    }

    public final void setDpi(int i) {
        HashMap of = MessageFormatter.of("command", "setDpi");
        // Numbers travel as decimal strings; setDpi(320) puts "320" under "dpi".
        of.put("dpi", Integer.toString(i));
        dispatchCommand(this.jsonHelper.toJson(of));
    }

    public final void setHybridModeTesting(boolean z) {
        HashMap of = MessageFormatter.of("command", "setHybridModeTesting");
        of.put("isOn", String.valueOf(z));
        dispatchCommand(this.jsonHelper.toJson(of));
    }

    public final void setLogToFile(boolean z) {
        HashMap of = MessageFormatter.of("command", "setLogToFile");
        of.put("isOn", String.valueOf(z));
        dispatchCommand(this.jsonHelper.toJson(of));
    }

    public final void setResolution(int i, int i2) {
        HashMap of = MessageFormatter.of("command", "setResolution");
        of.put("w", Integer.toString(i));
        of.put("h", Integer.toString(i2));
        dispatchCommand(this.jsonHelper.toJson(of));
    }

    public final void setScreenMode(int i) {
        // The message name is "screenMode", not the method name.
        HashMap of = MessageFormatter.of("command", "screenMode");
        of.put("mode", Integer.toString(i));
        dispatchCommand(this.jsonHelper.toJson(of));
    }

    /**
     * shutdownNow interrupts running heartbeat work and drops queued runs. The field is nulled in
     * finally even when shutdown throws, so a later call finds null and does nothing.
     */
    public final void stopHeartbeat() {
        ExecutorService executorService = this.heartbeatExecutor;
        if (executorService != null && !executorService.isShutdown()) {
            try {
                this.heartbeatExecutor.shutdownNow();
            } catch (Exception e) {
                Logger2.warn("Error shutting down heartbeat executor: " + e.getMessage());
            } finally {
                this.heartbeatExecutor = null;
            }
        }
    }

    /** Makes the engine switch to the named scene of the current mapping file. */
    public final void activateScene(String sceneName) {
        HashMap of = MessageFormatter.of("command", "activateScene");
        // A null sceneName stays in the map as a null value, and Gson's default settings leave
        // that key out of the JSON.
        of.put("sceneName", sceneName);
        dispatchCommand(this.jsonHelper.toJson(of));
    }

    /** Asks the engine to read the package's mapping profile again. */
    public final void requestMappingConfigProfile(String packageName) {
        HashMap of = MessageFormatter.of("command", "requestMappingConfigProfile");
        of.put("packageName", packageName);
        dispatchCommand(this.jsonHelper.toJson(of));
    }

    /**
     * Carries only the command name, like sendCommand("updateMappingApps") but with the result
     * ignored.
     */
    public final void updateMappingApps() {
        HashMap of = MessageFormatter.of("command", "updateMappingApps");
        dispatchCommand(this.jsonHelper.toJson(of));
    }
}
