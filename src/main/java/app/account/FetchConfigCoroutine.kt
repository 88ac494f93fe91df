/*
 * Fetches the app config for a key through the repository's AccountApi, then passes the Result,
 * success or failure, to StringUtils.postResult along with configResult.
 */
package app.account

import android.content.Context
import app.text.StringUtils

internal class FetchConfigCoroutine(private val repository: ApiViewModel, private val context: Context, private val key: String) {
    suspend operator fun invoke() {
        val api: AccountApi = repository.api
        val result: Result<app.account.AppConfig> = api.fetchConfig(context, key)
        StringUtils.postResult(result, repository.configResult)
    }
}
