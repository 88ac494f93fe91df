// Stand-in for libadb-android (not served): the read side of one stream.
package io.github.beltetia.adb;

import java.io.IOException;
import java.io.InputStream;

/** Reads what the daemon writes to one stream; ends when the daemon closes the stream. */
public class AdbInputStream extends InputStream {
    private final AdbStream stream;
    private final InputStream in;

    AdbInputStream(AdbStream stream, InputStream in) {
        this.stream = stream;
        this.in = in;
    }

    @Override
    public int read() throws IOException {
        return in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }

    @Override
    public int available() throws IOException {
        return in.available();
    }

    /** Closing the read side closes the whole stream. */
    @Override
    public void close() throws IOException {
        stream.close();
    }
}
