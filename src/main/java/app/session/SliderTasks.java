/*
 * The hybrid-mode test sessions the settings screen opens (one per confirmation dialog), keyed by
 * id. The dialog's buttons and the test screen look their entry up by the id they were given, and
 * remove it when the session ends.
 */
package app.session;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class SliderTasks {
    public static final ConcurrentHashMap<Long, TaskState> tasks = new ConcurrentHashMap<>();
    /** Ids come from a counter, so two dialogs shown in quick succession never share one. */
    public static final AtomicLong nextId = new AtomicLong(1L);

    private SliderTasks() {
    }
}
