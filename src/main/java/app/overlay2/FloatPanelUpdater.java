package app.overlay2;

import android.content.ContextWrapper;
import android.util.Log;
import android.view.View;

import app.stats.ServiceLocator;

import com.lzf.easyfloat.EasyFloat;

/**
 * Stand-in for the panel binder FloatWindowUpdater (left out: its scene, add-key and settings
 * branches need listeners that are merged or exist nowhere). Holds the parts of its invoke that
 * build today, moved from it: the key list's branch, which has nothing to bind, and the resize
 * every panel gets. The other three panels open unbound.
 */
public final class FloatPanelUpdater extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function3 {
    public final FloatManager manager;
    public final String tag;
    public final int x;
    public final int y;
    public final ContextWrapper context;
    public final int height;
    public final int layoutId;

    public FloatPanelUpdater(String tag, int x, int y, ContextWrapper context, int height, FloatManager manager, int layoutId) {
        super(3);
        this.tag = tag;
        this.x = x;
        this.y = y;
        this.context = context;
        this.height = height;
        this.manager = manager;
        this.layoutId = layoutId;
    }

    @Override
    public final Object invoke(Object attached, Object name, Object view) {
        boolean isAttached = (Boolean) attached;
        View root = (View) view;
        if (isAttached) {
            Object lock = CursorManager.LOCK;
            ServiceLocator.getInstance().onFloatCreated();
            if (root != null) {
                if (layoutId == 2131492959) {
                    // this panel has nothing to bind
                } else {
                    Log.e("FloatWindowManager", "Panel not bound (FloatWindowUpdater is left out), layout ID: " + layoutId);
                }
            }
        }

        // Reached on every call, including failed creation, so tag, x, y and height are always
        // applied.
        EasyFloat.Companion companion = EasyFloat.Companion;
        int floatX = x;
        // 360dp in pixels; without a context the raw value is used
        int width = 360;
        if (context != null) {
            width = (int) ((width * context.getResources().getDisplayMetrics().density) + 0.5f);
        }
        companion.updateFloat(tag, floatX, y, width, height);
        return kotlin.Unit.INSTANCE;
    }
}
