/*
 * Exchanges a key and secret for a token string through AccountApi.fetchToken, then passes the
 * Result to StringUtils.postResult along with the repository's tokenResult.
 */
package app.account

import android.content.Context
import app.text.StringUtils

internal class FetchTokenCoroutine(private val repository: ApiViewModel, private val context: Context, private val key: String, private val secret: String) {
    suspend operator fun invoke() {
        val api: AccountApi = repository.api
        val result: Result<String> = api.fetchToken(context, key, secret)
        StringUtils.postResult(result, repository.tokenResult)
    }
}
