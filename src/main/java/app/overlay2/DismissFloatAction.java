/*
 * Closes the EasyFloat window registered under the tag given at construction each time it is
 * invoked, passing true to dismiss.
 */
package app.overlay2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.lzf.easyfloat.EasyFloat;

public final class DismissFloatAction extends Lambda implements Function0 {
    public final String tag;

    public DismissFloatAction(String str) {
        super(0);
        this.tag = str;
    }

    @Override
    public final Object invoke() {
        EasyFloat.Companion.dismiss(this.tag, true);
        return Unit.INSTANCE;
    }
}
