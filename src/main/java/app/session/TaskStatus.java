/*
 * What is known about a hybrid-mode test session's pass log: not known yet, being checked, needed
 * (the test uploads its log) or not needed. HybridModeTestActivity reads the ordinal: 0 and 2 upload
 * at once, 1 waits for the check first, any other value uploads nothing.
 */
package app.session;

public enum TaskStatus {
    UNKNOWN,
    CHECKING,
    REQUIRED,
    NOT_REQUIRED
}
