/*
 * Chooses a map request call by switchId and returns that apiService call's result.
 */
package app.account

import java.util.LinkedHashMap

// Map请求异步
suspend fun mapRequest(switchId: Int, repository: ApiRepository, params: LinkedHashMap<String, Any?>, clientToken: String, clientEdge: String) = when (switchId) {
    // Only 0 submits; any other switchId, including negative values, goes to updateMapRequest.
    0 -> repository.apiService.submitMapRequest(params, clientToken, clientEdge)
    else -> repository.apiService.updateMapRequest(params, clientToken, clientEdge)
}
