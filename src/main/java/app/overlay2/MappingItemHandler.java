/*
 * A one-argument Kotlin lambda whose job is fixed by the kind passed at construction. With kind 0
 * it takes a MappingItemType and logs an add_key event. If the type is one that may exist once per
 * scene and the current scene already holds one, it shows a toast. Otherwise it builds a default
 * mapping and hands it to MappingViewBinder's attribute float, or delegates creation to a row,
 * list, macro or template factory. Any other kind takes a VipFeatureType and returns the display
 * name OverlayHelper gives for it. The captured Context serves the stats call, factories, string
 * lookups and the toast.
 */
package app.overlay2;

import android.content.Context;
import android.view.View;

import app.core.DialogUtils;
import app.core.SnackbarUtils;
import app.mapping.scene.MappingItemType;
import app.mapping.ui.MacroTemplates;
import app.mapping.ui.MappingViewHelper;
import app.mapping.ui.WeakViewRegistry;
import app.stats.StatsHelper;

import com.daldevan.base.mapping.MappingData;
import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.SceneData;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.key.Aiming;
import com.daldevan.base.mapping.key.CameraPanStick;
import com.daldevan.base.mapping.key.FourWaySwipe;
import com.daldevan.base.mapping.key.FreeLook;
import com.daldevan.base.mapping.key.FreeLookStick;
import com.daldevan.base.mapping.key.Moba;
import com.daldevan.base.mapping.key.MobaCancel;
import com.daldevan.base.mapping.key.MobaDpad;
import com.daldevan.base.mapping.key.MobaStick;
import com.daldevan.base.mapping.key.RecenterMode;
import com.daldevan.base.mapping.key.Recoil;
import com.daldevan.base.mapping.key.RightButtonMove;
import com.daldevan.base.mapping.key.SimpleSwipe;
import com.daldevan.base.mapping.key.StickMouse;
import com.daldevan.base.mapping.key.StickType;
import com.daldevan.base.mapping.key.Tap;
import com.daldevan.base.mapping.key.TapMode;
import com.daldevan.base.mapping.key.ZoomIo;
import com.daldevan.base.utils.KeyLabels;
import com.daldevan.master.models.data.VipFeatureType;
import com.lzf.easyfloat.EasyFloat;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * Extends Kotlin's Lambda with arity 1 so one instance can be passed wherever a Function1 is
 * expected; the result type depends on kind (Unit for 0, a String otherwise).
 */
public final class MappingItemHandler extends Lambda implements Function1 {
    public final Context context;
    /**
     * Chooses the branch in invoke: 0 means "add a mapping item", and every other value, 1
     * included, means "name a VIP feature".
     */
    public final int kind;

    public MappingItemHandler(final Context ctx, final int kind) {
        // The arity of 1 tells the Kotlin runtime this lambda takes exactly one argument.
        super(1);
        this.kind = kind;
        this.context = ctx;
    }

    // Marks existing when the current scene already holds a mapping of the given class.
    public static void checkMappingExists(Ref.BooleanRef existing, Class<?> cls) {
        // With no current scene, or a scene whose mappings list is null, existing is left as it
        // was, so a fresh flag stays false and the caller goes on to create the mapping.
        SceneData currentScene = SceneState.getCurrentScene();
        if(currentScene != null) {
            List<MappingData> list = currentScene.mappings;
            if(list != null) {
                // The loop does not stop at the first match and never writes false, so the result
                // only turns true and the caller must pass a new BooleanRef each time; two
                // matching mappings give the same answer as one.
                for(MappingData mapping : list) {
                    // isInstance also matches subclasses of cls, so a mapping of a subtype counts
                    // as already present.
                    if(cls.isInstance(mapping)) {
                        existing.element = true;
                    }
                }
            }
        }
    }

    @Override
    public final Object invoke(Object mappingItemType) {
        Context ctx = context;
        // Both the argument's expected type and the return value depend on kind, so the cast below
        // is only valid when kind matches what the caller passes.
        switch(kind) {
            case 0: {
                MappingItemType type = (MappingItemType) mappingItemType;
                // Fails on a null argument before anything is logged or created.
                Intrinsics.checkNotNullParameter(type, "mappingItemType");
                // Logging comes before the uniqueness check, so a refused add is still recorded as
                // an add_key event with the type's string form.
                StatsHelper.logEventValue(ctx, "float", "add_key", type.toString());
                // These mapping types may exist only once per scene.
                Ref.BooleanRef singleExists = new Ref.BooleanRef();
                // The branches rely on the enum's declaration order, so reordering MappingItemType
                // constants changes which class is checked here and which mapping is built below.
                // Ordinals 13 and 17 both look for Recoil: once either recoil variant is in the
                // scene, adding the other is refused too. Ordinals not listed are never refused.
                switch(type.ordinal()) {
                    case 9:
                        checkMappingExists(singleExists, CameraPanStick.class);
                        break;
                    case 13:
                    case 17:
                        checkMappingExists(singleExists, Recoil.class);
                        break;
                    case 14:
                        checkMappingExists(singleExists, StickMouse.class);
                        break;
                    case 15:
                        checkMappingExists(singleExists, Aiming.class);
                        break;
                    case 19:
                        checkMappingExists(singleExists, RightButtonMove.class);
                        break;
                    case 20:
                        checkMappingExists(singleExists, MobaCancel.class);
                        break;
                    default:
                        break;
                }

                // Only a type with no conflicting mapping in the current scene reaches creation;
                // the else branch shows a toast and builds nothing.
                if(!singleExists.element) {
                    switch(type.ordinal()) {
                        // A Tap in Sync mode, centred at 50,50 with an empty shortcut, set to
                        // release in sync while long-pressed.
                        case 0: {
                            Tap tap = new Tap();
                            tap.mode = TapMode.Sync;
                            tap.shortcut = new Shortcut();
                            tap.position = new PositionData(50F, 50F);
                            tap.syncReleaseWhileLongPress = true;
                            // updateShortcuts runs only after the shortcut and the other fields
                            // are assigned, so it sees the final values before the float shows the
                            // mapping.
                            tap.updateShortcuts();
                            // The finished object goes to MappingViewBinder, which opens its
                            // attributes float; every directly built type below ends the same way.
                            MappingViewBinder.showMappingAttributesFloat(tap, true);
                            break;
                        }
                        case 1: {
                            // Creation is delegated to rowFactoryA at 48,50 with an empty
                            // Shortcut; ordinal 7 uses the same factory's refreshSecond with
                            // identical arguments.
                            MappingViewHelper.rowFactoryA.refreshFirst(ctx, new PositionData(48F, 50F), new Shortcut());
                            break;
                        }
                        case 2: {
                            // This type builds no mapping: it looks up the float view by its tag
                            // and, if that float exists, shows a snackbar on it; if it does not,
                            // nothing visible happens.
                            View floatView = EasyFloat.Companion.getFloatView("K2KeymapContainer");
                            if(floatView != null) {
                                // The string is resolved through the float view's own context
                                // rather than the captured one.
                                String text = floatView.getContext().getString(2131887048);
                                Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
                                SnackbarUtils.showSnackbar(text, floatView);
                            }
                            break;
                        }
                        case 3: {
                            // A FourWaySwipe at the centre whose central shortcut starts empty,
                            // with no updateShortcuts call before it is shown.
                            PositionData position = new PositionData(50F, 50F);
                            Shortcut shortcut = new Shortcut();
                            FourWaySwipe swipe = new FourWaySwipe();
                            swipe.position = position;
                            swipe.central = shortcut;
                            MappingViewBinder.showMappingAttributesFloat(swipe, true);
                            break;
                        }
                        case 4: {
                            // Macro creation is handed to the registry's unitLambda at the centre
                            // with an empty Shortcut.
                            WeakViewRegistry.unitLambda.createEmptyMacro(ctx, new PositionData(50F, 50F), new Shortcut());
                            break;
                        }
                        case 5: {
                            PositionData position = new PositionData(50F, 50F);
                            Shortcut shortcut = new Shortcut();
                            SimpleSwipe swipe = new SimpleSwipe();
                            swipe.position = position;
                            swipe.shortcut = shortcut;
                            // Start and end sit 10 units either side of the centre on the x axis
                            // (40 and 60 around 50) at the same height, so the default swipe is
                            // horizontal through the mapping's position.
                            swipe.start = new PositionData(40F, 50F);
                            swipe.end = new PositionData(60F, 50F);
                            swipe.offset = new PositionData(20F, 20F);
                            MappingViewBinder.showMappingAttributesFloat(swipe, true);
                            break;
                        }
                        case 6: {
                            PositionData position = new PositionData(50F, 50F);
                            new Shortcut();
                            ZoomIo zoomIo = new ZoomIo();
                            zoomIo.position = position;
                            KeyLabels labels = KeyLabels.INSTANCE;
                            // The two zoom shortcuts share the same second key name and differ
                            // only in the first, so both directions use one held key plus a
                            // distinct key; names come from KeyLabels.
                            zoomIo.zoomIn = new Shortcut(labels.getKeyName(70), labels.getKeyName(113));
                            zoomIo.zoomOut = new Shortcut(labels.getKeyName(69), labels.getKeyName(113));
                            MappingViewBinder.showMappingAttributesFloat(zoomIo, true);
                            break;
                        }
                        case 7: {
                            MappingViewHelper.rowFactoryA.refreshSecond(ctx, new PositionData(48F, 50F), new Shortcut());
                            break;
                        }
                        case 8: {
                            // The stick gets a one-key shortcut whose name comes from KeyLabels
                            // and an empty second part.
                            MappingViewHelper.listFactoryA.createDefaultStick(ctx, new PositionData(48F, 50F), new Shortcut(KeyLabels.INSTANCE.getKeyName(2000001), ""));
                            break;
                        }
                        case 9: {
                            // Stick-style defaults here and in ordinals 12, 15 and 16 sit at 52,50
                            // instead of the 50,50 centre.
                            PositionData position = new PositionData(52F, 50F);
                            Shortcut trigger = new Shortcut(KeyLabels.INSTANCE.getKeyName(2000002), "");
                            CameraPanStick panStick = new CameraPanStick();
                            // The trigger goes through setSyncTriggerType before it is stored in
                            // the mapping and before updateShortcuts reads it.
                            MappingViewBinder.setSyncTriggerType(trigger);
                            panStick.shortcut = trigger;
                            panStick.position = position;
                            // Nonstop recentering with a boundary of radius 75, unit sensitivity
                            // on both axes and no axis reversal or recenter delay; isShow is
                            // false.
                            panStick.recenterMode = RecenterMode.Nonstop;
                            panStick.hasBoundary = true;
                            panStick.radius = 75F;
                            panStick.sensitivity = new PositionData(1F, 1F);
                            panStick.reverseX = false;
                            panStick.reverseY = false;
                            panStick.recenterDelay = 0;
                            panStick.isShow = false;
                            panStick.updateShortcuts();
                            MappingViewBinder.showMappingAttributesFloat(panStick, true);
                            break;
                        }
                        case 10: {
                            PositionData position2 = new PositionData(50F, 50F);
                            Shortcut trigger2 = new Shortcut(KeyLabels.INSTANCE.getKeyName(102), "");
                            MobaStick mobaStick = new MobaStick();
                            MappingViewBinder.setSyncTriggerType(trigger2);
                            mobaStick.shortcut = trigger2;
                            mobaStick.position = position2;
                            // The dead zone is set to 0.01.
                            mobaStick.deadZone = 0.01F;
                            mobaStick.updateShortcuts();
                            MappingViewBinder.showMappingAttributesFloat(mobaStick, true);
                            break;
                        }
                        case 11: {
                            PositionData position3 = new PositionData(50F, 50F);
                            Shortcut trigger3 = new Shortcut();
                            MobaStick mobaStick2 = new MobaStick();
                            mobaStick2.shortcut = trigger3;
                            mobaStick2.position = position3;
                            // Unlike ordinal 10, this stick is typed LStick, is not exclusive, has
                            // an empty trigger and skips setSyncTriggerType.
                            mobaStick2.stickType = StickType.LStick;
                            mobaStick2.isExclusive = false;
                            mobaStick2.deadZone = 0.01F;
                            mobaStick2.updateShortcuts();
                            MappingViewBinder.showMappingAttributesFloat(mobaStick2, true);
                            break;
                        }
                        case 12: {
                            // Same defaults as the camera pan stick, with 50 added for both
                            // enterDelay and exitDelay; reverseY and isShow are left at their
                            // defaults.
                            PositionData position4 = new PositionData(52F, 50F);
                            Shortcut trigger4 = new Shortcut(KeyLabels.INSTANCE.getKeyName(102), "");
                            FreeLookStick freeLookStick = new FreeLookStick();
                            MappingViewBinder.setSyncTriggerType(trigger4);
                            freeLookStick.shortcut = trigger4;
                            freeLookStick.position = position4;
                            freeLookStick.recenterMode = RecenterMode.Nonstop;
                            freeLookStick.hasBoundary = true;
                            freeLookStick.radius = 75F;
                            freeLookStick.sensitivity = new PositionData(1F, 1F);
                            freeLookStick.reverseX = false;
                            freeLookStick.recenterDelay = 0;
                            freeLookStick.enterDelay = 50;
                            freeLookStick.exitDelay = 50;
                            freeLookStick.updateShortcuts();
                            MappingViewBinder.showMappingAttributesFloat(freeLookStick, true);
                            break;
                        }
                        case 13: {
                            PositionData position5 = new PositionData(50F, 50F);
                            Shortcut trigger5 = new Shortcut();
                            Recoil recoil = new Recoil();
                            recoil.position = position5;
                            recoil.shortcut = trigger5;
                            // Recoil starts with an empty trigger, a fire shortcut named by
                            // KeyLabels, frequency 15, unit sensitivity and sensitivity override
                            // off; ordinal 17 is identical except for the key code behind
                            // fireShortcut.
                            recoil.fireShortcut = new Shortcut(KeyLabels.INSTANCE.getKeyName(105), "");
                            recoil.overrideSensitivity = false;
                            recoil.frequency = 15;
                            recoil.sensitivity = new PositionData(1F, 1F);
                            recoil.updateShortcuts();
                            MappingViewBinder.showMappingAttributesFloat(recoil, true);
                            break;
                        }
                        case 14: {
                            PositionData position6 = new PositionData(50F, 50F);
                            Shortcut trigger6 = new Shortcut();
                            StickMouse stickMouse = new StickMouse();
                            stickMouse.position = position6;
                            stickMouse.shortcut = trigger6;
                            stickMouse.isShow = false;
                            stickMouse.updateShortcuts();
                            MappingViewBinder.showMappingAttributesFloat(stickMouse, true);
                            break;
                        }
                        case 15: {
                            PositionData position7 = new PositionData(52F, 50F);
                            // Aiming uses stick defaults plus auto release after 500.
                            Shortcut trigger7 = new Shortcut(KeyLabels.INSTANCE.getKeyName(1001004), "");
                            Aiming aiming = new Aiming();
                            MappingViewBinder.setSyncTriggerType(trigger7);
                            aiming.shortcut = trigger7;
                            aiming.position = position7;
                            aiming.recenterMode = RecenterMode.Nonstop;
                            aiming.hasBoundary = true;
                            aiming.radius = 75F;
                            aiming.sensitivity = new PositionData(1F, 1F);
                            // With autoRelease on, autoReleaseDelay below sets the wait before
                            // release.
                            aiming.autoRelease = true;
                            aiming.autoReleaseDelay = 500;
                            aiming.recenterDelay = 0;
                            aiming.updateShortcuts();
                            MappingViewBinder.showMappingAttributesFloat(aiming, true);
                            break;
                        }
                        case 16: {
                            PositionData position8 = new PositionData(52F, 50F);
                            Shortcut trigger8 = new Shortcut(KeyLabels.INSTANCE.getKeyName(50), "");
                            // FreeLook takes the same values as FreeLookStick but sets no
                            // reverseX.
                            FreeLook freeLook = new FreeLook();
                            MappingViewBinder.setSyncTriggerType(trigger8);
                            freeLook.shortcut = trigger8;
                            freeLook.position = position8;
                            freeLook.hasBoundary = true;
                            freeLook.recenterMode = RecenterMode.Nonstop;
                            freeLook.radius = 75F;
                            freeLook.sensitivity = new PositionData(1F, 1F);
                            freeLook.recenterDelay = 0;
                            freeLook.enterDelay = 50;
                            freeLook.exitDelay = 50;
                            freeLook.updateShortcuts();
                            MappingViewBinder.showMappingAttributesFloat(freeLook, true);
                            break;
                        }
                        case 17: {
                            PositionData position9 = new PositionData(50F, 50F);
                            Shortcut trigger9 = new Shortcut();
                            Recoil recoil2 = new Recoil();
                            recoil2.position = position9;
                            recoil2.shortcut = trigger9;
                            recoil2.fireShortcut = new Shortcut(KeyLabels.INSTANCE.getKeyName(1001001), "");
                            recoil2.overrideSensitivity = false;
                            recoil2.frequency = 15;
                            recoil2.sensitivity = new PositionData(1F, 1F);
                            recoil2.updateShortcuts();
                            MappingViewBinder.showMappingAttributesFloat(recoil2, true);
                            break;
                        }
                        case 18: {
                            PositionData position10 = new PositionData(50F, 50F);
                            Shortcut trigger10 = new Shortcut();
                            Moba moba = new Moba();
                            // The empty Moba trigger still goes through setSyncTriggerType before
                            // updateShortcuts.
                            MappingViewBinder.setSyncTriggerType(trigger10);
                            moba.shortcut = trigger10;
                            moba.position = position10;
                            moba.updateShortcuts();
                            MappingViewBinder.showMappingAttributesFloat(moba, true);
                            break;
                        }
                        case 19: {
                            PositionData position11 = new PositionData(50F, 50F);
                            // RightButtonMove uses only the two shortcuts set below plus its
                            // position and radius.
                            new Shortcut();
                            RightButtonMove rbm = new RightButtonMove();
                            KeyLabels labels = KeyLabels.INSTANCE;
                            // Both shortcuts share the same first key name; keepStraight adds a
                            // second key while stopMove leaves the second part empty.
                            rbm.stopMoveShortcut = new Shortcut(labels.getKeyName(47), "");
                            rbm.keepStraightShortcut = new Shortcut(labels.getKeyName(47), labels.getKeyName(57));
                            rbm.position = position11;
                            // The default radius is 20.
                            rbm.radius = 20F;
                            rbm.updateShortcuts();
                            MappingViewBinder.showMappingAttributesFloat(rbm, true);
                            break;
                        }
                        case 20: {
                            PositionData position12 = new PositionData(50F, 50F);
                            Shortcut trigger12 = new Shortcut();
                            // MobaCancel gets only an empty trigger and the centre position before
                            // updateShortcuts.
                            MobaCancel cmd = new MobaCancel();
                            cmd.shortcut = trigger12;
                            cmd.position = position12;
                            cmd.updateShortcuts();
                            MappingViewBinder.showMappingAttributesFloat(cmd, true);
                            break;
                        }
                        case 21: {
                            PositionData position13 = new PositionData(50F, 50F);
                            Shortcut trigger13 = new Shortcut();
                            MobaDpad dpad = new MobaDpad();
                            dpad.position = position13;
                            MappingViewBinder.setSyncTriggerType(trigger13);
                            dpad.shortcut = trigger13;
                            // A D-pad with angle 45, radius 25 and step sizes from 5 to 10.
                            dpad.angle = 45F;
                            dpad.radius = 25F;
                            dpad.minStepSize = 5;
                            dpad.maxStepSize = 10;
                            dpad.updateShortcuts();
                            MappingViewBinder.showMappingAttributesFloat(dpad, true);
                            break;
                        }
                        case 22: {
                            // Ordinals 22 to 29 each delegate to a MacroTemplates builder, all at
                            // 50,50 with an empty Shortcut.
                            MacroTemplates.createTapAimOffMacro(ctx, new PositionData(50F, 50F), new Shortcut());
                            break;
                        }
                        case 23: {
                            MacroTemplates.createTapDelayAimOnMacro(ctx, new PositionData(50F, 50F), new Shortcut());
                            break;
                        }
                        case 24: {
                            MacroTemplates.createVirtualMouseMacro(ctx, new PositionData(50F, 50F), new Shortcut());
                            break;
                        }
                        case 25: {
                            MacroTemplates.createTapAimMacro(ctx, new PositionData(50F, 50F), new Shortcut());
                            break;
                        }
                        case 26: {
                            MacroTemplates.createAimTogglePressMacro(ctx, new PositionData(50F, 50F), new Shortcut());
                            break;
                        }
                        case 27: {
                            MacroTemplates.createSceneSwitchMacro(ctx, new PositionData(50F, 50F), new Shortcut());
                            break;
                        }
                        case 28: {
                            MacroTemplates.createShortcutPressMacro(ctx, new PositionData(50F, 50F), new Shortcut());
                            break;
                        }
                        case 29: {
                            MacroTemplates.createThreeStepTapMacro(ctx, new PositionData(50F, 50F), new Shortcut());
                            break;
                        }
                        // Ordinals above 29 build nothing, though the event was still logged
                        // above.
                        default:
                            break;
                    }
                } else {
                    // The toast uses the application context rather than the captured one.
                    Context applicationContext = ctx.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                    DialogUtils.showToast(applicationContext, 2131886185);
                }

                // The kind 0 branch returns Unit whether the item was created, refused or ignored.
                return Unit.INSTANCE;
            }
            // Kind 1 returns the feature's display name as a String, not Unit.
            case 1: {
                VipFeatureType feature = (VipFeatureType) mappingItemType;
                Intrinsics.checkNotNullParameter(feature, "feature");
                String featureName = OverlayHelper.getFeatureName(ctx, feature);
                return featureName;
            }
            // Any kind other than 0 or 1 takes the same path as kind 1.
            default: {
                VipFeatureType feature = (VipFeatureType) mappingItemType;
                Intrinsics.checkNotNullParameter(feature, "feature");
                String featureName2 = OverlayHelper.getFeatureName(ctx, feature);
                return featureName2;
            }
        }
    }
}
