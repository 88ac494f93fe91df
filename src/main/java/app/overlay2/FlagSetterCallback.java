/*
 * Wraps a Kotlin BooleanRef in a one-argument function: invoking it with a Boolean stores that
 * value into the ref's element and returns Unit, so a flag shared with other code can be set from
 * a callback.
 */
package app.overlay2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.BooleanRef;

public final class FlagSetterCallback extends Lambda implements Function1 {
    /**
     * Selects a switch branch, but every branch, including default for any value outside 0 to 2,
     * unboxes the argument and writes it to target in the same way.
     */
    public final int kind;
    public final BooleanRef target;

    public FlagSetterCallback(BooleanRef target, int flag) {
        super(1);
        this.kind = flag;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // A null argument throws NullPointerException on unboxing and a non-Boolean throws
                // ClassCastException, leaving target unchanged.
                boolean value = ((Boolean) obj).booleanValue();
                this.target.element = value;
                return Unit.INSTANCE;
            case 1:
                boolean value2 = ((Boolean) obj).booleanValue();
                this.target.element = value2;
                return Unit.INSTANCE;
            case 2:
                boolean value3 = ((Boolean) obj).booleanValue();
                this.target.element = value3;
                return Unit.INSTANCE;
            default:
                boolean value4 = ((Boolean) obj).booleanValue();
                this.target.element = value4;
                return Unit.INSTANCE;
        }
    }
}
