/*
 * Holds a MAYO public key's encoded bytes with its parameter set, copying the caller's array once
 * on construction.
 */
package crypto.mayo;

import org.bouncycastle.pqc.crypto.mayo.MayoKeyParameters;

import org.bouncycastle.util.Arrays;

public final class MayoPublicKey extends MayoKeyParameters {
    public final byte[] keyBytes;

    public MayoPublicKey(MayoParameterSet params, byte[] keyBytes) {
        super(params, false);
        this.keyBytes = Arrays.copy(keyBytes);
    }
}
