/*
 * One hybrid-mode test session entry in SliderTasks.tasks: its pass-log status and when the entry
 * was made, which StaleTaskPredicate uses to drop old entries.
 */
package app.session;

public final class TaskState {
    public volatile TaskStatus status;
    public final long createdAt;

    public TaskState(TaskStatus status, long createdAt) {
        this.status = status;
        this.createdAt = createdAt;
    }
}
