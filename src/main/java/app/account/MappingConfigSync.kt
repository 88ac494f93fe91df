/*
 * Saves a mapping configuration request through the resolution view model's repository and posts
 * the result to mappingResult.
 */
package app.account

import android.content.Context
import com.daldevan.master.models.data.MappingConfigRequest
import app.util.Hashing

suspend fun mappingConfigSync(
    vm: ResolutionViewModel,
    context: Context,
    request: MappingConfigRequest,
) {
    val result = vm.repository.saveMappingConfig(context, request)
    Hashing.postResult(result, vm.mappingResult)
}
