package app.mapping.ui;

import android.view.View;

import com.daldevan.base.mapping.key.Macro;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Callback of the macro panel's state list (branch 8 of the merged app.callbacks.ActionHandler):
 * replaces the macro's states with the list it is given and redraws the macro preview.
 */
public final class MacroStatesSetter extends Lambda implements Function1 {
    public final Macro macro;
    public final View pathView;

    public MacroStatesSetter(Macro macro, View pathView) {
        super(1);
        this.macro = macro;
        this.pathView = pathView;
    }

    @Override
    public final Object invoke(Object obj) {
        // The whole state list is replaced, not merged, before the preview is redrawn.
        this.macro.states = (List) obj;
        MacroTemplates.scheduleUpdate(this.pathView, this.macro);
        return Unit.INSTANCE;
    }
}
