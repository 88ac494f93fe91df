package app.mapping.ui;

import android.view.View;

import com.daldevan.base.mapping.key.Moba;
import com.daldevan.base.mapping.key.MobaMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Shows the Moba panel's targeted-cast options only while the cast mode is Targeted (kind 9 of
 * the merged com.daldevan.master.ActionLambda).
 */
public final class MobaCastViewUpdater extends Lambda<Unit> implements Function0<Unit> {
    public final View view;
    public final Moba moba;

    public MobaCastViewUpdater(View view, Moba moba) {
        super(0);
        this.view = view;
        this.moba = moba;
    }

    @Override
    public final Unit invoke() {
        // A null view is skipped.
        if (this.view != null) {
            this.view.setVisibility(this.moba.castMode != MobaMode.Targeted ? View.GONE : View.VISIBLE);
        }
        return Unit.INSTANCE;
    }
}
