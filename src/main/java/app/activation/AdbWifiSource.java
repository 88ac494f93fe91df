package app.activation;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.concurrent.atomic.AtomicReference;

import logging.Logger2;

/**
 * The system's Wireless debugging switch (Settings.Global adb_wifi_enabled): read it, and watch it
 * for a session. This is the ADB role of device.adb.AdbEnvironment, a merged class that cannot be
 * built.
 */
public final class AdbWifiSource {
    public final Context context;

    public AdbWifiSource(Context context) {
        this.context = context.getApplicationContext();
    }

    public AdbWifiState getState() {
        return readAdbWifiState();
    }

    /** A positive number is ENABLED, 0 or less DISABLED; missing or unreadable is UNAVAILABLE. */
    public AdbWifiState readAdbWifiState() {
        try {
            String value = Settings.Global.getString(context.getContentResolver(), "adb_wifi_enabled");
            if (value == null) return AdbWifiState.UNAVAILABLE;
            return Integer.parseInt(value.trim()) > 0 ? AdbWifiState.ENABLED : AdbWifiState.DISABLED;
        } catch (NumberFormatException e) {
            return AdbWifiState.UNAVAILABLE;
        } catch (Throwable t) {
            Logger2.error("adb wifi signal could not be read", t);
            return AdbWifiState.UNAVAILABLE;
        }
    }

    /** Reports changes of the switch to the listener; null when the setting cannot be watched. */
    public CallbackHandler registerAdbWifiObserver(AdbWifiListener listener) {
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = Settings.Global.getUriFor("adb_wifi_enabled");
            AtomicReference<AdbWifiState> last = new AtomicReference<>(readAdbWifiState());
            WifiSignalObserver observer = new WifiSignalObserver(this, last, listener, new Handler(Looper.getMainLooper()));
            resolver.registerContentObserver(uri, false, observer);
            return new CallbackHandler(() -> resolver.unregisterContentObserver(observer));
        } catch (Throwable t) {
            Logger2.error("adb wifi signal observer could not be registered", t);
            return null;
        }
    }
}
