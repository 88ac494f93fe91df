/*
 * Dispatches display add, change and remove events according to the mode set at construction, and
 * casts the target to a different owner in each mode. In mode 0 the target is a FloatGeomManager:
 * an added display is handled exactly like a changed one, and a change on the display whose info
 * the manager currently holds schedules a rotation check. In any other mode the target is a
 * DisplayMonitor. There, an added display makes the listener inspect every current display,
 * provided the multi-screen dialog preference is still false, and show a full-screen float tagged
 * K2TvModeConfirmation for each display with flag bit 8 set. Removals are ignored in every mode.
 */
package app.overlay2;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.view.Display;

import app.account.ResolutionSettings;
import app.core.FloatRegistrar;
import callbacks.LayoutCallback;
import com.daldevan.master.CoreService;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.google.gson.Gson;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import monitor.DisplayMonitor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class DisplayChangeListener implements DisplayManager.DisplayListener {
    /**
     * Chooses the branch in every callback: 0 selects the geometry handling, and any other value
     * selects the multi-display handling.
     */
    public final int mode;
    /**
     * Owner object, cast per mode to FloatGeomManager (mode 0) or DisplayMonitor (other modes).
     */
    public final Object target;

    public DisplayChangeListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override // android.hardware.display.DisplayManager.DisplayListener
    public final void onDisplayAdded(int displayId) {
        switch (this.mode) {
            case 0:
                // A display that appears gets the same id check as a changed one, so it has an
                // effect only when its id matches the held display info.
                onDisplayChanged(displayId);
                return;
            default:
                Gson codec = ResolutionSettings.gson;
                DisplayMonitor monitor = (DisplayMonitor) this.target;
                // Opens the shared preferences in private mode (0); no prompt is ever shown once
                // the stored flag is true.
                SharedPreferences sp = ((CoreService) monitor.service).getSharedPreferences(ResolutionSettings.PREFS_NAME, 0);
                Intrinsics.checkNotNullExpressionValue(sp, "getSharedPreferences(...)");
                // This method only reads the flag and never sets it, so it keeps checking displays
                // until other code stores true.
                if (sp.getBoolean(ResolutionSettings.MULTI_SCREEN_DIALOG_SHOWN_KEY, false)) {
                    return;
                }
                Display[] displays = ((DisplayManager) monitor.displayManager).getDisplays();
                Intrinsics.checkNotNullExpressionValue(displays, "getDisplays(...)");
                // Sized for the display count with a floor of 16 buckets; for example, 3 displays
                // give mapCapacity(3) = 4, so 16 is used.
                int capacity = MapsKt.mapCapacity(displays.length);
                LinkedHashMap map = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
                // displays keyed by "name-WIDTHxHEIGHT"
                for (Display display : displays) {
                    Intrinsics.checkNotNull(display);
                    String name = display.getName();
                    // A display without a name is keyed as, for example, "Unknown-1920x1080". Two
                    // displays with the same name and real size share a key, so only the later one
                    // is kept and checked.
                    if (name == null) {
                        name = "Unknown";
                    }
                    Point point = new Point();
                    // getRealSize reports the full display size, without subtracting system
                    // decorations.
                    display.getRealSize(point);
                    map.put(name + "-" + point.x + "x" + point.y, display);
                }
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    String key = (String) entry.getKey();
                    Display value = (Display) entry.getValue();
                    Intrinsics.checkNotNull(value);
                    // The flag test runs per entry, so every matching display causes its own show
                    // call with the same tag.
                    if ((value.getFlags() & 8) != 0) {
                        CoreService service = (CoreService) monitor.service;
                        // The float is pinned at the origin, fills its parent in both directions,
                        // cannot be dragged and has no animator. LayoutCallback and FloatRegistrar
                        // both receive the service.
                        EasyFloat.Companion.with(service).setLayout(2131493072, new LayoutCallback(service))
                                .setDragEnable(false).setLocation(0, 0).setMatchParent(true, true)
                                .setAnimator(null).setImmersionStatusBar(true)
                                .setShowPattern(ShowPattern.ALL_TIME).setTag("K2TvModeConfirmation")
                                .registerCallback(new FloatRegistrar(service)).show();
                    }
                }
                return;
        }
    }

    @Override // android.hardware.display.DisplayManager.DisplayListener
    public final void onDisplayChanged(int displayId) {
        switch (this.mode) {
            case 0:
                FloatGeomManager state = (FloatGeomManager) this.target;
                TrustedDisplayInfo info = state.manager.displayInfo;
                // A snapshot is built from the held display info, but only its displayId is read.
                // A null info means no display is held, and the event is dropped.
                AcceptedGeometry record = info != null ? new AcceptedGeometry(info.packageName, info.displayId, info.rotation, info.screenWidth, info.screenHeight) : null;
                // Events for other displays are ignored: for example, with info held for display
                // 0, a change on display 2 returns without scheduling.
                if (record != null && record.displayId == displayId) {
                    state.scheduleRotationCheck();
                    return;
                }
                return;
            default:
                // Non-zero modes take no action on changes; they react only to additions.
                return;
        }
    }

    @Override // android.hardware.display.DisplayManager.DisplayListener
    public final void onDisplayRemoved(int i) {
        switch (this.mode) {
            case 0:
            default:
                return;
        }
    }
}
