/* Cursor state in the engine's updateCursor message. */
package app.common;

public enum CursorMode {
    Show, Hide
}
