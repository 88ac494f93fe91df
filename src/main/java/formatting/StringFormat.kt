package formatting

import java.util.Locale

/** printf-style formatting with a fixed locale, so messages read the same on every device. */
object StringFormat {
    fun format(format: String, vararg args: Any?): String = String.format(Locale.US, format, *args)
}
