// Stand-in for libadb-android (not served): the write side of one stream.
package io.github.beltetia.adb;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes to one stream. Closing it only flushes: the stream stays open, so a caller can open a new
 * output stream for the next command and keep reading the answers.
 */
public class AdbOutputStream extends OutputStream {
    private final OutputStream out;
    private boolean closed;

    AdbOutputStream(OutputStream out) {
        this.out = out;
    }

    @Override
    public void write(int b) throws IOException {
        check();
        out.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        check();
        out.write(b, off, len);
    }

    @Override
    public void flush() throws IOException {
        check();
        out.flush();
    }

    @Override
    public void close() throws IOException {
        if (closed) return;
        out.flush();
        closed = true;
    }

    private void check() throws IOException {
        if (closed) throw new IOException("output stream closed");
    }
}
