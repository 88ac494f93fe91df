/*
 * Passes the share code, request body, user id and token straight to the repository's API service
 * call.
 */
package app.account

import com.daldevan.master.models.data.UseShareCodeRequest

suspend fun useShareCodeJob(
    repository: ApiRepository,
    shareCode: String,
    request: UseShareCodeRequest,
    userId: String,
    token: String,
) = repository.apiService.useShareCode(shareCode, request, userId, token)
