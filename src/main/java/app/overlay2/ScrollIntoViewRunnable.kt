/*
 * Kind 23 of the merged app.tasks.DispatchRunnable (left out), moved from it: scrolls a value
 * picker's opened dropdown into view once its rows are laid out (DropdownClickListener posts it).
 */
package app.overlay2

import android.graphics.Rect
import android.widget.LinearLayout

class ScrollIntoViewRunnable(private val container: LinearLayout) : Runnable {
    override fun run() {
        // The rectangle is in the layout's own coordinates and covers all of it; false allows a
        // smooth scroll rather than an immediate jump.
        container.requestRectangleOnScreen(Rect(0, 0, container.width, container.height), false)
    }
}
