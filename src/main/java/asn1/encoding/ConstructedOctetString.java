/*
 * Encodes a padded bit string in BER. It is written either as one primitive element or, when it
 * has nested parts or its data exceeds chunkSize bytes, as an indefinite-length constructed
 * element. Byte 0 of data is the pad-bit count and the rest is content. concatBitStrings builds
 * that layout from nested parts, and encodedLength must predict exactly the bytes encodeTo writes.
 */
package asn1.encoding;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1OutputStream;

public final class ConstructedOctetString extends BitStringBase {
    public final BitStringBase[] nested;
    public final int chunkSize;

    public ConstructedOctetString(byte[] bArr, int i) {
        super(bArr, i);
        this.nested = null;
        this.chunkSize = 1000;
    }

    public ConstructedOctetString(BitStringBase[] nested) {
        super(concatBitStrings(nested));
        this.nested = nested;
        this.chunkSize = 1000;
    }

    /**
     * Only the last part may carry padding, so its leading byte leads the result and the parts'
     * content bytes follow in order. Parts [0,a,b], [0,c] and [3,d] give [3,a,b,c,d]. No parts
     * gives {0}, and one part returns that part's own array.
     */
    public static byte[] concatBitStrings(BitStringBase[] bVarArr) {
        int length = bVarArr.length;
        if (length == 0) {
            return new byte[]{0};
        }
        if (length == 1) {
            return bVarArr[0].data;
        }
        int last = length - 1;
        int i2 = 0;
        for (int i = 0; i < last; i++) {
            byte[] segment = bVarArr[i].data;
            if (segment[0] != 0) {
                throw new IllegalArgumentException("only the last nested bitstring can have padding");
            }
            i2 += segment.length - 1;
        }
        byte[] bArr = bVarArr[last].data;
        byte b = bArr[0];
        byte[] bArr2 = new byte[bArr.length + i2];
        bArr2[0] = b;
        int i3 = 1;
        for (int i4 = 0; i4 < length; i4++) {
            byte[] bArr3 = bVarArr[i4].data;
            int length2 = bArr3.length - 1;
            System.arraycopy(bArr3, 1, bArr2, i3, length2);
            i3 += length2;
        }
        return bArr2;
    }

    /**
     * Data of exactly 1000 bytes stays primitive; 1001 bytes switches to the chunked form.
     */
    @Override
    public final boolean isConstructed() {
        return this.nested != null || this.data.length > this.chunkSize;
    }

    @Override
    public final int encodedLength(boolean z) {
        if (!isConstructed()) {
            return ASN1OutputStream.lengthOfEncoding(this.data.length, z);
        }
        // Fixed overhead is the optional identifier, the indefinite-length marker and the two
        // end-of-contents bytes, matching what encodeTo writes.
        int i = z ? 4 : 3;
        BitStringBase[] bVarArr = this.nested;
        if (bVarArr != null) {
            for (int i2 = 0; i2 < bVarArr.length; i2++) {
                i += bVarArr[i2].encodedLength(true);
            }
            return i;
        }
        if (this.data.length < 2) {
            return i;
        }
        int chunkPayload = this.chunkSize - 1;
        int fullChunks = (this.data.length - 2) / chunkPayload;
        int length = ASN1OutputStream.lengthOfEncoding(this.chunkSize, true) * fullChunks + i;
        return ASN1OutputStream.lengthOfEncoding(this.data.length - chunkPayload * fullChunks, true) + length;
    }

    @Override
    public final void encodeTo(ASN1OutputStream out, boolean z) throws IOException {
        if (!isConstructed()) {
            int length = this.data.length;
            out.writeIdentifier(3, z);
            out.writeLength(length);
            out.writeBytes(this.data, 0, length);
            return;
        }
        out.writeIdentifier(35, z);
        out.writeByte(128);
        BitStringBase[] bVarArr = this.nested;
        if (bVarArr != null) {
            out.writeElements(bVarArr);
        } else {
            // Each full chunk carries a zero pad byte plus 999 content bytes. Only the final chunk
            // carries the real pad count from data[0].
            int i = 1;
            if (this.data.length >= 2) {
                byte bo = this.data[0];
                int length = this.data.length - 1;
                while (length > this.chunkSize - i) {
                    out.writeByte(3);
                    out.writeLength(this.chunkSize);
                    out.writeByte(0);
                    out.writeBytes(this.data, this.data.length - length, this.chunkSize - i);
                    length -= this.chunkSize - i;
                }
                out.writeByte(3);
                out.writeLength(length + 1);
                out.writeByte(bo);
                out.writeBytes(this.data, this.data.length - length, length);
            }
        }
        out.writeByte(0);
        out.writeByte(0);
    }
}
