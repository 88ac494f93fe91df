/*
 * Netty inbound handler that turns each text message from the bridge into app actions. A channel
 * counts as established only after its first message looks like a JSON object; that raises the
 * static connectionCount, and channels activated while the count is positive are closed at once.
 * On the first read the listener is cast to K2BridgeClientHandler, marked ready and given a fresh
 * five-second heartbeat. Losing an established channel reverses this. Each message is parsed into
 * a map and routed by its event string to posted, asynchronous or dispatched tasks, or to direct
 * overlay and scene updates.
 */
package app.bridge;

import K3.ActionMessage;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.daldevan.base.mapping.MappingConfigData;
import com.daldevan.base.mapping.SceneData;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.utils.FileUtils;
import com.daldevan.master.CoreSettings;

import f6.AppInfoUpdateEvent;

import H4.Dispatcher;

import i.Callback;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import l5.AdState;
import logging.AppLog;
import l5.CursorState;
import l5.FloatState;
import l5.NoticeType;

import o6.TaskEvent;

import app.bridge2.CursorStatusTask;
import app.bridge2.DisplayInfoEvent;
import app.bridge2.FloatLabelTask;
import app.bridge2.HybridModeBroadcastTask;
import app.bridge2.HybridModeSyncTask;
import app.bridge2.NoticeTask;
import app.bridge2.ShellIdentityTask;
import app.bridge2.StateChangeTask;
import app.bridge2.StatusUpdateTask;
import app.bridge2.ToggleFloatBarTask;

import app.overlay.FloatWindowManager;
import app.overlay.LiveStreamController;
import app.overlay.SceneHolder;

public class BridgeClientHandler extends SimpleChannelInboundHandler<Object> {
    /**
     * Static, so it counts established channels across every handler instance. It goes up on a
     * channel's first valid message and down when that channel goes inactive.
     */
    public static int connectionCount;
    /**
     * Set once per instance, on the first valid message. It gates both the format check in
     * channelRead0 and the decrement in channelInactive.
     */
    public boolean established = false;
    public final ClientCallback listener;

    public BridgeClientHandler(ClientCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void channelActive(ChannelHandlerContext channelHandlerContext) throws Exception {
        super.channelActive(channelHandlerContext);
        AppLog.debug(getClass().getName() + ".channelActive: " + channelHandlerContext.channel().id());
        // Only one established bridge connection is kept at a time
        if (connectionCount > 0) {
            // Checked at activation, before this channel has read anything. A second channel is
            // therefore closed while the first stays established, and a channel that never sent a
            // valid message never counts.
            channelHandlerContext.close();
        }
    }

    @Override
    public final void channelInactive(ChannelHandlerContext channelHandlerContext) throws Exception {
        super.channelInactive(channelHandlerContext);
        AppLog.debug(getClass().getName() + ".channelInactive: " + channelHandlerContext.channel().id() + " " + this.established);
        // Only a channel that passed the first-message check was counted, so rejected or silent
        // channels leave the count and the listener untouched.
        if (this.established) {
            connectionCount--;
            ClientCallback callback = this.listener;
            if (callback != null) {
                app.bridge2.BridgeClientHandler client = (app.bridge2.BridgeClientHandler) callback;
                // Clearing ready makes the next established connection rerun the setup in
                // channelRead0. The heartbeat is stopped before the disconnection message is
                // posted.
                client.ready = false;
                client.upgradeStarted = false;
                AppLog.debug("BridgeClientHandler.onConnectionBroken");
                client.shutdownHeartbeat();
                client.post(new ActionMessage(5));
            }
        }
    }

    @Override
    public final void channelRead0(ChannelHandlerContext channelHandlerContext, Object obj) {
        // Messages must already be Strings. Any other type throws ClassCastException, which Netty
        // routes to exceptionCaught, and that closes the channel.
        String receiveData = (String) obj;
        // The first message must look like a JSON object before the connection counts as established
        if (!this.established) {
            // Only the first and last characters are checked, so text like {x} passes here. It is
            // then dropped by the JSON parse below, without the channel being closed.
            if (receiveData == null || !receiveData.startsWith("{") || !receiveData.endsWith("}")) {
                AppLog.warn("receiveData: " + receiveData);
                channelHandlerContext.close();
                return;
            }
            this.established = true;
            connectionCount++;
        }

        ClientCallback callback = this.listener;
        if (callback != null) {
            app.bridge2.BridgeClientHandler client = (app.bridge2.BridgeClientHandler) callback;
            // Runs only for the first message after a connect or disconnect. The old heartbeat is
            // shut down before a new single-thread executor runs deferredTask every 5 seconds,
            // starting immediately.
            if (!client.ready) {
                client.ready = true;
                client.upgradeStarted = false;
                client.pendingCommand = null;
                AppLog.debug("BridgeClientHandler.onConnectionEstablished");
                client.shutdownHeartbeat();
                try {
                    client.heartbeatExecutor = Executors.newSingleThreadScheduledExecutor();
                    client.heartbeatExecutor.scheduleWithFixedDelay(client.deferredTask, 0L, 5L, TimeUnit.SECONDS);
                } catch (Exception e) {
                    AppLog.error("Failed to start heartbeat: " + e.getMessage());
                }
                client.post(new ActionMessage(4));
            }

            Map map;
            try {
                // A parse failure is logged and the message dropped; the connection stays open.
                map = (Map) client.encoder.fromJson(HashMap.class, receiveData);
            } catch (Throwable e2) {
                AppLog.debug("receiveData: " + receiveData);
                e2.printStackTrace();
                return;
            }

            if (map == null) {
                AppLog.debug("receiveData: Parsed map is null, invalid JSON data: " + receiveData);
                return;
            }

            // Messages without an event string are ignored, and unknown event names reach default
            // and are ignored too.
            String event = (String) map.get("event");
            if (event == null) {
                AppLog.debug("receiveData: Event is null or missing in the data.");
                return;
            }

            switch (event) {
                case "coreHello": {
                    // checkApiVersion also gates appInfoUpdated and inputDevicesUpdated. When it
                    // returns false the message is dropped with no further handling.
                    if (!client.checkApiVersion(map)) {
                        return;
                    }

                    String dev = (String) map.get("dev");
                    String sbh = (String) map.get("sbh");
                    String ticketState = (String) map.get("ticketState");
                    // The application context is passed on rather than the stored one. With no
                    // context at all, the identity task is skipped.
                    Context context = client.context;
                    if (context == null) {
                        context = null;
                    } else {
                        context = context.getApplicationContext();
                    }
                    if (context == null) {
                        return;
                    }

                    client.runAsync(new ShellIdentityTask(client, dev, sbh, context, ticketState, 0));
                    break;
                }
                case "entitlementStatus": {
                    // Missing fields fall back to NONE, NO_TICKET and an empty string, so the
                    // tasks never receive null for them.
                    String state = map.get("state") != null ? (String) map.get("state") : "NONE";
                    String reason = map.get("reason") != null ? (String) map.get("reason") : "NO_TICKET";
                    String ec = map.get("ec") != null ? (String) map.get("ec") : "";

                    int graceMinutes = 0;
                    int neededMask;
                    // Both numbers arrive as strings. If graceMin fails to parse, neededMask is
                    // never read and both end as 0; if only neededMask fails, graceMin keeps its
                    // value. For example, graceMin "15" with neededMask "x" gives 15 and 0.
                    try {
                        graceMinutes = map.get("graceMin") != null ? Integer.parseInt((String) map.get("graceMin")) : 0;
                        neededMask = map.get("neededMask") != null ? Integer.parseInt((String) map.get("neededMask")) : 0;
                    } catch (NumberFormatException ignored) {
                        neededMask = 0;
                    }

                    Context context2 = client.context;
                    if (context2 == null) {
                        context2 = null;
                    } else {
                        context2 = context2.getApplicationContext();
                    }
                    // The identity task needs a context, but the state change is posted either
                    // way.
                    if (context2 != null) {
                        client.runAsync(new ShellIdentityTask(client, state, reason, context2, ec, 1));
                    }
                    client.post(new StateChangeTask(graceMinutes, state, reason, neededMask, ec));
                    break;
                }
                case "integrityRecovered":
                    client.post(new ActionMessage(6));
                    break;
                case "check": {
                    Context context2 = client.context;
                    // Without a context the check is answered at once through sendPass(true), and
                    // no notice task is dispatched.
                    if (context2 == null) {
                        client.sendPass(true);
                        return;
                    }

                    // A one-element array lets the dispatched task and the callback share one
                    // mutable flag, which starts as true.
                    boolean[] hasCompleted = {true};

                    Dispatcher.dispatch(new NoticeTask(client, context2, hasCompleted, 0), new Callback(hasCompleted, 1));
                    break;
                }
                case "notice": {
                    String noticeMsg = (String) map.get("msg");
                    String noticeCode = (String) map.get("code");
                    String typeStr = (String) map.get("type");

                    // valueOf throws on a missing or unknown type. That ends handling, and
                    // exceptionCaught closes the channel.
                    NoticeType level = NoticeType.valueOf(typeStr);
                    Dispatcher.dispatch(
                            new ToggleFloatBarTask(0),
                            new NoticeTask(level, noticeCode, noticeMsg, 1)
                    );

                    // For an ERROR notice the client also calls sendExit, after the notice has
                    // been dispatched.
                    if (level == NoticeType.ERROR) {
                        client.sendExit();
                    }
                    break;
                }
                case "showFloat": {
                    String floatPackageName = (String) map.get("packageName");
                    String floatAppName = (String) map.get("appName");
                    String floatStateStr = (String) map.get("state");
                    String floatAdStateStr = (String) map.get("adState");

                    // Both state strings must name enum constants. adState is parsed only for that
                    // check, and its value is discarded.
                    FloatState floatState = FloatState.valueOf(floatStateStr);
                    AdState.valueOf(floatAdStateStr);
                    if (floatState == FloatState.Show) {
                        Object lazyInit = FloatWindowManager.lazyInit;
                        FloatWindowManager mgr = LiveStreamController.getSettings();
                        mgr.getClass();
                        Intrinsics.checkNotNullParameter(floatPackageName, "packageName");
                        Intrinsics.checkNotNullParameter(floatAppName, "appName");
                        // Switching to a new package clears the latched orientation and the
                        // pending request, counts a teardown and tears down the controller.
                        // Repeating the same package keeps the current state and skips the scene
                        // reload below.
                        boolean sameTarget = Intrinsics.areEqual(mgr.currentTarget, floatPackageName);
                        if (!sameTarget) {
                            mgr.orientationLatched = false;
                            mgr.pendingRequest = null;
                            mgr.teardownCount++;
                            mgr.getController().teardown("target_switch");
                        }
                        mgr.currentTarget = floatPackageName;
                        mgr.pendingTarget = floatAppName;
                        if (!sameTarget) {
                            CoreSettings settings = CoreSettings.getInstance();
                            String target = mgr.currentTarget;
                            settings.getClass();
                            FileUtils.getInstance().getClass();
                            // For a new target the app directory is ensured first, then that
                            // package's user.json mapping is loaded into SceneHolder. loaded stays
                            // false while scenes are installed and each default scene is
                            // activated, then becomes true even when no config was found.
                            FileUtils.ensureAppDir(target);
                            Handler sceneHandler = SceneHolder.handler;
                            CoreSettings settings2 = CoreSettings.getInstance();
                            String target2 = mgr.currentTarget;
                            settings2.getClass();
                            FileUtils.getInstance().getClass();
                            SceneHolder.mappingConfig = FileUtils.loadMappingConfig(target2, "user.json");
                            SceneHolder.loaded = false;
                            MappingConfigData config = SceneHolder.mappingConfig;
                            if (config != null) {
                                List<SceneData> scenes = config.scenes;
                                Intrinsics.checkNotNullExpressionValue(scenes, "scenes");
                                SceneHolder.loadScenes(scenes);
                                List<SceneData> defaultScenes = config.scenes;
                                Intrinsics.checkNotNullExpressionValue(defaultScenes, "scenes");
                                for (SceneData data : defaultScenes) {
                                    if (data.isDefault) {
                                        Handler handler = SceneHolder.handler;
                                        String sceneName = data.sceneName;
                                        Intrinsics.checkNotNullExpressionValue(sceneName, "sceneName");
                                        SceneHolder.activateScene(sceneName);
                                    }
                                }
                            }
                            SceneHolder.loaded = true;
                        }
                    }

                    // Every showFloat, whatever its state, posts that state and broadcasts its
                    // name as the status extra.
                    client.post(new TaskEvent(floatState, 1));
                    Intent statusIntent = new Intent("com.daldevan.master.UPDATE_FLOAT_STATUS");
                    statusIntent.putExtra("status", floatState.name());
                    client.broadcastIntent(statusIntent);
                    break;
                }
                case "sceneChanged": {
                    String scene = (String) map.get("sceneName");
                    // Missing or empty scene names are ignored.
                    if (scene != null && !scene.isEmpty()) {
                        Dispatcher.dispatch(new ToggleFloatBarTask(0), new Callback(scene, 2));
                    }
                    break;
                }
                case "hybridMode": {
                    String hybridModeStr = (String) map.get("isOn");
                    // Boolean.valueOf gives false for null or any text other than true, ignoring
                    // case.
                    boolean hybridModeOn = Boolean.valueOf(hybridModeStr);
                    Dispatcher.dispatch(new HybridModeSyncTask(hybridModeOn), new HybridModeBroadcastTask(client, hybridModeOn, 1));
                    break;
                }
                case "hybridModeTesting": {
                    String hybridModeStr = (String) map.get("isOn");
                    boolean hybridModeOn = Boolean.valueOf(hybridModeStr);
                    Dispatcher.dispatch(new ToggleFloatBarTask(0), new HybridModeBroadcastTask(client, hybridModeOn, 0));
                    break;
                }
                case "shortcut": {
                    String keyName = (String) map.get("keyName");
                    String modifier = (String) map.get("modifier");
                    boolean isSimultaneous = false;
                    // isSimultaneous defaults to false when absent. keyName and modifier are both
                    // required, otherwise the shortcut is silently dropped.
                    if (map.containsKey("isSimultaneous")) {
                        String isSimultaneousStr = (String) map.get("isSimultaneous");
                        isSimultaneous = Boolean.parseBoolean(isSimultaneousStr);
                    }

                    if (keyName != null && modifier != null) {
                        Shortcut shortcut = new Shortcut();
                        shortcut.keyName = keyName;
                        shortcut.modifier = modifier;
                        shortcut.isSimultaneous = isSimultaneous;

                        Dispatcher.dispatch(new ToggleFloatBarTask(0), new Callback(shortcut, 3));
                        Intent shortcutIntent = new Intent("com.daldevan.master.UPDATE_SHORTCUT");
                        shortcutIntent.putExtra("shortcut", shortcut.getShowName());
                        client.broadcastIntent(shortcutIntent);
                        AppLog.debug(String.valueOf(BridgeClientHandler.class) + ".sendUpdateShortcutBroadcast shortcut: " + shortcut.getShowName());
                    }
                    break;
                }
                case "updateCursor": {
                    String cursorState = (String) map.get("state");
                    // Unlike most events, a missing state, x or y throws here, and a non-numeric
                    // coordinate throws NumberFormatException. Either way exceptionCaught closes
                    // the channel.
                    Objects.requireNonNull(cursorState);
                    CursorState state = CursorState.valueOf(cursorState);
                    String xStr = (String) map.get("x");
                    Objects.requireNonNull(xStr);
                    int x = Integer.parseInt(xStr);
                    String yStr = (String) map.get("y");
                    Objects.requireNonNull(yStr);
                    int y = Integer.parseInt(yStr);

                    client.post(new CursorStatusTask(x, y, state));
                    break;
                }
                case "recoilChanged": {
                    String recoilIndexStr = (String) map.get("index");
                    String recoilIndex = recoilIndexStr;
                    String speedStr = (String) map.get("size");
                    String speed = speedStr;
                    String recoilSpeedStr = (String) map.get("level");
                    String recoilSpeed = recoilSpeedStr;

                    // All three fields must be present, and they are passed on as strings without
                    // parsing; tapProfileChanged below follows the same rule.
                    if (recoilIndex != null && speed != null && recoilSpeed != null) {
                        Dispatcher.dispatch(new ToggleFloatBarTask(0), new FloatLabelTask(1, recoilIndex, speed, recoilSpeed));
                    }
                    break;
                }
                case "tapProfileChanged": {
                    String profileLabel = (String) map.get("shortcutKey");
                    String templateIndex = (String) map.get("index");
                    String workMode = (String) map.get("size");

                    if (profileLabel != null && templateIndex != null && workMode != null) {
                        Dispatcher.dispatch(new ToggleFloatBarTask(0), new FloatLabelTask(0, profileLabel, templateIndex, workMode));
                    }
                    break;
                }
                case "displayInfo": {
                    String pkgValue = (String) map.get("packageName");
                    String displayIdValue = (String) map.get("displayId");
                    String rotationValue = (String) map.get("rotation");
                    String orientationValue = (String) map.get("orientation");
                    String screenWidthValue = (String) map.get("screenWidth");
                    String screenHeightValue = (String) map.get("screenHeight");

                    // packageName is optional and may be passed through as null, while the five
                    // numeric fields are required. A bad number is logged instead of closing the
                    // channel.
                    if (displayIdValue != null && rotationValue != null && orientationValue != null
                            && screenWidthValue != null && screenHeightValue != null) {
                        try {
                            int displayId = Integer.parseInt(displayIdValue);
                            int rotation = Integer.parseInt(rotationValue);
                            int orientation = Integer.parseInt(orientationValue);
                            int screenWidth = Integer.parseInt(screenWidthValue);
                            int screenHeight = Integer.parseInt(screenHeightValue);

                            AppLog.debug(
                                    "handleDisplayInfo parsed: packageName=" + pkgValue +
                                            ", displayId=" + displayId +
                                            ", rotation=" + rotation +
                                            ", orientation=" + orientation +
                                            ", screenWidth=" + screenWidth +
                                            ", screenHeight=" + screenHeight
                            );

                            client.post(new DisplayInfoEvent(pkgValue, displayId, rotation, orientation, screenWidth, screenHeight));
                        } catch (NumberFormatException e) {
                            AppLog.exception("Invalid displayInfo event", e);
                        }
                    } else {
                        AppLog.debug("handleDisplayInfo skipped: missing required fields");
                    }
                    break;
                }
                case "hideK2erShortcut":
                    Dispatcher.dispatch(new ToggleFloatBarTask(0), new ToggleFloatBarTask(1));
                    break;
                case "foregroundAppChanged": {
                    String pkg = (String) map.get("packageName");
                    String name = (String) map.get("appName");
                    // Only logged; this event changes no state.
                    AppLog.debug("handleForegroundAppChanged package=" + pkg + ", app=" + name);
                    break;
                }
                case "appInfoUpdated": {
                    if (!client.checkApiVersion(map)) {
                        return;
                    }

                    Context context2 = client.context;
                    if (context2 == null) {
                        context2 = null;
                    } else {
                        context2 = context2.getApplicationContext();
                    }
                    if (context2 == null) {
                        return;
                    }

                    client.runAsync(new AppInfoUpdateEvent(client, 2, context2));
                    break;
                }
                case "inputDevicesUpdated": {
                    if (!client.checkApiVersion(map)) {
                        return;
                    }

                    // Same version and context gate as appInfoUpdated, but a different task is
                    // run.
                    Context context2 = client.context;
                    if (context2 == null) {
                        context2 = null;
                    } else {
                        context2 = context2.getApplicationContext();
                    }
                    if (context2 == null) {
                        return;
                    }

                    client.runAsync(new TaskEvent(context2, 2));
                    break;
                }
                case "displayInfoRefreshed": {
                    long requestId;
                    try {
                        // requestId is mandatory. A null or non-numeric value makes parseLong
                        // throw NumberFormatException, and a non-String value throws
                        // ClassCastException; catching RuntimeException covers both and skips the
                        // event.
                        requestId = Long.parseLong((String) map.get("requestId"));
                    } catch (RuntimeException ignored) {
                        AppLog.debug("handleDisplayInfoRefreshed skipped: bad requestId " + map.get("requestId"));
                        return;
                    }

                    String status = map.get("status") != null ? (String) map.get("status") : "UNKNOWN";
                    // Optional fields keep fallback values when missing or malformed: -1 for
                    // displayId and rotation, 0 for width and height, UNKNOWN for status, and
                    // source may stay null. For example, rotation "abc" stays -1.
                    int displayId = -1;
                    String displayIdStr = (String) map.get("displayId");
                    if (displayIdStr != null) {
                        try {
                            displayId = Integer.parseInt(displayIdStr);
                        } catch (NumberFormatException ignored) {
                        }
                    }

                    int rotation = -1;
                    String rotationStr = (String) map.get("rotation");
                    if (rotationStr != null) {
                        try {
                            rotation = Integer.parseInt(rotationStr);
                        } catch (NumberFormatException ignored) {
                        }
                    }

                    int screenWidth = 0;
                    String screenWidthStr = (String) map.get("screenWidth");
                    if (screenWidthStr != null) {
                        try {
                            screenWidth = Integer.parseInt(screenWidthStr);
                        } catch (NumberFormatException ignored) {
                        }
                    }

                    int screenHeight = 0;
                    String screenHeightStr = (String) map.get("screenHeight");
                    if (screenHeightStr != null) {
                        try {
                            screenHeight = Integer.parseInt(screenHeightStr);
                        } catch (NumberFormatException ignored) {
                        }
                    }

                    String source = (String) map.get("source");
                    String sourceValue = source;
                    client.post(new StatusUpdateTask(requestId, status, displayId, rotation, screenWidth, screenHeight, sourceValue));
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public final void exceptionCaught(ChannelHandlerContext channelHandlerContext, Throwable th) {
        // Any exception from the handlers above, including bad enum or number parsing, closes the
        // channel. If the channel was established, channelInactive then runs the disconnect path.
        th.printStackTrace();
        channelHandlerContext.close();
    }
}
