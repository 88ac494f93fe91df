package app.mapping.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.daldevan.base.mapping.key.SimpleSwipe;
import com.daldevan.base.mapping.key.SwipeDirection;
import com.daldevan.master.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Default callback of the simple swipe panel's direction spinner (kind 6 of the merged
 * com.daldevan.master.MasterActionLambda): puts the direction back to FixedToFixed, shows both drag
 * containers, hides the direction selector and redraws the preview.
 */
public final class SimpleSwipeDirectionDefault extends Lambda<Unit> implements Function0<Unit> {
    public final SimpleSwipe swipe;
    public final View view;
    public final View pathView;

    public SimpleSwipeDirectionDefault(SimpleSwipe swipe, View view, View pathView) {
        super(0);
        this.swipe = swipe;
        this.view = view;
        this.pathView = pathView;
    }

    @Override
    public final Unit invoke() {
        this.swipe.direction = SwipeDirection.FixedToFixed;
        // Views not found in this layout are skipped.
        LinearLayout primary = this.view.findViewById(R.id.primary_drag_container);
        if (primary != null) primary.setVisibility(View.VISIBLE);
        LinearLayout secondary = this.view.findViewById(R.id.secondary_drag_container);
        if (secondary != null) secondary.setVisibility(View.VISIBLE);
        LinearLayout selector = this.view.findViewById(R.id.direction_selector);
        if (selector != null) selector.setVisibility(View.GONE);
        // Redraw after the direction and visibility changes.
        MappingViewHelper.drawSimpleSwipe(this.pathView, this.swipe);
        return Unit.INSTANCE;
    }
}
