/* Runs a piece of work off the main thread, then a follow-up on the same thread, even if the work failed. */
package helpers

import app.core.ExecutorHolder

object DeferredTask {
    @JvmStatic
    fun run(work: () -> Unit, then: () -> Unit) {
        ExecutorHolder.executor.execute {
            try {
                work()
            } finally {
                then()
            }
        }
    }
}
