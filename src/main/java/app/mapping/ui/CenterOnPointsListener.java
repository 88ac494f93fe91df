/*
 * Places a TextView so its center sits on the midpoint of the first two points in a list, once
 * layout has given the view a size. The list needs at least two entries.
 */
package app.mapping.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.daldevan.base.Point;

import java.util.ArrayList;

public final class CenterOnPointsListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final TextView textView;
    public final ArrayList points;

    public CenterOnPointsListener(TextView textView, ArrayList points) {
        this.textView = textView;
        this.points = points;
    }

    @Override
    public final void onGlobalLayout() {
        View textView = this.textView;
        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ArrayList points = this.points;
        // Midpoint between the first two points
        Point newPos = new Point((((Point) points.get(0)).x + ((Point) points.get(1)).x) / 2,
            (((Point) points.get(0)).y + ((Point) points.get(1)).y) / 2);
        // Half the width is subtracted so the center lands on the midpoint: width 80 at midpoint x
        // 200 gives x 160.
        textView.setX((float) newPos.x - textView.getWidth() / 2);
        textView.setY((float) newPos.y - textView.getHeight() / 2);
    }
}
