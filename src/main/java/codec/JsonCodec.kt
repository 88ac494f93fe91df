package codec

import com.google.gson.Gson

/**
 * Gson with the type given first, the order the session stores call it in; the Gson order works
 * too.
 */
class JsonCodec(private val gson: Gson = Gson()) {
    fun <T> fromJson(type: Class<T>, json: String): T = gson.fromJson(json, type)

    fun <T> fromJson(json: String, type: Class<T>): T = gson.fromJson(json, type)

    fun <T> parseJson(type: Class<T>, json: String): T = gson.fromJson(json, type)

    fun toJson(value: Any?): String = gson.toJson(value)
}
