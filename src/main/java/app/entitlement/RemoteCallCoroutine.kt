/*
 * Wraps the remote API as a suspend function of two strings whose send path is fixed by mode at
 * construction.
 */
package app.entitlement

import java.util.LinkedHashMap

/**
 * 把两个字符串参数连同共用的参数表转发给 [EntitlementRemote.api]：
 * mode 为 0 走 send，否则走 sendAlt。
 */
internal class RemoteCallCoroutine(
    private val mode: Int,
    private val repository: EntitlementRemote,
    private val params: LinkedHashMap<String, String>,
) : suspend (String, String) -> Any? {
    override suspend fun invoke(first: String, second: String): Any? {
        // Any non-zero mode, including negative values, selects sendAlt.
        return if (mode == 0) {
            repository.api.send(params, first, second)
        } else {
            repository.api.sendAlt(params, first, second)
        }
    }
}
