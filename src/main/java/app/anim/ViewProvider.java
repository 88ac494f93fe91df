/*
 * An abstract source of child views by index, with a readiness check.
 */
package app.anim;

import android.view.View;

public abstract class ViewProvider {

    public abstract View getChildView(int childIndex);

    public abstract boolean isReady();
}
