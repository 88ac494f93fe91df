/*
 * Runs SyncListBlock over the given items inside withContext on b6.C_2.b, suspending until the
 * block finishes.
 */
package app.account

import kotlinx.coroutines.withContext

internal class SyncListCoroutine(private val items: List<*>) {
    suspend operator fun invoke() {
        val dispatcher = b6.C_2.b
        val block = SyncListBlock(items)
        withContext(dispatcher, block)
    }
}
