/*
 * Saves state for a package and user through accountApi. The result goes only to reportError with
 * saveError.
 */
package app.account

import android.content.Context
import app.common.reportError

class StateSaveJob(
    private val viewModel: ApiViewModel,
    private val context: Context,
    private val packageName: String,
    private val userId: String,
) {
    suspend fun run() {
        val result = viewModel.accountApi.saveState(context, packageName, userId)
        result.reportError(viewModel.saveError)
    }
}
