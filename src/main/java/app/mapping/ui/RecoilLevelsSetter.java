package app.mapping.ui;

import com.daldevan.base.mapping.key.Recoil;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Stores the recoil editor's level and frequency lists on the Recoil (the Recoil branch of
 * SearchLambda on its own). Both lists must be non-null and are stored by reference, so later
 * changes to them are visible through the Recoil.
 */
public final class RecoilLevelsSetter extends Lambda implements Function2 {
    public final Recoil recoil;

    public RecoilLevelsSetter(Recoil recoil) {
        super(2);
        this.recoil = recoil;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        List list2 = (List) obj;
        List list3 = (List) obj2;
        Intrinsics.checkNotNullParameter(list2, "ls");
        Intrinsics.checkNotNullParameter(list3, "fs");
        this.recoil.levels = list2;
        this.recoil.frequencies = list3;
        return Unit.INSTANCE;
    }
}
