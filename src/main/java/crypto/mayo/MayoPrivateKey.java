package crypto.mayo;

import keys.MayoKey;

import util.ArrayUtil;

public final class MayoPrivateKey extends MayoKey {
    public final byte[] keyBytes;

    public MayoPrivateKey(MayoParameterSet params, byte[] keyBytes) {
        // The true flag marks the private half; MayoPublicKey passes false.
        super(params, true);
        this.keyBytes = ArrayUtil.copy(keyBytes);
    }

    public final byte[] getEncoded() {
        return ArrayUtil.copy(keyBytes);
    }
}
