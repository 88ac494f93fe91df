/*
 * Hands a cursor position and state to the CursorController held by LiveStreamController, which
 * then passes it to a listener. The request is always stored on the controller first. Whether a
 * listener is called depends on the controller's suppressed flag and on whether the state is Hide.
 */
package app.bridge2;

import app.log.CursorState;
import app.overlay.CursorController;
import app.overlay.CursorListener;
import app.overlay.CursorRequest;
import app.overlay.CursorSpec;
import app.overlay.LiveStreamController;

public final class CursorStatusTask implements Runnable {
    public final int left;
    public final int top;
    public final CursorState cursorStatus;

    public CursorStatusTask(int i, int i2, CursorState cursorState) {
        this.left = i;
        this.top = i2;
        this.cursorStatus = cursorState;
    }

    @Override
    public final void run() {
        Object companion = CursorController.Companion;
        CursorController controller = LiveStreamController.getCoordinator();
        int left = this.left;
        int top = this.top;
        CursorState cursorStatus = this.cursorStatus;
        controller.getClass();
        controller.request = new CursorRequest(left, top, cursorStatus);
        // Hide leaves the last recorded position in spec unchanged. For example, a non-Hide state
        // at (10, 20) followed by Hide at (0, 0) keeps spec at (10, 20).
        if (cursorStatus != CursorState.Hide) {
            controller.spec = new CursorSpec(left, top);
        }
        CursorRequest request = controller.request;
        if (request != null) {
            if (controller.suppressed) {
                // While suppressed only hide requests reach an existing listener.
                if (request.cursorStatus == CursorState.Hide) {
                    CursorListener listener = controller.listener;
                    if (listener != null) {
                        listener.onCursor(request.left, request.top, request.cursorStatus);
                        return;
                    }
                }
            } else {
                // When not suppressed, Hide goes only to an already set listener. Every other
                // state goes to the listener returned by obtainListener(null), which is called
                // without a null check.
                switch (request.cursorStatus) {
                    case Hide: {
                        CursorListener listener = controller.listener;
                        if (listener != null) {
                            listener.onCursor(request.left, request.top, request.cursorStatus);
                        }
                        break;
                    }
                    default:
                        controller.obtainListener(null).onCursor(request.left, request.top, request.cursorStatus);
                        return;
                }
            }
        }
    }
}
