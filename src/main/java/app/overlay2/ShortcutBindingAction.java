/*
 * Runs when a shortcut is picked for a binding. It records the shortcut in a shared reference, and
 * in the binding slot when there is one. It then relabels the button with the formatted key name
 * and trigger prefix, sets the button's content description and hands the shortcut to the
 * callback.
 */
package app.overlay2;

import android.content.Context;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.daldevan.base.mapping.BindingSlot;
import com.daldevan.base.mapping.Shortcut;

import app.mapping.scene.MappingItemType;
import app.util.Hashing;
import kotlin.jvm.internal.Ref.ObjectRef;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ShortcutBindingAction extends Lambda implements Function2 {
    /**
     * A shared reference, so a caller holding the same ObjectRef sees the last chosen shortcut.
     */
    public final ObjectRef $valBuffer;
    public final BindingSlot $slot;
    public final MaterialButton $button;
    public final View $view;
    public final Function1 $callback;

    public ShortcutBindingAction(ObjectRef valueHolder, BindingSlot bindingSlot, MaterialButton materialButton, View view, Function1 function1) {
        super(2);
        this.$valBuffer = valueHolder;
        this.$slot = bindingSlot;
        this.$button = materialButton;
        this.$view = view;
        this.$callback = function1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Shortcut shortcut = (Shortcut) obj;
        MappingItemType itemType = (MappingItemType) obj2;
        Intrinsics.checkNotNullParameter(shortcut, "shortcut");
        // The item type must be non-null but is not used beyond this check.
        Intrinsics.checkNotNullParameter(itemType, "<anonymous parameter 1>");
        this.$valBuffer.element = shortcut;
        BindingSlot bindingSlot = this.$slot;
        // With a null slot the shortcut is still stored, shown and passed on; only the slot update
        // is skipped.
        if (bindingSlot != null) {
            bindingSlot.set(shortcut);
        }
        View view = this.$view;
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        String showName = shortcut.getShowName();
        Intrinsics.checkNotNullExpressionValue(showName, "getShowName(...)");
        String keyLabel = OverlayHelper.formatKeyLabel(context, showName);
        // The button text is built by Hashing.combine from the formatted key label and the prefix
        // that MappingViewBinder.getTriggerPrefix gives for this shortcut.
        String label = Hashing.combine(keyLabel, MappingViewBinder.getTriggerPrefix(shortcut));
        MaterialButton materialButton = this.$button;
        materialButton.setText(label);
        Context context2 = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        materialButton.setContentDescription(ShortcutLabels.shortcutLabel(context2, bindingSlot, shortcut));
        ((Function1) this.$callback).invoke(shortcut);
        return Unit.INSTANCE;
    }
}
