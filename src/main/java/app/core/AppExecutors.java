package app.core;

/** The developer-settings launcher state ({@link SettingsLauncherState}) under another name. */
public final class AppExecutors extends SettingsLauncherState {
    private AppExecutors() {
    }
}
