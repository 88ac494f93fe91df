/*
 * Hook run when a float window is created, shown or refreshed: the live-stream state is
 * recomputed so new windows follow the capture-hiding mode. Also hands out the cursor manager.
 */
package app.stats;

import android.content.Context;

import app.context.K2AppContext;
import app.overlay2.CursorManager;
import app.overlay2.OverlayVisibility;

public final class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private ServiceLocator() {
    }

    public static ServiceLocator get() {
        return INSTANCE;
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public static CursorManager getCursorManager() {
        return CursorManager.lazyInstance.getValue();
    }

    public static Context getContext() {
        return K2AppContext.get();
    }

    public Context context() {
        return K2AppContext.get();
    }

    public void ensureInitialized() {
        OverlayVisibility.refreshState();
    }

    public void flush() {
        OverlayVisibility.refreshState();
    }

    public void onFloatCreated() {
        OverlayVisibility.refreshState();
    }

    public void onShow() {
        OverlayVisibility.refreshState();
    }

    public void refresh() {
        OverlayVisibility.refreshState();
    }
}
