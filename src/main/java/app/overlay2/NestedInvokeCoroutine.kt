/*
 * Runs block in the caller's own coroutine context and returns when it completes.
 */
package app.overlay2

suspend fun NestedInvokeCoroutine(block: suspend () -> Unit) {
    block()
}
