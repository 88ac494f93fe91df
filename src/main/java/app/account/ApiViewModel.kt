package app.account

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.util.postResult
import com.daldevan.master.models.data.ChangePasswordRequest
import com.daldevan.master.models.data.EmailCodeRequest
import com.daldevan.master.models.data.ErrorResponse
import com.daldevan.master.models.data.Good
import com.daldevan.master.models.data.Membership
import com.daldevan.master.models.data.PreOrderResponse
import com.daldevan.master.models.data.PurchaseBilling
import com.daldevan.master.models.data.QueryOrderResponse
import com.daldevan.master.models.data.SetPasswordRequest
import com.daldevan.master.models.data.SnRequest
import com.daldevan.master.models.data.UserInfo
import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.launch

/**
 * The screens' way to the backend: each method starts one call on viewModelScope (the jobs are in
 * the *Coroutine files) and its Result arrives in the matching LiveData, failures included, so a
 * screen shows the backend's message. Successful sign-ins are stored through SessionStore. Some
 * screens name the same LiveData differently (userInfoData, orderData ...); those point at the
 * same objects.
 */
open class ApiViewModel : ViewModel() {
    @JvmField val api: ApiRepository = ApiRepository.instance

    @JvmField val loginLiveData = MutableLiveData<Result<UserInfo>>()
    @JvmField val emailLoginLiveData = MutableLiveData<Result<UserInfo>>()
    @JvmField val socialLoginLiveData = MutableLiveData<Result<UserInfo>>()
    @JvmField val tokenLoginLiveData = MutableLiveData<Result<UserInfo>>()
    @JvmField val registerLiveData = MutableLiveData<Result<UserInfo>>()
    @JvmField val sessionRestoreLiveData = MutableLiveData<Result<UserInfo>>()
    @JvmField val sessionClearLiveData = MutableLiveData<Result<ErrorResponse>>()
    @JvmField val refreshMembershipLiveData = MutableLiveData<Result<ErrorResponse>>()
    @JvmField val userInfoResult = MutableLiveData<Result<UserInfo>>()
    @JvmField val preOrderLiveData = MutableLiveData<Result<PreOrderResponse>>()
    @JvmField val adsEnableLiveData = MutableLiveData<Result<Membership>>()
    @JvmField val queryOrderLiveData = MutableLiveData<Result<QueryOrderResponse>>()
    @JvmField val uploadLogResult = MutableLiveData<Result<Unit>>()
    @JvmField val sendCodeResult = MutableLiveData<Result<ErrorResponse>>()
    @JvmField val resetPasswordResult = MutableLiveData<Result<ErrorResponse>>()
    @JvmField val changePasswordResult = MutableLiveData<Result<UserInfo>>()
    @JvmField val goodsLiveData = MutableLiveData<Result<List<Good>>>()
    @JvmField val snResult = MutableLiveData<Result<Membership>>()
    /** The user info screen's bind-email and resend requests: success, or the failure. */
    @JvmField val generalResult = MutableLiveData<Result<Boolean>>()
    @JvmField val resendEmailResult = MutableLiveData<Result<Boolean>>()

    @JvmField val userInfoData = userInfoResult
    @JvmField val orderData = queryOrderLiveData
    @JvmField val signOutResult = sessionClearLiveData
    @JvmField val deleteAccountResult = refreshMembershipLiveData
    @JvmField val uploadStatus = uploadLogResult
    @JvmField val uploadResult = uploadLogResult
    @JvmField val goodsData = goodsLiveData
    @JvmField val paymentData = preOrderLiveData
    @JvmField val deleteAccountRequestResult: LiveData<Result<Boolean>> = refreshMembershipLiveData.map { it.map { true } }

    /** At start with a stored sign-in: reloads the user (a 401 clears the stored session). */
    fun loadData(context: Context) {
        viewModelScope.launch { sessionRestoreCoroutine(context) }
    }

    fun loadUserInfo(context: Context) {
        viewModelScope.launch { RefreshUserInfoCoroutine(this@ApiViewModel, context, "userInfo")() }
    }

    fun refreshUser(context: Context) = loadUserInfo(context)

    fun login(context: Context, username: String, password: String) {
        viewModelScope.launch { accountLoginCoroutine(context, username, password) }
    }

    /** [account] is an email address or a phone number. */
    fun loginWithAccount(context: Context, account: String, password: String) {
        viewModelScope.launch { emailOrPhoneLoginCoroutine(context, account, password) }
    }

    fun loginWithEmailCode(context: Context, email: String, code: String) {
        viewModelScope.launch { socialLoginCoroutine(context, email, code) }
    }

    fun loginWithGoogle(context: Context, idToken: String) {
        viewModelScope.launch { tokenLoginCoroutine(context, idToken) }
    }

    fun register(context: Context, username: String, password: String) {
        viewModelScope.launch { registerCoroutine(context, username, password) }
    }

    fun signOut(context: Context) {
        viewModelScope.launch { sessionClearCoroutine(context) }
    }

    /** Runs in the caller's scope, so the screen can wait for it. */
    suspend fun deleteAccount(context: Context) = refreshMembershipCoroutine(context)

    /** Mails a code to [email]; [purpose] says what it is for ("login", "register", "bind_email" ...). */
    fun sendEmailCode(context: Context, email: String, purpose: String) {
        viewModelScope.launch { postResult(emailCode(context, email, purpose), sendCodeResult) }
    }

    /** Mails [email] the code that resets its account's password. */
    fun resetPassword(context: Context, email: String) {
        viewModelScope.launch { postResult(api.resetPassword(context, email), resetPasswordResult) }
    }

    /** Mails the code that binds [email] to the signed-in account. */
    fun bindEmail(context: Context, email: String) {
        viewModelScope.launch { postResult(emailCode(context, email, "bind_email").map { true }, generalResult) }
    }

    /** Mails the bind code again to the signed-in user's email. */
    fun resendVerificationEmail(context: Context) {
        val email = SessionStore.getUser(context)?.email ?: return
        viewModelScope.launch { postResult(emailCode(context, email, "bind_email").map { true }, resendEmailResult) }
    }

    /** Changes the signed-in user's password; the answer's new sign-in is stored. */
    fun changePassword(context: Context, oldPassword: String, newPassword: String) {
        viewModelScope.launch { passwordChange(context, 2, ChangePasswordRequest(oldPassword, newPassword)) }
    }

    /** Sets a first password on an account that has none. */
    fun setPassword(context: Context, password: String) {
        viewModelScope.launch { passwordChange(context, 13, SetPasswordRequest(password)) }
    }

    private suspend fun passwordChange(context: Context, method: Int, body: Any) {
        val result = callApi(context, method, body).map { it as UserInfo }
        postResult(result, changePasswordResult)
        result.onSuccess { SessionStore.saveLogin(context, it.user, it.token, it.membership) }
    }

    private suspend fun emailCode(context: Context, email: String, purpose: String): Result<ErrorResponse> =
        callApi(context, 12, EmailCodeRequest(email, purpose)).map { it as ErrorResponse }

    /** Sends [body] to the endpoint that ApiCall numbers [method]. */
    private suspend fun callApi(context: Context, method: Int, body: Any?): Result<Any> =
        api.send(context, method, body)

    /** Runs one call with the request time (unix seconds) and the device description. */
    internal suspend fun <T> request(context: Context, call: suspend (ApiService, String, String) -> T): Result<T> = try {
        val timestamp = (System.currentTimeMillis() / 1000L).toString()
        val device = SessionStore.deviceInfoToJson(SessionStore.getDeviceInfo(context))
        Result.success(call(api.apiService, timestamp, device))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    fun refreshInitData(context: Context) {
        viewModelScope.launch { RefreshInitDataCoroutine(context)() }
    }

    /** Redeems a serial-number code; the membership it grants is stored. */
    fun submitSn(context: Context, code: String) {
        viewModelScope.launch {
            val result = callApi(context, 0, SnRequest(code)).map { it as Membership }
            postResult(result, snResult)
            result.onSuccess { SessionStore.saveMembership(context, it) }
        }
    }

    /** The goods offered on the VIP screen, into goodsLiveData. */
    fun loadGoods(context: Context) {
        viewModelScope.launch { goodsLoadCoroutine(context) }
    }

    fun preOrder(context: Context, goodsId: Long) {
        viewModelScope.launch { preOrderCoroutine(context, goodsId) }
    }

    fun submitPurchase(context: Context, billing: PurchaseBilling) {
        viewModelScope.launch { adsEnableCoroutine(context, billing) }
    }

    fun checkOrder(context: Context, orderId: String) {
        viewModelScope.launch { queryOrderCoroutine(context, orderId) }
    }

    fun uploadLogs(context: Context, tag: String, title: String, description: String, file: File?) {
        viewModelScope.launch { UploadLogCoroutine(this@ApiViewModel, context, tag, title, description, file)() }
    }
}
