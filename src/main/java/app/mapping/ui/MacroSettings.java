/*
 * Callback that sets one Macro option chosen at construction. Selector 0 stores isSyncPos from a
 * Boolean, and any other selector stores the reset shortcut. Nothing is redrawn.
 */
package app.mapping.ui;

import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.key.Macro;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MacroSettings extends Lambda implements Function1 {
    public final int selector;

    public MacroSettings(Macro macro, int selector) {
        super(1);
        this.selector = selector;
        this.macro = macro;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                boolean isChecked = ((Boolean) obj).booleanValue();
                this.macro.isSyncPos = isChecked;
                return Unit.INSTANCE;
            default:
                Shortcut shortcut = (Shortcut) obj;
                // A null shortcut throws here, and the macro keeps its previous reset shortcut.
                Intrinsics.checkNotNullParameter(shortcut, "it");
                this.macro.resetShortcut = shortcut;
                return Unit.INSTANCE;
        }
    }

    public final Macro macro;
}
