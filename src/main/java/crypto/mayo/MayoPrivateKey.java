/*
 * Holds a MAYO private key's encoded bytes with its parameter set, copying the array on
 * construction and again on each getEncoded call.
 */
package crypto.mayo;

import org.bouncycastle.pqc.crypto.mayo.MayoKeyParameters;

import org.bouncycastle.util.Arrays;

public final class MayoPrivateKey extends MayoKeyParameters {
    public final byte[] keyBytes;

    public MayoPrivateKey(MayoParameterSet params, byte[] keyBytes) {
        super(params, true);
        // Copied so later changes to the caller's array do not reach the stored key.
        this.keyBytes = Arrays.copy(keyBytes);
    }

    /**
     * Each call returns a fresh copy, so changing the result leaves keyBytes untouched.
     */
    public final byte[] getEncoded() {
        return Arrays.copy(keyBytes);
    }
}
