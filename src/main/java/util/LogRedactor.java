/*
 * Makes a copy of a log file that can be handed to others: e-mail addresses, token/password/key
 * values and long hex or base64 strings (ids, keys, signatures) are replaced by placeholders. The
 * copy is written line by line; null is returned when it cannot be written.
 */
package util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Pattern;

public final class LogRedactor {
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    // "token=abc", "password": "abc", "key: abc" and the like keep their name and lose their value.
    private static final Pattern SECRET_VALUE = Pattern.compile(
            "(?i)((?:token|password|passwd|secret|authorization|cookie|key)\"?\\s*[:=]\\s*\"?)[^\\s\",;}]+");
    private static final Pattern LONG_TOKEN = Pattern.compile("[A-Za-z0-9+/_-]{32,}={0,2}");

    private LogRedactor() {
    }

    public static String redactLine(String line) {
        String out = EMAIL.matcher(line).replaceAll("<email>");
        out = SECRET_VALUE.matcher(out).replaceAll("$1<redacted>");
        return LONG_TOKEN.matcher(out).replaceAll("<redacted>");
    }

    public static File redact(File source, File target) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(source), StandardCharsets.UTF_8));
             BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(target), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                writer.write(redactLine(line));
                writer.newLine();
            }
            return target;
        } catch (IOException e) {
            return null;
        }
    }

    public static String readText(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
