/* Level of an engine notice; ERROR also makes the app ask the engine to exit. */
package app.common;

public enum NoticeType {
    INFO, WARN, ERROR
}
