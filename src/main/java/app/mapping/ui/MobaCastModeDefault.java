package app.mapping.ui;

import com.daldevan.base.mapping.key.Moba;
import com.daldevan.base.mapping.key.MobaMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Default callback of the Moba cast mode spinner (kind 8 of the merged
 * com.daldevan.master.ActionLambda): puts the mode back to Targeted, then runs the follow-up
 * action so it sees Targeted.
 */
public final class MobaCastModeDefault extends Lambda<Unit> implements Function0<Unit> {
    public final Moba moba;
    public final Function0 action;

    public MobaCastModeDefault(Moba moba, Function0 action) {
        super(0);
        this.moba = moba;
        this.action = action;
    }

    @Override
    public final Unit invoke() {
        this.moba.castMode = MobaMode.Targeted;
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
