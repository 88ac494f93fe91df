package crypto.mayo;

import keys.MayoKey;

import util.ArrayUtil;

public final class MayoPublicKey extends MayoKey {
    public final byte[] keyBytes;

    public MayoPublicKey(MayoParameterSet params, byte[] keyBytes) {
        // Passes false to mark a public key; MayoPrivateKey passes true.
        super(params, false);
        this.keyBytes = ArrayUtil.copy(keyBytes);
    }
}
