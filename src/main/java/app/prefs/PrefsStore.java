package app.prefs;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import app.settings.FloatSettingsContract;
import logging.Logger2;

/**
 * Client of FloatSettingsProvider: reads and writes the float settings through the provider's
 * call() methods, so every process sees the same values. load() copies all settings into
 * {@link #cache} on a background thread; tasks queued in {@link #pendingTasks} before it finishes
 * run on the main thread once it has. FloatSettingsHelper is the same store under another name.
 */
public class PrefsStore {
    public static final PrefsStore INSTANCE = new PrefsStore();
    public static final PrefsStore instance = INSTANCE;
    public static final PrefsStore store = INSTANCE;

    /** Settings copied by load() or ensureLoaded(); callers also put values they just wrote. */
    public static final Map<String, Object> cache = new ConcurrentHashMap<>();
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /** Run on the main thread once load() has finished; guarded by its own lock. */
    public static final List<Runnable> pendingTasks = new ArrayList<>();
    public static final CountDownLatch loadedLatch = new CountDownLatch(1);
    public static volatile boolean loaded;
    private static final AtomicBoolean loadStarted = new AtomicBoolean();

    protected PrefsStore() {
    }

    public static Handler handler() {
        return handler;
    }

    public static Handler mainHandler() {
        return handler;
    }

    /** Starts copying all settings into the cache, once per process. */
    public static void load(Context context) {
        if (!loadStarted.compareAndSet(false, true)) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(() -> {
            fillCache(appContext);
            finishLoading();
        }, "PrefsStoreLoad").start();
    }

    /** Copies all settings into the cache on this thread unless that has been done already. */
    public static void ensureLoaded(Context context) {
        if (loaded) {
            return;
        }
        loadStarted.set(true);
        fillCache(context);
        finishLoading();
    }

    public static void loadCache(Context context) {
        ensureLoaded(context);
    }

    private static void fillCache(Context context) {
        Bundle all = call(context, "get_all", null);
        if (all == null) {
            return;
        }
        for (String key : all.keySet()) {
            Object value = all.get(key);
            if (value != null) {
                cache.put(key, value);
            }
        }
    }

    private static void finishLoading() {
        List<Runnable> tasks;
        synchronized (pendingTasks) {
            if (loaded) {
                return;
            }
            loaded = true;
            tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        loadedLatch.countDown();
        for (Runnable task : tasks) {
            handler.post(task);
        }
    }

    /** One provider call; null when the provider is missing or the call throws. */
    private static Bundle call(Context context, String method, Bundle extras) {
        try {
            return context.getContentResolver().call(FloatSettingsContract.CONTENT_URI, method, null, extras);
        } catch (Exception e) {
            String key = extras == null ? null : extras.getString("key");
            Logger2.error("FloatSettingsHelper: " + method + " failed for key=" + key, e);
            return null;
        }
    }

    private static Bundle keyBundle(String key) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        return bundle;
    }

    /** The stored value, the default when none is stored, or null when the read fails. */
    public static Integer getInt(Context context, int defaultValue, String key) {
        Bundle extras = keyBundle(key);
        extras.putInt("default_value", defaultValue);
        Bundle result = call(context, "get_int", extras);
        return result == null ? null : result.getInt("value", defaultValue);
    }

    public static Integer getIntOrNull(Context context, int defaultValue, String key) {
        return getInt(context, defaultValue, key);
    }

    public static boolean putInt(Context context, int value, String key) {
        Bundle extras = keyBundle(key);
        extras.putInt("value", value);
        if (call(context, "set_int", extras) == null) {
            return false;
        }
        cache.put(key, value);
        return true;
    }

    /** Same as putInt; the ad flow uses it to record the value when an ad is shown. */
    public static boolean markShown(Context context, int value, String key) {
        return putInt(context, value, key);
    }

    public static String getString(Context context, String key) {
        Bundle result = call(context, "get_string", keyBundle(key));
        return result == null ? null : result.getString("value");
    }

    /** A null value removes the key. */
    public static boolean putString(Context context, String key, String value) {
        Bundle extras = keyBundle(key);
        if (value != null) {
            extras.putString("value", value);
        }
        if (call(context, "set_string", extras) == null) {
            return false;
        }
        if (value != null) {
            cache.put(key, value);
        } else {
            cache.remove(key);
        }
        return true;
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        Bundle extras = keyBundle(key);
        extras.putBoolean("default_value", defaultValue);
        Bundle result = call(context, "get_boolean", extras);
        return result == null ? defaultValue : result.getBoolean("value", defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        Bundle extras = keyBundle(key);
        extras.putBoolean("value", value);
        if (call(context, "set_boolean", extras) == null) {
            return false;
        }
        cache.put(key, value);
        return true;
    }
}
