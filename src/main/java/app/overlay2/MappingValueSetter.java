package app.overlay2;

import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.key.Swipe;
import com.daldevan.base.mapping.key.SwipeMode;
import com.daldevan.base.mapping.key.Tap;
import com.daldevan.base.mapping.key.ZoomIo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * One-argument setter of the editor panels (app.callbacks.LambdaHandler kinds 18, 19 and 20):
 * stores the edited value on the mapping with no redraw.
 */
public final class MappingValueSetter extends Lambda<Unit> implements Function1<Object, Unit> {
    // 18: Swipe mode, 19: Tap mode switch shortcut, otherwise: ZoomIo duration
    public final int kind;
    public final Object target;

    public MappingValueSetter(Object target, int kind) {
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Unit invoke(Object obj) {
        switch (this.kind) {
            case 18:
                SwipeMode mode = (SwipeMode) obj;
                Intrinsics.checkNotNullParameter(mode, "mode");
                ((Swipe) this.target).mode = mode;
                break;
            case 19:
                Shortcut shortcut = (Shortcut) obj;
                Intrinsics.checkNotNullParameter(shortcut, "it");
                ((Tap) this.target).modeSwitchShortcut = shortcut;
                break;
            default:
                ((ZoomIo) this.target).duration = ((Number) obj).intValue();
                break;
        }
        return Unit.INSTANCE;
    }
}
