package app.account

import android.content.Context
import app.context.K2AppContext
import com.daldevan.master.K2App
import com.daldevan.master.R
import com.daldevan.master.models.data.AppInfoRequest
import com.daldevan.master.models.data.EmailCodeLoginRequest
import com.daldevan.master.models.data.EmailLoginRequest
import com.daldevan.master.models.data.ErrorResponse
import com.daldevan.master.models.data.GenerateShareCodeResponse
import com.daldevan.master.models.data.GenerateShareCodesResponse
import com.daldevan.master.models.data.InitData
import com.daldevan.master.models.data.LoginGoogleRequest
import com.daldevan.master.models.data.LoginRequest
import com.daldevan.master.models.data.MappingConfigListResponse
import com.daldevan.master.models.data.MappingConfigResponse
import com.daldevan.master.models.data.ShareCodeUsageListResponse
import com.daldevan.master.models.data.UseShareCodeRequest
import com.daldevan.master.models.data.Membership
import com.daldevan.master.models.data.PreOrderRequest
import com.daldevan.master.models.data.PreOrderResponse
import com.daldevan.master.models.data.PresetMappingConfigResponse
import com.daldevan.master.models.data.PresetMappingConfigsResponse
import com.daldevan.master.models.data.PurchaseBilling
import com.daldevan.master.models.data.QueryOrderRequest
import com.daldevan.master.models.data.QueryOrderResponse
import com.daldevan.master.models.data.ResetPasswordRequest
import com.daldevan.master.models.data.UserInfo
import com.google.gson.Gson
import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Names other callers use for the repository. */
typealias AccountApi = ApiRepository
typealias AuthApi = ApiRepository

/**
 * The app's way to the backend: each call sends the request with the current time and the device
 * description, and answers a Result. A failed call carries the message of the backend's
 * ErrorResponse; 401 (the sign-in is no longer valid) fails with ResolutionException, which makes
 * the callers clear the stored session.
 *
 * The base URL is the api_base_url resource, which the "backend" preferences (key api_base_url)
 * override; the client is rebuilt when it changes.
 */
class ApiRepository private constructor() {
    private val gson = Gson()
    @Volatile private var service: ApiService? = null
    @Volatile private var serviceUrl: String? = null

    /** The HTTP client for the base URL currently set (see class comment). */
    val apiService: ApiService
        get() = service ?: serviceFor(K2AppContext.get() ?: error("ApiRepository used before the app context is set"))

    private fun serviceFor(context: Context): ApiService {
        val appContext = context.applicationContext ?: context
        val url = baseUrl(appContext)
        service?.let { if (url == serviceUrl) return it }
        synchronized(this) {
            service?.let { if (url == serviceUrl) return it }
            val client = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    // The sign-in token, when there is one, authorizes the call.
                    val token = SessionStore.getToken(appContext as? K2App)
                    val request = chain.request().newBuilder()
                    if (!token.isNullOrEmpty()) request.header("Authorization", "Token $token")
                    chain.proceed(request.build())
                }
                .build()
            val created = Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(ApiService::class.java)
            service = created
            serviceUrl = url
            return created
        }
    }

    /**
     * Runs one call with the request time (unix seconds) and the device description, and turns
     * its outcome into a Result.
     */
    private suspend fun <T> request(context: Context, call: suspend (ApiService, String, String) -> T): Result<T> {
        return try {
            val svc = serviceFor(context)
            val timestamp = (System.currentTimeMillis() / 1000L).toString()
            val device = SessionStore.deviceInfoToJson(SessionStore.getDeviceInfo(context))
            Result.success(call(svc, timestamp, device))
        } catch (e: CancellationException) {
            throw e
        } catch (e: HttpException) {
            Result.failure(failureOf(e))
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** Sends [body] to the endpoint that ApiCall numbers [method]. */
    @Suppress("UNCHECKED_CAST")
    internal suspend fun <T> send(context: Context, method: Int, body: Any?): Result<T> =
        request(context) { _, timestamp, device -> ApiCall(method, this, body).call(timestamp, device) as T }

    private fun failureOf(e: HttpException): Exception {
        val body = runCatching { e.response()?.errorBody()?.string() }.getOrNull()
        val error = runCatching { gson.fromJson(body, ErrorResponse::class.java) }.getOrNull()
        // The first message the backend gave, whichever field it used.
        val message = error?.let {
            listOfNotNull(
                it.detail, it.error, it.message, it.nonFieldErrors?.firstOrNull(), it.username?.firstOrNull(),
                it.password?.firstOrNull(), it.idToken?.firstOrNull(), it.oldPassword?.firstOrNull(),
                it.newPassword?.firstOrNull(),
            ).firstOrNull { text -> text.isNotBlank() }
        } ?: "HTTP ${e.code()}"
        return if (e.code() == 401) ResolutionException(message) else Exception(message)
    }

    // Account

    suspend fun login(context: Context, username: String, password: String): Result<UserInfo> =
        request(context) { svc, t, d -> svc.login(LoginRequest(username, password), t, d) }

    /** An account name that is not an email address: a user name or a phone number. */
    suspend fun loginWithPhone(context: Context, phone: String, password: String): Result<UserInfo> =
        login(context, phone, password)

    suspend fun loginWithEmail(context: Context, email: String, password: String): Result<UserInfo> =
        send(context, 5, EmailLoginRequest(email, password))

    /** Signs in with the code mailed to [email]. */
    suspend fun socialLogin(context: Context, email: String, code: String): Result<UserInfo> =
        send(context, 6, EmailCodeLoginRequest(email, code))

    /** Signs in with a Google ID token. */
    suspend fun tokenLogin(context: Context, idToken: String): Result<UserInfo> =
        send(context, 7, LoginGoogleRequest(idToken))

    /** Mails [email] a code that signs in and lets a new password be set. */
    suspend fun resetPassword(context: Context, email: String): Result<ErrorResponse> =
        send(context, 11, ResetPasswordRequest(email))

    suspend fun register(context: Context, username: String, password: String): Result<UserInfo> =
        request(context) { svc, t, d -> svc.register(LoginRequest(username, password), t, d) }

    suspend fun getUserInfo(context: Context): Result<UserInfo> =
        request(context) { svc, t, d -> svc.getUserInfo(t, d) }

    suspend fun restoreSession(context: Context): Result<UserInfo> = getUserInfo(context)

    suspend fun fetchNotices(context: Context): Result<UserInfo> = getUserInfo(context)

    /** [key] names the caller's request; the answer is the signed-in user's. */
    suspend fun fetchUserInfo(context: Context, key: String): Result<UserInfo> = getUserInfo(context)

    suspend fun logout(context: Context): Result<ErrorResponse> =
        request(context) { svc, t, d -> svc.logout(t, d) }

    /** Deletes the signed-in account; the caller then clears the session. */
    suspend fun refreshMembership(context: Context): Result<ErrorResponse> =
        request(context) { svc, t, d -> svc.deleteAccount(t, d) }

    // Remote config

    suspend fun fetchInitData(context: Context): Result<InitData> =
        request(context) { svc, t, d -> svc.getInitData(t, d) }

    // Commerce

    suspend fun preOrder(context: Context, goodsId: Long): Result<PreOrderResponse> =
        send(context, 8, PreOrderRequest(goodsId))

    /** Reports a store purchase; the answer is the membership it grants. */
    suspend fun adsEnable(context: Context, billing: PurchaseBilling): Result<Membership> =
        send(context, 9, billing)

    suspend fun queryOrder(context: Context, orderId: String): Result<QueryOrderResponse> =
        send(context, 10, QueryOrderRequest(orderId))

    // Mapping files, devices

    suspend fun fetchPageList(context: Context, page: Int, pageSize: Int): Result<MappingConfigListResponse> =
        request(context) { svc, t, d -> svc.listMappingConfigs(page, pageSize, null, null, t, d) }

    /** Uploads the input devices the app sees (InputDeviceData items). */
    suspend fun uploadList(context: Context, items: List<*>): Result<ErrorResponse> = send(context, 14, items)

    // Preset configs (the games screens)

    /** The preset mapping configs offered for one app. */
    suspend fun presetConfigs(context: Context, appName: String, packageName: String): Result<PresetMappingConfigsResponse> =
        send(context, 4, AppInfoRequest(appName, packageName))

    /** One preset config with its mapping data. */
    suspend fun presetConfig(context: Context, uuid: String): Result<PresetMappingConfigResponse> = send(context, 3, uuid)

    /** One page of the signed-in user's cloud mapping files, of one app when the names are given. */
    suspend fun mappingFiles(context: Context, page: Int, pageSize: Int, appName: String?, packageName: String?): Result<MappingConfigListResponse> =
        request(context) { svc, t, d -> svc.listMappingConfigs(page, pageSize, appName, packageName, t, d) }

    suspend fun generateShareCode(context: Context, id: Int): Result<GenerateShareCodeResponse> =
        request(context) { svc, t, d -> svc.purchase0(id, t, d) }

    suspend fun generateShareCodes(context: Context, id: Int): Result<GenerateShareCodesResponse> =
        request(context) { svc, t, d -> svc.purchase1(id, t, d) }

    suspend fun deleteMappingFile(context: Context, id: Int): Result<ErrorResponse> =
        request(context) { svc, t, d -> svc.purchase2(id, t, d) }

    suspend fun shareCodeUsages(context: Context, page: Int, pageSize: Int): Result<ShareCodeUsageListResponse> =
        request(context) { svc, t, d -> svc.listShareCodeUsages(page, pageSize, t, d) }

    /** Uses a share code: the answer is the shared mapping file; [appName]/[packageName] name the app it is used for, if any. */
    suspend fun useShareCode(context: Context, code: String, appName: String?, packageName: String?): Result<MappingConfigResponse> =
        request(context) { svc, t, d -> svc.useShareCode(code, UseShareCodeRequest(appName, packageName), t, d) }

    // Logs

    suspend fun uploadLog(context: Context, tag: String, title: String, description: String, file: File?): Result<Unit> =
        request(context) { svc, t, d ->
            val text = "text/plain".toMediaType()
            val part = file?.let { MultipartBody.Part.createFormData("file", it.name, it.asRequestBody("application/octet-stream".toMediaType())) }
            svc.uploadLog(tag.toRequestBody(text), title.toRequestBody(text), description.toRequestBody(text), part, t, d)
            Unit
        }

    companion object {
        /** Preferences and key that override the api_base_url resource. */
        const val PREFS = "backend"
        const val KEY_BASE_URL = "api_base_url"

        @JvmField
        val instance = ApiRepository()

        @JvmStatic
        fun getInstance(): ApiRepository = instance

        @JvmStatic
        fun baseUrl(context: Context): String =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_BASE_URL, null)
                ?: context.getString(R.string.api_base_url)
    }
}
