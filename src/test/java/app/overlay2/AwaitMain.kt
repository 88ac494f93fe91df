package app.overlay2

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until condition holds or the time is up; the panel tests wait with it. */
fun await(timeoutMs: Long = 5000, condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return true
        Thread.sleep(20)
    }
    return false
}
