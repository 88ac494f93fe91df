/*
 * ContentObserver that rereads the ADB Wi-Fi state on each change notification and passes it on
 * only when it differs from the last state seen. The shared AtomicReference holds that last state,
 * and the Handler given to the superclass decides which thread runs onChange.
 */
package app.activation;

import android.database.ContentObserver;
import android.os.Handler;
import java.util.concurrent.atomic.AtomicReference;
import logging.Logger2;

/**
 * Reports changes of {@link AdbWifiSource#readAdbWifiState()} to a listener.
 */
public final class WifiSignalObserver extends ContentObserver {
    public final AdbWifiSource wifiSource;
    public final AtomicReference lastSignal;
    public final AdbWifiListener listener;

    public WifiSignalObserver(AdbWifiSource adbEnvironment, AtomicReference atomicReference, AdbWifiListener adbWifiListener, Handler handler) {
        super(handler);
        this.wifiSource = adbEnvironment;
        this.lastSignal = atomicReference;
        this.listener = adbWifiListener;
    }

    @Override
    public void onChange(boolean selfChange) {
        AdbWifiSource adbEnvironment = this.wifiSource;
        // selfChange is ignored, and the state is reread on every notification.
        AdbWifiState adbWifiState = adbEnvironment.readAdbWifiState();
        // getAndSet stores and compares in one atomic step, so two notifications racing on the
        // same new state report it once. The comparison is by reference.
        if (this.lastSignal.getAndSet(adbWifiState) != adbWifiState) {
            Logger2.debug("adb wifi signal changed to " + adbWifiState);
            try {
                this.listener.invoke(adbWifiState);
            } catch (Throwable e) {
                Logger2.error("adb wifi signal listener threw", e);
            }
        }
    }
}
