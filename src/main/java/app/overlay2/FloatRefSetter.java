package app.overlay2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.FloatRef;

/**
 * Stores the Number argument, as a float, into target.element (kind 10 of
 * app.callbacks.LambdaHandler).
 */
public final class FloatRefSetter extends Lambda implements Function1 {
    public final FloatRef target;

    public FloatRefSetter(FloatRef target) {
        super(1);
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        float floatValue = ((Number) obj).floatValue();
        this.target.element = floatValue;
        return Unit.INSTANCE;
    }
}
