/*
 * Handles text messages from the local bridge connection and turns them into app events. A
 * connection counts only once its first message looks like a JSON object, and a bad first message
 * closes it. A static counter lets at most one counted connection exist, and channelActive rejects
 * new connections while one does. After that, each message is parsed into a map and dispatched on
 * its "event" field: most events publish objects through StatusRepository listeners, some post
 * tasks to the client or run work on its executor, and some broadcast intents. The first accepted
 * message and channelInactive flip the client's connected flags, so the rest of the app follows
 * the link state.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.internal.play_billing.V_2;
import com.daldevan.base.mapping.MappingConfigData;
import com.daldevan.base.mapping.SceneData;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.utils.FileHelper;
import com.daldevan.master.CoreRuntime;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.callback.ValueCallback;
import app.common.AdState;
import logging.AppLogger;
import app.common.CursorState;
import app.common.FloatState;
import app.common.NoticeType;
import app.device.ContextRunnable;

import app.input.BridgeCallback;
import app.input.BridgeClientHandler;
import app.input.BridgeEvent;
import app.input.CursorUpdateTask;
import app.input.DisplayInfoTask;
import app.input.DisplayRefreshTask;
import app.input.HybridModeAction;
import app.input.HybridModeCheck;
import app.input.ProfileChangeAction;

import app.mapping.MappingStore;
import app.mapping.PositionState;

import app.settings.AppSettings;

import app.tasks.BackgroundTask;

public class BridgeInboundHandler extends SimpleChannelInboundHandler {

    /**
     * Declared as BridgeClient but cast to BridgeClientHandler before every use, so an object of
     * any other type makes that cast throw.
     */
    public final BridgeClient bridge;
    /**
     * Held per handler instance, so per connection. It is set by the first message that passes the
     * JSON-shape check and is never reset.
     */
    public boolean bridgeReady = false;
    /**
     * Shared by all handler instances. It is raised once when a connection passes the check, and
     * channelInactive lowers it only for such connections, so the count stays balanced.
     */
    public static int activeConnections = 0;

    public BridgeInboundHandler(BridgeClient bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        AppLogger.info(getClass().getName() + ".channelActive: " + ctx.channel().id());
        // Rejects a new connection while another one has already passed the check. Connections
        // that have not yet sent a valid first message do not count, so two such connections can
        // both stay open.
        if (activeConnections > 0) {
            ctx.close();
        }
    }

    @Override
    public final void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        AppLogger.info(getClass().getName() + ".channelInactive: " + ctx.channel().id() + " " + bridgeReady);
        // Only counted connections reach here. For example, with one live counted connection the
        // count is 1; a second connection closed in channelActive leaves it at 1 because its
        // bridgeReady is false.
        if (bridgeReady) {
            activeConnections--;
            if (bridge != null) {
                BridgeClientHandler client = (BridgeClientHandler) bridge;
                // Both flags are cleared so the link reads as down and not mid-attempt before
                // listeners hear of it.
                client.connected = false;
                client.connecting = false;
                AppLogger.info("K2BridgeClientHandler.onConnectionBroken");
                client.updateConnectionState();
                // BridgeEvent(3) marks the loss, paired with the BridgeEvent(2) sent in
                // channelRead0 when the link comes up.
                StatusRepository.instance.notifyListeners(new BridgeEvent(0), new BridgeEvent(3));
            }
        }
    }

    @Override
    public final void channelRead0(ChannelHandlerContext ctx, Object msg) {
        // The message must already be a String. Anything else fails this cast, and the exception
        // goes to exceptionCaught, which closes the channel.
        String data = (String) msg;
        // The first message must look like a JSON object before the connection counts.
        if (!bridgeReady) {
            // Only the outer braces are checked, and only on the first message: "{}" passes, while
            // "[1]" or plain text closes the connection.
            if (data != null && data.startsWith("{") && data.endsWith("}")) {
                bridgeReady = true;
                activeConnections++;
            } else {
                AppLogger.warn("receiveData: " + data);
                ctx.close();
                return;
            }
        }

        if (bridge != null) {
            BridgeClientHandler client = (BridgeClientHandler) bridge;
            // Runs on the first accepted message after each disconnect, because channelInactive
            // clears connected.
            if (!client.connected) {
                client.connected = true;
                client.connecting = false;
                AppLogger.info("K2BridgeClientHandler.onConnectionEstablished");
                client.updateConnectionState();
                // The heartbeat runs at once and then repeats 5 seconds after each run ends. The
                // new executor replaces whatever client.heartbeatExecutor held before.
                try {
                    (client.heartbeatExecutor = Executors.newSingleThreadScheduledExecutor())
                            .scheduleWithFixedDelay(client.heartbeatTask, 0L, 5L, TimeUnit.SECONDS);
                } catch (Exception e) {
                    AppLogger.error("Failed to start heartbeat: " + e.getMessage());
                }
                StatusRepository.instance.notifyListeners(new BridgeEvent(0), new BridgeEvent(2));
            }
            Map message;
            try {
                // A parse failure drops only this one message; the connection stays open.
                message = (Map) client.jsonParser.fromJson(HashMap.class, data);
            } catch (Throwable e) {
                AppLogger.info("receiveData: " + data);
                e.printStackTrace();
                return;
            }
            if (message == null) {
                AppLogger.info("receiveData: Parsed map is null, invalid JSON data: " + data);
                return;
            }
            // Every field is cast to String, so a value the parser returns as another type fails
            // its cast and closes the channel through exceptionCaught. A missing event is logged,
            // and an event name that matches no case is ignored.
            String event = (String) message.get("event");
            if (event == null) {
                AppLogger.info("receiveData: Event is null or missing in the data.");

            } else {
                switch (event) {
                    case "inputDevicesUpdated":
                        // Work is handed to the client's executor only when verifyApiVersion
                        // accepts the message and a context with an application context exists.
                        // Either break leaves the switch.
                        if (client.verifyApiVersion(message)) {
                            Context context = client.context;
                            if (context != null) {
                                Context applicationContext = context.getApplicationContext();
                                if (applicationContext != null) {
                                    client.executor.execute(new ContextRunnable(applicationContext, 1));
                                }
                                break;
                            }
                        }
                        break;
                    case "tapProfileChanged":
                        String profileKey = (String) message.get("shortcutKey");
                        String profileIndex = (String) message.get("index");
                        String profileSize = (String) message.get("size");
                        // All three fields are required; if any is missing the event is dropped
                        // without a log.
                        if (profileKey != null && profileIndex != null && profileSize != null) {
                            StatusRepository.instance.notifyListeners(new BridgeEvent(0),
                                    new ProfileChangeAction(1, profileKey, profileIndex, profileSize));
                        }
                        break;

                    case "shortcut":
                        String keyName = (String) message.get("keyName");
                        String modifier = (String) message.get("modifier");
                        // A missing key, or any value other than "true" in any case, gives false.
                        boolean simultaneous = message.containsKey("isSimultaneous")
                                && Boolean.parseBoolean((String) message.get("isSimultaneous"));
                        if (keyName != null && modifier != null) {
                            Shortcut shortcut = new Shortcut();
                            shortcut.keyName = keyName;
                            shortcut.modifier = modifier;
                            shortcut.isSimultaneous = simultaneous;
                            // Listeners get the shortcut before the broadcast goes out with its
                            // display name.
                            StatusRepository.instance.notifyListeners(new BridgeEvent(0), new ValueCallback(shortcut, 3));
                            Intent intent = new Intent("com.daldevan.master.UPDATE_SHORTCUT");
                            intent.putExtra("shortcut", shortcut.getShowName());
                            client.broadcastIntent(intent);
                            AppLogger.info(String.valueOf(BridgeClientHandler.class) + ".sendUpdateShortcutBroadcast shortcut: " + shortcut.getShowName());
                        }
                        break;

                    case "notice":
                        String noticeMsg = (String) message.get("msg");
                        String noticeCode = (String) message.get("code");
                        // The type must name a NoticeType constant. A missing or unknown type
                        // throws here before any listener is notified, and the channel is then
                        // closed via exceptionCaught.
                        NoticeType noticeType = NoticeType.valueOf((String) message.get("type"));
                        StatusRepository.instance.notifyListeners(new BridgeEvent(0),
                                new BridgeCallback(noticeType, noticeCode, noticeMsg, 1));
                        // Listeners are notified first, so an ERROR notice is delivered before
                        // requestExit runs.
                        if (noticeType == NoticeType.ERROR) {
                            client.requestExit();
                        }
                        break;

                    case "hybridModeTesting":
                        // Boolean.valueOf treats a missing value, or anything other than "true",
                        // as false.
                        boolean testingOn = Boolean.valueOf((String) message.get("isOn"));
                        StatusRepository.instance.notifyListeners(new BridgeEvent(0), new HybridModeAction(client, testingOn, 1));
                        break;

                    case "updateCursor":
                        String cursorStateName = (String) message.get("state");
                        // state, x and y are all required. A missing one throws
                        // NullPointerException and a non-integer coordinate throws
                        // NumberFormatException, both ending in exceptionCaught. For example, x
                        // "120" and y "40" post CursorUpdateTask(120, 40, state).
                        Objects.requireNonNull(cursorStateName);
                        CursorState cursorState = CursorState.valueOf(cursorStateName);
                        String xValue = (String) message.get("x");
                        Objects.requireNonNull(xValue);
                        int x = Integer.parseInt(xValue);
                        String yValue = (String) message.get("y");
                        Objects.requireNonNull(yValue);
                        client.post(new CursorUpdateTask(x, Integer.parseInt(yValue), cursorState));
                        break;

                    case "check":
                        Context checkContext = client.context;
                        // Without a context the check passes directly. Otherwise a one-element
                        // array that starts at true is given to both listener objects as a shared
                        // mutable holder.
                        if (checkContext == null) {
                            client.setPass(true);
                        } else {
                            boolean[] result = {true};
                            StatusRepository.instance.notifyListeners(new BridgeCallback(client, checkContext, result, 0),
                                    new ValueCallback(result, 1));
                        }
                        break;

                    case "showFloat":
                        String packageName = (String) message.get("packageName");
                        String appName = (String) message.get("appName");
                        // Both state and adState must name enum constants, or the event throws
                        // before any state is touched. The AdState value is not kept, so that
                        // check is its only effect.
                        FloatState floatState = FloatState.valueOf((String) message.get("state"));
                        AdState.valueOf((String) message.get("adState"));
                        if (floatState == FloatState.Show) {
                            PositionState positionState = AppSettings.getPositionState();
                            // Objects.equals treats two nulls as equal, so a missing package name
                            // matches a stored null and skips the reset.
                            boolean samePackage = Objects.equals(positionState.packageName, packageName); // target package 是否一致
                            if (!samePackage) {
                                // 清空狀態
                                positionState.ready = false;
                                positionState.cachedData = null;
                                positionState.switchCount++;
                                positionState.tracker().track("target_switch");
                            }
                            // Names are always overwritten, so the app name is refreshed even when
                            // the package is unchanged.
                            positionState.packageName = packageName;
                            positionState.appName = appName;

                            if (!samePackage) {
                                CoreRuntime.getInstance();
                                FileHelper.getInstance();
                                FileHelper.preparePackage(positionState.packageName);
                                CoreRuntime.getInstance();
                                FileHelper.getInstance();
                                // The mapping config is reloaded from the package's user.json only
                                // when the target package changed.
                                MappingStore.config = FileHelper.readMappingConfig(positionState.packageName, "user.json");

                                // Cleared while scenes are rebuilt and set again at the end, even
                                // when no config could be read.
                                MappingStore.ready = false;
                                MappingConfigData mappingConfigData = MappingStore.config;
                                if (mappingConfigData != null) {
                                    MappingStore.setScenes(mappingConfigData.scenes);
                                    // switchScene is called once for each scene flagged default,
                                    // in list order, with no break after the first.
                                    for (SceneData sceneData : mappingConfigData.scenes) {
                                        if (sceneData.isDefault) {
                                            MappingStore.switchScene(sceneData.sceneName);
                                        }
                                    }
                                }

                                MappingStore.ready = true;
                            }

                        }
                        // Runs for every float state, not only Show.
                        StatusRepository.instance.notifyListeners(new BridgeEvent(0), new ValueCallback(floatState, 4));
                        Intent floatIntent = new Intent("com.daldevan.master.UPDATE_FLOAT_STATUS");
                        floatIntent.putExtra("status", floatState.name());
                        client.broadcastIntent(floatIntent);
                        break;

                    case "coreHello":
                        if (client.verifyApiVersion(message)) {
                            String dev = (String) message.get("dev");
                            String sbh = (String) message.get("sbh");
                            // Goes on when at least one of dev and sbh is non-empty. For example,
                            // dev "" with sbh "x" still runs, while both empty or missing stops
                            // here.
                            if (!(dev != null && !dev.isEmpty()) && !(sbh != null && !sbh.isEmpty())) {
                                break;
                            }
                            Context helloContext = client.context;
                            if (helloContext != null) {
                                Context applicationContext = helloContext.getApplicationContext();
                                if (applicationContext != null) {
                                    client.executor.execute(new BackgroundTask(21, applicationContext, dev, sbh, false));
                                }
                            }
                        }
                        break;

                    case "appInfoUpdated":
                        if (client.verifyApiVersion(message)) {
                            Context appInfoContext = client.context;
                            if (appInfoContext != null) {
                                Context applicationContext = appInfoContext.getApplicationContext();
                                if (applicationContext != null) {
                                    // Uses the same gating as inputDevicesUpdated: the API
                                    // version, a context and its application context.
                                    client.executor.execute(new V_2(29, client, applicationContext, false));
                                }
                                break;
                            }
                        }
                        break;

                    case "foregroundAppChanged":
                        String foregroundPackage = (String) message.get("packageName");
                        String foregroundApp = (String) message.get("appName");
                        // Only logged; no state changes.
                        AppLogger.info("handleForegroundAppChanged package=" + foregroundPackage + ", app=" + foregroundApp);
                        break;

                    case "sceneChanged":
                        String sceneName = (String) message.get("sceneName");
                        // Empty or missing scene names are ignored.
                        if (sceneName != null && !sceneName.isEmpty()) {
                            StatusRepository.instance.notifyListeners(new BridgeEvent(0), new ValueCallback(sceneName, 2));
                        }
                        break;

                    case "recoilChanged":
                        String recoilIndex = (String) message.get("index");
                        String recoilSize = (String) message.get("size");
                        String recoilLevel = (String) message.get("level");
                        if (recoilIndex != null && recoilSize != null && recoilLevel != null) {
                            // Shares ProfileChangeAction with tapProfileChanged, and the first
                            // argument (0 here, 1 there) tells the two apart. All three fields are
                            // required.
                            StatusRepository.instance.notifyListeners(new BridgeEvent(0),
                                    new ProfileChangeAction(0, recoilIndex, recoilSize, recoilLevel));
                        }
                        break;

                    case "displayInfo":
                        // packageName may be null; the other five fields are required.
                        String displayPackage = (String) message.get("packageName");
                        String displayIdText = (String) message.get("displayId");
                        String rotationText = (String) message.get("rotation");
                        String orientationText = (String) message.get("orientation");
                        String widthText = (String) message.get("screenWidth");
                        String heightText = (String) message.get("screenHeight");
                        if (displayIdText != null && rotationText != null && orientationText != null && widthText != null && heightText != null) {
                            try {
                                // All five numbers are parsed before anything is posted, so one
                                // bad value drops the whole event with a logged exception and
                                // nothing partial is posted.
                                int displayId = Integer.parseInt(displayIdText);
                                int rotation = Integer.parseInt(rotationText);
                                int orientation = Integer.parseInt(orientationText);
                                int width = Integer.parseInt(widthText);
                                int height = Integer.parseInt(heightText);
                                AppLogger.info("handleDisplayInfo parsed: packageName=" + displayPackage + ", displayId=" + displayId + ", rotation=" + rotation + ", orientation=" + orientation + ", screenWidth=" + width + ", screenHeight=" + height);
                                client.post(new DisplayInfoTask(displayPackage, displayId, rotation, orientation, width, height));
                            } catch (NumberFormatException e) {
                                AppLogger.exception("Invalid displayInfo event", e);
                            }
                        } else {
                            AppLogger.info("handleDisplayInfo skipped: missing required fields");
                        }
                        break;

                    case "displayInfoRefreshed":
                        long requestId;
                        try {
                            // requestId is the only required field. Long.parseLong throws
                            // NumberFormatException for a missing or non-numeric id, and the event
                            // is then skipped.
                            requestId = Long.parseLong((String) message.get("requestId"));
                        } catch (RuntimeException e) {
                            AppLogger.info("handleDisplayInfoRefreshed skipped: bad requestId " + message.get("requestId"));
                            break;
                        }

                        // The other fields fall back instead of failing: status "UNKNOWN",
                        // displayId and rotation -1, width and height 0. For example, requestId
                        // "7" with screenWidth "abc" posts DisplayRefreshTask(7, "UNKNOWN", -1,
                        // -1, 0, 0, null).
                        String status = message.get("status") != null ? (String) message.get("status") : "UNKNOWN";
                        String refreshDisplayIdText = (String) message.get("displayId");
                        int refreshDisplayId = -1;
                        if (refreshDisplayIdText != null) {
                            try {
                                refreshDisplayId = Integer.parseInt(refreshDisplayIdText);
                            } catch (NumberFormatException e) {
                                // keep the default
                            }
                        }
                        String refreshRotationText = (String) message.get("rotation");
                        int refreshRotation = -1;
                        if (refreshRotationText != null) {
                            try {
                                refreshRotation = Integer.parseInt(refreshRotationText);
                            } catch (NumberFormatException e) {
                                // keep the default
                            }
                        }
                        String refreshWidthText = (String) message.get("screenWidth");
                        int refreshWidth = 0;
                        if (refreshWidthText != null) {
                            try {
                                refreshWidth = Integer.parseInt(refreshWidthText);
                            } catch (NumberFormatException e) {
                                // keep the default
                            }
                        }
                        String refreshHeightText = (String) message.get("screenHeight");
                        int refreshHeight = 0;
                        if (refreshHeightText != null) {
                            try {
                                refreshHeight = Integer.parseInt(refreshHeightText);
                            } catch (NumberFormatException e) {
                                // keep the default
                            }
                        }
                        // source may be null and is passed on as is.
                        String source = (String) message.get("source");
                        client.post(new DisplayRefreshTask(requestId, status, refreshDisplayId, refreshRotation, refreshWidth, refreshHeight, source));
                        break;

                    case "hybridMode":
                        boolean hybridOn = Boolean.valueOf((String) message.get("isOn"));
                        // Unlike the other events, the first listener argument here carries the
                        // mode in a HybridModeCheck instead of BridgeEvent(0).
                        StatusRepository.instance.notifyListeners(new HybridModeCheck(hybridOn), new HybridModeAction(client, hybridOn, 0));
                        break;

                    case "hideK2erShortcut":
                        // No fields are read; listeners get BridgeEvent(1).
                        StatusRepository.instance.notifyListeners(new BridgeEvent(0), new BridgeEvent(1));
                        break;
                }
            }
        }
    }

    @Override
    public final void exceptionCaught(ChannelHandlerContext ctx, Throwable th) {
        // Closing here fires channelInactive, which resets the client's connection flags if this
        // connection had been counted.
        th.printStackTrace();
        ctx.close();
    }
}
