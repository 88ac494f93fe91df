/*
 * Keeps the pointers that are down on the hybrid-mode test screen: HybridModeTestActivity's
 * dispatchTouchEvent hands every pointer's position to trackPointer and drops it with
 * releasePointer; clear forgets all of them (rotation, destroy). pointers maps a pointer id to its
 * last position.
 */
package tracking;

import android.app.Activity;
import android.graphics.PointF;
import android.view.View;

import java.util.Map;

public final class TouchTracker {
    public Activity activity;
    public View rootView;
    public int screenWidth;
    public int screenHeight;
    public Map<Integer, PointF> pointers;

    public final void trackPointer(float x, float y, int pointerId) {
        PointF point = pointers.get(pointerId);
        if (point == null) {
            pointers.put(pointerId, new PointF(x, y));
        } else {
            point.set(x, y);
        }
    }

    public final void releasePointer(int pointerId) {
        pointers.remove(pointerId);
    }

    public final void clear() {
        pointers.clear();
    }
}
