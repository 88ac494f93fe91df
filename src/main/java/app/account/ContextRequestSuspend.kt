/*
 * Fetches config by id through apiRepository and hands it, with configResult, to postResult.
 */
package app.account

import android.content.Context
import app.util.postResult

// 上下文请求异步
suspend fun ResolutionViewModel.contextRequest(context: Context, id: Int) {
    postResult(apiRepository.fetchConfig(context, id), configResult)
}
