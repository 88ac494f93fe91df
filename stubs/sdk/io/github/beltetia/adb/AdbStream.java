// Stand-in for libadb-android (not served): one service stream (for example "shell:") on a
// connection. Here each stream is its own socket to the daemon.
package io.github.beltetia.adb;

import java.io.Closeable;
import java.io.IOException;
import java.net.Socket;

/** One open stream to a daemon service. */
public class AdbStream implements Closeable {
    private final Socket socket;
    private final AdbConnection connection;
    private volatile boolean closed;

    AdbStream(AdbConnection connection, Socket socket) {
        this.connection = connection;
        this.socket = socket;
    }

    public AdbInputStream openInputStream() throws IOException {
        return new AdbInputStream(this, socket.getInputStream());
    }

    public AdbOutputStream openOutputStream() throws IOException {
        return new AdbOutputStream(socket.getOutputStream());
    }

    public boolean isClosed() {
        return closed || socket.isClosed();
    }

    @Override
    public void close() throws IOException {
        if (closed) return;
        closed = true;
        connection.forget(this);
        socket.close();
    }
}
