package app.mapping.ui;

import com.daldevan.base.mapping.key.Moba;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Moba settings that leave the preview alone: variant 0 sets the targeted aim delay in ms, any
 * other variant the resolution-related skill cycle switch.
 */
public final class MobaOptionUpdater extends Lambda implements Function1 {
    public final Moba moba;
    public final int variant;

    public MobaOptionUpdater(Moba moba, int variant) {
        super(1);
        this.moba = moba;
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                this.moba.targetedAimDelayMs = ((Number) obj).intValue();
                return Unit.INSTANCE;
            default:
                this.moba.isResolutionRelatedSkillCycle = (Boolean) obj;
                return Unit.INSTANCE;
        }
    }
}
