package app.mapping.ui;

import com.daldevan.base.mapping.key.MobaMode;
import com.daldevan.base.mapping.key.MobaStick;
import com.daldevan.base.mapping.key.StickType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Zero-argument default callback of a MobaStick spinner: 0 puts the stick type back to RStick, any
 * other kind the cast mode back to Targeted, the values a new MobaStick starts with.
 */
public final class MobaEnumBinder extends Lambda implements Function0 {
    public final MobaStick stick;
    public final int kind;

    public MobaEnumBinder(MobaStick mobaStick, int kind) {
        super(0);
        this.stick = mobaStick;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.stick.stickType = StickType.RStick;
                return Unit.INSTANCE;
            default:
                this.stick.castMode = MobaMode.Targeted;
                return Unit.INSTANCE;
        }
    }
}
