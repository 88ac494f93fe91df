/*
 * No-argument callback whose kind, fixed at construction, selects what it does with the host: 0
 * builds and returns a new FloatGeomManager for it, 1 and 2 call its primary or secondary action,
 * and any other value calls its tertiary action.
 */
package app.overlay2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HostActionCallback extends Lambda implements Function0 {
    public final int kind;
    public final FloatManager host;

    public HostActionCallback(FloatManager host, int action) {
        super(0);
        this.kind = action;
        this.host = host;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // This is the only branch that returns something other than Unit.
                return new FloatGeomManager(this.host);
            case 1:
                this.host.onPrimaryAction();
                return Unit.INSTANCE;
            case 2:
                this.host.onSecondaryAction();
                return Unit.INSTANCE;
            default:
                this.host.onTertiaryAction();
                return Unit.INSTANCE;
        }
    }
}
