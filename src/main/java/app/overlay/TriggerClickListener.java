/*
 * Handles a click by choosing the shortcut to run and passing it to MappingLoader.loadTrigger,
 * along with the hold-mode and enabled flags, the shortcut's trigger type and the slot. A shortcut
 * held in the slot wins, and the one carried by source is the fallback. A TriggerCallback built
 * from the same source, slot, button, anchor view and onTrigger goes along with the call.
 */
package app.overlay;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.daldevan.base.mapping.BindingSlot;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.TriggerType;

public final class TriggerClickListener implements View.OnClickListener {
    public final MaterialButton button;
    public final boolean isEnabled;
    public final boolean isHoldMode;
    public final G5.a_2 source;
    public final View anchorView;
    public final U5.k_2 onTrigger;
    public final BindingSlot slot;

    public TriggerClickListener(BindingSlot slot, G5.a_2 source, boolean isHoldMode, boolean isEnabled, MaterialButton button, View anchorView, T5.l function1) {
        this.slot = slot;
        this.source = source;
        this.isHoldMode = isHoldMode;
        this.isEnabled = isEnabled;
        this.button = button;
        this.anchorView = anchorView;
        // The function is stored cast to U5.k_2, so a function of another type fails here with
        // ClassCastException.
        this.onTrigger = (U5.k_2) function1;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        G5.a_2 shortcutPair = this.source;
        MaterialButton button = this.button;
        View anchorView = this.anchorView;
        U5.j_2.e(anchorView, "$view");
        U5.k_2 onTrigger = this.onTrigger;
        BindingSlot bindingSlot = this.slot;
        // A null slot and a slot that holds no shortcut both leave shortcut null, and the code
        // falls through to source.
        Shortcut shortcut = bindingSlot != null ? bindingSlot.get() : null;
        // Without a bound shortcut the source's own shortcut is used
        Shortcut effectiveShortcut = shortcut == null ? (Shortcut) shortcutPair.b : shortcut;
        int i = LabelRegistry.version;
        // If neither the slot nor source supplies a shortcut, effectiveShortcut is null and this
        // read throws NullPointerException.
        TriggerType triggerType = effectiveShortcut.triggerType;
        U5.j_2.d(triggerType, "triggerType");
        MappingLoader.loadTrigger(this.isHoldMode, triggerType, this.isEnabled, effectiveShortcut, bindingSlot, new TriggerCallback(shortcutPair, bindingSlot, button, anchorView, (T5.l) onTrigger), 66);
    }
}
