// Stand-in for libadb-android (not served): the address the ADB daemon is reached at.
package io.github.beltetia.adb.android;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** Host address helpers. */
public final class AndroidUtils {
    /** Setting (a system property) that points the daemon address at another machine. */
    public static final String HOST_SETTING = "k2.adbd.host";

    private AndroidUtils() {
    }

    /**
     * The setting if set; otherwise this device's first site-local IPv4 address (Wi-Fi), or
     * 127.0.0.1 when there is none.
     */
    public static String getHostIpAddress(Context context) {
        String configured = System.getProperty(HOST_SETTING);
        if (configured != null && !configured.isEmpty()) return configured;
        try {
            for (NetworkInterface iface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(iface.getInetAddresses())) {
                    if (address instanceof Inet4Address && address.isSiteLocalAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
            // No interfaces readable: fall back to loopback.
        }
        return "127.0.0.1";
    }
}
