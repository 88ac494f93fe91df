package app.mapping.ui;

import com.daldevan.base.mapping.key.Moba;
import com.daldevan.base.mapping.key.MobaMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Cast mode spinner of the Moba panel (branch 9 of the merged app.callbacks.ActionHandler): stores
 * the chosen mode, then runs the follow-up action so it sees the new mode.
 */
public final class MobaCastModeSetter extends Lambda implements Function1 {
    public final Moba moba;
    public final Function0 action;

    public MobaCastModeSetter(Moba moba, Function0 action) {
        super(1);
        this.moba = moba;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj) {
        this.moba.castMode = (MobaMode) obj;
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
