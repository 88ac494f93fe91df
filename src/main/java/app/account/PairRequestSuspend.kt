/*
 * Dispatches a pairing call by switchId: 0 submits, 1 confirms, 2 cancels, and any other value
 * queries.
 */
package app.account

// 按编号分派的异步请求
suspend fun pairRequest(switchId: Int, repository: ApiRepository, code: String, serial: String) = when (switchId) {
    // Submit takes null as an extra leading argument.
    0 -> repository.apiService.submitPairing(null, code, serial)
    1 -> repository.apiService.confirmPairing(code, serial)
    2 -> repository.apiService.cancelPairing(code, serial)
    else -> repository.apiService.queryPairing(code, serial)
}
