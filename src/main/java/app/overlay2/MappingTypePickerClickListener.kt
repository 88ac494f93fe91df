package app.overlay2

import android.view.View
import app.mapping.scene.MappingItemType
import app.mapping.scene.MappingKeyGroup
import app.mapping.scene.MappingKeyItem
import binders.MappingTypeListBinder
import com.daldevan.master.R
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import overlay.ChangeMappingTypeTask
import kotlin.jvm.internal.Ref

// Opens the mapping-type picker over the shortcut reader (branch 6 of com.daldevan.master.ClickDispatcher)
class MappingTypePickerClickListener(
    private val view: View,
    private val holder: Ref.ObjectRef<*>,
    private val action: (Any, Any) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View) {
        val view = this.view
        val context = view.context
        val closeAndMaybeRun = ShortcutReaderResultLambda(view, holder, action)
        // Launched on GlobalScope, so it is not tied to this view's lifecycle. The picker
        // below is shown without waiting for it.
        GlobalScope.launch { ChangeMappingTypeTask.run() }

        // Several item types appear under more than one heading, for example Aiming,
        // CameraStick, FreeLookStick, MobaStick and MobaLStick. The same type can
        // therefore be picked from different groups.
        val group = MappingKeyGroup(
            context.getString(R.string.common),
            listOf(
                MappingKeyItem(R.drawable.mapping_ic_touch, context.getString(R.string.key), MappingItemType.Tap, false),
                MappingKeyItem(R.drawable.mapping_ic_direction, context.getString(R.string.direction), MappingItemType.Dpad, false),
                MappingKeyItem(R.drawable.mapping_ic_aiming, context.getString(R.string.crosshair), MappingItemType.Aiming, true),
                MappingKeyItem(R.drawable.mapping_ic_swipe, context.getString(R.string.swipe), MappingItemType.SimpleSwipe, false),
                MappingKeyItem(R.drawable.mapping_ic_swipe, context.getString(R.string.customSwipe), MappingItemType.Swipe, false),
                MappingKeyItem(R.drawable.mapping_ic_io_zoom, context.getString(R.string.ioZoom), MappingItemType.ZoomIo, false),
                MappingKeyItem(R.drawable.mapping_ic_swipe, context.getString(R.string.fourSwipe), MappingItemType.FourWaySwipe, false),
                MappingKeyItem(R.drawable.mapping_ic_macro, context.getString(R.string.actionMacro), MappingItemType.Macro, false)
            )
        )

        val group2 = MappingKeyGroup(
            context.getString(R.string.controller),
            listOf(
                MappingKeyItem(R.drawable.mapping_ic_direction, context.getString(R.string.controllerDirection), MappingItemType.GamepadDpad, false),
                MappingKeyItem(R.drawable.mapping_ic_joystick, context.getString(R.string.playerMovement), MappingItemType.MovementStick, false),
                MappingKeyItem(R.drawable.mapping_ic_joystick, context.getString(R.string.freeLookJoystick), MappingItemType.CameraStick, false),
                MappingKeyItem(R.drawable.mapping_ic_joystick, context.getString(R.string.freeLookJoystickTitle), MappingItemType.FreeLookStick, false),
                MappingKeyItem(R.drawable.mapping_ic_recoil, context.getString(R.string.controllerRecoil), MappingItemType.RecoilForGamepad, false),
                MappingKeyItem(R.drawable.mapping_ic_joystick, context.getString(R.string.controllerMoba), MappingItemType.MobaStick, false),
                MappingKeyItem(R.drawable.mapping_ic_joystick, context.getString(R.string.moba_l_stick), MappingItemType.MobaLStick, false),
                MappingKeyItem(R.drawable.mapping_ic_touch, context.getString(R.string.controllerMouseStick), MappingItemType.StickMouse, true)
            )
        )

        val group3 = MappingKeyGroup(
            context.getString(R.string.shooting),
            listOf(
                MappingKeyItem(R.drawable.mapping_ic_aiming, context.getString(R.string.crosshair), MappingItemType.Aiming, true),
                MappingKeyItem(R.drawable.mapping_ic_free_look, context.getString(R.string.freeLook), MappingItemType.FreeLook, false),
                MappingKeyItem(R.drawable.mapping_ic_joystick, context.getString(R.string.freeLookJoystick), MappingItemType.CameraStick, false),
                MappingKeyItem(R.drawable.mapping_ic_joystick, context.getString(R.string.freeLookJoystickTitle), MappingItemType.FreeLookStick, false),
                MappingKeyItem(R.drawable.mapping_ic_recoil, context.getString(R.string.recoil), MappingItemType.Recoil, false)
            )
        )

        val group4 = MappingKeyGroup(
            context.getString(R.string.moba),
            listOf(
                MappingKeyItem(R.drawable.mapping_ic_mouse, context.getString(R.string.rightButtonMove), MappingItemType.RightButtonMove, false),
                MappingKeyItem(R.drawable.mapping_ic_swipe, context.getString(R.string.singleMoba), MappingItemType.Moba, false),
                MappingKeyItem(R.drawable.mapping_ic_joystick, context.getString(R.string.controllerMoba), MappingItemType.MobaStick, false),
                MappingKeyItem(R.drawable.mapping_ic_joystick, context.getString(R.string.moba_l_stick), MappingItemType.MobaLStick, false),
                MappingKeyItem(R.drawable.mapping_ic_skill_cancel, context.getString(R.string.mobaCancel), MappingItemType.MobaCancel, false),
                MappingKeyItem(R.drawable.mapping_ic_direction, context.getString(R.string.mobaDirection), MappingItemType.MobaDpad, false)
            )
        )

        val group5 = MappingKeyGroup(
            context.getString(R.string.other),
            listOf(
                MappingKeyItem(R.drawable.mapping_ic_dot, context.getString(R.string.longPressWasd), MappingItemType.TapAndAimOff, true),
                MappingKeyItem(R.drawable.mapping_ic_tap_aim, context.getString(R.string.virtualStick), MappingItemType.TapAndAimOn, true),
                MappingKeyItem(R.drawable.mapping_ic_dot, context.getString(R.string.backpack), MappingItemType.BackpackPro, true),
                MappingKeyItem(R.drawable.mapping_ic_direction, context.getString(R.string.singleMouse), MappingItemType.TapAndVirtualMouseOn, true),
                MappingKeyItem(R.drawable.mapping_ic_mouse, context.getString(R.string.singleMouseMove), MappingItemType.TmpMouse, true),
                MappingKeyItem(R.drawable.mapping_ic_main_role_drive, context.getString(R.string.drive), MappingItemType.DrivePro, true),
                MappingKeyItem(R.drawable.mapping_ic_main_role_long_press, context.getString(R.string.longPress), MappingItemType.LongPress, true),
                MappingKeyItem(R.drawable.mapping_ic_order_tap, context.getString(R.string.orderTap), MappingItemType.OrderTap, true)
            )
        )

        // The groups are handed to the binder in this order.
        val mappingKeyGroups = listOf(group, group2, group3, group4, group5)

        // Non-draggable, unanimated and stretched over the whole screen from 0,0. The tag
        // identifies this float window to EasyFloat.
        EasyFloat.with(context)
            .setLayout(R.layout.mapping_add_change_mapping_type, MappingTypeListBinder(mappingKeyGroups, closeAndMaybeRun, context))
            .setDragEnable(false)
            .setAnimator(null)
            .setImmersionStatusBar(true)
            .setLocation(0, 0)
            .setMatchParent(true, true)
            .setShowPattern(ShowPattern.BACKGROUND)
            .setTag("K2ChangeMappingType")
            .registerCallback(ChangeMappingFloatCallback(context))
            .show()
    }
}
