/*
 * Encodes an octet string always in BER constructed, indefinite-length form. It writes either each
 * given segment as its own element, or the flat octets cut into pieces of at most chunkSize bytes.
 * encodedLength mirrors encodeTo byte for byte, and concatOctets joins segment contents into one
 * flat array.
 */
package asn1.encoding;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1OutputStream;

public final class OctetStringBuilder extends OctetStringBase {
    public final OctetStringBase[] segments;
    public final int chunkSize;

    public OctetStringBuilder(byte[] bArr, OctetStringBase[] segments) {
        super(bArr);
        this.segments = segments;
        this.chunkSize = 1000;
    }

    /**
     * No parts gives the shared EMPTY array, and one part returns that part's own array. Otherwise
     * a new array of the summed length is filled in part order.
     */
    public static byte[] concatOctets(OctetStringBase[] parts) {
        int length = parts.length;
        if (length == 0) {
            return OctetStringBase.EMPTY;
        }
        if (length == 1) {
            return parts[0].octets;
        }
        int i = 0;
        for (int i2 = 0; i2 < length; i2++) {
            i += parts[i2].octets.length;
        }
        byte[] bArr = new byte[i];
        int i3 = 0;
        for (int i4 = 0; i4 < length; i4++) {
            byte[] bArr2 = parts[i4].octets;
            System.arraycopy(bArr2, 0, bArr, i3, bArr2.length);
            i3 += bArr2.length;
        }
        return bArr;
    }

    @Override
    public final boolean isConstructed() {
        return true;
    }

    /**
     * For 2500 octets this counts two full 1000-byte pieces plus one of 500, on top of 3 or 4
     * overhead bytes. An empty array adds no pieces at all.
     */
    @Override
    public final int encodedLength(boolean z) {
        int i;
        if (z) {
            i = 4;
        } else {
            i = 3;
        }
        OctetStringBase[] parts = this.segments;
        if (parts != null) {
            for (int i2 = 0; i2 < parts.length; i2++) {
                i += parts[i2].encodedLength(true);
            }
            return i;
        }
        int length = this.octets.length / this.chunkSize;
        int u = i + (ASN1OutputStream.lengthOfEncoding(this.chunkSize, true) * length);
        int length2 = this.octets.length - (this.chunkSize * length);
        return length2 > 0 ? u + ASN1OutputStream.lengthOfEncoding(length2, true) : u;
    }

    @Override
    public final void encodeTo(ASN1OutputStream out, boolean z) throws IOException {
        out.writeIdentifier(36, z);
        out.writeByte(128);
        OctetStringBase[] parts = this.segments;
        if (parts != null) {
            out.writeElements(parts);
        } else {
            // Writes pieces starting at offsets 0, 1000, 2000 and so on, each holding
            // min(remaining, chunkSize) bytes.
            for (int i = 0; i < this.octets.length; i += this.chunkSize) {
                int min = Math.min(this.octets.length - i, this.chunkSize);
                out.writeIdentifier(4, true);
                out.writeLength(min);
                out.writeBytes(this.octets, i, min);
            }
        }
        out.writeByte(0);
        out.writeByte(0);
    }
}
