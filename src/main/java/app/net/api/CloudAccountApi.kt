/*
 * Declares the account-side HTTP endpoints as a Retrofit service interface. Retrofit builds the
 * implementation at runtime and turns each suspend method into one request: the URL comes from the
 * annotation, each {name} placeholder is filled from the matching @Path argument, and each @Body
 * object is serialized by the converter configured on the Retrofit instance. Every method returns
 * its decoded payload wrapped in NetModel. Most calls identify the user by phone number in the
 * path, and the version and promotion calls also take a numeric site id. Each method is a separate
 * request, so the interface holds no shared state and does not enforce any call order.
 */
package app.net.api

import com.vallanex.cssd.net.model.request.LoginRequest
import com.vallanex.cssd.net.model.request.ShippingAddressRequest
import com.vallanex.cssd.net.model.request.SmsRequest
import com.vallanex.cssd.net.model.request.UpdateUserInfoRequest
import com.vallanex.cssd.net.model.response.CloudUserInfo
import com.vallanex.cssd.net.model.response.ContactInfo
import com.vallanex.cssd.net.model.response.LoginResponse
import com.vallanex.cssd.net.model.response.NetModel
import com.vallanex.cssd.net.model.response.PromotionAcquisition
import com.vallanex.cssd.net.model.response.PromotionAcquisitionProductRequest
import com.vallanex.cssd.net.model.response.PromotionInfo
import com.vallanex.cssd.net.model.response.ShippingAddress
import com.vallanex.cssd.net.model.response.Site
import com.vallanex.cssd.net.model.response.UpdateUserInfoResponse
import com.vallanex.cssd.net.model.response.VersionInfo

import okhttp3.RequestBody
import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

interface CloudAccountApi {
  /**
   * 获取 APP 更新信息
   */
  @GET("Update/Version/{siteId}")
  suspend fun getVersionInfo(
      @Path("siteId") siteId: Int
  ): NetModel<VersionInfo>

  /**
   * 获取服务站点
   */
  @GET("ServiceRouter")
  suspend fun listSites(): NetModel<List<Site>>

  /**
   * 获取验证码
   */
  @POST("authentication")
  suspend fun verifySms(@Body request: SmsRequest): NetModel<Boolean>

  /**
   * 登录
   */
  @POST("Tokenization")
  suspend fun login(@Body request: LoginRequest): NetModel<LoginResponse>

  /**
   * 刷新 token
   */
  @GET("RefreshToken/{phoneNumber}")
  suspend fun refreshToken(@Path("phoneNumber") phoneNumber: String): NetModel<String>

  /**
   * 获取用户信息
   */
  @GET("User/{phoneNumber}")
  suspend fun getCloudUserInfo(@Path("phoneNumber") phoneNumber: String): NetModel<CloudUserInfo>

  /**
   * 更新用户信息
   */
  @PUT("User/{phoneNumber}")
  suspend fun updateUserInfo(
      @Path("phoneNumber") phoneNumber: String, @Body request: UpdateUserInfoRequest
  ): NetModel<UpdateUserInfoResponse>

  /**
   * 获取收件地址列表
   */
  @GET("User/{phoneNumber}/ShippingAddress/All")
  suspend fun listShippingAddresses(@Path("phoneNumber") phoneNumber: String): NetModel<List<ShippingAddress>>

  /**
   * 新增收件地址
   */
  @POST("User/{phoneNumber}/ShippingAddress")
  suspend fun addShippingAddress(
      @Path("phoneNumber") phoneNumber: String,
      @Body request: ShippingAddressRequest
  ): NetModel<Boolean>

  /**
   * 更新收件地址
   */
  @PUT("User/{phoneNumber}/ShippingAddress/{addressId}")
  suspend fun updateShippingAddress(
      @Path("phoneNumber") phoneNumber: String,
      @Path("addressId") addressId: Int,
      @Body request: ShippingAddressRequest
  ): NetModel<Boolean>

  /**
   * 删除收件地址
   */
  @DELETE("User/{phoneNumber}/ShippingAddress/{addressId}")
  suspend fun deleteShippingAddress(
      @Path("phoneNumber") phoneNumber: String, @Path("addressId") addressId: Int
  ): NetModel<Boolean>

  /**
   * 获取客服联系方式
   */
  @GET("Common/SystemContactInfo")
  suspend fun getContactInfo(): NetModel<ContactInfo>

  /**
   * 提交用户认证信息
   */
  @Multipart
  @POST("Authentication/SubmitAuthInfo")
  suspend fun submitAuthInfo(@Part("request") request: RequestBody, @Part imgs: List<MultipartBody.Part>): NetModel<Boolean>

  /**
   * 获取服务条款
   */
  @GET("Agreement")
  suspend fun getAgreement(): NetModel<String>

  /**
   * 获取积分商城活动信息
   */
  @GET("Promotion/user/{phoneNumber}/site/{siteId}/Activity")
  suspend fun getPromotionInfo(
      @Path("phoneNumber") phoneNumber: String, @Path("siteId") siteId: Int
  ): NetModel<PromotionInfo>

  /**
   * 获取用户积分
   */
  @GET("Promotion/User/{phoneNumber}/Site/{siteId}/Points")
  suspend fun getPromotionPoints(
      @Path("phoneNumber") phoneNumber: String, @Path("siteId") siteId: Int
  ): NetModel<Int>

  /**
   * 获取已兑换商品列表
   */
  @GET("Promotion/User/{phoneNumber}/Site/{siteId}/ItemAcquisitionList")
  suspend fun listPromotionAcquisitions(
      @Path("phoneNumber") phoneNumber: String, @Path("siteId") siteId: Int
  ): NetModel<List<PromotionAcquisition>>

  /**
   * 兑换商品
   */
  @POST("Promotion/User/{phoneNumber}/Site/{siteId}/Acquisite")
  suspend fun acquirePromotionProduct(
      @Path("phoneNumber") phoneNumber: String,
      @Path("siteId") siteId: Int,
      @Body request: PromotionAcquisitionProductRequest
  ): NetModel<Boolean>
}
