package app.overlay2

import android.view.View
import android.widget.PopupMenu
import com.daldevan.base.mapping.ActiveMode
import com.daldevan.base.mapping.BindingPolicy
import com.daldevan.base.mapping.key.Aiming
import com.daldevan.master.R

// Mode button of the shortcut reader: pops up the binding-mode menu (kind 0 of SwitchClickListener)
class ModeSwitchClickListener(private val view: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        // as? gives null when the tag is missing or not a ShortcutBinding, and the click
        // is then ignored.
        val binding = view.getTag(R.id.binding_info) as? ShortcutBinding
        // Only bindings using the default mode get a menu.
        if (binding != null && binding.useDefaultMode) {
            val popup = PopupMenu(v!!.context, v)
            // Uses the slot-specific restriction when a slot exists, else the one for the
            // shortcut alone.
            val restriction = binding.bindingSlot?.let { BindingPolicy.restriction(it, binding.shortcut) }
                ?: BindingPolicy.restriction(binding.shortcut)
            if (restriction == BindingPolicy.Restriction.None) {
                val currentMode = binding.resolveMode(binding.shortcut)
                // Item id and order are the ActiveMode index; hint items use id -1 and are
                // disabled.
                ActiveMode.values().forEachIndexed { index, mode ->
                    val marker = if (mode == currentMode) "\u2713 " else "\u2003"
                    popup.menu.add(
                        0,
                        index,
                        index,
                        marker + ShortcutLabels.modeText(v.context, mode)
                    )
                }
                popup.menu.add(
                    0,
                    -1,
                    ActiveMode.values().size,
                    v.context.getString(R.string.one_binding_for_all_rules, ShortcutLabels.slotName(v.context, binding.bindingSlot))
                ).isEnabled = false
                val scene = SceneState.getCurrentScene()
                // A null scene or null mappings count as having no Aiming.
                val hasAiming = scene?.mappings?.any { it is Aiming } == true
                if (!hasAiming) {
                    popup.menu.add(
                        0,
                        -1,
                        ActiveMode.values().size + 1,
                        v.context.getString(R.string.no_static_overlay_hint)
                    ).isEnabled = false
                }
                popup.setOnMenuItemClickListener(ModeMenuListener(binding, view))
            } else {
                // With a restriction, the menu holds only one disabled explanation line
                // and no selectable modes.
                val text = when (restriction) {
                    BindingPolicy.Restriction.AimingSwitch -> R.string.aiming_mode_is_forced
                    BindingPolicy.Restriction.Continuous -> R.string.consecutive_mode_is_forced
                    BindingPolicy.Restriction.Combination -> R.string.combination_mode_is_forced
                    BindingPolicy.Restriction.LeftButton -> R.string.left_button_support_hint
                    BindingPolicy.Restriction.Empty -> R.string.none
                    else -> R.string.one_binding_for_all_rules
                }
                popup.menu.add(0, -1, 0, v.context.getString(text)).isEnabled = false
            }
            popup.show()
        }
    }
}
