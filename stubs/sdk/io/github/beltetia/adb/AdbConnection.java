// Stand-in for libadb-android (not served): a connection to the daemon. The daemon stand-in
// speaks a plain framed text protocol instead of ADB/TLS: one request line, one answer line, then
// raw bytes for a stream (see AbsAdbConnectionManager).
package io.github.beltetia.adb;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/** An authenticated connection; it owns the streams opened on it and closes them with itself. */
public class AdbConnection implements Closeable {
    final String host;
    final int port;
    final String clientName;
    private final Socket control;
    private final List<AdbStream> streams = new ArrayList<>();
    private volatile boolean closed;

    AdbConnection(String host, int port, String clientName, Socket control) {
        this.host = host;
        this.port = port;
        this.clientName = clientName;
        this.control = control;
    }

    /** Opens "OPEN client destination" on a new socket and waits up to timeoutMs for the answer. */
    public AdbStream open(String destination, int connectTimeoutMs, long timeoutMs) throws IOException {
        if (isClosed()) throw new IOException("connection closed");
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), connectTimeoutMs);
            socket.setSoTimeout((int) Math.min(Integer.MAX_VALUE, Math.max(1L, timeoutMs)));
            String answer = AbsAdbConnectionManager.request(socket, "OPEN " + clientName + " " + destination);
            if (!"OK".equals(answer)) throw new IOException("stream refused: " + answer);
            // Reads on an open stream block until data comes; only a close ends them.
            socket.setSoTimeout(0);
        } catch (IOException e) {
            socket.close();
            throw e;
        }
        AdbStream stream = new AdbStream(this, socket);
        synchronized (streams) {
            streams.add(stream);
        }
        return stream;
    }

    void forget(AdbStream stream) {
        synchronized (streams) {
            streams.remove(stream);
        }
    }

    public boolean isClosed() {
        return closed || control.isClosed();
    }

    @Override
    public void close() throws IOException {
        if (closed) return;
        closed = true;
        List<AdbStream> open;
        synchronized (streams) {
            open = new ArrayList<>(streams);
            streams.clear();
        }
        for (AdbStream stream : open) {
            AdbCancellationSignal.closeQuietly(stream);
        }
        control.close();
    }
}
