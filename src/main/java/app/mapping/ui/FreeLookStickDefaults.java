package app.mapping.ui;

import com.daldevan.base.mapping.key.FreeLookStick;
import com.daldevan.base.mapping.key.RecenterMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Zero-argument default callback of the FreeLookStick recenter-mode spinner: puts the mode back
 * to Default (the FreeLookStick branch of app.util.ActionLambda, kind 14, on its own).
 */
public final class FreeLookStickDefaults extends Lambda implements Function0 {
    public final FreeLookStick stick;

    public FreeLookStickDefaults(FreeLookStick freeLookStick) {
        super(0);
        this.stick = freeLookStick;
    }

    @Override
    public final Object invoke() {
        this.stick.recenterMode = RecenterMode.Default;
        return Unit.INSTANCE;
    }
}
