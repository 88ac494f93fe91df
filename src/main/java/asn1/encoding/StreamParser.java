/*
 * Reads a bit string from a StreamSource, either parsed whole into a ConstructedOctetString or
 * handed out as a raw stream.
 */
package asn1.encoding;

import java.io.IOException;
import java.io.InputStream;

import platform.AppContext;

public final class StreamParser implements BitStringSource {
    public BitStreamReader lastStream;
    public final StreamSource source;

    public StreamParser(StreamSource streamSource) {
        this.source = streamSource;
    }

    /**
     * padBits is read only after readAll has consumed the reader, because Java evaluates arguments
     * left to right.
     */
    public static ConstructedOctetString parseOctets(StreamSource streamSource) throws IOException {
        BitStreamReader reader = new BitStreamReader(streamSource);
        return new ConstructedOctetString(AppContext.readAll(reader), reader.padBits);
    }

    @Override
    public final InputStream openStream() {
        BitStreamReader reader = new BitStreamReader(this.source);
        this.lastStream = reader;
        return reader;
    }

    /**
     * Valid only after openStream, since lastStream is set there and reflects the most recently
     * opened stream.
     */
    @Override
    public final int getLength() {
        return this.lastStream.padBits;
    }

    /**
     * Wraps an IOException in Asn1EncodingException; readObjectDirect lets it propagate instead.
     */
    @Override
    public final Asn1Primitive readObject() {
        try {
            return parseOctets(this.source);
        } catch (IOException e) {
            throw new Asn1EncodingException("IOException converting stream to byte array: " + e.getMessage(), e, 0);
        }
    }

    @Override
    public final Asn1Primitive readObjectDirect() throws IOException {
        return parseOctets(this.source);
    }
}
