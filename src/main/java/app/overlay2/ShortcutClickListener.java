package app.overlay2;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.daldevan.base.mapping.BindingSlot;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.TriggerType;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * Opens the shortcut reader for one binding slot. ShortcutBindingAction receives the same holder,
 * slot, button, anchor and callback to handle the result.
 */
public final class ShortcutClickListener implements View.OnClickListener {
    public final BindingSlot slot;
    public final ObjectRef fallbackHolder;
    public final boolean enabledFlag;
    public final boolean repeatFlag;
    public final MaterialButton button;
    public final View anchorView;
    public final Function1 callback;

    public ShortcutClickListener(BindingSlot slot, ObjectRef fallbackHolder, boolean enabledFlag, boolean repeatFlag, MaterialButton materialButton, View view, Function1 callback) {
        this.slot = slot;
        this.fallbackHolder = fallbackHolder;
        this.enabledFlag = enabledFlag;
        this.repeatFlag = repeatFlag;
        this.button = materialButton;
        this.anchorView = view;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        final ObjectRef holder = this.fallbackHolder;
        final MaterialButton btn = this.button;
        View anchor = this.anchorView;
        Intrinsics.checkNotNullParameter(anchor, "$view");
        final Function1 onBound = this.callback;
        final BindingSlot bindingSlot = this.slot;
        // The slot's current shortcut wins. holder.element is used when the slot is null or holds null.
        // If both are null, reading triggerType throws NullPointerException.
        Shortcut shortcut = bindingSlot != null ? (Shortcut) bindingSlot.get() : null;
        if (shortcut == null) {
            shortcut = (Shortcut) holder.element;
        }
        final Shortcut stored = shortcut;
        int shortcutKeyCode = RenderState.lastIndex;
        TriggerType triggerType = stored.triggerType;
        Intrinsics.checkNotNullExpressionValue(triggerType, "triggerType");
        // The flags, trigger type and stored shortcut are passed in this order; the toggle stays
        // off and the slot, when given, is fixed. stored is the resolved value, which may come
        // from the fallback.
        KeymapOverlayKt.showShortcutReader(this.enabledFlag, false, triggerType, this.repeatFlag, stored, bindingSlot, bindingSlot != null, new ShortcutBindingAction(holder, bindingSlot, btn, anchor, (Function1) onBound));
    }
}
