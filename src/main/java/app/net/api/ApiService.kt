/*
 * Wraps the cloud account API in suspend calls. The Retrofit service is built lazily on first use
 * and registered in ServiceRegistry under the configured base URL. Calls made before sign-in take
 * the site id and phone as arguments. Later calls read the phone and the site from SessionStore on
 * every call, so the login and the site selection must already be saved.
 */
package app.net.api

import android.net.Uri
import app.net.converter.RetrofitFactory
import app.net.converter.ServiceRegistry
import app.net.converter.StringConverterFactory
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.request.AuthorizationRequest
import com.vallanex.cssd.net.model.request.LoginRequest
import com.vallanex.cssd.net.model.request.ShippingAddressRequest
import com.vallanex.cssd.net.model.request.SmsRequest
import com.vallanex.cssd.net.model.request.UpdateUserInfoRequest
import com.vallanex.cssd.net.model.response.Gender
import com.vallanex.cssd.net.model.response.PromotionAcquisitionProductRequest
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import top.zibin.luban.Luban

/**
 * The cloud account service. Its base URL is the cloud_base_url setting; user calls are keyed by
 * the signed-in phone (LoginResponse.userName) and promotion calls by the selected site.
 */
object ApiService {
    /**
     * Built on first access, which must come after ServiceRegistry.init, because get() throws
     * before it. Kotlin's lazy is synchronized by default, so concurrent first calls build the
     * service only once.
     */
    private val api: CloudAccountApi by lazy {
        val url = StringUtils.getString(R.string.cloud_base_url)
        ServiceRegistry.get().register(url, RetrofitFactory {
            // Retrofit tries converters in the order they are added, so StringConverterFactory
            // gets the first chance at each type before Gson does.
            Retrofit.Builder().baseUrl(it)
                .client(ServiceRegistry.get().okHttpClient)
                .addConverterFactory(StringConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonUtils.getGson()))
                .build()
        })
        // Creates the service against the Retrofit just registered for this URL.
        ServiceRegistry.get().create(url, CloudAccountApi::class.java)
    }

    /**
     * Read from storage on every use; the !! throws when no login is saved.
     */
    private val phone get() = SessionStore.loginResponse!!.userName
    /**
     * Likewise throws when no site is selected.
     */
    private val siteId get() = SessionStore.selectedSite!!.id

    /**
     * Sends no session values.
     */
    suspend fun getSites() = api.listSites()

    /**
     * Takes the site as an argument rather than the saved selection, so it works before sign-in.
     */
    suspend fun sendSmsCode(siteId: Int, phoneNumber: String) = api.verifySms(SmsRequest(siteId, phoneNumber))

    suspend fun login(siteId: Int, phoneNumber: String, code: String) =
        api.login(LoginRequest(siteId, phoneNumber, code))

    /**
     * Same endpoint as login; the trailing true argument is the only difference in the request it
     * builds.
     */
    suspend fun loginAndRemember(siteId: Int, userName: String, password: String) =
        api.login(LoginRequest(siteId, userName, password, true))

    suspend fun getCloudToken() = api.refreshToken(phone)

    suspend fun getCloudUserInfo() = api.getCloudUserInfo(phone)

    suspend fun updateUserInfo(name: String?, gender: Gender?) =
        api.updateUserInfo(phone, UpdateUserInfoRequest(name, gender))

    suspend fun getShippingAddresses() = api.listShippingAddresses(phone)

    /**
     * The third and eighth request arguments are always sent as null.
     */
    suspend fun addShippingAddress(
        name: String, phoneNumber: String, province: String, city: String, county: String,
        address: String, isDefault: Boolean
    ) = api.addShippingAddress(
        phone, ShippingAddressRequest(name, phoneNumber, null, province, city, county, address, null, isDefault)
    )

    /**
     * Builds the same request as addShippingAddress and sends it with the address id.
     */
    suspend fun updateShippingAddress(
        id: Int, name: String, phoneNumber: String, province: String, city: String, county: String,
        address: String, isDefault: Boolean
    ) = api.updateShippingAddress(
        phone, id, ShippingAddressRequest(name, phoneNumber, null, province, city, county, address, null, isDefault)
    )

    suspend fun deleteShippingAddress(addressId: Int) = api.deleteShippingAddress(phone, addressId)

    suspend fun getContactInfo() = api.getContactInfo()

    suspend fun getUserProtocol() = api.getAgreement()

    /**
     * Needs a selected site but not a saved login.
     */
    suspend fun getVersionInfo() = api.getVersionInfo(siteId)

    /**
     * Promotion calls send both the phone and the selected site, so they need both to be saved.
     */
    suspend fun getPromotionInfo() = api.getPromotionInfo(phone, siteId)

    suspend fun getPromotionCount() = api.getPromotionPoints(phone, siteId)

    suspend fun getPromotionAcquisitions() = api.listPromotionAcquisitions(phone, siteId)

    suspend fun submitPromotionAcquisition(activityId: Int, productId: Int, address: String) =
        api.acquirePromotionProduct(phone, siteId, PromotionAcquisitionProductRequest(activityId, productId, address))

    /** The request goes as a JSON text part; the images are compressed and sent as "file" parts. */
    suspend fun submitAuthInfo(request: AuthorizationRequest, images: List<Uri>) = api.submitAuthInfo(
        GsonUtils.toJson(request).toRequestBody("text/plain".toMediaType()),
        if (images.isEmpty()) emptyList()
        else Luban.with(Utils.getApp()).load(images).ignoreBy(0).get().map { file ->
            MultipartBody.Part.createFormData(
                "file", file.name, file.asRequestBody("application/octet-stream".toMediaType())
            )
        }
    )
}
