package app.text;

/** String concatenation helpers for log and error messages. */
public final class Strings {
    private Strings() {
    }

    public static String concat(String a, Object b) {
        return a + b;
    }

    public static String concat(String a, Object b, String c) {
        return a + b + c;
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    public static String joinPath(String dir, String separator, String name) {
        return dir + separator + name;
    }
}
