/*
 * Collects HTTP header names and values in one flat list, each name followed directly by its
 * value, and build copies that list into an ActivationPhase. getTag and getTags read the same list
 * as entries with key and value classes rather than strings, so which methods apply depends on
 * what the list holds.
 */
package http.headers

import activation.ActivationPhase
import app.util3.AppUtils
import background.BackgroundCoroutine
import keymap.KeymapStorage

class HeaderBuilder(kind: Int) {

    /** Alternating header names and values, or registered type entries. */
    val namesAndValues: ArrayList<Any> = when (kind) {
        // Kind 3 only presizes capacity to 20; the list's behaviour is the same for every kind.
        3 -> ArrayList(20)
        else -> ArrayList()
    }

    /** Validates a header name and value, then adds them. */
    fun add(name: String, value: String) {
        AppUtils.checkHeaderName(name)
        AppUtils.checkHeaderValue(value, name)
        // addLenient skips validation, but the value is still trimmed while the name is stored as
        // given.
        addLenient(name, value)
    }

    /** Adds header with an arbitrary value. */
    fun addLenient(name: String, value: String) {
        namesAndValues += name
        namesAndValues += value.trim()
    }

    /** Returns the collected field names and values. */
    fun build(): ActivationPhase {
        // toTypedArray copies, so later adds or removals do not change a built result.
        return (namesAndValues as ArrayList<String>).toTypedArray()
            .let(::ActivationPhase)
    }

    /**
     * Returns the value of the first entry, in insertion order, whose key class is type or a
     * supertype of it; null when none matches.
     */
    @Synchronized
    fun getTag(type: Class<*>): BackgroundCoroutine? {
        val size = this.namesAndValues.size
        for (i in 0 until size) {
            val keymapStorage = namesAndValues[i] as KeymapStorage
            if (keymapStorage.key.isAssignableFrom(type)) {
                return keymapStorage.value
            }
        }
        return null
    }

    @Synchronized
    fun <VL : Any> getTags(type: Class<out Any>, valueType: Class<VL>): ArrayList<Class<out VL>> {
        // When valueType already covers type, the list is not scanned and only valueType is
        // returned.
        if (valueType.isAssignableFrom(type)) {
            return ArrayList<Class<out VL>>().apply { add(valueType) }
        }

        return (this.namesAndValues as ArrayList<AppListTypeToken>).fold(
            ArrayList()
        ) { acc, value ->
            if (value.key.isAssignableFrom(type) && valueType.isAssignableFrom(value.value)) {
                @Suppress("UNCHECKED_CAST")
                acc.add(value.value as Class<out VL>)
            }
            acc
        }
    }

    /** Removes all headers named [name]. Case-insensitive. */
    fun removeAll(name: String) {
        var i = 0
        while (i < namesAndValues.size) {
            if (name.equals(namesAndValues[i] as String, ignoreCase = true)) {
                namesAndValues.removeAt(i) // name
                namesAndValues.removeAt(i) // value
                // Stepping back 2 cancels the step below, so the pair shifted into index i is
                // checked next; for [A,1,A,2], both pairs are removed.
                i -= 2
            }
            i += 2
        }
    }
}
