/*
 * Turns a map entry into the text key=value. It is shaped as a one-argument Kotlin function, with
 * one shared INSTANCE.
 */
package app.account;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MapEntryFormatter extends Lambda implements Function1 {
    public static final MapEntryFormatter INSTANCE = new MapEntryFormatter(1);

    @Override
    public final Object invoke(final Object o) {
        final Map.Entry entry = (Map.Entry) o;
        Intrinsics.checkNotNullParameter(entry, "it");
        final Object key = entry.getKey();
        final Object value = entry.getValue();
        // Concatenation prints a null key or value as "null", so ("a", null) gives "a=null".
        return key + "=" + value;
    }

    public MapEntryFormatter(int arity) {
        super(arity);
    }
}
