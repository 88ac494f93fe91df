/*
 * Runnable that records a cursor position and mode in the shared CursorManager, then redraws the
 * cursor overlay from the pending snapshot. A Hide mode updates only the pending state and keeps
 * the last stored position. Any other mode also stores the position.
 */
package app.overlay;

import app.common.CursorMode;
import app.overlay2.CursorManager;
import app.overlay2.CursorOverlayController;
import app.overlay2.CursorPosition;
import app.overlay2.CursorSnapshot;
import app.stats.ServiceLocator;

public final class CursorStatusDispatcher implements Runnable {
    public final int x;
    public final int y;
    public final CursorMode cursorStatus;

    public CursorStatusDispatcher(int i, int i2, CursorMode cursorMode) {
        this.x = i;
        this.y = i2;
        this.cursorStatus = cursorMode;
    }

    @Override
    public final void run() {
        CursorManager cursorManager = ServiceLocator.getCursorManager();
        int x = this.x;
        int y = this.y;
        CursorMode status = this.cursorStatus;
        // The snapshot is written first and read back below, so what gets drawn is whatever
        // getPendingState returns at that point.
        cursorManager.setPendingState(new CursorSnapshot(x, y, status));
        CursorMode hide = CursorMode.Hide;
        if (status != hide) {
            cursorManager.setPendingPosition(new CursorPosition(x, y));
        }
        CursorSnapshot pending = cursorManager.getPendingState();
        if (pending != null) {
            // While the manager is hidden, only a Hide snapshot reaches an existing overlay. Other
            // modes are not drawn, and no overlay is created.
            if (cursorManager.getHidden()) {
                if (pending.status == hide) {
                    CursorOverlayController overlay = cursorManager.getCursorOverlay();
                    if (overlay != null) {
                        overlay.show2(pending.x, pending.y, pending.status);
                        return;
                    }
                }
            } else {
                switch (pending.status) {
                    case Hide: {
                        CursorOverlayController overlay = cursorManager.getCursorOverlay();
                        if (overlay != null) {
                            overlay.show2(pending.x, pending.y, pending.status);
                        }
                        break;
                    }
                    default:
                        // Visible modes create the overlay if needed, whereas Hide never creates
                        // one just to hide it.
                        cursorManager.getOrCreateCursor(null).show2(pending.x, pending.y, pending.status);
                        return;
                }
            }
        }
    }
}
