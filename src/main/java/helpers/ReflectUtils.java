package helpers;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Reflection helpers of the start's integrity check (SplashInitTask). The project keeps some names
 * scrambled; they are not decoded here: decode hands the text back as given, so a lookup by such a
 * name fails and the check takes its failure branch.
 */
public final class ReflectUtils {
    private ReflectUtils() {
    }

    public static String decode(String text) {
        return text;
    }

    /** An id that is the same for two lookups of the same method: its class, name and parameter types. */
    public static long methodId(Method method) {
        return ((long) method.getDeclaringClass().getName().hashCode() << 32)
                ^ (method.getName() + Arrays.toString(method.getParameterTypes())).hashCode();
    }
}
