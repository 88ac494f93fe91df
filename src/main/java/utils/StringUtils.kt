package utils

/**
 * Text from the backend made safe to show in a TextView: control and format characters (line
 * breaks, bidi overrides, zero-width marks) are dropped and the ends trimmed.
 */
object StringUtils {
    @JvmStatic
    fun sanitize(text: String): String =
        text.filterNot { Character.isISOControl(it) || Character.getType(it) == Character.FORMAT.toInt() }.trim()
}
