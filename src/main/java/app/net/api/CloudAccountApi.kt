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

import k.b0
import k.x

import p.g0.j_2
import p.g0.m_2
import p.g0.n_2
import p.g0.o_2
import p.g0.q_2

/**
 * Calls to the cloud account endpoints. Every method is suspend, so it must be called from a
 * coroutine. Paths here have no leading "/", unlike SterileSupplyApi; keep that form when adding a
 * method. User-scoped calls are keyed by the phone number as a String path value, not by the Int
 * userId used in SterileSupplyApi. Promotion calls also need the Int siteId. Each {phoneNumber},
 * {siteId} or {addressId} in a path must match its quoted parameter name exactly. Case also
 * differs between otherwise similar paths: getPromotionInfo uses "user" and "site" in lowercase,
 * while the other promotion paths use "User" and "Site". Keep each string as written.
 * submitAuthInfo follows the same shape as createComplaintWithImage: the caller builds the
 * "request" value and the image list itself.
 */
interface CloudAccountApi {
  /**
   * 获取 APP 更新信息
   */
  @p.g0.e("Update/Version/{siteId}")
  suspend fun getVersionInfo(
      @q_2("siteId") siteId: Int
  ): NetModel<VersionInfo>

  /**
   * 获取服务站点
   */
  @p.g0.e("ServiceRouter")
  suspend fun listSites(): NetModel<List<Site>>

  /**
   * 获取验证码
   */
  @m_2("authentication")
  suspend fun verifySms(@p.g0.a request: SmsRequest): NetModel<Boolean>

  /**
   * 登录
   */
  @m_2("Tokenization")
  suspend fun login(@p.g0.a request: LoginRequest): NetModel<LoginResponse>

  /**
   * 刷新 token
   */
  @p.g0.e("RefreshToken/{phoneNumber}")
  suspend fun refreshToken(@q_2("phoneNumber") phoneNumber: String): NetModel<String>

  /**
   * 获取用户信息
   */
  @p.g0.e("User/{phoneNumber}")
  suspend fun getCloudUserInfo(@q_2("phoneNumber") phoneNumber: String): NetModel<CloudUserInfo>

  /**
   * 更新用户信息
   */
  @n_2("User/{phoneNumber}")
  suspend fun updateUserInfo(
      @q_2("phoneNumber") phoneNumber: String, @p.g0.a request: UpdateUserInfoRequest
  ): NetModel<UpdateUserInfoResponse>

  /**
   * 获取收件地址列表
   */
  @p.g0.e("User/{phoneNumber}/ShippingAddress/All")
  suspend fun listShippingAddresses(@q_2("phoneNumber") phoneNumber: String): NetModel<List<ShippingAddress>>

  /**
   * 新增收件地址
   */
  @m_2("User/{phoneNumber}/ShippingAddress")
  suspend fun addShippingAddress(
      @q_2("phoneNumber") phoneNumber: String,
      @p.g0.a request: ShippingAddressRequest
  ): NetModel<Boolean>

  /**
   * 更新收件地址
   */
  @n_2("User/{phoneNumber}/ShippingAddress/{addressId}")
  suspend fun updateShippingAddress(
      @q_2("phoneNumber") phoneNumber: String,
      @q_2("addressId") addressId: Int,
      @p.g0.a request: ShippingAddressRequest
  ): NetModel<Boolean>

  /**
   * 删除收件地址
   */
  @p.g0.b("User/{phoneNumber}/ShippingAddress/{addressId}")
  suspend fun deleteShippingAddress(
      @q_2("phoneNumber") phoneNumber: String, @q_2("addressId") addressId: Int
  ): NetModel<Boolean>

  /**
   * 获取客服联系方式
   */
  @p.g0.e("Common/SystemContactInfo")
  suspend fun getContactInfo(): NetModel<ContactInfo>

  /**
   * 提交用户认证信息
   */
  @j_2
  @m_2("Authentication/SubmitAuthInfo")
  suspend fun submitAuthInfo(@o_2("request") request: b0, @o_2 imgs: List<x.c>): NetModel<Boolean>

  /**
   * 获取服务条款
   */
  @p.g0.e("Agreement")
  suspend fun getAgreement(): NetModel<String>

  /**
   * 获取积分商城活动信息
   */
  @p.g0.e("Promotion/user/{phoneNumber}/site/{siteId}/Activity")
  suspend fun getPromotionInfo(
      @q_2("phoneNumber") phoneNumber: String, @q_2("siteId") siteId: Int
  ): NetModel<PromotionInfo>

  /**
   * 获取用户积分
   */
  @p.g0.e("Promotion/User/{phoneNumber}/Site/{siteId}/Points")
  suspend fun getPromotionPoints(
      @q_2("phoneNumber") phoneNumber: String, @q_2("siteId") siteId: Int
  ): NetModel<Int>

  /**
   * 获取已兑换商品列表
   */
  @p.g0.e("Promotion/User/{phoneNumber}/Site/{siteId}/ItemAcquisitionList")
  suspend fun listPromotionAcquisitions(
      @q_2("phoneNumber") phoneNumber: String, @q_2("siteId") siteId: Int
  ): NetModel<List<PromotionAcquisition>>

  /**
   * 兑换商品
   */
  @m_2("Promotion/User/{phoneNumber}/Site/{siteId}/Acquisite")
  suspend fun acquirePromotionProduct(
      @q_2("phoneNumber") phoneNumber: String,
      @q_2("siteId") siteId: Int,
      @p.g0.a request: PromotionAcquisitionProductRequest
  ): NetModel<Boolean>
}
