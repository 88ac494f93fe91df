/*
 * Fills in the scene attributes floating window once its view exists. It is called with a shown
 * flag, a tag and the inflated view. It wires the settings, cancel and save buttons, sets the
 * title and fits the float to the screen. It then binds each control to one of the shared Ref
 * cells. The save listener gets the same cells, so a save reads whatever the controls last wrote.
 * When the flag is false, nothing is done; when the view is null, only the show notice is sent.
 */
package app.overlay2;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.stats.ServiceLocator;

import com.daldevan.base.mapping.CrosshairData;
import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.SceneData;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.master.R;
import com.lzf.easyfloat.utils.InputMethodUtils;

import kotlin.Unit;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.FloatRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class SceneAttributesBinder extends Lambda implements Function3 {
    public final SceneData $sceneData;
    /**
     * Each Ref field is a mutable cell shared with whoever built this binder, so writes made
     * through the controls are seen there and by the save listener.
     */
    public final ObjectRef $crosshair$delegate;
    public final ContextWrapper $context;
    public final BooleanRef $enabled$delegate;
    public final BooleanRef $offset$delegate;
    public final BooleanRef $visible$delegate;
    public final FloatRef $alpha$delegate;
    public final ObjectRef $shortcut$delegate;
    public final BooleanRef $key$delegate;
    public final ObjectRef $text$delegate;
    public final BooleanRef $crosshairColor$delegate;

    public SceneAttributesBinder(final SceneData sceneData, final ContextWrapper context, final ObjectRef crosshair$delegate, final BooleanRef enabled$delegate, final BooleanRef offset$delegate, final BooleanRef visible$delegate, final FloatRef alpha$delegate, final ObjectRef shortcut$delegate, final BooleanRef key$delegate, final ObjectRef text$delegate, final BooleanRef crosshairColor$delegate) {
        super(3);
        this.$sceneData = sceneData;
        this.$context = context;
        this.$crosshair$delegate = crosshair$delegate;
        this.$enabled$delegate = enabled$delegate;
        this.$offset$delegate = offset$delegate;
        this.$visible$delegate = visible$delegate;
        this.$alpha$delegate = alpha$delegate;
        this.$shortcut$delegate = shortcut$delegate;
        this.$key$delegate = key$delegate;
        this.$text$delegate = text$delegate;
        this.$crosshairColor$delegate = crosshairColor$delegate;
    }

    @Override
    public final Object invoke(Object overlayArg, Object tagArg, Object viewArg) {
        final boolean overlay = (Boolean) overlayArg;
        String tag = (String) tagArg;
        View view = (View) viewArg;
        if (overlay) {
            // This is sent before the null-view check, so the show notice goes out even when there
            // is no view to fill.
            ServiceLocator.getInstance().onShow();
            if (view == null) {
                return Unit.INSTANCE;
            } else {
                ImageButton settingsButton = (ImageButton) view.findViewById(R.id.f_setSettings);
                if (settingsButton != null) {
                    // The settings button and the cancel button each get their own
                    // SceneAttributesCloseListener instance.
                    settingsButton.setOnClickListener(new SceneAttributesCloseListener());
                }

                Button cancelButton = (Button) view.findViewById(R.id.f_cancel);
                if (cancelButton != null) {
                    cancelButton.setOnClickListener(new SceneAttributesCloseListener());
                }

                Button saveButton = (Button) view.findViewById(R.id.f_save);
                final ObjectRef $crosshair$delegate = this.$crosshair$delegate;
                final BooleanRef $enabled$delegate = this.$enabled$delegate;
                final BooleanRef $offset$delegate = this.$offset$delegate;
                final BooleanRef $visible$delegate = this.$visible$delegate;
                final FloatRef $alpha$delegate = this.$alpha$delegate;
                final ObjectRef $shortcut$delegate = this.$shortcut$delegate;
                final BooleanRef $key$delegate = this.$key$delegate;
                final ObjectRef $text$delegate = this.$text$delegate;
                final BooleanRef $crosshairColor$delegate = this.$crosshairColor$delegate;
                if (saveButton != null) {
                    // The save listener receives the Ref cells themselves, not their current
                    // values, so it sees edits made after this point.
                    saveButton.setOnClickListener(new SceneSaveClickListener($shortcut$delegate, $sceneData, $enabled$delegate, $crosshairColor$delegate, $crosshair$delegate, $text$delegate, $visible$delegate, $alpha$delegate, $offset$delegate, $key$delegate));
                }

                SceneData sceneData = $sceneData;
                // For a default scene, the swDefaultScene switch is disabled, so it cannot be
                // toggled from this window. For other scenes, it keeps whatever state the layout
                // gives it.
                if (sceneData.isDefault) {
                    SwitchCompat switchCompat = (SwitchCompat) view.findViewById(R.id.swDefaultScene);
                    if (switchCompat != null) {
                        switchCompat.setEnabled(false);
                    }
                }

                TextView textView = (TextView) view.findViewById(R.id.tvTitle);
                Context context = $context;
                if (textView != null) {
                    String sceneName = sceneData.sceneName;
                    Intrinsics.checkNotNullExpressionValue(sceneName, "sceneName");
                    Intrinsics.checkNotNullParameter(context, "context");
                    // Every case-sensitive "Scene" in the name is removed. For example, a scene
                    // named "Scene2" gives the localized scene_attributes string followed by " 2".
                    textView.setText(context.getString(R.string.scene_attributes) + " " + StringsKt.replace(sceneName, "Scene", "", false));
                }

                // Uses the same "K2SceneAttributes" tag that the position and text inputs register
                // under.
                OverlayHelper.fitFloatToScreen(context, "K2SceneAttributes");
                // The crosshair visibility switch also shows or hides the crosshair option layout.
                // Its changes go back into the crosshair cell through ConfigUpdateLambda with
                // selector 2.
                MappingViewBinder.bindSwitchToggleLayout(view, R.id.swTargetVisible, R.id.llTargetCrosshairOption, ((CrosshairData) $crosshair$delegate.element).isVisible, new ConfigUpdateLambda($crosshair$delegate, 2));
                PositionData position = ((CrosshairData) $crosshair$delegate.element).position;
                Intrinsics.checkNotNullExpressionValue(position, "position");
                // 50, 50 is handed over as the default position for the crosshair inputs; the
                // fields are registered for input under this float's tag.
                MappingViewBinder.bindPositionInput(view, R.id.etTargetX, R.id.etTargetY, R.id.btnTargetCursor, position, new PositionData(50.0F, 50.0F), new PositionData(0.0F, 0.0F), "K2SceneAttributes", new ConfigUpdateLambda($crosshair$delegate, 3));
                // Each boolean switch starts from its cell's current value and writes back through
                // FlagSetterCallback. Each switch pairs its own cell with its own number, 0 to 3.
                MappingViewBinder.bindSwitch(view, R.id.swDefaultScene, $enabled$delegate.element, new FlagSetterCallback($enabled$delegate, 1));
                MappingViewBinder.bindSwitch(view, R.id.swTargetOffsetSetting, $offset$delegate.element, new FlagSetterCallback($offset$delegate, 2));
                MappingViewBinder.bindSwitchToggleLayout(view, R.id.swTargetSoundSetting, R.id.llTargetSoundOption, $visible$delegate.element, new FlagSetterCallback($visible$delegate, 3));
                // The alpha seek bar covers 0 to 5, starts at the alpha cell's value and stores
                // changes through FloatRefSetter.
                MappingViewBinder.bindFloatSeekBar(view, R.id.seekBarTargetAlpha, R.id.tvTargetAlpha, 0.0F, 5.0F, $alpha$delegate.element, new FloatRefSetter($alpha$delegate));
                Shortcut shortcutData = (Shortcut) $shortcut$delegate.element;
                // A null shortcut in the cell throws here, before the shortcut button is bound.
                Intrinsics.checkNotNullExpressionValue(shortcutData, "element");
                MappingViewBinder.bindShortcutButton(view, R.id.btnTargetShortcut, shortcutData, false, true, null, new ConfigUpdateLambda($shortcut$delegate, 0));
                MappingViewBinder.bindSwitch(view, R.id.swTargetSlowDown, $key$delegate.element, new FlagSetterCallback($key$delegate, 0));
                String text = (String) $text$delegate.element;
                Intrinsics.checkNotNullExpressionValue(text, "element");
                ConfigUpdateLambda textUpdater = new ConfigUpdateLambda($text$delegate, 1);
                EditText textInput = (EditText) view.findViewById(R.id.etTargetText);
                if (textInput != null) {
                    // setText runs before the watcher is attached, so filling in the stored text
                    // does not feed back into the text cell. Later edits do feed back, through
                    // ConfigUpdateLambda with selector 1.
                    textInput.setText(text);
                    textInput.addTextChangedListener(new ConfigUpdateTextWatcher(textUpdater));
                    // This is only reached when the layout has etTargetText. Without that field,
                    // the text cell keeps its value and nothing is registered.
                    InputMethodUtils.INSTANCE.initInputMethod(textInput, "K2SceneAttributes");
                }
            }
        }

        // This is also the result when the shown flag is false, in which case nothing above runs.
        return Unit.INSTANCE;
    }
}
