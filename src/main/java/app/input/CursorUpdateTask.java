/*
 * Applies one queued cursor update to the controller returned by AppHelper.getSharedSettings(). It
 * stores the update as the pending move, remembers the coordinates for any state other than Hide,
 * and then passes the move to the controller's listener.
 */
package app.input;

import app.common.CursorState;
import app.cursor.CursorController;
import app.cursor.CursorEventListener;
import app.cursor.CursorMove;
import app.overlay2.CursorPosition;
import app.di.AppHelper;

public final class CursorUpdateTask implements Runnable {
    public final int posX;
    public final int posY;
    public final CursorState cursorStatus;

    public CursorUpdateTask(int posX, int posY, CursorState cursorStatus) {
        this.posX = posX;
        this.posY = posY;
        this.cursorStatus = cursorStatus;
    }

    @Override
    public final void run() {
        // Every task gets this same controller, so successive runs overwrite the same pendingMove
        // and lastPosition fields.
        CursorController controller = AppHelper.getSharedSettings();
        int x = this.posX;
        int y = this.posY;
        CursorState status = this.cursorStatus;
        controller.pendingMove = new CursorMove(x, y, status);
        // A Hide update leaves the previous position in place, so lastPosition always holds the
        // coordinates of the most recent non-hide update.
        if (status != CursorState.Hide) {
            controller.lastPosition = new CursorPosition(x, y);
        }
        CursorMove move = controller.pendingMove;
        if (move != null) {
            if (controller.suspended) {
                // While suspended, only hide events are forwarded to an existing listener
                if (move.status == CursorState.Hide) {
                    CursorEventListener listener = controller.listener;
                    if (listener != null) {
                        listener.onCursorChanged(move.x, move.y, move.status);
                    }
                }
            } else if (move.status == CursorState.Hide) {
                CursorEventListener listener = controller.listener;
                if (listener != null) {
                    listener.onCursorChanged(move.x, move.y, move.status);
                }
            } else {
                // Only this branch calls obtainListener(null). Hide moves, whether suspended or
                // not, read the listener field and are dropped when it is null.
                controller.obtainListener(null).onCursorChanged(move.x, move.y, move.status);
            }
        }
    }
}
