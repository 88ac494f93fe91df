/*
 * Holds a UTC time as raw ASCII bytes, checks only its first two characters, and writes it as a
 * primitive element with tag 23. Hashing and encoding comparison both work on the bytes.
 */
package asn1.encoding;

import java.io.IOException;
import java.util.Arrays;

import org.bouncycastle.asn1.ASN1OutputStream;
import org.bouncycastle.util.Strings;

public final class UtcTime extends Asn1Primitive {
    public final byte[] content;

    /**
     * Arrays shorter than 2 bytes are rejected as too short. Bytes 0 and 1 must then be ASCII '0'
     * to '9', so "12..." passes and "1A..." fails.
     */
    public UtcTime(byte[] bArr) {
        boolean z;
        if (bArr.length >= 2) {
            this.content = bArr;
            if (bArr.length > 0 && bArr[0] >= 48 && bArr[0] <= 57 && bArr.length > 1 && bArr[1] >= 48 && bArr[1] <= 57) {
                z = true;
            } else {
                z = false;
            }
            if (!z) {
                throw new IllegalArgumentException("illegal characters in UTCTime string");
            }
            return;
        }
        throw new IllegalArgumentException("UTCTime string too short");
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.content);
    }

    @Override
    public final String toString() {
        return Strings.fromBytes(this.content);
    }

    @Override
    public final boolean isConstructed() {
        return false;
    }

    @Override
    public final int encodedLength(boolean z) {
        return ASN1OutputStream.lengthOfEncoding(this.content.length, z);
    }

    @Override
    public final void encodeTo(ASN1OutputStream out, boolean z) throws IOException {
        out.writePrimitive(z, 23, this.content);
    }

    /**
     * Two times match only when their byte contents are identical, with no normalisation of the
     * text.
     */
    @Override
    public final boolean matchesEncoding(Asn1Primitive asn1Primitive) {
        if (!(asn1Primitive instanceof UtcTime)) {
            return false;
        }
        byte[] bArr = this.content;
        byte[] bArr2 = ((UtcTime) asn1Primitive).content;
        return Arrays.equals(bArr, bArr2);
    }
}
