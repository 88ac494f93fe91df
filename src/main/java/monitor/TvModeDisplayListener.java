/*
 * DisplayMonitor's display listener: when a display is added, each presentation display (a TV or
 * a cast screen) offers the TV-mode confirmation float, until that float was answered once.
 * (Mode 1 of app.overlay2.DisplayChangeListener, whose mode 0 waits on FloatGeomManager.)
 */
package monitor;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.view.Display;

import app.overlay2.TvConfirmationCallbackRegistrar;
import callbacks.LayoutCallback;
import com.daldevan.master.CoreService;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class TvModeDisplayListener implements DisplayManager.DisplayListener {
    public final DisplayMonitor monitor;

    public TvModeDisplayListener(DisplayMonitor monitor) {
        this.monitor = monitor;
    }

    @Override // android.hardware.display.DisplayManager.DisplayListener
    public final void onDisplayAdded(int displayId) {
        DisplayMonitor monitor = this.monitor;
        SharedPreferences sp = monitor.service.getSharedPreferences(LayoutCallback.PREFS_NAME, 0);
        Intrinsics.checkNotNullExpressionValue(sp, "getSharedPreferences(...)");
        // Once this preference is set, later added displays are ignored.
        if (sp.getBoolean(LayoutCallback.MULTI_SCREEN_DIALOG_SHOWN_KEY, false)) {
            return;
        }
        Display[] displays = monitor.displayManager.getDisplays();
        Intrinsics.checkNotNullExpressionValue(displays, "getDisplays(...)");
        int capacity = MapsKt.mapCapacity(displays.length);
        // Presized for all displays, with a capacity of at least 16.
        LinkedHashMap map = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        // displays keyed by "name-WIDTHxHEIGHT"
        for (Display display : displays) {
            Intrinsics.checkNotNull(display);
            String name = display.getName();
            if (name == null) {
                name = "Unknown";
            }
            Point point = new Point();
            display.getRealSize(point);
            // Displays with the same name and size collapse into one entry, and the later display
            // wins.
            map.put(name + "-" + point.x + "x" + point.y, display);
        }
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            Display value = (Display) entry.getValue();
            Intrinsics.checkNotNull(value);
            // Flag 8 is Display.FLAG_PRESENTATION. Each matching entry calls show once.
            if ((value.getFlags() & 8) != 0) {
                CoreService service = monitor.service;
                EasyFloat.Companion.with(service).setLayout(2131493072, new LayoutCallback(service))
                        .setDragEnable(false).setLocation(0, 0).setMatchParent(true, true)
                        .setAnimator(null).setImmersionStatusBar(true)
                        .setShowPattern(ShowPattern.ALL_TIME).setTag("K2TvModeConfirmation")
                        .registerCallback(new TvConfirmationCallbackRegistrar(service)).show();
            }
        }
    }

    @Override // android.hardware.display.DisplayManager.DisplayListener
    public final void onDisplayChanged(int displayId) {
    }

    @Override // android.hardware.display.DisplayManager.DisplayListener
    public final void onDisplayRemoved(int displayId) {
    }
}
