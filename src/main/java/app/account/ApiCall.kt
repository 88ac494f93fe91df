/*
 * Dispatches one API request: the constructor fixes a numeric method code, a repository and an
 * untyped parameter, and call() picks the matching function on the repository's apiService. It
 * casts the parameter to that function's request type and forwards the caller's timestamp and
 * device strings with it. Whatever the service function returns comes back typed as Any.
 */
package app.account

import com.daldevan.master.models.data.AppInfoRequest
import com.daldevan.master.models.data.BindEmailRequest
import com.daldevan.master.models.data.ChangePasswordRequest
import com.daldevan.master.models.data.EmailCodeLoginRequest
import com.daldevan.master.models.data.EmailCodeRequest
import com.daldevan.master.models.data.EmailLoginRequest
import com.daldevan.master.models.data.LoginGoogleRequest
import com.daldevan.master.models.data.MappingConfigRequest
import com.daldevan.master.models.data.PreOrderRequest
import com.daldevan.master.models.data.PurchaseBilling
import com.daldevan.master.models.data.QueryOrderRequest
import com.daldevan.master.models.data.ResetPasswordRequest
import com.daldevan.master.models.data.SetPasswordRequest
import com.daldevan.master.models.data.SnRequest

/** Sends [param] to the API endpoint selected by [method]. */
class ApiCall(private val method: Int, private val repository: ApiRepository, private val param: Any?) {

    suspend fun call(timestamp: String, device: String): Any {
        // The service is read from the repository on every call rather than held by this object.
        val svc = repository.apiService

        // T is erased, so this cast itself never fails; a parameter of the wrong type surfaces as
        // a ClassCastException where the result is passed to the typed service function.
        fun <T> Any?.cast(): T {
            @Suppress("UNCHECKED_CAST")
            return this as T
        }

        // Codes 0 through 14 each select one endpoint; every other value falls through to
        // sendMappingConfig, so method 15 or -1 both send a MappingConfigRequest.
        return when (method) {
            0 -> svc.submitSn(param.cast<SnRequest>(), timestamp, device)
            1 -> svc.bindEmail(param.cast<BindEmailRequest>(), timestamp, device)
            2 -> svc.changePassword(param.cast<ChangePasswordRequest>(), timestamp, device)
            // Code 3 is the only case whose parameter is a plain String rather than a request
            // object.
            3 -> svc.fetchDetail(param.cast<String>(), timestamp, device)
            4 -> svc.fetchAppInfo(param.cast<AppInfoRequest>(), timestamp, device)
            5 -> svc.loginByEmail(param.cast<EmailLoginRequest>(), timestamp, device)
            6 -> svc.loginByEmailCode(param.cast<EmailCodeLoginRequest>(), timestamp, device)
            7 -> svc.loginByGoogle(param.cast<LoginGoogleRequest>(), timestamp, device)
            8 -> svc.preOrder(param.cast<PreOrderRequest>(), timestamp, device)
            9 -> svc.submitPurchase(param.cast<PurchaseBilling>(), timestamp, device)
            10 -> svc.queryOrder(param.cast<QueryOrderRequest>(), timestamp, device)
            11 -> svc.resetPassword(param.cast<ResetPasswordRequest>(), timestamp, device)
            12 -> svc.sendEmailCode(param.cast<EmailCodeRequest>(), timestamp, device)
            13 -> svc.setPassword(param.cast<SetPasswordRequest>(), timestamp, device)
            // No explicit type argument here: T is inferred from sendList's parameter type.
            14 -> svc.sendList(param.cast(), timestamp, device)
            else -> svc.sendMappingConfig(param.cast<MappingConfigRequest>(), timestamp, device)
        }
    }

}
