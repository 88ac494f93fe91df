/*
 * Accepts one handshaken peer at a time on a Netty channel, reads each message as a JSON object
 * string and routes it by its "event" field to overlay, scene, cursor, display and entitlement
 * work. A static counter, guarded by the class lock, lets at most one channel complete the
 * handshake. The first valid message marks the shared client handler active, restarts its
 * five-second heartbeat and flags the second bridge's handler as ready; losing a handshaken
 * channel undoes these steps. Events become task pairs queued on TaskRunner, runnables posted
 * through the client handler, or jobs on its command executor, and some also send Android
 * broadcasts. The entitlement events read the stored ticket through SessionStore, send it back as
 * an "entitlement" command and ask VipStatusStore for renewals.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.daldevan.base.mapping.MappingConfigData;
import com.daldevan.base.mapping.SceneData;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.utils.ConfigStore;
import com.daldevan.master.K2App;
import com.daldevan.master.KeymapFileStore;

import app.overlay.BridgeClientHandler;
import app.overlay.CursorStatusDispatcher;
import app.overlay.DisplayInfoEvent;
import app.overlay.HybridModeSync;
import app.overlay.HybridStatusBroadcast;
import app.overlay.LabelTextUpdater;
import app.overlay.NoticeTask;
import app.overlay.StatusUpdateRunnable;
import app.overlay.ToggleFloatBarAction;
import app.overlay2.FloatManager;
import app.overlay2.SceneState;
import app.service.SyncManager;
import app.task.TaskRunner;

import app.action.ActionRunnable;
import app.bridge2.StateChangeTask;
import app.account.SessionStore;
import app.core.VipStatusStore;
import app.entitlement.TicketMeta;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.common.AdState;
import app.common.CursorMode;
import app.common.FloatState;
import logging.Logger;
import app.common.NoticeType;

import app.tasks.InputDeviceUpdateTask;

import kotlin.jvm.internal.Intrinsics;

public class BridgeMessageHandler extends SimpleChannelInboundHandler<Object> {

    // Number of connections that completed the handshake; only one is accepted at a time.
    public static int activeConnections;
    /**
     * Set on this per-channel handler only after its first message passes the shape check while
     * the counter is zero; channelInactive lowers the shared counter only when this is true, so
     * channels rejected earlier never decrement it.
     */
    public boolean handshakeDone = false;
    /**
     * Every use casts this callback to the overlay BridgeClientHandler, so that concrete type is
     * assumed; with a null client the handshake bookkeeping still runs but no event is handled.
     */
    public final BridgeCallback client;

    public BridgeMessageHandler(BridgeCallback client) {
        this.client = client;
    }

    @Override
    public final void channelActive(ChannelHandlerContext enterVar) throws Exception {
        super.channelActive(enterVar);
        Logger.debug(getClass().getName() + ".channelActive: " + enterVar.channel().id());
        synchronized (BridgeMessageHandler.class) {
            if (activeConnections > 0) {
                enterVar.close();
            }
        }
    }

    @Override
    public final void channelInactive(final ChannelHandlerContext enterVar) throws Exception {
        super.channelInactive(enterVar);
        Logger.debug(getClass().getName() + ".channelInactive: " + enterVar.channel().id() + " " + handshakeDone);
        if (handshakeDone) {
            synchronized (BridgeMessageHandler.class) {
                activeConnections--;
            }
            if (client != null) {
                BridgeClientHandler clientHandler = (BridgeClientHandler) client;
                clientHandler.active = false;
                app.bridge2.BridgeClientHandler.instance.ready = false;
                Logger.debug("K2BridgeClientHandler.onConnectionBroken");
                clientHandler.stopHeartbeat();
                TaskRunner.execute(new ToggleFloatBarAction(0), new ToggleFloatBarAction(3));
            }
        }
    }

    @Override
    public final void channelRead0(ChannelHandlerContext enterVar, Object msg) {
        String message = (String) msg;
        if (!handshakeDone) {
            // The first message has to look like a JSON object, otherwise the peer is dropped.
            if (message == null || !message.startsWith("{") || !message.endsWith("}")) {
                Logger.warn("receiveData: " + message);
                enterVar.close();
                return;
            }
            // If another channel handshook after this one's channelActive, it is closed here.
            // handshakeDone stays false, so its later channelInactive leaves the counter alone.
            synchronized (BridgeMessageHandler.class) {
                if (activeConnections > 0) {
                    enterVar.close();
                    return;
                }
                handshakeDone = true;
                activeConnections++;
            }
        }
        if (client != null) {
            BridgeClientHandler clientHandler = (BridgeClientHandler) client;
            // The active flag is kept on the shared client handler, not on this per-channel
            // handler. After a reconnect the setup below runs again only if channelInactive
            // cleared the flag.
            if (!clientHandler.active) {
                clientHandler.active = true;
                // The broadcast bridge (BroadcastBridgeReceiver kinds 0 and 1) sends through
                // app.bridge2's handler only while it is ready.
                app.bridge2.BridgeClientHandler.instance.ready = true;
                Logger.debug("K2BridgeClientHandler.onConnectionEstablished");
                // A one-shot flag: it is cleared before exit is called, so a later connection does
                // not exit again.
                if (K2App.exitOnConnect) {
                    K2App.exitOnConnect = false;
                    clientHandler.exit();
                }
                // Any earlier heartbeat is stopped before a new single-thread scheduler replaces
                // it. The task runs at once (delay 0), then 5 seconds after each run ends, since
                // the delay is fixed rather than the rate.
                clientHandler.stopHeartbeat();
                try {
                    clientHandler.heartbeatExecutor = Executors.newSingleThreadScheduledExecutor();
                    clientHandler.heartbeatExecutor
                            .scheduleWithFixedDelay(clientHandler.heartbeatTask, 0L, 5L, TimeUnit.SECONDS);
                } catch (Exception e) {
                    Logger.error("Failed to start heartbeat: " + e.getMessage());
                }
                TaskRunner.execute(new ToggleFloatBarAction(0), new ToggleFloatBarAction(2));
            }
            Map<String, String> data;
            try {
                // Any failure while parsing, including an Error, is caught. It is logged and the
                // message is dropped, but the channel stays open.
                data = (Map<String, String>) clientHandler.jsonHelper.fromJson(message, HashMap.class);
            } catch (Throwable e) {
                Logger.debug("receiveData: " + message);
                e.printStackTrace();
                return;
            }
            if (data == null) {
                Logger.debug("receiveData: Parsed map is null, invalid JSON data: " + message);
                return;
            }
            // Arrow cases do not fall through. An unknown event name matches no case and is
            // ignored.
            String event = data.get("event");
            if (event == null) {
                Logger.debug("receiveData: Event is null or missing in the data.");
                return;
            }
            switch (event) {
                // All three fields are required and are passed on unchanged as strings to
                // LabelTextUpdater mode 0.
                case "recoilChanged" -> {
                    String index = data.get("index");
                    String size = data.get("size");
                    String level = data.get("level");
                    if (index != null && size != null && level != null) {
                        TaskRunner.execute(new ToggleFloatBarAction(0), new LabelTextUpdater(0, index, size, level));
                    }
                }
                // isSimultaneous defaults to false when absent. Boolean.parseBoolean is true only
                // for "true" in any letter case, so a value such as "yes" also gives false.
                case "shortcut" -> {
                    String keyName = data.get("keyName");
                    String modifier = data.get("modifier");
                    boolean isSimultaneous = false;
                    if (data.containsKey("isSimultaneous")) {
                        isSimultaneous = Boolean.parseBoolean(data.get("isSimultaneous"));
                    }
                    if (keyName != null && modifier != null) {
                        Shortcut shortcut = new Shortcut();
                        shortcut.keyName = keyName;
                        shortcut.modifier = modifier;
                        shortcut.isSimultaneous = isSimultaneous;
                        TaskRunner.execute(new ToggleFloatBarAction(0), new ActionRunnable(shortcut, 3));
                        // After the action is queued, the shortcut's display name is broadcast so
                        // other components can show the new key.
                        Intent intent = new Intent("com.daldevan.master.UPDATE_SHORTCUT");
                        intent.putExtra("shortcut", shortcut.getShowName());
                        clientHandler.broadcastIntent(intent);
                        Logger.debug(String.valueOf(BridgeClientHandler.class) + ".sendUpdateShortcutBroadcast shortcut: "
                                + shortcut.getShowName());
                    }
                }
                // packageName is optional and may reach DisplayInfoEvent as null. The five numeric
                // fields must all be present, and if any one fails to parse, the whole event is
                // logged and nothing is posted.
                case "displayInfo" -> {
                    String packageName = data.get("packageName");
                    String displayId = data.get("displayId");
                    String rotation = data.get("rotation");
                    String orientation = data.get("orientation");
                    String screenWidth = data.get("screenWidth");
                    String screenHeight = data.get("screenHeight");

                    if (displayId != null && rotation != null && orientation != null && screenWidth != null && screenHeight != null) {
                        try {
                            int parsedDisplayId = Integer.parseInt(displayId);
                            int parsedRotation = Integer.parseInt(rotation);
                            int parsedOrientation = Integer.parseInt(orientation);
                            int parsedScreenWidth = Integer.parseInt(screenWidth);
                            int parsedScreenHeight = Integer.parseInt(screenHeight);

                            Logger.debug("handleDisplayInfo parsed: packageName=" + packageName +
                                    ", displayId=" + parsedDisplayId +
                                    ", rotation=" + parsedRotation +
                                    ", orientation=" + parsedOrientation +
                                    ", screenWidth=" + parsedScreenWidth +
                                    ", screenHeight=" + parsedScreenHeight);
                            clientHandler.post(new DisplayInfoEvent(packageName, parsedDisplayId, parsedRotation, parsedOrientation, parsedScreenWidth, parsedScreenHeight));
                        } catch (NumberFormatException e) {
                            Logger.logException("Invalid displayInfo event", e);
                        }
                    } else {
                        Logger.debug("handleDisplayInfo skipped: missing required fields");
                    }
                }
                // Only requestId is mandatory. Long.parseLong(null) throws NumberFormatException,
                // a RuntimeException, so a missing id is caught too, and break leaves the switch.
                // Other fields fall back to UNKNOWN, -1 and 0. For example
                // {"requestId":"7","rotation":"x"} posts (7, UNKNOWN, -1, -1, 0, 0, null).
                case "displayInfoRefreshed" -> {
                    long requestId;
                    try {
                        requestId = Long.parseLong(data.get("requestId"));
                    } catch (RuntimeException e) {
                        Logger.debug("handleDisplayInfoRefreshed skipped: bad requestId " + (Object) data.get("requestId"));
                        break;
                    }
                    String status = data.get("status") != null ? data.get("status") : "UNKNOWN";
                    int displayId = -1;
                    String dispId = data.get("displayId");
                    if (dispId != null) {
                        try {
                            displayId = Integer.parseInt(dispId);
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    int rotation = -1;
                    String rot = data.get("rotation");
                    if (rot != null) {
                        try {
                            rotation = Integer.parseInt(rot);
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    int w = 0;
                    String ws = data.get("screenWidth");
                    if (ws != null) {
                        try {
                            w = Integer.parseInt(ws);
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    int h = 0;
                    String hs = data.get("screenHeight");
                    if (hs != null) {
                        try {
                            h = Integer.parseInt(hs);
                        } catch (NumberFormatException ignored) {
                        }
                    }

                    String source = data.get("source");
                    clientHandler.post(new StatusUpdateRunnable(requestId, status, displayId, rotation, w, h, source));
                }
                // type must exactly name a NoticeType constant. For an ERROR notice, exit is
                // called right after the notice task is queued.
                case "notice" -> {
                    String msg2 = data.get("msg");
                    String code = data.get("code");
                    NoticeType type = NoticeType.valueOf(data.get("type"));
                    TaskRunner.execute(new ToggleFloatBarAction(0), new NoticeTask(type, code, msg2, 1));
                    if (type == NoticeType.ERROR) {
                        clientHandler.exit();
                    }
                }
                // state and adState are both passed to the enum valueOf, so each must name a
                // constant of its enum.
                case "showFloat" -> {
                    String appPackage = data.get("packageName");
                    String appPackageName = data.get("appName");
                    FloatState floatState = FloatState.valueOf(data.get("state"));
                    AdState.valueOf(data.get("adState"));
                    // Only a Show state can change the target app. When the package differs from
                    // the stored one, the initialized flag and session are reset, switchCount
                    // rises and a target_switch event is tracked, all before the new package and
                    // app name are stored.
                    if (floatState == FloatState.Show) {
                        Object companion = FloatManager.Companion;
                        FloatManager floatManager = SyncManager.getFloatManager();
                        floatManager.getClass();
                        Intrinsics.checkNotNullParameter(appPackage, "packageName");
                        Intrinsics.checkNotNullParameter(appPackageName, "appName");
                        boolean isSamePackage = Intrinsics.areEqual(floatManager.packageName, appPackage);
                        if (!isSamePackage) {
                            floatManager.initialized = false;
                            floatManager.session = null;
                            floatManager.switchCount++;
                            floatManager.getTracker().track("target_switch");
                        }
                        floatManager.packageName = appPackage;
                        floatManager.appName = appPackageName;
                        // For a new target, the app's keymap directory is ensured and its
                        // user.json mapping config is loaded into SceneState. loaded is false
                        // while the scenes are replaced and is set true afterwards even when no
                        // config came back.
                        if (!isSamePackage) {
                            KeymapFileStore file = KeymapFileStore.getInstance();
                            String appDir = floatManager.packageName;
                            file.getClass();
                            ConfigStore.getInstance().getClass();
                            ConfigStore.ensureKeymapDir(appDir);
                            Handler handler = SceneState.mainHandler;
                            KeymapFileStore store = KeymapFileStore.getInstance();
                            String targetPackage = floatManager.packageName;
                            store.getClass();
                            ConfigStore.getInstance().getClass();
                            SceneState.config = ConfigStore.loadMappingConfig(targetPackage, "user.json");
                            SceneState.loaded = false;
                            MappingConfigData config = SceneState.config;
                            if (config != null) {
                                List<SceneData> scenes = config.scenes;
                                Intrinsics.checkNotNullExpressionValue(scenes, "scenes");
                                SceneState.setScenes(scenes);
                                List<SceneData> sceneList = config.scenes;
                                Intrinsics.checkNotNullExpressionValue(sceneList, "scenes");
                                // Each default scene in turn becomes current, so with several
                                // defaults the last one wins. With none, the current scene name
                                // stays as it was.
                                for (SceneData scene : sceneList) {
                                    if (scene.isDefault) {
                                        Handler sceneHandler = SceneState.mainHandler;
                                        String sceneName = scene.sceneName;
                                        Intrinsics.checkNotNullExpressionValue(sceneName, "sceneName");
                                        SceneState.setCurrentSceneName(sceneName);
                                    }
                                }
                            }
                            SceneState.loaded = true;
                        }
                    }
                    // This action and the float-status broadcast run for every state, not only for
                    // Show.
                    TaskRunner.execute(new ToggleFloatBarAction(0), new ActionRunnable(floatState, 4));
                    Intent intent1 = new Intent("com.daldevan.master.UPDATE_FLOAT_STATUS");
                    intent1.putExtra("status", floatState.name());
                    clientHandler.broadcastIntent(intent1);
                }
                // A missing or empty sceneName is ignored.
                case "sceneChanged" -> {
                    String sceneName = data.get("sceneName");
                    if (sceneName != null && !sceneName.isEmpty()) {
                        TaskRunner.execute(new ToggleFloatBarAction(0), new ActionRunnable(sceneName, 2));
                    }
                }
                // All three fields are required. A missing one throws NullPointerException, and
                // bad text throws from valueOf or parseInt. Nothing here catches these, so Netty
                // hands them to exceptionCaught below, which closes the channel.
                case "updateCursor" -> {
                    String state = data.get("state");
                    Objects.requireNonNull(state);
                    CursorMode cursorMode = CursorMode.valueOf(state);
                    String xStr = data.get("x");
                    Objects.requireNonNull(xStr);
                    int x = Integer.parseInt(xStr);
                    String yStr = data.get("y");
                    Objects.requireNonNull(yStr);
                    int y = Integer.parseInt(yStr);
                    clientHandler.post(new CursorStatusDispatcher(x, y, cursorMode));
                }
                // Without a context, the pass result true is sent directly. Otherwise a
                // one-element array starting at true is shared by both queued tasks, so the first
                // can change the value the second reads.
                case "check" -> {
                    Context context = ((BridgeClientHandler) client).context;
                    if (context == null) {
                        ((BridgeClientHandler) client).sendPass(true);
                    } else {
                        boolean[] result = new boolean[1];
                        result[0] = true;
                        TaskRunner.execute(new NoticeTask(clientHandler, context, result, 0), new ActionRunnable(result, 1));
                    }
                }
                // All three fields are required and are passed as strings to LabelTextUpdater mode
                // 1.
                case "tapProfileChanged" -> {
                    String shortcutKey = data.get("shortcutKey");
                    String index = data.get("index");
                    String size = data.get("size");
                    if (shortcutKey != null && index != null && size != null) {
                        TaskRunner.execute(new ToggleFloatBarAction(0), new LabelTextUpdater(1, shortcutKey, index, size));
                    }
                }
                // Boolean.valueOf(String) is true only for "true" in any letter case, so a missing
                // isOn means off. This case syncs the mode before broadcasting with kind 0; the
                // testing case below only broadcasts, with kind 1.
                case "hybridMode" ->{
                    boolean checked = Boolean.valueOf(data.get("isOn"));
                    TaskRunner.execute(new HybridModeSync(checked), new HybridStatusBroadcast(clientHandler, checked, 0));
                }
                case "hybridModeTesting" -> {
                    boolean checked = Boolean.valueOf(data.get("isOn"));
                    TaskRunner.execute(new ToggleFloatBarAction(0), new HybridStatusBroadcast(clientHandler, checked, 1));
                }
                // This case and appInfoUpdated share the guard: if the API version check fails or
                // there is no context, handling ends. They run InputDeviceUpdateTask modes 2 and 3
                // on the command executor, off the channel thread.
                case "inputDevicesUpdated" -> {
                    if (!clientHandler.checkApiVersion(data) || ((BridgeClientHandler) client).context == null) {
                        return;
                    }
                    Context appContext = ((BridgeClientHandler) client).context.getApplicationContext();
                    if (appContext != null) {
                        InputDeviceUpdateTask task = new InputDeviceUpdateTask(appContext, 2);
                        clientHandler.commandExecutor.execute(task);
                    }
                }
                case "appInfoUpdated" -> {
                    if (!clientHandler.checkApiVersion(data) || ((BridgeClientHandler) client).context == null) {
                        return;
                    }
                    Context appContext = ((BridgeClientHandler) client).context.getApplicationContext();
                    if (appContext != null) {
                        InputDeviceUpdateTask task = new InputDeviceUpdateTask(appContext, 3);
                        clientHandler.commandExecutor.execute(task);
                    }
                }
                // Only logged; nothing else changes.
                case "foregroundAppChanged" -> {
                    String pkg = data.get("packageName");
                    String app = data.get("appName");
                    Logger.debug("handleForegroundAppChanged package=" + pkg + ", app=" + app);
                }
                case "hideK2erShortcut" -> TaskRunner.execute(new ToggleFloatBarAction(0), new ToggleFloatBarAction(1));
                case "coreHello" -> {
                    // The engine's device identity is stored through the VIP status provider
                    // (whose broadcast hands it to SessionStore). The current ticket goes back to
                    // the engine, and a renewal is asked for unless that ticket is fresh.
                    if (!clientHandler.checkApiVersion(data) || clientHandler.context == null) {
                        return;
                    }
                    Context appContext = clientHandler.context.getApplicationContext();
                    String dev = data.get("dev");
                    String sbh = data.get("sbh");
                    String ticketState = data.get("ticketState");
                    // Fields are read on the channel thread and captured by the lambda, and the
                    // session work runs on the command executor. Each return inside the lambda
                    // ends only that job.
                    clientHandler.commandExecutor.execute(() -> {
                        // The identity is stored when either dev or sbh is non-empty; the other
                        // may be null or empty.
                        if ((dev != null && !dev.isEmpty()) || (sbh != null && !sbh.isEmpty())) {
                            SessionStore.setShellIdentity(appContext, dev, sbh);
                        }
                        String ticket = SessionStore.getEntitlement(appContext);
                        if (ticket != null && !ticket.isEmpty()) {
                            sendEntitlement(clientHandler, ticket);
                            TicketMeta meta = SessionStore.parseEntitlement(ticket);
                            // now is in seconds, matching expiry and issuedAt. For example, with
                            // issuedAt 1000 and expiry 100000, a check at 40000 skips renewal
                            // (40000 < 44200), while a check at 45000 renews. An unparseable
                            // ticket (null meta) always renews, after it has already been sent.
                            long now = System.currentTimeMillis() / 1000L;
                            // A ticket that is still valid, less than 12 hours old and issued for
                            // this device needs no renewal.
                            if (meta != null && now < meta.expiry && now < meta.issuedAt + 43200L
                                    && (dev == null || dev.isEmpty() || meta.deviceId.equals(dev))) {
                                return;
                            }
                            VipStatusStore.requestTicketRenew(appContext);
                            return;
                        }
                        // With no ticket, an empty one is sent unless the engine holds none either;
                        // a renewal needs some known device id.
                        if (ticketState != null && !"NONE".equals(ticketState)) {
                            sendEntitlement(clientHandler, "");
                        }
                        // When the engine sent no dev, the shell device id already held by
                        // SessionStore is used.
                        String knownDev = dev != null && !dev.isEmpty() ? dev : SessionStore.shellDeviceId;
                        if (knownDev != null && !knownDev.isEmpty()) {
                            VipStatusStore.requestTicketRenew(appContext);
                        }
                    });
                }
                case "entitlementStatus" -> {
                    // Missing fields fall back to NONE, NO_TICKET and an empty error code. If
                    // graceMin fails to parse, both numbers end as 0; if only neededMask fails,
                    // graceMin keeps its value.
                    String state = data.get("state") != null ? data.get("state") : "NONE";
                    String reason = data.get("reason") != null ? data.get("reason") : "NO_TICKET";
                    String ec = data.get("ec") != null ? data.get("ec") : "";
                    int graceMinutes = 0;
                    int neededMask;
                    try {
                        graceMinutes = data.get("graceMin") != null ? Integer.parseInt(data.get("graceMin")) : 0;
                        neededMask = data.get("neededMask") != null ? Integer.parseInt(data.get("neededMask")) : 0;
                    } catch (NumberFormatException ignored) {
                        neededMask = 0;
                    }
                    // A grace state or a missing or lapsed ticket asks for a renewal each time;
                    // NOT_VIP and DEV_MISMATCH once per reason and error code (a new ticket clears
                    // the remembered pair, see BroadcastBridgeReceiver).
                    if (clientHandler.context != null) {
                        Context appContext = clientHandler.context.getApplicationContext();
                        // For example, reason NOT_VIP with an empty ec gives the key "NOT_VIP|".
                        // The key is kept in the second bridge handler's pendingCommand, so the
                        // same status repeated causes no second renewal.
                        String renewKey = reason + "|" + ec;
                        app.bridge2.BridgeClientHandler renewMemory = app.bridge2.BridgeClientHandler.instance;
                        clientHandler.commandExecutor.execute(() -> {
                            // GRACE renews whatever the reason is. These branches neither read nor
                            // update the remembered pair.
                            if ("GRACE".equals(state) || "NO_TICKET".equals(reason) || "CALENDAR_EXPIRED".equals(reason)) {
                                VipStatusStore.requestTicketRenew(appContext);
                            } else if (("NOT_VIP".equals(reason) || "DEV_MISMATCH".equals(reason))
                                    && !renewKey.equals(renewMemory.pendingCommand)) {
                                renewMemory.pendingCommand = renewKey;
                                VipStatusStore.requestTicketRenew(appContext);
                            }
                        });
                    }
                    // The prompt (or the E302 integrity error) is shown on the main thread.
                    clientHandler.post(new StateChangeTask(graceMinutes, state, reason, neededMask, ec));
                }
            }
        }
    }

    /** The engine's "entitlement" command, carrying the ticket (empty for none). */
    private static void sendEntitlement(BridgeClientHandler clientHandler, String ticket) {
        // Built as a map and serialized with the same jsonHelper used for parsing, giving an
        // object with "command" and "ticket" keys.
        HashMap<String, String> command = new HashMap<>();
        command.put("command", "entitlement");
        command.put("ticket", ticket);
        clientHandler.dispatchCommand(clientHandler.jsonHelper.toJson(command));
    }

    @Override
    public final void exceptionCaught(ChannelHandlerContext enterVar, Throwable cause) {
        // Exceptions thrown while handling a message, such as the enum and number parse failures
        // in the event cases, end here. The channel is closed, and channelInactive then tears down
        // a handshaken connection.
        cause.printStackTrace();
        enterVar.close();
    }
}
