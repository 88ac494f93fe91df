package app.mapping.ui;

import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.key.Recoil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Stores one Recoil setting from the recoil editor's controls, picked by kind: 0 the fire
 * shortcut, 1 frequency, 2 and 3 the x and y sensitivity, 4 enableShake, 5
 * enableScrollChangeLevel and any other kind overrideSensitivity.
 */
public final class RecoilPropertySetter extends Lambda implements Function1 {
    public final Recoil recoil;
    public final int kind;

    public RecoilPropertySetter(Recoil recoil, int kind) {
        super(1);
        this.recoil = recoil;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Shortcut shortcut = (Shortcut) obj;
                Intrinsics.checkNotNullParameter(shortcut, "shortcut");
                this.recoil.fireShortcut = shortcut;
                return Unit.INSTANCE;
            case 1:
                this.recoil.frequency = ((Number) obj).intValue();
                return Unit.INSTANCE;
            case 2:
                this.recoil.sensitivity.x = ((Number) obj).floatValue();
                return Unit.INSTANCE;
            case 3:
                this.recoil.sensitivity.y = ((Number) obj).floatValue();
                return Unit.INSTANCE;
            case 4:
                this.recoil.enableShake = ((Boolean) obj).booleanValue();
                return Unit.INSTANCE;
            case 5:
                this.recoil.enableScrollChangeLevel = ((Boolean) obj).booleanValue();
                return Unit.INSTANCE;
            default:
                this.recoil.overrideSensitivity = ((Boolean) obj).booleanValue();
                return Unit.INSTANCE;
        }
    }
}
