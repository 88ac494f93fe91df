// Stand-in for libadb-android (not served): pairs with, connects to and opens streams on the ADB
// daemon. Only the members the app calls are here. Instead of ADB over TLS with SPAKE2 pairing it
// speaks a plain framed text protocol to the daemon stand-in (stubs/hosts/adbd):
//   pairing port:  "PAIR <code> <client>"         -> "OK" | "FAIL <reason>"
//   connect port:  "CNXN <client>"                -> "OK" | "UNPAIRED" | "UNAUTHORIZED"
//                  (the socket stays open as the connection; closing it disconnects)
//                  "OPEN <client> <destination>"  -> "OK" | "FAIL <reason>", then raw bytes
// Each request and answer is one UTF-8 line.
package io.github.beltetia.adb;

import android.content.Context;

import io.github.beltetia.adb.android.AdbMdns;
import io.github.beltetia.adb.android.AndroidUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** Holds at most one connection to the daemon. */
public abstract class AbsAdbConnectionManager implements Closeable {
    /** openStream(int, ...) service: the shell. */
    public static final int SERVICE_SHELL = 1;

    private volatile AdbConnection connection;
    private String hostAddress = "127.0.0.1";
    private long timeoutMs = 10_000L;
    private int connectTimeoutMs = 4_000;
    private int handshakeReadTimeoutMs = 9_000;
    private long cleanupTimeoutMs = 1_500L;
    private boolean throwOnUnauthorised;

    /** The name this client pairs and connects under. */
    protected abstract String getDeviceName();

    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }

    public void setTimeout(long timeout, TimeUnit unit) {
        this.timeoutMs = unit.toMillis(timeout);
    }

    public void setConnectTimeout(int millis) {
        this.connectTimeoutMs = millis;
    }

    public void setHandshakeReadTimeout(int millis) {
        this.handshakeReadTimeoutMs = millis;
    }

    public void setCleanupTimeout(long millis) {
        this.cleanupTimeoutMs = millis;
    }

    public void setThrowOnUnauthorised(boolean throwOnUnauthorised) {
        this.throwOnUnauthorised = throwOnUnauthorised;
    }

    public AdbConnection getAdbConnection() {
        return connection;
    }

    public boolean isConnected() {
        AdbConnection current = connection;
        return current != null && !current.isClosed();
    }

    /** Pairs this client with the daemon's pairing port; a wrong code throws. */
    public boolean pair(String host, int port, String pairingCode) throws Exception {
        return pair(host, port, pairingCode, new AdbCancellationSignal());
    }

    public boolean pair(String host, int port, String pairingCode, AdbCancellationSignal signal) throws Exception {
        signal.throwIfCanceled();
        Socket socket = new Socket();
        signal.register(socket);
        try {
            socket.connect(new InetSocketAddress(host, port), connectTimeoutMs);
            socket.setSoTimeout(handshakeReadTimeoutMs);
            String answer = request(socket, "PAIR " + pairingCode + " " + clientName());
            if (!"OK".equals(answer)) throw new IOException("pairing refused: " + answer);
            return true;
        } catch (IOException e) {
            if (signal.isCanceled()) throw new AdbCancelledException("pairing cancelled", e);
            throw e;
        } finally {
            signal.unregister(socket);
            AdbCancellationSignal.closeQuietly(socket);
        }
    }

    /** Connects to the port on the host address (127.0.0.1 unless set). */
    public boolean connect(int port) throws Exception {
        return connect(hostAddress, port);
    }

    public boolean connect(String host, int port) throws Exception {
        if (isConnected()) return true;
        return connectAttempt(host, port, new AdbCancellationSignal()) != null;
    }

    /**
     * Opens a new connection, replacing any held one. Throws AdbPairingRequiredException when the
     * daemon does not know this client, AdbAuthenticationFailedException when it refuses it and
     * throwing was asked for; otherwise a refusal gives null.
     */
    public AdbConnection connectAttempt(String host, int port, AdbCancellationSignal signal) throws Exception {
        signal.throwIfCanceled();
        Socket socket = new Socket();
        signal.register(socket);
        try {
            socket.connect(new InetSocketAddress(host, port), connectTimeoutMs);
            socket.setSoTimeout(handshakeReadTimeoutMs);
            String answer = request(socket, "CNXN " + clientName());
            if ("UNPAIRED".equals(answer)) throw new AdbPairingRequiredException("daemon wants pairing");
            if (!"OK".equals(answer)) {
                if (throwOnUnauthorised) throw new AdbAuthenticationFailedException("daemon answered " + answer);
                AdbCancellationSignal.closeQuietly(socket);
                return null;
            }
            socket.setSoTimeout(0);
        } catch (Exception e) {
            AdbCancellationSignal.closeQuietly(socket);
            if (signal.isCanceled()) throw new AdbCancelledException("connect cancelled", e);
            throw e;
        } finally {
            signal.unregister(socket);
        }
        AdbConnection previous = connection;
        AdbConnection opened = new AdbConnection(host, port, clientName(), socket);
        connection = opened;
        if (previous != null) AdbCancellationSignal.closeQuietly(previous);
        return opened;
    }

    /** Finds the wireless-debugging connect port through mDNS and connects to it. */
    public boolean connectTls(Context context, long timeoutMillis) throws Exception {
        return connectDiscovered(context, "adb-tls-connect", timeoutMillis);
    }

    /** Finds the plain TCP ADB port through mDNS and connects to it. */
    public boolean connectTcp(Context context, long timeoutMillis) throws Exception {
        return connectDiscovered(context, "adb", timeoutMillis);
    }

    private boolean connectDiscovered(Context context, String serviceType, long timeoutMillis) throws Exception {
        if (isConnected()) return true;
        AtomicReference<InetAddress> host = new AtomicReference<>();
        AtomicInteger port = new AtomicInteger(-1);
        CountDownLatch found = new CountDownLatch(1);
        AdbMdns mdns = new AdbMdns(context, serviceType, (address, p) -> {
            host.set(address);
            port.set(p);
            found.countDown();
        });
        mdns.start();
        try {
            if (!found.await(timeoutMillis, TimeUnit.MILLISECONDS)) return false;
        } finally {
            mdns.stop();
        }
        InetAddress address = host.get();
        String target = address != null ? address.getHostAddress() : AndroidUtils.getHostIpAddress(context);
        return connect(target, port.get());
    }

    /** Opens a local service; SERVICE_SHELL with arguments runs them, without opens a shell. */
    public AdbStream openStream(int service, String... args) throws Exception {
        if (service != SERVICE_SHELL) throw new IllegalArgumentException("service " + service);
        return openStream("shell:" + String.join(" ", args));
    }

    public AdbStream openStream(String destination) throws Exception {
        return openStream(destination, timeoutMs);
    }

    public AdbStream openStream(String destination, long timeoutMillis) throws Exception {
        AdbConnection current = connection;
        if (current == null || current.isClosed()) throw new IllegalStateException("not connected");
        return current.open(destination, connectTimeoutMs, timeoutMillis);
    }

    /** Closes the given connection if it is still the held one. */
    public boolean closeConnection(AdbConnection target, long timeoutMillis) throws AdbCleanupFailedException {
        if (target == null || target != connection) return false;
        connection = null;
        try {
            target.close();
            return true;
        } catch (IOException e) {
            throw new AdbCleanupFailedException("closing the connection failed", e);
        }
    }

    public boolean disconnect() throws Exception {
        AdbConnection current = connection;
        if (current == null) return false;
        return closeConnection(current, cleanupTimeoutMs);
    }

    @Override
    public void close() throws IOException {
        AdbConnection current = connection;
        connection = null;
        if (current != null) current.close();
    }

    private String clientName() {
        // Spaces would split the request line.
        return getDeviceName().replace(' ', '_');
    }

    /** Writes one request line and reads one answer line. */
    static String request(Socket socket, String line) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
        InputStream in = socket.getInputStream();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        int b;
        // Byte by byte, so nothing after the answer line is consumed from the stream.
        while ((b = in.read()) != -1 && b != '\n') {
            answer.write(b);
        }
        if (b == -1 && answer.size() == 0) throw new IOException("daemon closed the socket");
        return answer.toString("UTF-8").trim();
    }
}
