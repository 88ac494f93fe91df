// Stand-in for libadb-android (not served): finds an ADB daemon service ("adb-tls-pairing",
// "adb-tls-connect", "adb") through NSD. A setting can name the port instead, which is how the
// daemon stand-in on this machine is found.
package io.github.beltetia.adb.android;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import java.net.InetAddress;

/** Reports every resolved daemon address and port of one service type to the listener. */
public class AdbMdns {
    /** Setting (a system property) prefix: "k2.adbd.port.<serviceType>" gives that port. */
    public static final String PORT_SETTING_PREFIX = "k2.adbd.port.";

    public interface OnAdbDaemonDiscoveredListener {
        void onPortChanged(InetAddress address, int port);
    }

    private final Context context;
    private final String serviceType;
    private final OnAdbDaemonDiscoveredListener listener;
    private NsdManager.DiscoveryListener discovery;
    private volatile boolean running;

    public AdbMdns(Context context, String serviceType, OnAdbDaemonDiscoveredListener listener) {
        this.context = context;
        this.serviceType = serviceType;
        this.listener = listener;
    }

    public void start() {
        if (running) return;
        running = true;
        String port = System.getProperty(PORT_SETTING_PREFIX + serviceType);
        if (port != null) {
            // The configured daemon is reported from a thread, as NSD would.
            new Thread(() -> {
                try {
                    InetAddress host = InetAddress.getByName(AndroidUtils.getHostIpAddress(context));
                    if (running) listener.onPortChanged(host, Integer.parseInt(port.trim()));
                } catch (Exception ignored) {
                    // A bad setting reports nothing, like a service that is not there.
                }
            }, "AdbMdns").start();
            return;
        }
        NsdManager nsd = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        if (nsd == null) return;
        discovery = new NsdManager.DiscoveryListener() {
            @Override
            public void onServiceFound(NsdServiceInfo info) {
                nsd.resolveService(info, new NsdManager.ResolveListener() {
                    @Override
                    public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
                    }

                    @Override
                    public void onServiceResolved(NsdServiceInfo resolved) {
                        if (running) listener.onPortChanged(resolved.getHost(), resolved.getPort());
                    }
                });
            }

            @Override
            public void onServiceLost(NsdServiceInfo info) {
            }

            @Override
            public void onDiscoveryStarted(String type) {
            }

            @Override
            public void onDiscoveryStopped(String type) {
            }

            @Override
            public void onStartDiscoveryFailed(String type, int errorCode) {
            }

            @Override
            public void onStopDiscoveryFailed(String type, int errorCode) {
            }
        };
        try {
            nsd.discoverServices("_" + serviceType + "._tcp", NsdManager.PROTOCOL_DNS_SD, discovery);
        } catch (RuntimeException e) {
            discovery = null;
        }
    }

    public void stop() {
        running = false;
        NsdManager.DiscoveryListener listening = discovery;
        discovery = null;
        if (listening == null) return;
        try {
            ((NsdManager) context.getSystemService(Context.NSD_SERVICE)).stopServiceDiscovery(listening);
        } catch (RuntimeException ignored) {
            // Already stopped.
        }
    }
}
