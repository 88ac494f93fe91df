/*
 * Matches the SliderTasks.tasks entries made more than an hour before the given time, so they can be
 * pruned before a new session is added.
 */
package app.session;

import java.util.Map;
import java.util.function.Predicate;

public final class StaleTaskPredicate implements Predicate<Map.Entry<Long, TaskState>> {
    public static final long MAX_AGE_MILLIS = 60L * 60L * 1000L;
    public final long now;

    public StaleTaskPredicate(long now) {
        this.now = now;
    }

    @Override
    public boolean test(Map.Entry<Long, TaskState> entry) {
        return now - entry.getValue().createdAt > MAX_AGE_MILLIS;
    }
}
