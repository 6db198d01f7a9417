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

import k.b0
import k.x

import p.g0.j_2
import p.g0.m_2
import p.g0.n_2
import p.g0.o_2
import p.g0.q_2
import p.g0.r_2

interface SterileSupplyApi {
    /**
     * 获取用户信息
     */
    @p.g0.e("/api/User/{userId}")
    suspend fun getUserInfo(
            @q_2("userId") userId: Int
    ): NetModel<UserInfo>

    /**
     * 更新密码
     */
    @m_2("/api/User/Password")
    suspend fun updatePassword(@p.g0.a request: UpdatePasswordRequest): NetModel<Boolean>

    /**
     * 获取用户使用数据
     */
    @m_2("/api/Common/DailyUseCount")
    suspend fun getDailyUseCount(@p.g0.a request: UseDataRequest): NetModel<UseWashData>

    /**
     * 获取用户清洗数据
     */
    @m_2("/api/Common/DailySendBackCount")
    suspend fun getDailySendBackCount(@p.g0.a request: UseDataRequest): NetModel<UseWashData>

    /**
     * 获取待收货数量
     */
    @m_2("/api/Common/AwaitElectricAssignCount")
    suspend fun getAwaitingReceiptCount(
            @p.g0.a request: ReceiptCountRequest
    ): NetModel<Int>

    /**
     * 获取待回收数据
     */
    @m_2("/api/Common/AwaitSendBackCount")
    suspend fun getAwaitingRecyclingCount(@p.g0.a request: RecyclingCountRequest): NetModel<Int>

    /**
     * 获取全部包类型
     */
    @p.g0.e("/api/Item/ItemBaseTypeList")
    suspend fun listBaseTypes(): PagedNetModel<List<BaseType>>

    /**
     * 获取包状态统计信息
     */
    @m_2("/api/Common/PackStatusInfo")
    suspend fun getPackageStatus(
            @p.g0.a request: StatusDataRequest
    ): NetModel<StatusData>

    /**
     * 获取包规格
     */
    @m_2("/api/Item/ItemList")
    suspend fun listPackageTypes(@p.g0.a request: PackageTypeListRequest): PagedNetModel<List<PackageListResponse>>

    /**
     * 获取包过期数据
     */
    @m_2("/api/ItemExpiry/Summary")
    suspend fun getExpirationSummary(
            @p.g0.a request: ExpirationDataRequest
    ): NetModel<ExpirationData>

    /**
     * 获取过期信息
     */
    @m_2("/api/ItemExpiry/List")
    suspend fun listExpirations(@p.g0.a request: ExpirationListRequest): PagedNetModel<List<Expiration>>

    /**
     * 获取包类型统计数据
     */
    @m_2("/api/Common/PackStatistics")
    suspend fun getPackageStatistics(
            @p.g0.a request: PackageDataRequest
    ): NetModel<PackageData>

    /**
     * 获取包类型详情
     */
    @m_2("/api/Item/ItemDetailWithContent")
    suspend fun getPackageDetail(
            @p.g0.a request: PackageInfoRequest
    ): NetModel<PackageInfo>

    /**
     * 获取电子化流转单
     */
    @m_2("/api/PackRecevie/List")
    suspend fun listReceipts(
            @p.g0.a request: ReceiptListRequest
    ): PagedNetModel<List<Receipt>>

    /**
     * 创建或修改电子化流转单
     */
    @m_2("/api/PackRecevie")
    suspend fun commitReceipt(@p.g0.a request: ReceiptCommitRequest): NetModel<Boolean>

    /**
     * 通过唯一条码获取包类型
     */
    @p.g0.e("/api/Item/TurnaroundWareHousre")
    suspend fun getTurnAroundPackageType(
            @r_2("turnaroundid") turnAroundId: String
    ): NetModel<TurnAroundPackageType>

    /**
     * 通过条码获取包类型
     */
    @p.g0.e("/api/Item/ItemInstance")
    suspend fun getInstancePackageType(
            @r_2("instanceid") instanceId: String
    ): NetModel<InstancePackageType>

    /**
     * 获取包周转码信息
     */
    @m_2("/api/Item/ItemTurnaroundEvents")
    suspend fun listPackageTracks(@p.g0.a request: PackageTurnAroundRequest): PagedNetModel<List<PackageTrack>>

    /**
     * 获取手术包定义周转码列表
     */
    @m_2("/api/Item/ItemTurnaroundList")
    suspend fun listDefinitionTurnArounds(
            @p.g0.a request: DefinitionTurnAroundListRequest
    ): PagedNetModel<List<DefinitionTurnAroundListResponse>>

    /**
     * 获取包周转码列表
     */
    @m_2("/api/Item/ItemInstanceList")
    suspend fun listInstances(@p.g0.a request: InstanceListRequest): PagedNetModel<List<InstanceListResponse>>

    /**
     * 通过周转码获取电子化流转单 ID
     */
    @p.g0.e("/api/PackRecevie/SingleIdByTurnaroundId")
    suspend fun getReceiptIdByTurnaround(
            @r_2("turnaroundId") turnaroundId: Long
    ): NetModel<Int>

    /**
     * 获取电子化流转单数据
     */
    @p.g0.e("/api/PackRecevie/Single")
    suspend fun getReceiptDetail(@r_2("userId") userId: Int, @r_2("deliveryId") id: Int): NetModel<ReceiptDetail>

    /**
     * 获取包供应类型 (收货)
     */
    @p.g0.e("/api/PackRecevie/RecieveMethod")
    suspend fun getReceiveMethod(
            @r_2("hospitalDefinitioinId") hospitalDefinitionId: Int
    ): NetModel<Int>

    /**
     * 获取回收单列表
     */
    @m_2("/api/PackageBack/List")
    suspend fun listRecyclings(@p.g0.a request: RecyclingListRequest): PagedNetModel<List<Recycling>>

    /**
     * 获取回收单详情
     */
    @p.g0.e("/api/PackageBack/Single")
    suspend fun getRecyclingDetail(@r_2("userId") userId: Int, @r_2("orderId") id: Int): NetModel<RecyclingDetail>

    /**
     * 删除回收单
     */
    @p.g0.b("/api/PackageBack")
    suspend fun deleteRecycling(
            @r_2("userId") userId: Int,
            @r_2("orderId") id: Int
    ): NetModel<Boolean>

    /**
     * 创建或修改回收单
     */
    @m_2("/api/PackageBack")
    suspend fun addRecycling(@p.g0.a request: RecyclingAdditionRequest): NetModel<Int>

    /**
     * 获取包规格
     */
    @p.g0.e("/api/PackageBack/ItemList/{departmentId}")
    suspend fun getRecyclingPackageTypes(
            @q_2("departmentId") departmentId: Int
    ): NetModel<List<RecyclingPackageType>>

    /**
     * 获取推荐取送时间
     */
    @p.g0.e("/api/PackageBack/PickDeliverTimes/{departmentId}")
    suspend fun getRecommendedPickTime(
            @q_2("departmentId") departmentId: Int
    ): NetModel<RecyclingRecommendTime>

    /**
     * 获取手术单列表
     */
    @m_2("/api/PatientTurnaround/List")
    suspend fun listUses(@p.g0.a request: UseListRequest): PagedNetModel<List<Use>>

    /**
     * 获取手术单详情
     */
    @p.g0.e("/api/PatientTurnaround/Single")
    suspend fun getUseDetail(@r_2("id") id: Int): NetModel<UseDetail>

    /**
     * 新建手术单
     */
    @m_2("/api/PatientTurnaround/Create")
    suspend fun addUse(@p.g0.a request: UseAdditionRequest): NetModel<Int>

    /**
     * 新增投诉信息
     */
    @j_2
    @m_2("/api/Complain/CreateWithImage")
    suspend fun createComplaintWithImage(
            @o_2("request") request: b0,
            @o_2 imgs: List<x.c>
    ): NetModel<Long>

    /**
     * 查询投诉信息列表
     */
    @m_2("/api/Complain/List")
    suspend fun listComplaints(@p.g0.a request: ComplaintListRequest): PagedNetModel<List<Complaint>>

    /**
     * 获取投诉单详情
     */
    @p.g0.e("/api/Complain/Single")
    suspend fun getComplaintDetail(@r_2("id") id: Int): NetModel<ComplaintDetail>

    /**
     * 删除投诉单
     */
    @p.g0.b("/api/Complain/delete")
    suspend fun deleteComplaint(@r_2("id") id: Int, @r_2("userid") userId: Int): NetModel<Boolean>

    /**
     * 获取投诉结果统计数据
     */
    @m_2("/api/Common/ComplainResultStatistics")
    suspend fun getComplaintStatistics(@p.g0.a request: ComplaintDataRequest): NetModel<ComplaintData>

    /**
     * 获取投诉分类
     */
    @p.g0.e("/api/Complain/ClassList")
    suspend fun listComplaintCategories(): NetModel<List<ComplaintCategory>>

    /**
     * 评价投诉结果
     */
    @n_2("/api/Complain/score")
    suspend fun submitComplaintRate(@p.g0.a request: ComplaintRateRequest): NetModel<String>
}
