// Stand-in for the phone's mDNS answers about its ADB daemon: under Robolectric it answers the
// app's NsdManager discovery and resolve requests (through ShadowNsdManager) with the daemon
// stand-in's pairing and connect ports on 127.0.0.1.
package adbd;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNsdManager;

import java.net.InetAddress;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Answers discovery of "_adb-tls-pairing._tcp" and "_adb-tls-connect._tcp" from a thread. */
public final class AdbdNsd implements AutoCloseable {
    private final Thread thread;
    private volatile boolean closed;

    public AdbdNsd(NsdManager nsd, AdbDaemon daemon) {
        ShadowNsdManager shadow = Shadow.extract(nsd);
        thread = new Thread(() -> {
            Set<Object> answered = new HashSet<>();
            while (!closed) {
                answer(shadow, "_adb-tls-pairing._tcp", "adb-k2-pairing", daemon.pairingPort(), answered);
                answer(shadow, "_adb-tls-connect._tcp", "adb-k2-connect", daemon.connectPort(), answered);
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "adbd-nsd");
        thread.setDaemon(true);
        thread.start();
    }

    private static void answer(ShadowNsdManager shadow, String type, String name, int port, Set<Object> answered) {
        NsdServiceInfo found = new NsdServiceInfo();
        found.setServiceName(name);
        found.setServiceType(type);
        List<NsdManager.DiscoveryListener> discovering = shadow.getDiscoveryListeners(type);
        for (NsdManager.DiscoveryListener listener : discovering != null ? discovering : List.<NsdManager.DiscoveryListener>of()) {
            if (answered.add(listener)) listener.onServiceFound(found);
        }
        List<NsdManager.ResolveListener> resolving = shadow.getResolveListeners(found);
        for (NsdManager.ResolveListener listener : resolving != null ? resolving : List.<NsdManager.ResolveListener>of()) {
            if (!answered.add(listener)) continue;
            NsdServiceInfo resolved = new NsdServiceInfo();
            resolved.setServiceName(name);
            resolved.setServiceType(type);
            resolved.setPort(port);
            try {
                resolved.setHost(InetAddress.getByName("127.0.0.1"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            listener.onServiceResolved(resolved);
        }
    }

    @Override
    public void close() {
        closed = true;
        thread.interrupt();
    }
}
