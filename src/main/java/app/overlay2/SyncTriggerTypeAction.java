package app.overlay2;

import com.daldevan.base.mapping.TriggerType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * Sets the shared trigger-type holder to Sync; the shortcut reader's trigger spinner runs it when
 * nothing is selected (kind 9 of app.util.ActionLambda).
 */
public final class SyncTriggerTypeAction extends Lambda implements Function0 {
    public final ObjectRef holder;

    public SyncTriggerTypeAction(ObjectRef holder) {
        super(0);
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        this.holder.element = TriggerType.Sync;
        return Unit.INSTANCE;
    }
}
