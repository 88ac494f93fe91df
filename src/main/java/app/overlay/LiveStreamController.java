/*
 * Decides and applies a live-stream overlay mode: 0, 1 or 2 as chosen by the user, plus a runtime
 * tier that the code sets to 0, 1 or 4. The chosen mode is stored through the settings provider
 * and kept in the static caches. resolveTier turns that stored mode into the tier used at runtime:
 * mode 2 is only honoured while no stored verification shows the overlay still visible and a hide
 * method can be found. requestMode applies a new choice itself when e_2.r(appContext) is true and
 * otherwise forwards it to the engine. fallbackToCompat drops to the compat tier once per
 * activation, and applyRuntimeMode broadcasts each change of runtime tier.
 */
package app.overlay;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import app.core.CoreServiceLauncher;
import app.core.DialogUtils;
import logging.AppLog;
import app.settings.FloatSettingsHelper;
import app.settings.FloatSettingsProvider;

import com.bumptech.glide.e_2;
import com.daldevan.base.Point;
import com.daldevan.base.mapping.PositionData;
import com.daldevan.master.R;
import com.daldevan.master.floats.view.CyclePathView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public abstract class LiveStreamController {
    public static final OverlayHelper OVERLAY_VISUAL_HELPER = new OverlayHelper();
    /**
     * Not read or written anywhere in this file.
     */
    public static Integer cachedApiState;
    /**
     * The stored mode after normalisation to 0, 1 or 2; null until readMode loads it or
     * persistMode succeeds, and written from several threads, hence volatile.
     */
    public static volatile Integer cachedMode;
    public static Integer cachedRuntimeFlag;
    public static Integer cachedSdkState;
    /**
     * Set by fallbackToCompat and cleared only by requestMode; while true, resolveTier never
     * returns 2.
     */
    public static volatile boolean compatFallbackActive;
    /**
     * Keeps the downgrade toast to one showing per activation; requestMode clears it.
     */
    public static volatile boolean toastShown;
    public static volatile boolean compatReady;
    /**
     * The stage recorded for the most recent downgrade or write failure, or null after a
     * successful requestMode.
     */
    public static volatile DegradeStage degradeReason;
    public static Integer pendingApiState;
    public static Integer pendingFlag;
    public static Integer pendingSdkState;
    public static volatile boolean pendingVerification;
    public static volatile LiveStreamTier primaryTier;
    public static volatile LiveStreamTier fallbackTier;
    public static volatile boolean tierLocked;
    public static volatile Integer runtimeMode;
    public static Integer savedMode;
    /**
     * Memoised answer to "did any stored channel report mode 2 as visible"; null means resolveTier
     * must recompute it from the stored verification, and writeVerification resets it to null.
     */
    public static volatile Boolean visibleCache;

    /**
     * Returns the tier to run: the stored mode as is when it is 0 or 1, otherwise 2 or 1 after
     * checks, recording degradeReason whenever it falls back to 1. For example, stored mode 2 with
     * SDK_INT 30 gives degradeReason API_CHECK and returns 1.
     */
    public static int resolveTier(Context context) {
        Intrinsics.e(context, "context");
        Integer mode = readMode(context);
        // With no stored mode the code cannot tell what was wanted, so it uses tier 1 and records
        // the failure.
        if (mode == null) {
            degradeReason = DegradeStage.CONFIG_READ_FAILED;
            return 1;
        }
        if (mode.intValue() != 2) {
            return mode.intValue();
        }
        if (!compatFallbackActive) {
            Boolean bool = visibleCache;
            boolean lastVerifyVisible;
            if (bool != null) {
                lastVerifyVisible = bool.booleanValue();
            } else {
                lastVerifyVisible = false;
                // A channel that still saw the overlay while hidden means hiding does not work here
                for (Object entry : readVerification(context).values()) {
                    ChannelVerifyResult result = (ChannelVerifyResult) entry;
                    if (result.mode == 2 && result.result.equals("visible")) {
                        lastVerifyVisible = true;
                        break;
                    }
                }
                // Cached so later calls skip re-parsing the verification JSON until
                // writeVerification clears it.
                visibleCache = Boolean.valueOf(lastVerifyVisible);
            }
            if (!lastVerifyVisible) {
                CaptureProtection floatState = CaptureProtection.INSTANCE;
                int sdkInt = Build.VERSION.SDK_INT;
                // Below API 31 mode 2 is never attempted.
                if (sdkInt < 31) {
                    degradeReason = DegradeStage.API_CHECK;
                    return 1;
                }
                if (floatState.findHideMethod() == null) {
                    DegradeStage lastFailure;
                    // lastFailure is read under the CaptureProtection lock, the same lock
                    // requestMode holds while clearing it.
                    synchronized (floatState) {
                        lastFailure = CaptureProtection.lastFailure;
                    }
                    // Prefers the specific failure recorded by CaptureProtection; NO_METHOD is
                    // used only when none was recorded.
                    degradeReason = lastFailure == null ? DegradeStage.NO_METHOD : lastFailure;
                    return 1;
                }
                return 2;
            }
        }
        // Reached when compat fallback is active or a channel saw the overlay, so the result is 1
        // but degradeReason is left as it was.
        return 1;
    }

    public static FloatWindowManager getSettings() {
        return (FloatWindowManager) ((G5.d_2) FloatWindowManager.lazyInit).getValue();
    }

    public static CursorController getCoordinator() {
        return (CursorController) ((G5.d_2) CursorController.lazyInit).getValue();
    }

    /**
     * Runs once until requestMode clears compatFallbackActive. It removes capture protection from
     * every shown and tracked view, merges the shown views into trackedViews, switches the runtime
     * tier to 4 and shows the toast at most once.
     */
    public static void fallbackToCompat(Context context, DegradeStage reason) {
        if (!compatFallbackActive) {
            compatFallbackActive = true;
            degradeReason = reason;
            AppLog.warn("LiveStreamController fallback to compat tier, stage=" + reason);
            Set set = ViewVisibilityTracker.shownViews;
            Set set2 = ViewVisibilityTracker.shownViews;
            // Both sets are copied into one list before any changes, so clearing protection cannot
            // disturb the sets while they are iterated.
            ArrayList arrayList = new ArrayList(set2.size() + ViewVisibilityTracker.trackedViews.size());
            arrayList.addAll(set2);
            arrayList.addAll(ViewVisibilityTracker.trackedViews);
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                CaptureProtection.clearProtection((View) it.next());
            }
            // Moves shown views into the tracked set so they stay known after the downgrade while
            // shownViews ends up empty.
            if (!set2.isEmpty()) {
                ViewVisibilityTracker.trackedViews.addAll(set2);
                set2.clear();
            }
            applyRuntimeMode(context, 4);
            if (!toastShown) {
                toastShown = true;
                DialogUtils.showToast(context, R.string.k2er_live_stream_degrade_toast);
            }
        }
    }

    /**
     * Returns cachedMode when it is set. Otherwise it reads "live_stream_mode_v1", maps any value
     * other than 0, 1 or 2 to 0 and caches the result: a stored 5 yields and caches 0. A null from
     * the helper is returned as null and nothing is cached, so the next call tries the read again.
     */
    public static Integer readMode(Context context) {
        Integer valueOf;
        Integer num = cachedMode;
        if (num != null) {
            valueOf = num;
        } else {
            FloatSettingsHelper floatSettingsHelper = FloatSettingsHelper.INSTANCE;
            Integer referenceEnum = floatSettingsHelper.getInt(context, 0, "live_stream_mode_v1");
            if (referenceEnum != null) {
                int mode = referenceEnum.intValue();
                if (mode != 0 && mode != 1 && mode != 2) {
                    mode = 0;
                }
                cachedMode = Integer.valueOf(mode);
                return Integer.valueOf(mode);
            }
            valueOf = null;
        }
        return valueOf;
    }

    /**
     * Returns the stored per-channel results in the order of VerifyChannels.CHANNELS. The map is
     * empty when nothing is stored, when the capKey stored with the data differs from this
     * device's key, when "channels" is missing, or when parsing throws. Channels missing from the
     * JSON are skipped, and missing fields default to mode 0, visibleCount 0, result "unknown" and
     * at 0.
     */
    public static LinkedHashMap readVerification(Context context) {
        String f = FloatSettingsHelper.getString(context, "live_stream_verify_v1");
        if (f == null) {
            return new LinkedHashMap();
        }
        try {
            JSONObject jSONObject = new JSONObject(f);
            String optString = jSONObject.optString("capKey");
            String capKey = CaptureProtection.capKey;
            if (capKey == null) {
                // Key derived from the device fingerprint and fixed build values
                int hashCode = H5.i_2.J((Iterable) H5.j_2.x(new String[]{Build.FINGERPRINT, "10041360", "3"}), "|",
                        null, 62).hashCode();
                capKey = Integer.toString(hashCode, 16);
                CaptureProtection.capKey = capKey;
            }
            // Results saved under a different key are ignored as a whole, so data saved with a
            // different fingerprint is never trusted.
            if (!Intrinsics.a(optString, capKey)) {
                return new LinkedHashMap();
            }
            JSONObject optJSONObject = jSONObject.optJSONObject("channels");
            if (optJSONObject == null) {
                return new LinkedHashMap();
            }
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            for (String str : (List<String>) VerifyChannels.CHANNELS) {
                JSONObject optJSONObject2 = optJSONObject.optJSONObject(str);
                if (optJSONObject2 != null) {
                    linkedHashMap.put(str, new ChannelVerifyResult(optJSONObject2.optInt("mode", 0), optJSONObject2.optInt("visibleCount", 0), optJSONObject2.optString("result", "unknown"), optJSONObject2.optLong("at", 0L)));
                }
            }
            return linkedHashMap;
        } catch (Throwable th) {
            AppLog.error("LiveStreamController failed to parse verification json", th);
            return new LinkedHashMap();
        }
    }

    /**
     * Rejects values outside 0 to 2 with FAILED. When e_2.r(appContext) is true the mode is saved
     * and applied here and the result is APPLIED. Otherwise the request goes to the engine
     * (DELIVERED), or, if the engine cannot be reached, the mode is only saved
     * (SAVED_PENDING_SERVICE). A failed save gives FAILED in both paths.
     */
    public static ModeRequestResult requestMode(Context context, int mode) {
        if (mode != 0 && mode != 1 && mode != 2) {
            AppLog.warn("LiveStreamController.requestMode ignored invalid mode=" + mode);
            return ModeRequestResult.FAILED;
        }
        Context appContext = context.getApplicationContext();
        Intrinsics.b(appContext);
        if (e_2.r(appContext)) {
            if (!persistMode(appContext, mode)) {
                degradeReason = DegradeStage.CONFIG_WRITE_FAILED;
                DialogUtils.showToast(appContext, R.string.data_save_failed);
                return ModeRequestResult.FAILED;
            }
            // A fresh choice clears the fallback state, so the next resolveTier starts again from
            // the checks and the toast can show again.
            compatFallbackActive = false;
            toastShown = false;
            degradeReason = null;
            if (mode == 2) {
                CaptureProtection floatState = CaptureProtection.INSTANCE;
                // Probe state is reset under the same lock that resolveTier uses to read
                // lastFailure.
                synchronized (floatState) {
                    CaptureProtection.probeState = null;
                    CaptureProtection.probeResult = null;
                    CaptureProtection.lastFailure = null;
                }
                // Drops every stored "mode 2 was visible" entry; resolveTier returns 1 while any
                // such entry exists, so keeping them would block mode 2 again. The data is written
                // back only when something was removed, which also clears visibleCache.
                LinkedHashMap results = readVerification(appContext);
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                for (Map.Entry entry : (Set<Map.Entry>) results.entrySet()) {
                    ChannelVerifyResult value = (ChannelVerifyResult) entry.getValue();
                    if (!(value.mode == 2 && value.result.equals("visible"))) {
                        linkedHashMap.put(entry.getKey(), entry.getValue());
                    }
                }
                if (linkedHashMap.size() != results.size()) {
                    writeVerification(appContext, linkedHashMap);
                }
                floatState.beginProbe(appContext);
            }
            // Modes 1 and 2 both start at runtime tier 1; this call does not set tier 2 directly.
            applyRuntimeMode(appContext, mode == 0 ? 0 : 1);
            if (mode == 0) {
                // With mode 0 no view needs to stay tracked, so both sets are emptied.
                ViewVisibilityTracker.shownViews.clear();
                ViewVisibilityTracker.trackedViews.clear();
            }
            FloatWindowManager settings = getSettings();
            settings.requestRefresh("live_stream_mode");
            ViewVisibilityTracker.refreshAll();
            return ModeRequestResult.APPLIED;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("extra_live_stream_mode", mode);
        if (CoreServiceLauncher.sendToEngine(appContext, "com.daldevan.master.action.LIVE_STREAM_MODE_CHANGED", "liveStreamMode", bundle)) {
            return ModeRequestResult.DELIVERED;
        }
        AppLog.info("LiveStreamController: engine unreachable, saving mode=" + mode + " locally");
        if (!persistMode(appContext, mode)) {
            return ModeRequestResult.FAILED;
        }
        return ModeRequestResult.SAVED_PENDING_SERVICE;
    }

    /**
     * The broadcast is limited to this app's own package; the compatReady value is sent under the
     * extra "diagnostics".
     */
    public static void broadcastState(Context context, int runtimeMode, int desiredMode, boolean compatReady) {
        context.sendBroadcast(new Intent("com.daldevan.master.LIVE_STREAM_STATE_CHANGED").putExtra("state", runtimeMode).putExtra("desired_mode", desiredMode).putExtra("diagnostics", compatReady).setPackage(context.getPackageName()));
    }

    /**
     * Replaces the contents of path_container with a new CyclePathView centred on the pixel
     * position of centerPositionData, with the pixel coordinates cut to whole numbers. scale is a
     * percentage: 50 is passed on as 0.5 to scaleByMinDimension. When the container is missing,
     * nothing is drawn.
     */
    public static void renderCyclePath(View pathView, PositionData centerPositionData, float scale) {
        Intrinsics.e(pathView, "pathView");
        Intrinsics.e(centerPositionData, "centerPositionData");
        Context context = pathView.getContext();
        Intrinsics.d(context, "getContext(...)");
        G5.f_2 pair = OverlayHelper.positionToPixels(context, centerPositionData);
        float floatValue = ((Number) pair.a).floatValue();
        float floatValue2 = ((Number) pair.b).floatValue();
        Point point = new Point((int) floatValue, (int) floatValue2);
        Context context2 = pathView.getContext();
        Intrinsics.d(context2, "getContext(...)");
        float a = OverlayHelper.scaleByMinDimension(context2, scale / 100);
        FrameLayout frameLayout = (FrameLayout) pathView.findViewById(R.id.path_container);
        if (frameLayout != null) {
            Context context3 = pathView.getContext();
            Intrinsics.d(context3, "getContext(...)");
            CyclePathView cyclePathView = new CyclePathView(context3, point, a, -256);
            frameLayout.removeAllViews();
            frameLayout.addView(cyclePathView);
        }
    }

    /**
     * Saves the results as {"capKey": key, "channels": {channel: {mode, result, visibleCount,
     * at}}}, the layout readVerification expects. It returns true only when the provider call
     * returns without throwing.
     */
    public static boolean writeVerification(Context context, LinkedHashMap results) {
        try {
            boolean saved = false;
            JSONObject jSONObject = new JSONObject();
            for (Map.Entry entry : (Set<Map.Entry>) results.entrySet()) {
                String key = (String) entry.getKey();
                ChannelVerifyResult value = (ChannelVerifyResult) entry.getValue();
                jSONObject.put(key, new JSONObject().put("mode", value.mode).put("result", value.result).put("visibleCount", value.visibleCount).put("at", value.at));
            }
            String capKey = CaptureProtection.capKey;
            if (capKey == null) {
                // Key derived from the device fingerprint and fixed build values
                int hashCode = H5.i_2.J((Iterable) H5.j_2.x(new String[]{Build.FINGERPRINT, "10041360", "3"}), "|",
                        null, 62).hashCode();
                capKey = Integer.toString(hashCode, 16);
                CaptureProtection.capKey = capKey;
            }
            String json = new JSONObject().put("capKey", capKey).put("channels", jSONObject).toString();
            // Cleared before the write and even if the write fails, so resolveTier re-reads
            // whatever is now stored.
            visibleCache = null;
            try {
                Bundle bundle = new Bundle();
                bundle.putString("key", "live_stream_verify_v1");
                if (json != null) {
                    bundle.putString("value", json);
                }
                context.getContentResolver().call(FloatSettingsProvider.CONTENT_URI, "set_string", null, bundle);
                saved = true;
            } catch (Exception e) {
                AppLog.error("FloatSettingsHelper: Failed to set string for key=".concat("live_stream_verify_v1"), e);
            }
            return saved;
        } catch (Throwable th) {
            AppLog.error("LiveStreamController failed to write verification json", th);
            return false;
        }
    }

    /**
     * Writes the mode through the settings provider. Only after that succeeds does it update
     * cachedMode and, for a non-zero mode, "live_stream_last_mode_v1". A failed write returns
     * false and leaves both unchanged.
     */
    public static boolean persistMode(Context context, int desiredMode) {
        FloatSettingsHelper floatSettingsHelper = FloatSettingsHelper.INSTANCE;
        try {
            Bundle bundle = new Bundle();
            bundle.putString("key", "live_stream_mode_v1");
            bundle.putInt("value", desiredMode);
            context.getContentResolver().call(FloatSettingsProvider.CONTENT_URI, "set_int", null, bundle);
        } catch (Exception e) {
            AppLog.error("FloatSettingsHelper: Failed to set int for key=".concat("live_stream_mode_v1"), e);
            AppLog.warn("LiveStreamController failed to persist desired mode=" + desiredMode);
            return false;
        }
        cachedMode = Integer.valueOf(desiredMode);
        // A mode of 0 never overwrites the last non-zero mode that was saved.
        if (desiredMode != 0) {
            floatSettingsHelper.putInt(context, desiredMode, "live_stream_last_mode_v1");
        }
        return true;
    }

    /**
     * Does nothing when the tier equals the current runtimeMode, so repeated calls do not write or
     * broadcast again. For example, with runtimeMode 1, a call with 1 has no effect, while a call
     * with 4 stores 4, saves it and broadcasts it along with the desired mode (0 if none is
     * stored).
     */
    public static void applyRuntimeMode(Context context, int mode) {
        Integer num = runtimeMode;
        if (num == null || num.intValue() != mode) {
            runtimeMode = Integer.valueOf(mode);
            FloatSettingsHelper.INSTANCE.putInt(context, mode, "live_stream_runtime_v1");
            Integer readMode = readMode(context);
            broadcastState(context, mode, readMode != null ? readMode.intValue() : 0, false);
        }
    }
}
