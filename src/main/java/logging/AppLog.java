package logging;

/** The app's logger ({@link Logger2}) under the name some files use. */
public final class AppLog extends Logger2 {
    private AppLog() {
    }
}
