/*
 * Times an action against EasyFloat windows, keeping a running count in shownCount and a
 * space-separated text log in log. hideFloatsTimed counts the given tags that currently have a
 * float view, runs the action, and appends an entry only when that count is above zero.
 */
package app.overlay2;

import android.os.SystemClock;

import com.lzf.easyfloat.EasyFloat;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FloatHideTimer {
    /**
     * Sum, over every logged call, of how many of its tags had a float view before the action ran.
     */
    public int shownCount;
    public final long startUptime = SystemClock.uptimeMillis();
    public final StringBuilder log = new StringBuilder();
    public long startMark = -1L;
    public long endMark = -1L;

    // Runs the action and, if any of the given floats was showing, logs "tag1+tag2=elapsedMillis".
    public final void hideFloatsTimed(String[] tags, Function0 action) {
        try {
            int displaying = 0;
            for (String tag : tags) {
                if (EasyFloat.Companion.getFloatView(tag) != null) {
                    displaying++;
                }
            }
            long t0 = SystemClock.uptimeMillis();
            action.invoke();
            if (displaying == 0) {
                return;
            }
            this.shownCount = displaying + this.shownCount;
            StringBuilder entry = this.log.append(' ');
            StringBuilder joined = new StringBuilder();
            Appendable out = (Appendable) joined;
            out.append((CharSequence) "");
            int count = 0;
            // Every tag is joined, not only those with a view: for tags {"a","b"} with one view
            // present and a 5 ms action, the entry is " a+b=5" and shownCount grows by 1.
            for (String s : tags) {
                if (++count > 1) {
                    out.append((CharSequence) "+");
                }
                StringsKt.appendElement(out, s, null);
            }
            out.append((CharSequence) "");
            String key = joined.toString();
            Intrinsics.checkNotNullExpressionValue(key, "toString(...)");
            // The end time is read after the key is built, so the elapsed value also includes the
            // joining.
            entry.append(key).append('=').append(SystemClock.uptimeMillis() - t0);
        } catch (Throwable undeclared) {
            // An exception from the action propagates unchanged, before shownCount or log are
            // touched.
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
