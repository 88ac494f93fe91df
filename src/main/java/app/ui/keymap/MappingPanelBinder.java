/*
 * Binds the settings screens for two control kinds to their mapping objects, draws their on-screen
 * path previews, and offers two small byte-string helpers. bindSettings picks a branch by the kind
 * given at construction and casts the MappingData. It then wires each switch, seek bar and spinner
 * to a listener or updater built on that same object. The Moba branch draws its layout first and
 * passes pathView to its path updaters. Each draw method clears and refills the pathViewContainer
 * on every call. createDefaultStick builds a preset DpadStick and hands it to the attributes
 * float.
 */
package app.ui.keymap;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.mapping.ui.MobaCastModeDefault;
import app.mapping.ui.MobaCastModeSetter;
import app.mapping.ui.MobaCastViewUpdater;
import app.mapping.ui.MobaOptionUpdater;
import app.mapping.ui.MobaPathUpdater;
import app.mapping.ui.StickMappingCheckListener;
import app.mapping.ui.StickMouseSettingUpdater;
import app.overlay2.MappingLabelFunction;
import app.overlay2.MappingViewBinder;
import app.overlay2.OverlayHelper;
import app.overlay2.SpinnerDefaultAction;
import okio.ByteString;
import com.daldevan.base.Point;
import com.daldevan.base.mapping.BindingSlot;
import com.daldevan.base.mapping.MappingData;
import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.key.DpadStick;
import com.daldevan.base.mapping.key.Moba;
import com.daldevan.base.mapping.key.MobaMode;
import com.daldevan.base.mapping.key.StickMouse;
import com.daldevan.base.mapping.key.StickType;
import com.daldevan.base.utils.KeyLabels;
import com.daldevan.master.R;
import com.daldevan.master.floats.view.CyclePathView;
import com.daldevan.master.floats.view.EllipticalPathView;

import encoding.HexUtils;
import listeners.CheckedChangeHandler;
import panel.PanelEvent;
import panel.PanelListener;
import kotlin.Pair;

public final class MappingPanelBinder implements PanelListener {

    /**
     * Selects the branch in bindSettings: 2 binds Moba settings, and any other value binds
     * StickMouse settings.
     */
    public final int kind;

    public MappingPanelBinder(int kind) {
        this.kind = kind;
    }

    @Override
    public void onStateChanged(PanelEvent event, boolean fromUser) {
    }

    @Override
    public boolean shouldIntercept(PanelEvent event) {
        return false;
    }

    /**
     * Turns a hex string into bytes, two characters per byte. An odd length throws
     * IllegalArgumentException with the input in its message, and an empty string yields an empty
     * ByteString.
     */
    public static ByteString decodeHex(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException(
                    "Unexpected hex string: " + hex);
        }

        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            // The even-index character gives the high four bits and the next one the low four:
            // digit values 1 and 15 give (1<<4)+15 = 31.
            int d1 = HexUtils.hexValue(hex.charAt(i * 2)) << 4;
            int d2 = HexUtils.hexValue(hex.charAt(i * 2 + 1));
            // The cast keeps only the low eight bits, so a sum of 255 is stored as -1.
            result[i] = (byte) (d1 + d2);
        }
        return new ByteString(result);
    }

    public static ByteString encodeToByteString(String value) {
        // encodeUtf8 keeps the source string alongside its UTF-8 bytes.
        return ByteString.encodeUtf8(value);
    }

    public static void drawDpadStick(View pathView, DpadStick o) {
        Context ctx = pathView.getContext();
        Pair coords = OverlayHelper.toPixelPosition(ctx, o.position);
        // The pixel position comes back as a Pair of Numbers, and each coordinate is truncated to
        // int, so 120.9 becomes 120.
        Point center = new Point((int) ((Number) coords.getFirst()).floatValue(), (int) ((Number) coords.getSecond()).floatValue());
        float baseR = OverlayHelper.scaleToScreenMin(ctx, o.radius / 100);
        // Both radii are the stored value divided by 100 and passed through scaleToScreenMin. The
        // dynamic one adds radiusOffsetValue first, so radius 25 with offset -10 uses 15 / 100.
        float dynamicR = OverlayHelper.scaleToScreenMin(ctx, (o.radius + o.radiusOffsetValue) / 100);
        FrameLayout container = pathView.findViewById(R.id.pathViewContainer);
        // If the view has no pathViewContainer, nothing is drawn and no error is raised.
        if (container == null) return;
        // Clearing first means each call replaces the previous preview instead of stacking circles
        // on it.
        container.removeAllViews();

        container.addView(new CyclePathView(pathView.getContext(), center, baseR, Color.YELLOW));
        // The gray circle for the changed radius appears only when radius change is enabled.
        if (o.enableRadiusChange) {
            container.addView(new CyclePathView(pathView.getContext(), center, dynamicR, Color.GRAY));
        }
    }

    public static void drawMobaLayout(View pathView, Moba o) {
        Context ctx = pathView.getContext();
        // The circle sits at position shifted by offset, while the ellipse and the markers use
        // virtualCenter and cancelPosition without that offset.
        Point center = OverlayHelper.toBasePoint(ctx, o.position.add(o.offset));
        Point vCenter = OverlayHelper.toBasePoint(ctx, o.virtualCenter);
        Point cancel = OverlayHelper.toBasePoint(ctx, o.cancelPosition);
        float baseR = OverlayHelper.scaleToScreenMin(ctx, o.radius / 100);
        // The ellipse uses separate horizontal, upward and downward radii, each scaled the same
        // way as the base radius.
        float horizontal = OverlayHelper.scaleToScreenMin(ctx, o.virtualHorizontalRadius / 100);
        float up = OverlayHelper.scaleToScreenMin(ctx, o.virtualUpwardRadius / 100);
        float down = OverlayHelper.scaleToScreenMin(ctx, o.virtualDownwardRadius / 100);

        FrameLayout container = pathView.findViewById(R.id.pathViewContainer);
        if (container == null) return;
        container.removeAllViews();

        container.addView(new CyclePathView(pathView.getContext(), center, baseR, Color.YELLOW));
        container.addView(new EllipticalPathView(pathView.getContext(), vCenter, horizontal, up, down));

        /** virtual center point. */
        TextView centerView = new TextView(pathView.getContext());
        // Both markers are 48 dp squares. Subtracting half the size from x and y centers each one
        // on its point: with 96 px, the marker's left edge is at vCenter.x - 48.
        final int dp45 = OverlayHelper.dpToPx(pathView.getContext(), 48);
        {
            FrameLayout.LayoutParams vParam = new FrameLayout.LayoutParams(dp45, dp45, Gravity.TOP | Gravity.LEFT);
            centerView.setLayoutParams(vParam);
            centerView.setBackgroundResource(R.drawable.ic_radius);
            centerView.setGravity(Gravity.CENTER);
            centerView.setX(vCenter.x - dp45 / 2);
            centerView.setY(vCenter.y - dp45 / 2);
        }
        container.addView(centerView);

        /** cancel point. */
        if (o.isPrivateCancel) {
            TextView cancelView = new TextView(pathView.getContext());
            {
                FrameLayout.LayoutParams vParam = new FrameLayout.LayoutParams(dp45, dp45, Gravity.TOP | Gravity.LEFT);
                cancelView.setLayoutParams(vParam);
                cancelView.setBackgroundResource(R.drawable.ic_stick_cancel);
                cancelView.setGravity(Gravity.CENTER);
                cancelView.setX(cancel.x - dp45 / 2);
                cancelView.setY(cancel.y - dp45 / 2);
            }
            container.addView(cancelView);
        }
    }

    /**
     * Fills the settings view from data and attaches listeners. data must be a Moba when kind is 2
     * and a StickMouse otherwise, or the cast throws ClassCastException. Switches missing from the
     * layout are skipped by their null checks.
     */
    public void bindSettings(View view, View pathView, MappingData data) {
        switch (this.kind) {
            default: //StickMouse
                StickMouse o = (StickMouse) data;
                MappingViewBinder.bindSingleKeyShortcut(view, o, true);

                {
                    // Each switch is set to its current value before its listener is attached, so
                    // the initial setChecked does not reach the listener.
                    SwitchCompat switchCompat = view.findViewById(R.id.reverseX);
                    if (switchCompat != null) {
                        switchCompat.setChecked(o.reverseX);
                        switchCompat.setOnCheckedChangeListener(new StickMappingCheckListener(o, 0));
                    }
                }

                // Sensitivity is edited per axis in the range 0.01 to 3.00.
                MappingViewBinder.bindFloatSeekBar(view, R.id.senX, R.id.senXInput, 0.01f, 3.00f, o.sensitivity.x, new StickMouseSettingUpdater(o, 1));
                MappingViewBinder.bindFloatSeekBar(view, R.id.senY, R.id.senYInput, 0.01f, 3.00f, o.sensitivity.y, new StickMouseSettingUpdater(o, 2));

                MappingViewBinder.bindSpinner(view, R.id.stickTypeSpinner, StickType.values(), o.stickType.ordinal(), new MappingLabelFunction(view, 17), new StickMouseSettingUpdater(o, 3), new SpinnerDefaultAction(o, 16));

                {
                    SwitchCompat switchCompat = view.findViewById(R.id.reverseY);
                    if (switchCompat != null) {
                        switchCompat.setChecked(o.reverseY);
                        switchCompat.setOnCheckedChangeListener(new StickMappingCheckListener(o, 1));
                    }
                }

                {
                    SwitchCompat switchCompat = view.findViewById(R.id.switchXY);
                    if (switchCompat != null) {
                        switchCompat.setChecked(o.switchXY);
                        switchCompat.setOnCheckedChangeListener(new StickMappingCheckListener(o, 2));
                    }
                }

                // deadZone is shown multiplied by 100, so a stored 0.05 appears as 5.00 within the
                // 0.10 to 30.00 range.
                MappingViewBinder.bindFloatSeekBar(view, R.id.deadZone, R.id.deadZoneInput, 0.10f, 30.00f, o.deadZone * 100, new StickMouseSettingUpdater(o, 4));

                MappingViewBinder.bindDescriptionEditor(view, o);

                // The click shortcut button is tied to the clickShort binding slot, which is
                // looked up on the object by name.
                MappingViewBinder.bindShortcutButton(view, R.id.viewButtonBtn, o.clickShort, true, false, BindingSlot.find(o, "clickShort"), new StickMouseSettingUpdater(o, 0));
                break;
            case 2: //Moba
                Moba mobaData = (Moba) data;
                {
                    View switchCompat = view.findViewById(R.id.basicCast);
                    // action holds the basicCast view and the Moba data. It is handed to the
                    // cast-mode spinner's setter and default callbacks, and it is also run once
                    // below.
                    MobaCastViewUpdater action = new MobaCastViewUpdater(switchCompat, mobaData);
                    MappingViewBinder.bindSingleKeyShortcut(view, mobaData, false);
                    // The preview is drawn before the seek bars are bound, and each
                    // MobaPathUpdater receives pathView along with the data.
                    drawMobaLayout(pathView, mobaData);
                    // The radius ranges from 5 to 50, and both offsets range from -50 to 50.
                    MappingViewBinder.bindFloatSeekBar(view, R.id.radiusSeekBar, R.id.radiusInput, 5, 50, mobaData.radius, new MobaPathUpdater(mobaData, pathView, 2));
                    MappingViewBinder.bindFloatSeekBar(view, R.id.xOffset, R.id.xOffsetInput, -50, 50, mobaData.offset.x, new MobaPathUpdater(mobaData, pathView, 3));
                    MappingViewBinder.bindFloatSeekBar(view, R.id.yOffset, R.id.yOffsetInput, -50, 50, mobaData.offset.y, new MobaPathUpdater(mobaData, pathView, 4));
                    // The virtual center inputs are given mobaData.position as a second point
                    // alongside the virtual center.
                    MappingViewBinder.bindPositionInput(view, R.id.virtualXOffset, R.id.virtualYOffset, R.id.radiusCenterView, mobaData.virtualCenter, mobaData.position, new PositionData(0.0F, 0.0F), "K2MappingAttributes", new MobaPathUpdater(mobaData, pathView, 5));

                    // The three ellipse radii share the 20 to 150 range.
                    MappingViewBinder.bindFloatSeekBar(view, R.id.horizontalRadius, R.id.horizontalRadiusInput, 20, 150, mobaData.virtualHorizontalRadius, new MobaPathUpdater(mobaData, pathView, 6));
                    MappingViewBinder.bindFloatSeekBar(view, R.id.upwardRadius, R.id.upwardRadiusInput, 20, 150, mobaData.virtualUpwardRadius, new MobaPathUpdater(mobaData, pathView, 7));
                    MappingViewBinder.bindFloatSeekBar(view, R.id.downwardRadius, R.id.downwardRadiusInput, 20, 150, mobaData.virtualDownwardRadius, new MobaPathUpdater(mobaData, pathView, 8));

                    MappingViewBinder.bindSpinner(view, R.id.castMode, MobaMode.values(), mobaData.castMode.ordinal(), new MappingLabelFunction(view, 12), new MobaCastModeSetter(mobaData, action), new MobaCastModeDefault(mobaData, action));
                    // The targeted aim delay is an integer from 0 to 500.
                    MappingViewBinder.bindIntSeekBarWithLabel(view, R.id.dragCastDelaySeekBar, R.id.dragCastDelayInput, 0, 500, mobaData.targetedAimDelayMs, new MobaOptionUpdater(mobaData, 0));
                    // Invoked once directly after the spinner is bound, separately from the
                    // spinner callbacks.
                    action.invoke();

                    {
                        SwitchCompat tempSwitch = view.findViewById(R.id.rootCast);
                        if (tempSwitch != null) {
                            tempSwitch.setChecked(mobaData.isRootCast);
                            tempSwitch.setOnCheckedChangeListener(new CheckedChangeHandler(mobaData, 3));
                        }
                    }

                    // The cancel switch starts from isPrivateCancel, and its updater gets pathView
                    // like the other MobaPathUpdaters.
                    MappingViewBinder.bindSwitchToggleLayout(view, R.id.switchCancel, R.id.shortcutSwitchEx, mobaData.isPrivateCancel, new MobaPathUpdater(mobaData, pathView, 0));
                    // The cancel position inputs take mobaData.position the same way the virtual
                    // center inputs do.
                    MappingViewBinder.bindPositionInput(view, R.id.cancelXOffset, R.id.cancelYOffset, R.id.cancelView, mobaData.cancelPosition, mobaData.position, new PositionData(0.0F, 0.0F), "K2MappingAttributes", new MobaPathUpdater(mobaData, pathView, 1));

                    MappingViewBinder.bindSwitch(view, R.id.cycleSidebarSwitch, mobaData.isResolutionRelatedSkillCycle, new MobaOptionUpdater(mobaData, 1));
                    // Each of the three help icons is bound to its own string resource.
                    MappingViewBinder.bindImageButtonClick(view, R.id.skillHelpImageView, R.string.skill_settings);
                    MappingViewBinder.bindImageButtonClick(view, R.id.cycleSettingsImageView, R.string.cancel_cycle_settings);
                    MappingViewBinder.bindImageButtonClick(view, R.id.castModeImageView, R.string.cast_mode_help);

                    MappingViewBinder.bindDescriptionEditor(view, mobaData);
                }
                break;
        }
    }

    /**
     * Builds a DpadStick at location with fixed defaults and passes it to
     * showMappingAttributesFloat instead of returning it.
     */
    public void createDefaultStick(Context ctx, PositionData location, Shortcut shortcut) {
        DpadStick o = new DpadStick();
        // The trigger type is set on the shortcut before the stick takes it.
        MappingViewBinder.setSyncTriggerType(shortcut);
        o.shortcut = shortcut;
        o.changeRadiusShortcut = new Shortcut(KeyLabels.INSTANCE.getKeyName(106), "");
        o.position = location;
        o.radius = 25;
        o.enableRadiusChange = false;
        // With radius 25 and offset -10 the changed radius would be 15, though radius change
        // starts disabled.
        o.radiusOffsetValue = -10;
        o.holdToChangeRadius = false;
        // The step sizes default to a minimum of 50 and a maximum of 80.
        o.minStepSize = 50;
        o.maxStepSize = 80;
        // Called only after both shortcut fields are set.
        o.updateShortcuts();
        MappingViewBinder.showMappingAttributesFloat(o, true);
    }
}
