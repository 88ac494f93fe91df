package app.account

import com.daldevan.master.models.data.AppInfoRequest
import com.daldevan.master.models.data.BindEmailRequest
import com.daldevan.master.models.data.ChangePasswordRequest
import com.daldevan.master.models.data.EmailCodeLoginRequest
import com.daldevan.master.models.data.EmailCodeRequest
import com.daldevan.master.models.data.EmailLoginRequest
import com.daldevan.master.models.data.ErrorResponse
import com.daldevan.master.models.data.GenerateShareCodeResponse
import com.daldevan.master.models.data.GenerateShareCodesResponse
import com.daldevan.master.models.data.GoodListResponse
import com.daldevan.master.models.data.InitData
import com.daldevan.master.models.data.InputDeviceData
import com.daldevan.master.models.data.LoginGoogleRequest
import com.daldevan.master.models.data.LoginRequest
import com.daldevan.master.models.data.MappingConfigListResponse
import com.daldevan.master.models.data.MappingConfigRequest
import com.daldevan.master.models.data.MappingConfigResponse
import com.daldevan.master.models.data.Membership
import com.daldevan.master.models.data.PreOrderRequest
import com.daldevan.master.models.data.PreOrderResponse
import com.daldevan.master.models.data.PresetMappingConfigResponse
import com.daldevan.master.models.data.PresetMappingConfigsResponse
import com.daldevan.master.models.data.PurchaseBilling
import com.daldevan.master.models.data.QueryOrderRequest
import com.daldevan.master.models.data.QueryOrderResponse
import com.daldevan.master.models.data.ResetPasswordRequest
import com.daldevan.master.models.data.SetPasswordRequest
import com.daldevan.master.models.data.ShareCodeUsageListResponse
import com.daldevan.master.models.data.SnRequest
import com.daldevan.master.models.data.UseShareCodeRequest
import com.daldevan.master.models.data.UserInfo
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The backend's HTTP API. Every call carries the request time (unix seconds) and the device
 * description (DeviceInfo as JSON, see SessionStore.deviceInfoToJson) as the last two arguments,
 * sent as the "timestamp" and "device" headers; the sign-in token goes in an Authorization header
 * that ApiRepository's client adds. A non-2xx answer carries an ErrorResponse body.
 */
interface ApiService {
    // Account

    @POST("api/users/login/")
    suspend fun login(@Body body: LoginRequest, @Header("timestamp") timestamp: String, @Header("device") device: String): UserInfo

    @POST("api/users/register/")
    suspend fun register(@Body body: LoginRequest, @Header("timestamp") timestamp: String, @Header("device") device: String): UserInfo

    @POST("api/users/login_email/")
    suspend fun loginByEmail(@Body body: EmailLoginRequest, @Header("timestamp") timestamp: String, @Header("device") device: String): UserInfo

    @POST("api/users/login_email_code/")
    suspend fun loginByEmailCode(@Body body: EmailCodeLoginRequest, @Header("timestamp") timestamp: String, @Header("device") device: String): UserInfo

    @POST("api/users/login_google/")
    suspend fun loginByGoogle(@Body body: LoginGoogleRequest, @Header("timestamp") timestamp: String, @Header("device") device: String): UserInfo

    @POST("api/users/email_code/")
    suspend fun sendEmailCode(@Body body: EmailCodeRequest, @Header("timestamp") timestamp: String, @Header("device") device: String): ErrorResponse

    @POST("api/users/reset_password/")
    suspend fun resetPassword(@Body body: ResetPasswordRequest, @Header("timestamp") timestamp: String, @Header("device") device: String): ErrorResponse

    @POST("api/users/set_password/")
    suspend fun setPassword(@Body body: SetPasswordRequest, @Header("timestamp") timestamp: String, @Header("device") device: String): UserInfo

    @POST("api/users/change_password/")
    suspend fun changePassword(@Body body: ChangePasswordRequest, @Header("timestamp") timestamp: String, @Header("device") device: String): UserInfo

    @POST("api/users/bind_email/")
    suspend fun bindEmail(@Body body: BindEmailRequest, @Header("timestamp") timestamp: String, @Header("device") device: String): ErrorResponse

    /** The signed-in user with a fresh token and membership. */
    @GET("api/users/me/")
    suspend fun getUserInfo(@Header("timestamp") timestamp: String, @Header("device") device: String): UserInfo

    @POST("api/users/logout/")
    suspend fun logout(@Header("timestamp") timestamp: String, @Header("device") device: String): ErrorResponse

    @DELETE("api/users/me/")
    suspend fun deleteAccount(@Header("timestamp") timestamp: String, @Header("device") device: String): ErrorResponse

    /** The membership of the signed-in user, or of this device when no one is signed in. */
    @GET("api/membership/")
    suspend fun getMembership(@Query("package_name") packageName: String?, @Header("timestamp") timestamp: String, @Header("device") device: String): Membership

    // Remote config

    @GET("api/init_data/")
    suspend fun getInitData(@Header("timestamp") timestamp: String, @Header("device") device: String): InitData

    // Commerce

    @GET("api/goods/")
    suspend fun getGoods(@Header("timestamp") timestamp: String, @Header("device") device: String): GoodListResponse

    @POST("api/orders/")
    suspend fun preOrder(@Body body: PreOrderRequest, @Header("timestamp") timestamp: String, @Header("device") device: String): PreOrderResponse

    @POST("api/orders/query/")
    suspend fun queryOrder(@Body body: QueryOrderRequest, @Header("timestamp") timestamp: String, @Header("device") device: String): QueryOrderResponse

    @POST("api/orders/billing/")
    suspend fun submitPurchase(@Body body: PurchaseBilling, @Header("timestamp") timestamp: String, @Header("device") device: String): Membership

    @POST("api/sn/")
    suspend fun submitSn(@Body body: SnRequest, @Header("timestamp") timestamp: String, @Header("device") device: String): Membership

    // Preset and cloud mapping configs, share codes

    @GET("api/presets/{uuid}/")
    suspend fun fetchDetail(@Path("uuid") uuid: String, @Header("timestamp") timestamp: String, @Header("device") device: String): PresetMappingConfigResponse

    @POST("api/presets/")
    suspend fun fetchAppInfo(@Body body: AppInfoRequest, @Header("timestamp") timestamp: String, @Header("device") device: String): PresetMappingConfigsResponse

    /** The signed-in user's cloud mapping files, a page at a time, optionally of one app. */
    @GET("api/mapping_configs/")
    suspend fun listMappingConfigs(
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int,
        @Query("app_name") appName: String?,
        @Query("package_name") packageName: String?,
        @Header("timestamp") timestamp: String,
        @Header("device") device: String,
    ): MappingConfigListResponse

    @POST("api/mapping_configs/")
    suspend fun sendMappingConfig(@Body body: MappingConfigRequest, @Header("timestamp") timestamp: String, @Header("device") device: String): MappingConfigResponse

    @PUT("api/mapping_configs/{id}/")
    suspend fun mappingCall0(@Path("id") id: Int, @Body body: MappingConfigRequest, @Header("timestamp") timestamp: String?, @Header("device") device: String?): MappingConfigResponse

    /** Changes only the fields the map names (e.g. name, remarks, sharable). */
    @PATCH("api/mapping_configs/{id}/")
    suspend fun mappingCall1(@Path("id") id: Int, @Body body: Any?, @Header("timestamp") timestamp: String?, @Header("device") device: String?): MappingConfigResponse

    @POST("api/mapping_configs/{id}/share_code/")
    suspend fun purchase0(@Path("id") id: Int, @Header("timestamp") timestamp: String?, @Header("device") device: String?): GenerateShareCodeResponse

    @POST("api/mapping_configs/{id}/share_codes/")
    suspend fun purchase1(@Path("id") id: Int, @Header("timestamp") timestamp: String?, @Header("device") device: String?): GenerateShareCodesResponse

    @DELETE("api/mapping_configs/{id}/")
    suspend fun purchase2(@Path("id") id: Int, @Header("timestamp") timestamp: String?, @Header("device") device: String?): ErrorResponse

    @POST("api/share_codes/{code}/use/")
    suspend fun useShareCode(@Path("code") code: String, @Body body: UseShareCodeRequest, @Header("timestamp") timestamp: String, @Header("device") device: String): MappingConfigResponse

    /** The share codes this user (or device) has used, newest first, a page at a time. */
    @GET("api/share_codes/usages/")
    suspend fun listShareCodeUsages(@Query("page") page: Int, @Query("page_size") pageSize: Int, @Header("timestamp") timestamp: String, @Header("device") device: String): ShareCodeUsageListResponse

    // Devices, logs, state

    @POST("api/devices/input/")
    suspend fun sendList(@Body body: List<InputDeviceData>, @Header("timestamp") timestamp: String, @Header("device") device: String): ErrorResponse

    @POST("api/state/")
    suspend fun submitMapRequest(@Body params: LinkedHashMap<String, Any?>, @Header("timestamp") timestamp: String, @Header("device") device: String): JsonObject

    @PUT("api/state/")
    suspend fun updateMapRequest(@Body params: LinkedHashMap<String, Any?>, @Header("timestamp") timestamp: String, @Header("device") device: String): JsonObject

    @Multipart
    @POST("api/logs/")
    suspend fun uploadLog(
        @Part("tag") tag: RequestBody,
        @Part("title") title: RequestBody,
        @Part("description") description: RequestBody,
        @Part file: MultipartBody.Part?,
        @Header("timestamp") timestamp: String,
        @Header("device") device: String,
    ): ErrorResponse

    // Notification pairing with another device

    @POST("api/pairing/")
    suspend fun submitPairing(@Query("code") code: String?, @Header("timestamp") timestamp: String, @Header("device") device: String): JsonObject

    @POST("api/pairing/confirm/")
    suspend fun confirmPairing(@Header("timestamp") timestamp: String, @Header("device") device: String): JsonObject

    @POST("api/pairing/cancel/")
    suspend fun cancelPairing(@Header("timestamp") timestamp: String, @Header("device") device: String): JsonObject

    @GET("api/pairing/")
    suspend fun queryPairing(@Header("timestamp") timestamp: String, @Header("device") device: String): JsonObject
}
