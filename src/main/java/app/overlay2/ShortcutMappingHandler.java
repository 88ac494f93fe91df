/*
 * Turns a chosen shortcut and mapping type into a new key-mapping item placed at a fixed screen
 * point, as a two-argument Kotlin lambda. The pixel coordinates captured at construction are
 * converted to a PositionData, then a switch on the mapping type's ordinal picks a branch that
 * builds the item with default settings. Most branches hand the item to
 * MappingViewBinder.showMappingAttributesFloat. Others pass the position and shortcut to row, list
 * or macro factories. The tap branch validates the tap and adds it to the current scene itself,
 * reporting failures by snackbar and toast.
 */
package app.overlay2;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.daldevan.base.mapping.BindingPolicy;
import com.daldevan.base.mapping.MappingValidResult;
import com.daldevan.base.mapping.PositionData;
import com.daldevan.base.mapping.SceneData;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.TriggerType;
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
import com.daldevan.master.R;
import com.lzf.easyfloat.EasyFloat;

import java.util.concurrent.ExecutorService;

import app.core.SettingsLauncherState;
import app.core.DialogUtils;
import app.core.SnackbarUtils;
import app.mapping.scene.MappingItemType;
import app.mapping.ui.MappingViewHelper;
import app.mapping.ui.MacroTemplates;
import app.mapping.ui.WeakViewRegistry;
import dpad.DpadViewRefresher;
import app.service.SyncManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineScope;

/**
 * Arity 2 is passed to Lambda because invoke takes the shortcut and the mapping type.
 */
public final class ShortcutMappingHandler extends Lambda implements Function2 {
    public final ContextWrapper context;
    /**
     * Pixel coordinates for the new item; on each invoke they are converted to PositionData
     * through the wrapped context.
     */
    public final float positionX;
    public final float positionY;

    public ShortcutMappingHandler(ContextWrapper contextWrapper, float f, float f2) {
        super(2);
        this.context = contextWrapper;
        this.positionX = f;
        this.positionY = f2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both arguments arrive untyped and are cast, so a wrong type throws ClassCastException; a
        // null argument throws at the checks below, before anything is built.
        Shortcut it = (Shortcut) obj;
        MappingItemType mappingType = (MappingItemType) obj2;
        Intrinsics.checkNotNullParameter(it, "it");
        Intrinsics.checkNotNullParameter(mappingType, "mappingType");
        ContextWrapper context = this.context;
        Intrinsics.checkNotNullParameter(context, "ctx");
        // Converted once and reused as the position of whichever item the chosen branch builds.
        PositionData pixelToPosition = OverlayHelper.pixelToPosition(this.positionX, this.positionY, context);
        // Used only by cases 1 and 7.
        DpadViewRefresher rowFactory = MappingViewHelper.rowFactoryA;
        // Case numbers are MappingItemType ordinals, so they follow the enum's declaration order:
        // inserting or reordering constants there sends types to other branches. Ordinals above 29
        // fall to default and build nothing.
        switch (mappingType.ordinal()) {
            case 0:
                // Without a current scene the tap branch does nothing, not even an error message.
                SceneData sceneData = SceneState.getCurrentScene();
                if (sceneData != null) {
                    Tap tap = new Tap();
                    // Set on every new tap, whichever mode is chosen below.
                    tap.syncReleaseWhileLongPress = true;
                    // Keys with both down and up events follow the shortcut's trigger type
                    if (!it.hasKeyDownEvent() || !it.hasKeyUpEvent()) {
                        // A shortcut missing either its key-down or key-up event always gets
                        // SingleOnDown, whatever its trigger type; for example, a shortcut with
                        // only a down event and TriggerType.Long still ends as SingleOnDown.
                        tap.mode = TapMode.SingleOnDown;
                    } else if (it.triggerType == TriggerType.Short) {
                        tap.mode = TapMode.Single;
                    } else if (it.triggerType == TriggerType.Long) {
                        tap.mode = TapMode.Long;
                    } else {
                        // Reached for any trigger type other than Short or Long, such as Sync.
                        tap.mode = TapMode.Sync;
                    }
                    // The trigger type is overwritten only after the mode has been read from it;
                    // moved above the mode choice, it would turn every two-event shortcut into
                    // TapMode.Sync. The passed-in Shortcut is changed in place.
                    it.triggerType = TriggerType.Sync;
                    tap.shortcut = it;
                    tap.position = pixelToPosition;
                    // A false result from updateShortcuts skips validation and shows the fixed
                    // invalid_mapping_detail text rather than a validation message.
                    if (tap.updateShortcuts()) {
                        // Normalization runs before the check, so checkMapping sees the normalized
                        // tap, passed as both of its arguments.
                        BindingPolicy.normalize(tap);
                        Object defaultManager = FloatManager.instance;
                        MappingValidResult validate = SyncManager.current().checkMapping(tap, tap);
                        // Only a valid result leads to adding the mapping.
                        if (validate.isVaild()) {
                            // Combo shortcuts go through runWithConfirmation with the
                            // critical-operation hint, and the add is wrapped in an
                            // AddMappingAction holding the tap, context and scene.
                            if (tap.shortcut.isCombo()) {
                                OverlayHelper.runWithConfirmation(context, context.getString(R.string.hint_critical_operation), new AddMappingAction(tap, context, sceneData));
                                break;
                            } else {
                                // Non-combo shortcuts are added to the current scene at once, with
                                // no prompt.
                                KeymapOverlay.INSTANCE.addMapping(context, sceneData, tap);
                                break;
                            }
                        } else {
                            EasyFloat.Companion companion = EasyFloat.Companion;
                            // The snackbar needs the overlay container view; if that float view is
                            // absent, only the toast below is shown.
                            View floatView = companion.getFloatView("K2KeymapContainer");
                            if (floatView != null) {
                                ExecutorService executorService = SettingsLauncherState.executor;
                                String resultMessage = validate.getResultMessage();
                                Intrinsics.checkNotNullExpressionValue(resultMessage, "getResultMessage(...)");
                                SnackbarUtils.showSnackbar(resultMessage, floatView);
                            }
                            ExecutorService executorService2 = SettingsLauncherState.executor;
                            // The toast uses the application context and is shown whether or not
                            // the snackbar was, so a failed check is reported even without the
                            // container.
                            Context applicationContext = context.getApplicationContext();
                            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                            String resultMessage2 = validate.getResultMessage();
                            Intrinsics.checkNotNullExpressionValue(resultMessage2, "getResultMessage(...)");
                            DialogUtils.showToast(applicationContext, resultMessage2);
                            break;
                        }
                    } else {
                        // Same two-way report as the failed validation above, but with the fixed
                        // invalid_mapping_detail text.
                        View floatView2 = EasyFloat.Companion.getFloatView("K2KeymapContainer");
                        if (floatView2 != null) {
                            ExecutorService executorService3 = SettingsLauncherState.executor;
                            String string = context.getString(R.string.invalid_mapping_detail);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                            SnackbarUtils.showSnackbar(string, floatView2);
                        }
                        ExecutorService executorService4 = SettingsLauncherState.executor;
                        Context applicationContext2 = context.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext2, "getApplicationContext(...)");
                        DialogUtils.showToast(applicationContext2, R.string.invalid_mapping_detail);
                        break;
                    }
                }
                // Also reached when there is no current scene.
                break;
            case 1:
                // Position and shortcut go straight to the row factory; no item is built here.
                rowFactory.refreshFirst(context, pixelToPosition, it);
                break;
            case 2:
                EasyFloat.Companion companion2 = EasyFloat.Companion;
                View floatView3 = companion2.getFloatView("K2KeymapContainer");
                // Only a snackbar is shown, so without the container view this type has no visible
                // effect. Its text comes from the view's own context, not the wrapped one.
                if (floatView3 != null) {
                    ExecutorService executorService5 = SettingsLauncherState.executor;
                    String string3 = floatView3.getContext().getString(R.string.unadapted_game);
                    Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                    SnackbarUtils.showSnackbar(string3, floatView3);
                    break;
                }
                break;
            case 3:
                // The shortcut becomes the swipe's central key, and updateShortcuts is not called
                // before the item is shown.
                FourWaySwipe fourWaySwipe = new FourWaySwipe();
                fourWaySwipe.position = pixelToPosition;
                fourWaySwipe.central = it;
                CoroutineScope actionSet = CoroutineScopes.appScope;
                // Most builder branches end like this: the new item goes to
                // showMappingAttributesFloat with true. This method never adds these items to a
                // scene itself.
                MappingViewBinder.showMappingAttributesFloat(fourWaySwipe, true);
                break;
            case 4:
                MacroTemplates macroTemplates = WeakViewRegistry.unitLambda;
                // Unlike cases 22 to 29, the empty macro is made through the
                // WeakViewRegistry.unitLambda instance.
                macroTemplates.createEmptyMacro(context, pixelToPosition, it);
                break;
            case 5:
                SimpleSwipe simpleSwipe = new SimpleSwipe();
                simpleSwipe.position = pixelToPosition;
                simpleSwipe.shortcut = it;
                // Start and end share y = 50 and differ only in x, 40 to 60, so the default swipe
                // runs along x alone; the offset is 20 on both axes.
                simpleSwipe.start = new PositionData(40.0f, 50.0f);
                simpleSwipe.end = new PositionData(60.0f, 50.0f);
                simpleSwipe.offset = new PositionData(20.0f, 20.0f);
                CoroutineScope actionSet2 = CoroutineScopes.appScope;
                MappingViewBinder.showMappingAttributesFloat(simpleSwipe, true);
                break;
            case 6:
                ZoomIo zoomIo = new ZoomIo();
                zoomIo.position = pixelToPosition;
                // Zoom in and zoom out are two-key shortcuts built from fixed key codes, 70 with
                // 113 and 69 with 113, sharing the second key. The incoming shortcut is not used
                // in this case.
                zoomIo.zoomIn = new Shortcut(KeyLabels.INSTANCE.getKeyName(70), KeyLabels.INSTANCE.getKeyName(113));
                zoomIo.zoomOut = new Shortcut(KeyLabels.INSTANCE.getKeyName(69), KeyLabels.INSTANCE.getKeyName(113));
                CoroutineScope actionSet3 = CoroutineScopes.appScope;
                MappingViewBinder.showMappingAttributesFloat(zoomIo, true);
                break;
            case 7:
                rowFactory.refreshSecond(context, pixelToPosition, it);
                break;
            case 8:
                // Building the stick is left to the list factory's createDefaultStick.
                MappingViewHelper.listFactoryA.createDefaultStick(context, pixelToPosition, it);
                break;
            case 9:
                CameraPanStick cameraPanStick = new CameraPanStick();
                CoroutineScope actionSet4 = CoroutineScopes.appScope;
                // setSyncTriggerType is applied to the shortcut before it is stored, as in cases
                // 10, 12, 15, 16, 18 and 21; builder cases 3, 5, 6, 11, 13, 14, 17, 19 and 20 do
                // not call it.
                MappingViewBinder.setSyncTriggerType(it);
                cameraPanStick.shortcut = it;
                cameraPanStick.position = pixelToPosition;
                cameraPanStick.recenterMode = RecenterMode.Nonstop;
                cameraPanStick.hasBoundary = true;
                // Cases 12, 15 and 16 repeat this radius of 75, unit sensitivity, Nonstop
                // recentering with a boundary and zero recenter delay, each setting them on its
                // own, so changing one branch's default leaves the others unchanged.
                cameraPanStick.radius = 75.0f;
                cameraPanStick.sensitivity = new PositionData(1.0f, 1.0f);
                cameraPanStick.reverseX = false;
                cameraPanStick.reverseY = false;
                cameraPanStick.recenterDelay = 0;
                cameraPanStick.isShow = false;
                // The boolean from updateShortcuts is ignored here and in every later branch,
                // unlike the tap branch, which stops on false.
                cameraPanStick.updateShortcuts();
                MappingViewBinder.showMappingAttributesFloat(cameraPanStick, true);
                break;
            case 10:
                MobaStick mobaStick = new MobaStick();
                CoroutineScope actionSet5 = CoroutineScopes.appScope;
                MappingViewBinder.setSyncTriggerType(it);
                mobaStick.shortcut = it;
                mobaStick.position = pixelToPosition;
                // Same dead zone as case 11.
                mobaStick.deadZone = 0.01f;
                mobaStick.updateShortcuts();
                MappingViewBinder.showMappingAttributesFloat(mobaStick, true);
                break;
            case 11:
                MobaStick mobaStick2 = new MobaStick();
                mobaStick2.shortcut = it;
                mobaStick2.position = pixelToPosition;
                // Case 11 builds the same MobaStick as case 10 but as LStick, non-exclusive, and
                // without calling setSyncTriggerType.
                mobaStick2.stickType = StickType.LStick;
                mobaStick2.isExclusive = false;
                mobaStick2.deadZone = 0.01f;
                mobaStick2.updateShortcuts();
                CoroutineScope actionSet6 = CoroutineScopes.appScope;
                MappingViewBinder.showMappingAttributesFloat(mobaStick2, true);
                break;
            case 12:
                FreeLookStick freeLookStick = new FreeLookStick();
                CoroutineScope actionSet7 = CoroutineScopes.appScope;
                MappingViewBinder.setSyncTriggerType(it);
                freeLookStick.shortcut = it;
                freeLookStick.position = pixelToPosition;
                freeLookStick.recenterMode = RecenterMode.Nonstop;
                freeLookStick.hasBoundary = true;
                freeLookStick.radius = 75.0f;
                freeLookStick.sensitivity = new PositionData(1.0f, 1.0f);
                freeLookStick.reverseX = false;
                freeLookStick.recenterDelay = 0;
                // Enter and exit delays of 50 match case 16. FreeLookStick also sets reverseX,
                // which FreeLook does not set.
                freeLookStick.enterDelay = 50;
                freeLookStick.exitDelay = 50;
                freeLookStick.updateShortcuts();
                MappingViewBinder.showMappingAttributesFloat(freeLookStick, true);
                break;
            case 13:
                Recoil recoil = new Recoil();
                recoil.position = pixelToPosition;
                recoil.shortcut = it;
                // Cases 13 and 17 differ only in the fixed key code of the fire shortcut, 105 here
                // and 1001001 there; its second key is the empty string in both.
                recoil.fireShortcut = new Shortcut(KeyLabels.INSTANCE.getKeyName(105), "");
                recoil.overrideSensitivity = false;
                recoil.frequency = 15;
                recoil.sensitivity = new PositionData(1.0f, 1.0f);
                recoil.updateShortcuts();
                CoroutineScope actionSet8 = CoroutineScopes.appScope;
                MappingViewBinder.showMappingAttributesFloat(recoil, true);
                break;
            case 14:
                StickMouse stickMouse = new StickMouse();
                stickMouse.position = pixelToPosition;
                stickMouse.shortcut = it;
                // Created hidden, like the CameraPanStick in case 9.
                stickMouse.isShow = false;
                stickMouse.updateShortcuts();
                CoroutineScope actionSet9 = CoroutineScopes.appScope;
                MappingViewBinder.showMappingAttributesFloat(stickMouse, true);
                break;
            case 15:
                Aiming aiming = new Aiming();
                CoroutineScope actionSet10 = CoroutineScopes.appScope;
                MappingViewBinder.setSyncTriggerType(it);
                aiming.shortcut = it;
                aiming.position = pixelToPosition;
                aiming.recenterMode = RecenterMode.Nonstop;
                aiming.hasBoundary = true;
                aiming.radius = 75.0f;
                aiming.sensitivity = new PositionData(1.0f, 1.0f);
                // Only the Aiming branch turns on auto release, with a delay of 500.
                aiming.autoRelease = true;
                aiming.autoReleaseDelay = 500;
                aiming.recenterDelay = 0;
                aiming.updateShortcuts();
                MappingViewBinder.showMappingAttributesFloat(aiming, true);
                break;
            case 16:
                FreeLook freeLook = new FreeLook();
                CoroutineScope actionSet11 = CoroutineScopes.appScope;
                MappingViewBinder.setSyncTriggerType(it);
                freeLook.shortcut = it;
                freeLook.position = pixelToPosition;
                freeLook.hasBoundary = true;
                freeLook.recenterMode = RecenterMode.Nonstop;
                freeLook.radius = 75.0f;
                freeLook.sensitivity = new PositionData(1.0f, 1.0f);
                freeLook.recenterDelay = 0;
                freeLook.enterDelay = 50;
                freeLook.exitDelay = 50;
                freeLook.updateShortcuts();
                MappingViewBinder.showMappingAttributesFloat(freeLook, true);
                break;
            case 17:
                Recoil recoil2 = new Recoil();
                recoil2.position = pixelToPosition;
                recoil2.shortcut = it;
                recoil2.fireShortcut = new Shortcut(KeyLabels.INSTANCE.getKeyName(1001001), "");
                recoil2.overrideSensitivity = false;
                recoil2.frequency = 15;
                recoil2.sensitivity = new PositionData(1.0f, 1.0f);
                recoil2.updateShortcuts();
                CoroutineScope actionSet12 = CoroutineScopes.appScope;
                MappingViewBinder.showMappingAttributesFloat(recoil2, true);
                break;
            case 18:
                Moba moba = new Moba();
                CoroutineScope actionSet13 = CoroutineScopes.appScope;
                MappingViewBinder.setSyncTriggerType(it);
                moba.shortcut = it;
                moba.position = pixelToPosition;
                moba.updateShortcuts();
                MappingViewBinder.showMappingAttributesFloat(moba, true);
                break;
            case 19:
                RightButtonMove rightButtonMove = new RightButtonMove();
                // The incoming shortcut is not used here: both shortcuts come from fixed key
                // codes, 47 alone to stop moving and 47 with 57 to keep straight.
                rightButtonMove.stopMoveShortcut = new Shortcut(KeyLabels.INSTANCE.getKeyName(47), "");
                rightButtonMove.keepStraightShortcut = new Shortcut(KeyLabels.INSTANCE.getKeyName(47), KeyLabels.INSTANCE.getKeyName(57));
                rightButtonMove.position = pixelToPosition;
                rightButtonMove.radius = 20.0f;
                rightButtonMove.updateShortcuts();
                CoroutineScope actionSet14 = CoroutineScopes.appScope;
                MappingViewBinder.showMappingAttributesFloat(rightButtonMove, true);
                break;
            case 20:
                MobaCancel mobaCancel = new MobaCancel();
                mobaCancel.shortcut = it;
                mobaCancel.position = pixelToPosition;
                mobaCancel.updateShortcuts();
                CoroutineScope actionSet15 = CoroutineScopes.appScope;
                MappingViewBinder.showMappingAttributesFloat(mobaCancel, true);
                break;
            case 21:
                MobaDpad mobaDpad = new MobaDpad();
                mobaDpad.position = pixelToPosition;
                CoroutineScope actionSet16 = CoroutineScopes.appScope;
                MappingViewBinder.setSyncTriggerType(it);
                mobaDpad.shortcut = it;
                mobaDpad.angle = 45.0f;
                mobaDpad.radius = 25.0f;
                // The step range runs from 5 up to 10.
                mobaDpad.minStepSize = 5;
                mobaDpad.maxStepSize = 10;
                mobaDpad.updateShortcuts();
                MappingViewBinder.showMappingAttributesFloat(mobaDpad, true);
                break;
            case 22:
                MacroTemplates macroTemplates2 = WeakViewRegistry.unitLambda;
                // Cases 22 to 29 call static MacroTemplates factories, each with the same context,
                // position and shortcut.
                MacroTemplates.createTapAimOffMacro(context, pixelToPosition, it);
                break;
            case 23:
                MacroTemplates macroTemplates3 = WeakViewRegistry.unitLambda;
                MacroTemplates.createTapDelayAimOnMacro(context, pixelToPosition, it);
                break;
            case 24:
                MacroTemplates macroTemplates4 = WeakViewRegistry.unitLambda;
                MacroTemplates.createVirtualMouseMacro(context, pixelToPosition, it);
                break;
            case 25:
                MacroTemplates macroTemplates5 = WeakViewRegistry.unitLambda;
                MacroTemplates.createTapAimMacro(context, pixelToPosition, it);
                break;
            case 26:
                MacroTemplates macroTemplates6 = WeakViewRegistry.unitLambda;
                MacroTemplates.createAimTogglePressMacro(context, pixelToPosition, it);
                break;
            case 27:
                MacroTemplates macroTemplates7 = WeakViewRegistry.unitLambda;
                MacroTemplates.createSceneSwitchMacro(context, pixelToPosition, it);
                break;
            case 28:
                MacroTemplates macroTemplates8 = WeakViewRegistry.unitLambda;
                MacroTemplates.createShortcutPressMacro(context, pixelToPosition, it);
                break;
            case 29:
                MacroTemplates macroTemplates9 = WeakViewRegistry.unitLambda;
                MacroTemplates.createThreeStepTapMacro(context, pixelToPosition, it);
                break;
            // Any other ordinal builds nothing, and Unit is still returned.
            default:
                break;
        }
        return Unit.INSTANCE;
    }
}
