/*
 * Fills a key-settings panel for one of three stick-like mapping keys and draws that key's path on
 * a separate overlay view. bindSettings casts the MappingData to the type chosen by the
 * constructor. It then wires each control through MappingViewBinder, giving it a range, the
 * current value and a callback object from this package built around the same key instance.
 * Callbacks tied to the drawing also get pathView. The drawing is made once at bind time: the
 * aiming and free look panels draw a boundary only when hasBoundary is set, while the MOBA panel
 * always calls drawStickPath.
 */
package app.mapping.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.daldevan.base.Point;
import com.daldevan.base.mapping.MappingData;
import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.key.Aiming;
import com.daldevan.base.mapping.key.FreeLookStick;
import com.daldevan.base.mapping.key.MobaMode;
import com.daldevan.base.mapping.key.MobaStick;
import com.daldevan.base.mapping.key.OffsetCorrectionMode;
import com.daldevan.base.mapping.key.RecenterMode;
import com.daldevan.base.mapping.key.StickType;
import com.daldevan.master.floats.view.CyclePathView;

import kotlin.jvm.internal.Intrinsics;
import app.overlay2.MappingLabelFunction;
import app.overlay2.MappingViewBinder;
import app.overlay2.OverlayHelper;
import app.render.BoundaryRenderer;

public final class StickPanelBinder {
    // 0: aiming, 1: free look stick, otherwise: MOBA stick
    public final int type;

    public StickPanelBinder(int i) {
        this.type = i;
    }

    // Draws the stick range circle and, if enabled, the private cancel marker
    public static void drawStickPath(View overlayView, MobaStick stick) {
        // The stick centre is its position shifted by offset, so the circle follows the offset
        // values; the cancel point is converted without any offset.
        Context context = overlayView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        PositionData add = stick.position.add(stick.offset);
        Intrinsics.checkNotNullExpressionValue(add, "add(...)");
        Point mPosition = OverlayHelper.toBasePoint(context, add);
        Context context2 = overlayView.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        PositionData positionData = stick.cancelPosition;
        Intrinsics.checkNotNullExpressionValue(positionData, "cancelPosition");
        Point mCancelPosition = OverlayHelper.toBasePoint(context2, positionData);
        Context context3 = overlayView.getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        // stick.radius is divided by 100 before OverlayHelper.scaleToScreenMin scales it for the
        // screen.
        float scaleToScreenMin = OverlayHelper.scaleToScreenMin(context3, stick.radius / 100);
        FrameLayout frameLayout = (FrameLayout) overlayView.findViewById(2131297093);
        // If the path view has no such container, nothing is drawn, although the positions and
        // size were already computed.
        if (frameLayout != null) {
            // Old drawings are removed first, so repeated calls replace the drawing rather than
            // stacking circles and markers.
            frameLayout.removeAllViews();
            Context context4 = overlayView.getContext();
            Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
            frameLayout.addView(new CyclePathView(context4, mPosition, scaleToScreenMin, -256));
            int dpToPx = OverlayHelper.dpToPx(overlayView.getContext(), 48);
            // The cancel marker is added only when isPrivateCancel is set; otherwise the container
            // holds just the circle.
            if (stick.isPrivateCancel) {
                Point point = mCancelPosition;
                Context context5 = overlayView.getContext();
                TextView textView = new TextView(context5);
                textView.setLayoutParams(new FrameLayout.LayoutParams(dpToPx, dpToPx, 51));
                textView.setBackgroundResource(2131231022);
                textView.setGravity(17);
                // Subtracting half the marker size from both coordinates centres the marker on the
                // cancel point. With a 144 px marker and a point at (500, 300), it is placed at
                // (428, 228).
                int i = point.x;
                int i2 = dpToPx / 2;
                textView.setX(i - i2);
                textView.setY(point.y - i2);
                frameLayout.addView(textView);
            }
        }
    }

    /**
     * view is the settings panel and pathView the overlay that shows the key's path. mappingData
     * must be the Aiming, FreeLookStick or MobaStick matching type, or the cast throws
     * ClassCastException. A null pathView is rejected in every branch before anything is bound.
     */
    public void bindSettings(View view, View pathView, MappingData mappingData) {
        switch (this.type) {
            case 0:
                Intrinsics.checkNotNullParameter(pathView, "pathView");
                Aiming aiming = (Aiming) mappingData;
                MappingViewBinder.bindSingleKeyShortcut(view, aiming, false);
                // Radius runs from 10 to 120 here; AimingPathBinder kind 0 stores each new value
                // and redraws the boundary at once.
                MappingViewBinder.bindFloatSeekBar(view, 2131297152, 2131297153, 10.0f, 120.0f, aiming.radius, new AimingPathBinder(aiming, pathView, 0));
                // X and Y sensitivity share the 0.1 to 3.0 range and differ only in control ids
                // and the AimingSettingUpdater kind, 5 or 6.
                MappingViewBinder.bindFloatSeekBar(view, 2131297244, 2131297245, 0.1f, 3.0f, aiming.sensitivity.x, new AimingSettingUpdater(aiming, 5));
                MappingViewBinder.bindFloatSeekBar(view, 2131297246, 2131297247, 0.1f, 3.0f, aiming.sensitivity.y, new AimingSettingUpdater(aiming, 6));
                // Delays are whole numbers. The limits passed to bindIntInput are 0 to 5000 for
                // auto release and 0 to 500 for recenter.
                MappingViewBinder.bindIntInput(view, 2131297171, 0, 5000, aiming.autoReleaseDelay, new AimingSettingUpdater(aiming, 7));
                MappingViewBinder.bindIntInput(view, 2131297160, 0, 500, aiming.recenterDelay, new AimingSettingUpdater(aiming, 8));
                // The boundary switch gets AimingPathBinder kind 1, which draws or clears the
                // boundary as it is toggled.
                MappingViewBinder.bindSwitchToggleLayout(view, 2131296639, 2131296741, aiming.hasBoundary, new AimingPathBinder(aiming, pathView, 1));
                MappingViewBinder.bindSwitchToggleLayout(view, 2131296648, 2131296984, aiming.enableOffsetCorrection, new AimingSettingUpdater(aiming, 9));
                // The slope is shown multiplied by 1000, so a stored slope of 0.01 appears as 10
                // within the 5 to 15 range.
                MappingViewBinder.bindFloatSeekBar(view, 2131296517, 2131296518, 5.0f, 15.0f, aiming.correctionSlope * 1000, new AimingSettingUpdater(aiming, 10));
                MappingViewBinder.bindFloatSeekBar(view, 2131296514, 2131296515, 0.5f, 3.0f, aiming.correctionIntercept, new AimingSettingUpdater(aiming, 11));
                MappingViewBinder.bindSwitchToggleLayout(view, 2131296638, 2131296698, aiming.enableFastTurnProtection, new AimingSettingUpdater(aiming, 0));
                // The protection seek bar shows 110 minus protectionLevel, so the display runs the
                // opposite way: a level of 100 shows as 10 and a level of 10 shows as 100.
                MappingViewBinder.bindFloatSeekBar(view, 2131297142, 2131297143, 10.0f, 100.0f, 110.0f - aiming.protectionLevel, new AimingSettingUpdater(aiming, 1));
                MappingViewBinder.bindSwitchToggleLayout(view, 2131296634, 2131297173, aiming.autoRelease, new AimingSettingUpdater(aiming, 2));
                // Each spinner is given the enum's values, the stored value's ordinal, a
                // MappingLabelFunction, an AimingSettingUpdater and an AimingResetAction. Kind 0
                // pairs with offset correction and kind 1 with recenter mode.
                MappingViewBinder.bindSpinner(view, 2131296516, OffsetCorrectionMode.values(), aiming.offsetCorrectionMode.ordinal(), new MappingLabelFunction(view, 5), new AimingSettingUpdater(aiming, 3), new AimingResetAction(aiming, 0));
                MappingViewBinder.bindSpinner(view, 2131296911, RecenterMode.values(), aiming.recenterMode.ordinal(), new MappingLabelFunction(view, 6), new AimingSettingUpdater(aiming, 4), new AimingResetAction(aiming, 1));
                MappingViewBinder.bindDescriptionEditor(view, aiming);
                MappingViewBinder.bindImageButtonClick(view, 2131297172, 2131886182);
                MappingViewBinder.bindImageButtonClick(view, 2131296983, 2131886821);
                // The boundary is drawn once here to match the saved state; later toggles and
                // radius changes go through AimingPathBinder.
                if (aiming.hasBoundary) {
                    PositionData positionData = aiming.position;
                    Intrinsics.checkNotNullExpressionValue(positionData, "position");
                    BoundaryRenderer.drawBoundary(pathView, positionData, aiming.radius);
                    return;
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(pathView, "pathView");
                FreeLookStick freeLookStick = (FreeLookStick) mappingData;
                MappingViewBinder.bindSingleKeyShortcut(view, freeLookStick, false);
                // Unlike the aiming branch, the free look boundary is drawn before the controls
                // are bound, still only when hasBoundary is set.
                if (freeLookStick.hasBoundary) {
                    PositionData positionData2 = freeLookStick.position;
                    Intrinsics.checkNotNullExpressionValue(positionData2, "position");
                    BoundaryRenderer.drawBoundary(pathView, positionData2, freeLookStick.radius);
                }
                MappingViewBinder.bindFloatSeekBar(view, 2131297152, 2131297153, 10.0f, 120.0f, freeLookStick.radius, new FreeLookStickPathUpdater(freeLookStick, pathView, 0));
                // Free look sensitivity allows 0.5 to 10.0, a wider range than the aiming key's
                // 0.1 to 3.0.
                MappingViewBinder.bindFloatSeekBar(view, 2131297244, 2131297245, 0.5f, 10.0f, freeLookStick.sensitivity.x, new FreeLookStickSettings(freeLookStick, 3));
                MappingViewBinder.bindFloatSeekBar(view, 2131297246, 2131297247, 0.5f, 10.0f, freeLookStick.sensitivity.y, new FreeLookStickSettings(freeLookStick, 4));
                MappingViewBinder.bindIntInput(view, 2131297160, 0, 500, freeLookStick.recenterDelay, new FreeLookStickSettings(freeLookStick, 5));
                MappingViewBinder.bindSwitchToggleLayout(view, 2131296639, 2131296741, freeLookStick.hasBoundary, new FreeLookStickPathUpdater(freeLookStick, pathView, 1));
                // The reverse and swap switches are wired directly. Each is set to the stored flag
                // before its listener is attached, so the initial setChecked does not reach the
                // new listener. A missing switch is skipped.
                SwitchCompat switchCompat = (SwitchCompat) view.findViewById(2131296652);
                if (switchCompat != null) {
                    switchCompat.setChecked(freeLookStick.reverseX);
                    switchCompat.setOnCheckedChangeListener(new FreeLookStickSwitchListener(freeLookStick, 0));
                }
                SwitchCompat switchCompat2 = (SwitchCompat) view.findViewById(2131296653);
                if (switchCompat2 != null) {
                    switchCompat2.setChecked(freeLookStick.reverseY);
                    switchCompat2.setOnCheckedChangeListener(new FreeLookStickSwitchListener(freeLookStick, 1));
                }
                SwitchCompat switchCompat3 = (SwitchCompat) view.findViewById(2131296658);
                if (switchCompat3 != null) {
                    switchCompat3.setChecked(freeLookStick.switchXY);
                    switchCompat3.setOnCheckedChangeListener(new FreeLookStickSwitchListener(freeLookStick, 2));
                }
                // Enter and exit delays start at 1, not 0.
                MappingViewBinder.bindIntInput(view, 2131296669, 1, 5000, freeLookStick.enterDelay, new FreeLookStickSettings(freeLookStick, 6));
                MappingViewBinder.bindIntInput(view, 2131296676, 1, 5000, freeLookStick.exitDelay, new FreeLookStickSettings(freeLookStick, 0));
                MappingViewBinder.bindSpinner(view, 2131296911, RecenterMode.values(), freeLookStick.recenterMode.ordinal(), new MappingLabelFunction(view, 11), new FreeLookStickSettings(freeLookStick, 1), new FreeLookStickDefaults(freeLookStick));
                // Dead zone is shown as a percentage: a stored 0.05 appears as 5 on the 0.1 to 30
                // seek bar.
                MappingViewBinder.bindFloatSeekBar(view, 2131296547, 2131296548, 0.1f, 30.0f, freeLookStick.deadZone * 100, new FreeLookStickSettings(freeLookStick, 2));
                MappingViewBinder.bindDescriptionEditor(view, freeLookStick);
                return;
            default:
                Intrinsics.checkNotNullParameter(pathView, "pathView");
                MobaStick mobaStick = (MobaStick) mappingData;
                MappingViewBinder.bindSingleKeyShortcut(view, mobaStick, false);
                // The MOBA path is drawn unconditionally, since drawStickPath itself decides
                // whether to add the cancel marker.
                drawStickPath(pathView, mobaStick);
                // Radius, limited to 5 to 50, and both offsets, limited to -50 to 50, get
                // MobaPathBinder kinds 2, 3 and 4 together with pathView; the offsets shift the
                // circle centre that drawStickPath computes.
                MappingViewBinder.bindFloatSeekBar(view, 2131297152, 2131297153, 5.0f, 50.0f, mobaStick.radius, new MobaPathBinder(mobaStick, pathView, 2));
                MappingViewBinder.bindFloatSeekBar(view, 2131297242, 2131297243, 0.5f, 5.0f, mobaStick.sensitivity, new MobaSettingBinder(mobaStick, 2));
                MappingViewBinder.bindFloatSeekBar(view, 2131296988, 2131296989, -50.0f, 50.0f, mobaStick.offset.x, new MobaPathBinder(mobaStick, pathView, 3));
                MappingViewBinder.bindFloatSeekBar(view, 2131296991, 2131296992, -50.0f, 50.0f, mobaStick.offset.y, new MobaPathBinder(mobaStick, pathView, 4));
                // The cast mode and stick type spinners follow the same pattern as the aiming
                // spinners, with MobaEnumBinder kinds 1 and 0 as the last argument.
                MappingViewBinder.bindSpinner(view, 2131296911, MobaMode.values(), mobaStick.castMode.ordinal(), new MappingLabelFunction(view, 13), new MobaSettingBinder(mobaStick, 3), new MobaEnumBinder(mobaStick, 1));
                MappingViewBinder.bindSpinner(view, 2131297337, StickType.values(), mobaStick.stickType.ordinal(), new MappingLabelFunction(view, 14), new MobaSettingBinder(mobaStick, 4), new MobaEnumBinder(mobaStick, 0));
                MappingViewBinder.bindSwitch(view, 2131296798, mobaStick.isExclusive, new MobaSettingBinder(mobaStick, 0));
                // The private cancel switch gets MobaPathBinder kind 0 and pathView, since
                // drawStickPath shows the cancel marker only when isPrivateCancel is set.
                MappingViewBinder.bindSwitchToggleLayout(view, 2131296803, 2131296802, mobaStick.isPrivateCancel, new MobaPathBinder(mobaStick, pathView, 0));
                PositionData positionData3 = mobaStick.cancelPosition;
                Intrinsics.checkNotNullExpressionValue(positionData3, "cancelPosition");
                PositionData positionData4 = mobaStick.position;
                Intrinsics.checkNotNullExpressionValue(positionData4, "position");
                // bindPositionInput receives the cancel position, the stick's own position and a
                // zero PositionData, with MobaPathBinder kind 1 as its callback. Both positions
                // are checked non-null first.
                MappingViewBinder.bindPositionInput(view, 2131296448, 2131296449, 2131296447, positionData3, positionData4, new PositionData(0.0f, 0.0f), "K2MappingAttributes", new MobaPathBinder(mobaStick, pathView, 1));
                SwitchCompat switchCompat4 = (SwitchCompat) view.findViewById(2131296652);
                if (switchCompat4 != null) {
                    switchCompat4.setChecked(mobaStick.reverseX);
                    switchCompat4.setOnCheckedChangeListener(new MobaSwitchListener(mobaStick, 0));
                }
                SwitchCompat switchCompat5 = (SwitchCompat) view.findViewById(2131296653);
                if (switchCompat5 != null) {
                    switchCompat5.setChecked(mobaStick.reverseY);
                    switchCompat5.setOnCheckedChangeListener(new MobaSwitchListener(mobaStick, 1));
                }
                SwitchCompat switchCompat6 = (SwitchCompat) view.findViewById(2131296658);
                if (switchCompat6 != null) {
                    switchCompat6.setChecked(mobaStick.switchXY);
                    switchCompat6.setOnCheckedChangeListener(new MobaSwitchListener(mobaStick, 2));
                }
                // Dead zone is again shown times 100, matching the free look branch.
                MappingViewBinder.bindFloatSeekBar(view, 2131296547, 2131296548, 0.1f, 30.0f, mobaStick.deadZone * 100, new MobaSettingBinder(mobaStick, 1));
                MappingViewBinder.bindImageButtonClick(view, 2131297129, 2131886915);
                MappingViewBinder.bindImageButtonClick(view, 2131296797, 2131886537);
                MappingViewBinder.bindDescriptionEditor(view, mobaStick);
                return;
        }
    }
}
