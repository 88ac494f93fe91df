/*
 * A lookup table indexed by AdSource ordinal; a constant missing at runtime throws
 * NoSuchFieldError, which is swallowed and leaves that slot at 0.
 */
package ads.manager;

import com.daldevan.master.models.data.AdSource;

// Maps each AdSource ordinal to its switch case label.
public abstract class AdSourceOrdinals {
    public static final int[] $SwitchMap$com$daldevan$master$models$data$AdSource;

    static {
        int[] iArr = new int[AdSource.values().length];
        try {
            iArr[AdSource.Admob.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[AdSource.Pangle.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$com$daldevan$master$models$data$AdSource = iArr;
    }
}
