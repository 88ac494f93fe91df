/*
 * Fetches user info for a key and passes the Result to StringUtils.postResult with userInfoResult;
 * a successful fetch is also saved to SessionStore.
 */
package app.account

import android.content.Context
import com.daldevan.master.models.data.UserInfo
import app.text.StringUtils

internal class RefreshUserInfoCoroutine(private val repository: ApiViewModel, private val context: Context, private val key: String) {
    suspend operator fun invoke() {
        val api: AccountApi = repository.api
        val result: Result<UserInfo> = api.fetchUserInfo(context, key)
        StringUtils.postResult(result, repository.userInfoResult)
        // Runs only on success, after posting, and stores the fetched user, token and membership
        // as the login.
        result.onSuccess { info ->
            SessionStore.saveLogin(context, info.user, info.token, info.membership)
        }
        result.exceptionOrNull()
    }
}
