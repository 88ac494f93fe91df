package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import com.daldevan.master.adb.NamedThreadFactory;

/**
 * State of the developer-settings launcher: whether a probe for a working settings intent is in
 * flight, the index of the intent found (-1 until one is), and the executor the probe runs on
 * (a "DevSettingsResolve" daemon thread). AppExecutors is this class under another name.
 */
public class SettingsLauncherState {
    // Kinds other than 0 to 3 give the DevSettingsResolve thread.
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(4));
    public static final ExecutorService EXECUTOR = executor;
    public static final AtomicBoolean probing = new AtomicBoolean(false);
    public static volatile int resolvedIndex = -1;

    protected SettingsLauncherState() {
    }
}
