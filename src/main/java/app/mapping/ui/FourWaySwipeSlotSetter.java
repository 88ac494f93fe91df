package app.mapping.ui;

import android.view.View;

import com.daldevan.base.mapping.BindingSlot;
import com.daldevan.base.mapping.Shortcut;
import com.daldevan.base.mapping.key.FourWaySwipe;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Shortcut callback of one FourWaySwipe slot editor: stores the shortcut in the slot and draws the
 * four-way swipe preview again (the FourWaySwipe branch of MappingActionCallback, kind 4, on its
 * own).
 */
public final class FourWaySwipeSlotSetter extends Lambda implements Function1 {
    public final BindingSlot slot;
    public final View pathView;
    public final FourWaySwipe swipe;

    public FourWaySwipeSlotSetter(BindingSlot slot, View pathView, FourWaySwipe swipe) {
        super(1);
        this.slot = slot;
        this.pathView = pathView;
        this.swipe = swipe;
    }

    @Override
    public final Object invoke(Object arg) {
        Shortcut shortcut = (Shortcut) arg;
        Intrinsics.checkNotNullParameter(shortcut, "it");
        this.slot.set(shortcut);
        MappingViewHelper.drawFourWaySwipe(this.pathView, this.swipe);
        return Unit.INSTANCE;
    }
}
