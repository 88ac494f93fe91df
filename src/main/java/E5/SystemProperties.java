package E5;

import java.lang.reflect.Method;

/** Reads an integer system property (android.os.SystemProperties is hidden, so by reflection). */
public final class SystemProperties {
    private SystemProperties() {
    }

    /** -1 when the property is unset, not a number, or unreadable. */
    public static int getInt(String key) {
        try {
            Method getInt = Class.forName("android.os.SystemProperties").getMethod("getInt", String.class, int.class);
            return (Integer) getInt.invoke(null, key, -1);
        } catch (Throwable t) {
            return -1;
        }
    }
}
