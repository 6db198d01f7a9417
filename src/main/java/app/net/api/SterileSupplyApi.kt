/*
 * Declares the sterile-supply service endpoints as a Retrofit interface whose suspend methods each
 * perform one HTTP call. Each call returns the decoded payload wrapped in NetModel, or in
 * PagedNetModel for most list endpoints. Lookups by a single id or code pass the value as a @Query
 * parameter, and per-department calls put the department id in the path. Searches, counts,
 * statistics and creations send a request object as the POST or PUT body, which the configured
 * converter serializes. Receipts, recycling orders, surgery orders and complaints are each listed,
 * read, created or removed through separate endpoints, and several reads and deletes take the
 * acting user's id alongside the record id.
 */
package app.net.api

import com.vallanex.cssd.net.model.request.ComplaintDataRequest
import com.vallanex.cssd.net.model.request.ComplaintListRequest
import com.vallanex.cssd.net.model.request.ComplaintRateRequest
import com.vallanex.cssd.net.model.request.DefinitionTurnAroundListRequest
import com.vallanex.cssd.net.model.request.ExpirationDataRequest
import com.vallanex.cssd.net.model.request.ExpirationListRequest
import com.vallanex.cssd.net.model.request.InstanceListRequest
import com.vallanex.cssd.net.model.request.InstanceListResponse
import com.vallanex.cssd.net.model.request.PackageDataRequest
import com.vallanex.cssd.net.model.request.PackageInfoRequest
import com.vallanex.cssd.net.model.request.PackageTurnAroundRequest
import com.vallanex.cssd.net.model.request.PackageTypeListRequest
import com.vallanex.cssd.net.model.request.ReceiptCommitRequest
import com.vallanex.cssd.net.model.request.ReceiptCountRequest
import com.vallanex.cssd.net.model.request.ReceiptListRequest
import com.vallanex.cssd.net.model.request.RecyclingAdditionRequest
import com.vallanex.cssd.net.model.request.RecyclingCountRequest
import com.vallanex.cssd.net.model.request.RecyclingListRequest
import com.vallanex.cssd.net.model.request.StatusDataRequest
import com.vallanex.cssd.net.model.request.TurnAroundPackageType
import com.vallanex.cssd.net.model.request.UseAdditionRequest
import com.vallanex.cssd.net.model.request.UseDataRequest
import com.vallanex.cssd.net.model.request.UseListRequest
import com.vallanex.cssd.net.model.response.BaseType
import com.vallanex.cssd.net.model.response.Complaint
import com.vallanex.cssd.net.model.response.ComplaintCategory
import com.vallanex.cssd.net.model.response.ComplaintData
import com.vallanex.cssd.net.model.response.ComplaintDetail
import com.vallanex.cssd.net.model.response.DefinitionTurnAroundListResponse
import com.vallanex.cssd.net.model.response.Expiration
import com.vallanex.cssd.net.model.response.ExpirationData
import com.vallanex.cssd.net.model.response.InstancePackageType
import com.vallanex.cssd.net.model.response.NetModel
import com.vallanex.cssd.net.model.response.PackageData
import com.vallanex.cssd.net.model.response.PackageInfo
import com.vallanex.cssd.net.model.response.PackageListResponse
import com.vallanex.cssd.net.model.response.PackageTrack
import com.vallanex.cssd.net.model.response.PagedNetModel
import com.vallanex.cssd.net.model.response.Receipt
import com.vallanex.cssd.net.model.response.ReceiptDetail
import com.vallanex.cssd.net.model.response.Recycling
import com.vallanex.cssd.net.model.response.RecyclingDetail
import com.vallanex.cssd.net.model.response.RecyclingPackageType
import com.vallanex.cssd.net.model.response.RecyclingRecommendTime
import com.vallanex.cssd.net.model.response.StatusData
import com.vallanex.cssd.net.model.response.UpdatePasswordRequest
import com.vallanex.cssd.net.model.response.Use
import com.vallanex.cssd.net.model.response.UseDetail
import com.vallanex.cssd.net.model.response.UseWashData
import com.vallanex.cssd.net.model.response.UserInfo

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
import retrofit2.http.Query

interface SterileSupplyApi {
    /**
     * 获取用户信息
     */
    @GET("/api/User/{userId}")
    suspend fun getUserInfo(
            @Path("userId") userId: Int
    ): NetModel<UserInfo>

    /**
     * 更新密码
     */
    @POST("/api/User/Password")
    suspend fun updatePassword(@Body request: UpdatePasswordRequest): NetModel<Boolean>

    /**
     * 获取用户使用数据
     */
    @POST("/api/Common/DailyUseCount")
    suspend fun getDailyUseCount(@Body request: UseDataRequest): NetModel<UseWashData>

    /**
     * 获取用户清洗数据
     */
    @POST("/api/Common/DailySendBackCount")
    suspend fun getDailySendBackCount(@Body request: UseDataRequest): NetModel<UseWashData>

    /**
     * 获取待收货数量
     */
    @POST("/api/Common/AwaitElectricAssignCount")
    suspend fun getAwaitingReceiptCount(
            @Body request: ReceiptCountRequest
    ): NetModel<Int>

    /**
     * 获取待回收数据
     */
    @POST("/api/Common/AwaitSendBackCount")
    suspend fun getAwaitingRecyclingCount(@Body request: RecyclingCountRequest): NetModel<Int>

    /**
     * 获取全部包类型
     */
    @GET("/api/Item/ItemBaseTypeList")
    suspend fun listBaseTypes(): PagedNetModel<List<BaseType>>

    /**
     * 获取包状态统计信息
     */
    @POST("/api/Common/PackStatusInfo")
    suspend fun getPackageStatus(
            @Body request: StatusDataRequest
    ): NetModel<StatusData>

    /**
     * 获取包规格
     */
    @POST("/api/Item/ItemList")
    suspend fun listPackageTypes(@Body request: PackageTypeListRequest): PagedNetModel<List<PackageListResponse>>

    /**
     * 获取包过期数据
     */
    @POST("/api/ItemExpiry/Summary")
    suspend fun getExpirationSummary(
            @Body request: ExpirationDataRequest
    ): NetModel<ExpirationData>

    /**
     * 获取过期信息
     */
    @POST("/api/ItemExpiry/List")
    suspend fun listExpirations(@Body request: ExpirationListRequest): PagedNetModel<List<Expiration>>

    /**
     * 获取包类型统计数据
     */
    @POST("/api/Common/PackStatistics")
    suspend fun getPackageStatistics(
            @Body request: PackageDataRequest
    ): NetModel<PackageData>

    /**
     * 获取包类型详情
     */
    @POST("/api/Item/ItemDetailWithContent")
    suspend fun getPackageDetail(
            @Body request: PackageInfoRequest
    ): NetModel<PackageInfo>

    /**
     * 获取电子化流转单
     */
    @POST("/api/PackRecevie/List")
    suspend fun listReceipts(
            @Body request: ReceiptListRequest
    ): PagedNetModel<List<Receipt>>

    /**
     * 创建或修改电子化流转单
     */
    @POST("/api/PackRecevie")
    suspend fun commitReceipt(@Body request: ReceiptCommitRequest): NetModel<Boolean>

    /**
     * 通过唯一条码获取包类型
     */
    @GET("/api/Item/TurnaroundWareHousre")
    suspend fun getTurnAroundPackageType(
            @Query("turnaroundid") turnAroundId: String
    ): NetModel<TurnAroundPackageType>

    /**
     * 通过条码获取包类型
     */
    @GET("/api/Item/ItemInstance")
    suspend fun getInstancePackageType(
            @Query("instanceid") instanceId: String
    ): NetModel<InstancePackageType>

    /**
     * 获取包周转码信息
     */
    @POST("/api/Item/ItemTurnaroundEvents")
    suspend fun listPackageTracks(@Body request: PackageTurnAroundRequest): PagedNetModel<List<PackageTrack>>

    /**
     * 获取手术包定义周转码列表
     */
    @POST("/api/Item/ItemTurnaroundList")
    suspend fun listDefinitionTurnArounds(
            @Body request: DefinitionTurnAroundListRequest
    ): PagedNetModel<List<DefinitionTurnAroundListResponse>>

    /**
     * 获取包周转码列表
     */
    @POST("/api/Item/ItemInstanceList")
    suspend fun listInstances(@Body request: InstanceListRequest): PagedNetModel<List<InstanceListResponse>>

    /**
     * 通过周转码获取电子化流转单 ID
     */
    @GET("/api/PackRecevie/SingleIdByTurnaroundId")
    suspend fun getReceiptIdByTurnaround(
            @Query("turnaroundId") turnaroundId: Long
    ): NetModel<Int>

    /**
     * 获取电子化流转单数据
     */
    @GET("/api/PackRecevie/Single")
    suspend fun getReceiptDetail(@Query("userId") userId: Int, @Query("deliveryId") id: Int): NetModel<ReceiptDetail>

    /**
     * 获取包供应类型 (收货)
     */
    @GET("/api/PackRecevie/RecieveMethod")
    suspend fun getReceiveMethod(
            @Query("hospitalDefinitioinId") hospitalDefinitionId: Int
    ): NetModel<Int>

    /**
     * 获取回收单列表
     */
    @POST("/api/PackageBack/List")
    suspend fun listRecyclings(@Body request: RecyclingListRequest): PagedNetModel<List<Recycling>>

    /**
     * 获取回收单详情
     */
    @GET("/api/PackageBack/Single")
    suspend fun getRecyclingDetail(@Query("userId") userId: Int, @Query("orderId") id: Int): NetModel<RecyclingDetail>

    /**
     * 删除回收单
     */
    @DELETE("/api/PackageBack")
    suspend fun deleteRecycling(
            @Query("userId") userId: Int,
            @Query("orderId") id: Int
    ): NetModel<Boolean>

    /**
     * 创建或修改回收单
     */
    @POST("/api/PackageBack")
    suspend fun addRecycling(@Body request: RecyclingAdditionRequest): NetModel<Int>

    /**
     * 获取包规格
     */
    @GET("/api/PackageBack/ItemList/{departmentId}")
    suspend fun getRecyclingPackageTypes(
            @Path("departmentId") departmentId: Int
    ): NetModel<List<RecyclingPackageType>>

    /**
     * 获取推荐取送时间
     */
    @GET("/api/PackageBack/PickDeliverTimes/{departmentId}")
    suspend fun getRecommendedPickTime(
            @Path("departmentId") departmentId: Int
    ): NetModel<RecyclingRecommendTime>

    /**
     * 获取手术单列表
     */
    @POST("/api/PatientTurnaround/List")
    suspend fun listUses(@Body request: UseListRequest): PagedNetModel<List<Use>>

    /**
     * 获取手术单详情
     */
    @GET("/api/PatientTurnaround/Single")
    suspend fun getUseDetail(@Query("id") id: Int): NetModel<UseDetail>

    /**
     * 新建手术单
     */
    @POST("/api/PatientTurnaround/Create")
    suspend fun addUse(@Body request: UseAdditionRequest): NetModel<Int>

    /**
     * 新增投诉信息
     */
    @Multipart
    @POST("/api/Complain/CreateWithImage")
    suspend fun createComplaintWithImage(
            @Part("request") request: RequestBody,
            @Part imgs: List<MultipartBody.Part>
    ): NetModel<Long>

    /**
     * 查询投诉信息列表
     */
    @POST("/api/Complain/List")
    suspend fun listComplaints(@Body request: ComplaintListRequest): PagedNetModel<List<Complaint>>

    /**
     * 获取投诉单详情
     */
    @GET("/api/Complain/Single")
    suspend fun getComplaintDetail(@Query("id") id: Int): NetModel<ComplaintDetail>

    /**
     * 删除投诉单
     */
    @DELETE("/api/Complain/delete")
    suspend fun deleteComplaint(@Query("id") id: Int, @Query("userid") userId: Int): NetModel<Boolean>

    /**
     * 获取投诉结果统计数据
     */
    @POST("/api/Common/ComplainResultStatistics")
    suspend fun getComplaintStatistics(@Body request: ComplaintDataRequest): NetModel<ComplaintData>

    /**
     * 获取投诉分类
     */
    @GET("/api/Complain/ClassList")
    suspend fun listComplaintCategories(): NetModel<List<ComplaintCategory>>

    /**
     * 评价投诉结果
     */
    @PUT("/api/Complain/score")
    suspend fun submitComplaintRate(@Body request: ComplaintRateRequest): NetModel<String>
}
