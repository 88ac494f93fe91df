package app.mapping.ui;

import com.daldevan.base.mapping.key.MobaMode;
import com.daldevan.base.mapping.key.MobaStick;
import com.daldevan.base.mapping.key.StickType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Stores one MobaStick setting with no redraw: 0 isExclusive, 1 the dead zone (given in percent),
 * 2 sensitivity, 3 the cast mode and any other kind the stick type.
 */
public final class MobaSettingBinder extends Lambda implements Function1 {
    public final MobaStick stick;
    public final int kind;

    public MobaSettingBinder(MobaStick mobaStick, int kind) {
        super(1);
        this.stick = mobaStick;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                this.stick.isExclusive = ((Boolean) obj).booleanValue();
                return Unit.INSTANCE;
            case 1:
                // The input is a percentage, so 5 becomes a dead zone of 0.05.
                this.stick.deadZone = ((Number) obj).floatValue() / 100.0f;
                return Unit.INSTANCE;
            case 2:
                this.stick.sensitivity = ((Number) obj).floatValue();
                return Unit.INSTANCE;
            case 3:
                MobaMode mode = (MobaMode) obj;
                Intrinsics.checkNotNullParameter(mode, "mode");
                this.stick.castMode = mode;
                return Unit.INSTANCE;
            default:
                StickType stickType = (StickType) obj;
                Intrinsics.checkNotNullParameter(stickType, "type");
                this.stick.stickType = stickType;
                return Unit.INSTANCE;
        }
    }
}
