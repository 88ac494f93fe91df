/*
 * Runs beforeAction on the current context, then backgroundBlock on the main dispatcher.
 */
package app.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun invokeThenLaunch(beforeAction: () -> Unit, backgroundBlock: () -> Unit) {
    beforeAction()
    withContext(Dispatchers.Main) { backgroundBlock() }
}
