/*
 * Dispatches a mapping request by type to one of two service calls and returns the raw response.
 */
package app.account

import com.daldevan.master.models.data.MappingConfigRequest

suspend fun ApiRepository.mappingCallCoroutine(
    type: Int,
    id: Int,
    request: Any?,
    tableName: String?,
    version: String?,
): Any? {
    return when (type) {
        0 -> {
            // For type 0, a null request or one of another type throws here.
            apiService.mappingCall0(id, request as MappingConfigRequest, tableName, version)
        }

        else -> {
            // Any other type accepts a null request, but a non-null one must be a Map.
            apiService.mappingCall1(id, request as Map<*, *>?, tableName, version)
        }
    }
}
