package app.mapping.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.daldevan.base.mapping.key.SimpleSwipe;
import com.daldevan.base.mapping.key.SwipeDirection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Direction spinner of the simple swipe panel (kind 5 of the merged
 * com.daldevan.master.MappingActionCallback): stores the chosen direction, shows the panels that
 * direction uses and redraws the preview.
 */
public final class SimpleSwipeDirectionSetter extends Lambda implements Function1 {
    public final SimpleSwipe swipe;
    public final View view;
    public final View pathView;

    public SimpleSwipeDirectionSetter(SimpleSwipe swipe, View view, View pathView) {
        super(1);
        this.swipe = swipe;
        this.view = view;
        this.pathView = pathView;
    }

    // Each panel is null-checked, so a layout lacking one of them still updates the others.
    private void setPanelVisibility(int id, int visibility) {
        LinearLayout panel = (LinearLayout) this.view.findViewById(id);
        if (panel != null) {
            panel.setVisibility(visibility);
        }
    }

    @Override
    public final Object invoke(Object arg) {
        SwipeDirection swipeDirection = (SwipeDirection) arg;
        Intrinsics.checkNotNullParameter(swipeDirection, "mode");
        this.swipe.direction = swipeDirection;
        // Panel visibility by direction ordinal: 0 shows the first two panels, 1 only the first,
        // 2 only the second, 3 only the third. Any other ordinal leaves all three unchanged.
        switch (swipeDirection.ordinal()) {
            case 0:
                setPanelVisibility(2131297310, View.VISIBLE);
                setPanelVisibility(2131296663, View.VISIBLE);
                setPanelVisibility(2131296985, View.GONE);
                break;
            case 1:
                setPanelVisibility(2131297310, View.VISIBLE);
                setPanelVisibility(2131296663, View.GONE);
                setPanelVisibility(2131296985, View.GONE);
                break;
            case 2:
                setPanelVisibility(2131297310, View.GONE);
                setPanelVisibility(2131296663, View.VISIBLE);
                setPanelVisibility(2131296985, View.GONE);
                break;
            case 3:
                setPanelVisibility(2131297310, View.GONE);
                setPanelVisibility(2131296663, View.GONE);
                setPanelVisibility(2131296985, View.VISIBLE);
                break;
            default:
                break;
        }
        // Redrawn after the direction is stored, whatever the ordinal.
        MappingViewHelper.drawSimpleSwipe(this.pathView, this.swipe);
        return Unit.INSTANCE;
    }
}
