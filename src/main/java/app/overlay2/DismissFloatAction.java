package app.overlay2;

import com.lzf.easyfloat.EasyFloat;

/**
 * The tag is fixed at construction, so this action always closes the same float.
 */
public final class DismissFloatAction extends U5.k_2 implements T5.a_2 {
    public final String tag;

    public DismissFloatAction(String str) {
        super(0);
        this.tag = str;
    }

    @Override
    public final Object invoke() {
        EasyFloat.Companion.dismiss(this.tag, true);
        return G5.l.a;
    }
}
