/*
 * Wraps one Retrofit service interface in a singleton that fills each request from the logged-in
 * session. setSiteUrl must run first: it builds or reuses a service for a base URL and makes it
 * current, and every other method dereferences that current service with !!, so calling any of
 * them earlier throws NullPointerException. Most calls also read SessionStore.loginResponse and
 * SessionStore.hospital with !!, so a user must be logged in and a hospital chosen before they
 * run. Department-scoped calls take -1 to mean every department of the current hospital and any
 * other value to mean a one-element list.
 */
package app.net.api

import android.net.Uri
import android.util.ArrayMap

import com.blankj.utilcode.util.Utils
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.request.ComplaintCommitRequest
import com.vallanex.cssd.net.model.request.ComplaintDataRequest
import com.vallanex.cssd.net.model.request.ComplaintListRequest
import com.vallanex.cssd.net.model.request.ComplaintRateRequest
import com.vallanex.cssd.net.model.request.DefinitionTurnAroundListRequest
import com.vallanex.cssd.net.model.request.ExpirationDataRequest
import com.vallanex.cssd.net.model.request.ExpirationListRequest
import com.vallanex.cssd.net.model.request.InstanceListRequest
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
import com.vallanex.cssd.net.model.request.UseAdditionRequest
import com.vallanex.cssd.net.model.request.UseDataRequest
import com.vallanex.cssd.net.model.request.UseListRequest
import com.vallanex.cssd.net.model.response.UpdatePasswordRequest

import app.net.converter.RetrofitFactory
import app.net.converter.ServiceRegistry
import app.net.converter.StringConverterFactory

import com.blankj.utilcode.util.GsonUtils

import common.util.CoroutineBuilders.getString

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import top.zibin.luban.Luban

object CssdApi {
    // Each site URL gets its own service instance, created once and cached.
    fun setSiteUrl(url: String) {
        // The key is the exact URL string, so two spellings of the same address, such as with and
        // without a trailing slash, each get their own registration and service instance.
        if (!siteServiceCache.containsKey(url)) {
            // Registering SiteRetrofitFactory for this URL first means the service created on the
            // next line is built through buildRetrofit below.
            ServiceRegistry.get().register(url, SiteRetrofitFactory)
            siteServiceCache[url] = ServiceRegistry.get().create(url, SterileSupplyApi::class.java)
        }
        // Runs on every call, including for a URL already cached, so switching back to an earlier
        // site reuses its service without rebuilding it.
        apiService = siteServiceCache[url]
    }

    /**
     * Maps a base URL to its service; entries are never removed, so each distinct URL keeps its
     * service for the life of the process.
     */
    private val siteServiceCache = ArrayMap<String, SterileSupplyApi>()
    /**
     * Null until the first setSiteUrl call.
     */
    private var apiService: SterileSupplyApi? = null

    /**
     * Builds the Retrofit instance for one site, sharing the registry's OkHttpClient so every site
     * goes through the same HTTP client.
     */
    private object SiteRetrofitFactory : RetrofitFactory {
        override fun buildRetrofit(url: String): Retrofit =
            Retrofit.Builder().apply {
                // Retrofit's baseUrl throws IllegalArgumentException when the URL's path does not
                // end in "/", so such a URL fails here, inside setSiteUrl.
                baseUrl(url)
                client(ServiceRegistry.get().okHttpClient)
                // Retrofit asks converter factories in the order they were added, so the string
                // converter gets the first chance at each type and Gson, using the shared
                // GsonUtils instance, handles the rest.
                addConverterFactory(StringConverterFactory.create())
                addConverterFactory(GsonConverterFactory.create(GsonUtils.getGson()))
            }.build()
    }

    /**
     * Reads nothing from the session, so it needs only a current service, not a stored login.
     */
    suspend fun getUserInfo(userId: Int) = apiService!!.getUserInfo(userId)

    suspend fun getComplaintCategories() = apiService!!.listComplaintCategories()

    /**
     * Scopes the list to every department of the current hospital; the page size is left to the
     * request class's default.
     */
    suspend fun getComplaintList(type: Int, pageIndex: Int) =
        apiService!!.listComplaints(
            ComplaintListRequest().apply {
                this.type = type
                this.userId = SessionStore.loginResponse!!.userId
                this.pageIndex = pageIndex
                this.departmentIds = SessionStore.hospital!!.departments.map { it.id }
            }
        )

    /**
     * Sends the complaint fields as one JSON string in a text/plain part rather than as a JSON
     * body, next to zero or more image parts. The reporter name falls back to a localized
     * placeholder when SessionStore.userInfo is null or yields no displayName, but the user id
     * still requires a login. Luban's get() compresses synchronously on the calling thread before
     * the upload starts, and ignoreBy(0) sets no lower size limit, so every image goes through
     * compression. With no images the call is still made with an empty part list.
     */
    suspend fun commitComplaint(
        type: ComplaintCommitRequest.Type,
        title: String?,
        description: String?,
        contact: String?,
        categoryId: Int,
        serverityId: Int,
        totalScoreId: Int,
        patientId: String,
        bedId: String?,
        images: List<Uri>
    ) = apiService!!.createComplaintWithImage(
        GsonUtils.toJson(
            ComplaintCommitRequest(
                SessionStore.loginResponse!!.userId,
                SessionStore.userInfo?.displayName
                        ?: getString(R.string.text_complaint_no_user_name),
                type,
                title,
                description,
                contact,
                categoryId,
                serverityId,
                totalScoreId,
                patientId,
                bedId
            )
        ).toRequestBody("text/plain".toMediaType()),
        // Images are compressed before upload, each sent as a "file" part.
        if (images.isNotEmpty())
            Luban.with(Utils.getApp()).load(images).ignoreBy(0).get().map { file ->
                MultipartBody.Part.createFormData(
                    "file",
                    file.name,
                    file.asRequestBody("application/octet-stream".toMediaType())
                )
            }
        else
            emptyList()
    )

    /**
     * Example: -1 with hospital departments 3 and 7 sends [3, 7]; 5 sends [5], and nothing checks
     * that 5 belongs to the hospital.
     */
    suspend fun getComplaintData(departmentId: Int) =
        apiService!!.getComplaintStatistics(
            ComplaintDataRequest(
                SessionStore.loginResponse!!.userId,
                SessionStore.hospital!!.siteId,
                if (departmentId == -1) SessionStore.hospital!!.departments.map { it.id }
                else arrayListOf(departmentId)
            )
        )

    /**
     * Builds the same request as getComplaintData(-1): site id plus all of the hospital's
     * departments.
     */
    suspend fun getComplaintSummary() = apiService!!.getComplaintStatistics(
        ComplaintDataRequest(
            SessionStore.loginResponse!!.userId,
            SessionStore.hospital!!.siteId,
            SessionStore.hospital!!.departments.map { it.id }
        )
    )

    /**
     * The rating is attributed to the logged-in user's id, with satisfied sent exactly as given.
     */
    suspend fun rateComplaint(complaintId: Int, satisfied: Boolean) =
        apiService!!.submitComplaintRate(
            ComplaintRateRequest(
                complaintId,
                SessionStore.loginResponse!!.userId,
                satisfied
            )
        )

    /**
     * Passes the complaint id before the user id, the reverse of the argument order used by
     * getReceiptDetail and deleteRecycling.
     */
    suspend fun cancelComplaintApplication(complaintId: Int) =
        apiService!!.deleteComplaint(complaintId, SessionStore.loginResponse!!.userId)

    suspend fun getComplaintDetail(complaintId: Int) =
        apiService!!.getComplaintDetail(complaintId)

    /**
     * Both the user id and the user name come from the login response, not from userInfo, so this
     * works before user info is loaded.
     */
    suspend fun updatePassword(oldPass: String, newPass: String) =
        apiService!!.updatePassword(
            UpdatePasswordRequest(
                SessionStore.loginResponse!!.userId,
                SessionStore.loginResponse!!.userName,
                oldPass,
                newPass
            )
        )

    suspend fun getReceiptDetail(id: Int) =
        apiService!!.getReceiptDetail(SessionStore.loginResponse!!.userId, id)

    /**
     * Scoped to the hospital's site id and all of its departments.
     */
    suspend fun getReceiptCount() = apiService!!.getAwaitingReceiptCount(
        ReceiptCountRequest(
            SessionStore.loginResponse!!.userId,
            SessionStore.hospital!!.siteId,
            SessionStore.hospital!!.departments.map { it.id }
        )
    )

    suspend fun getReceiptList(status: Int, pageIndex: Int) = apiService!!.listReceipts(
        ReceiptListRequest().apply {
            this.userId = SessionStore.loginResponse!!.userId
            this.status = status
            this.pageIndex = pageIndex
            // Page size is fixed at 15 here, while the expiration and definition turnaround lists
            // use 20; the other lists leave it to their request defaults.
            this.pageSize = 15
            this.departmentIdList = SessionStore.hospital!!.departments.map { it.id }
        }
    )

    suspend fun commitReceipt(
        receiptId: Int,
        receiptStatus: Int,
        receiptRemark: String,
        receiptRejectDetails: List<ReceiptCommitRequest.ReceiptRejectRequest>
    ) = apiService!!.commitReceipt(
        ReceiptCommitRequest(
            SessionStore.loginResponse!!.userId,
            receiptId,
            receiptStatus,
            receiptRemark,
            receiptRejectDetails
        )
    )

    /**
     * Unlike the status and complaint statistics requests, this one carries no site id, only the
     * user and department ids.
     */
    suspend fun getExpirationData(departmentId: Int) =
        apiService!!.getExpirationSummary(
            ExpirationDataRequest(
                SessionStore.loginResponse!!.userId,
                if (departmentId == -1) SessionStore.hospital!!.departments.map { it.id }
                else arrayListOf(departmentId)
            )
        )

    suspend fun getStatusData(departmentId: Int) =
        apiService!!.getPackageStatus(
            StatusDataRequest(
                SessionStore.loginResponse!!.userId,
                SessionStore.hospital!!.siteId,
                if (departmentId == -1) SessionStore.hospital!!.departments.map { it.id }
                else arrayListOf(departmentId)
            )
        )

    suspend fun getPackageData(departmentId: Int) =
        apiService!!.getPackageStatistics(
            PackageDataRequest(
                SessionStore.loginResponse!!.userId,
                if (departmentId == -1) SessionStore.hospital!!.departments.map { it.id }
                else arrayListOf(departmentId)
            )
        )

    /**
     * Daily use and send-back counts build an identical UseDataRequest and differ only in the
     * endpoint called.
     */
    suspend fun getDailyUseCount(departmentId: Int) =
        apiService!!.getDailyUseCount(
            UseDataRequest(
                SessionStore.loginResponse!!.userId,
                if (departmentId == -1) SessionStore.hospital!!.departments.map { it.id }
                else arrayListOf(departmentId)
            )
        )

    suspend fun getDailySendBackCount(departmentId: Int) =
        apiService!!.getDailySendBackCount(
            UseDataRequest(
                SessionStore.loginResponse!!.userId,
                if (departmentId == -1) SessionStore.hospital!!.departments.map { it.id }
                else arrayListOf(departmentId)
            )
        )

    suspend fun getExpirationList(pageIndex: Int) = apiService!!.listExpirations(
        ExpirationListRequest().apply {
            this.userId = SessionStore.loginResponse!!.userId
            this.departmentIds = SessionStore.hospital!!.departments.map { it.id }
            this.pageIndex = pageIndex
            this.pageSize = 20
        }
    )

    suspend fun getRecyclingCount() = apiService!!.getAwaitingRecyclingCount(
        RecyclingCountRequest(
            SessionStore.loginResponse!!.userId,
            SessionStore.hospital!!.siteId,
            SessionStore.hospital!!.departments.map { it.id }
        )
    )

    suspend fun getRecyclingDetail(recyclingId: Int) =
        apiService!!.getRecyclingDetail(SessionStore.loginResponse!!.userId, recyclingId)

    /**
     * Every filter is optional; see the field assignments for how nulls are handled.
     */
    suspend fun getRecyclingList(
        orderId: String?,
        orderStatus: Int?,
        pageIndex: Int,
        departmentIds: List<Int>?,
        departureDateStart: String?,
        departureDateEnd: String?
    ) =
        apiService!!.listRecyclings(
            RecyclingListRequest().apply {
                this.userId = SessionStore.loginResponse!!.userId
                this.orderId = orderId
                // A null status is sent as 0 instead of being left out of the request.
                this.orderStatus = orderStatus ?: 0
                this.pageIndex = pageIndex
                // Only null falls back to all hospital departments; an empty list is passed
                // through as empty.
                this.departmentIds = departmentIds
                    ?: SessionStore.hospital!!.departments.map { it.id }
                // Dates are forwarded as the caller formatted them; nothing here parses or
                // validates them.
                this.dateStart = departureDateStart
                this.dateEnd = departureDateEnd
            }
        )

    /**
     * The caller builds the whole request, so nothing is read from the session here.
     */
    suspend fun addRecycling(request: RecyclingAdditionRequest) =
        apiService!!.addRecycling(request)

    /**
     * Takes the department id as is; neither this nor getRecyclingPackageTypes expands -1 to all
     * departments.
     */
    suspend fun getRecyclingRecommendTime(departmentId: Int) =
        apiService!!.getRecommendedPickTime(departmentId)

    suspend fun cancelRecyclingApplication(recyclingId: Int) =
        apiService!!.deleteRecycling(SessionStore.loginResponse!!.userId, recyclingId)

    suspend fun getRecyclingPackageTypes(departmentId: Int) =
        apiService!!.getRecyclingPackageTypes(departmentId)

    /**
     * UseListRequest is built positionally with several String fields in a row and pageIndex near
     * the end, so reordering its constructor would silently shift values between same-typed
     * fields.
     */
    suspend fun getUseList(
        pageIndex: Int,
        orderId: String?,
        instanceNo: String?,
        packageName: String?,
        operator: String?,
        departureDateStart: String?,
        departureDateEnd: String?,
        remark: String?
    ) =
        apiService!!.listUses(
            UseListRequest(
                SessionStore.loginResponse!!.userId,
                orderId,
                instanceNo,
                packageName,
                operator,
                departureDateStart,
                departureDateEnd,
                remark,
                pageIndex,
                SessionStore.hospital!!.departments.map { it.id }
            )
        )

    /**
     * amount is forwarded without checks, so zero or negative values reach the server unchanged.
     */
    suspend fun addUse(
        orderId: String,
        amount: Int,
        packageName: String?,
        patient: String?,
        wardName: String?,
        remark: String?,
        operator: String?
    ) =
        apiService!!.addUse(
            UseAdditionRequest(
                SessionStore.loginResponse!!.userId,
                orderId,
                amount,
                packageName,
                patient,
                wardName,
                remark,
                operator
            )
        )

    suspend fun getUseDetail(useId: Int) =
        apiService!!.getUseDetail(useId)

    suspend fun getReceiveMethod(hospitalDefinitionId: Int) =
        apiService!!.getReceiveMethod(hospitalDefinitionId)

    suspend fun getTurnAroundPackageType(packageCode: String) =
        apiService!!.getTurnAroundPackageType(packageCode)

    suspend fun getBaseTypes() =
        apiService!!.listBaseTypes()

    suspend fun getInstancePackageType(packageCode: String) =
        apiService!!.getInstancePackageType(packageCode)

    /**
     * Wraps the id in a request object, while the neighbouring lookups pass raw ids or codes as
     * call arguments.
     */
    suspend fun getPackageInfo(packageId: Long) =
        apiService!!.getPackageDetail(PackageInfoRequest(packageId))

    suspend fun getReceiptIdByTurnaround(turnAroundId: Long) =
        apiService!!.getReceiptIdByTurnaround(turnAroundId)

    /**
     * Adds neither user nor department ids; the query is narrowed only by the ids and status
     * given.
     */
    suspend fun getInstanceList(
        pageIndex: Int,
        definitionId: Long,
        instanceId: Long,
        lastTurnAroundId: Long,
        status: Int
    ) =
        apiService!!.listInstances(
            InstanceListRequest().apply {
                this.definitionId = definitionId
                this.instanceId = instanceId
                this.lastTurnAroundId = lastTurnAroundId
                // Inside apply, currentStatus resolves to the request's property; only the
                // parameter is named status.
                currentStatus = status
                this.pageIndex = pageIndex
            }
        )

    /**
     * The instance and turnaround ids may be null and are sent that way.
     */
    suspend fun getPackageTrackList(definitionId: Long, instanceId: Long?, turnAroundId: Long?, pageIndex: Int) =
        apiService!!.listPackageTracks(
            PackageTurnAroundRequest().apply {
                this.definitionId = definitionId
                this.instanceId = instanceId
                this.turnAroundId = turnAroundId
                this.pageIndex = pageIndex
            }
        )

    /**
     * Sets only user, status, page and departments; orderId and the date range stay at
     * RecyclingListRequest's defaults, unlike getRecyclingList, which always assigns them.
     */
    suspend fun getRecyclingListByStatus(orderStatus: Int, pageIndex: Int) =
        apiService!!.listRecyclings(
            RecyclingListRequest().apply {
                this.userId = SessionStore.loginResponse!!.userId
                this.orderStatus = orderStatus
                this.pageIndex = pageIndex
                this.departmentIds = SessionStore.hospital!!.departments.map { it.id }
            }
        )

    suspend fun getPackageTypeList(
        searchPackage: String?,
        packageType: Int,
        pageIndex: Int
    ) =
        apiService!!.listPackageTypes(
            PackageTypeListRequest().apply {
                this.userId = SessionStore.loginResponse!!.userId
                // definitionId is fixed at 0, and name may be null when the caller has no search
                // text.
                this.definitionId = 0L
                this.name = searchPackage
                this.baseTypeId = packageType
                this.pageIndex = pageIndex
                this.departmentIds = SessionStore.hospital!!.departments.map { it.id }
            }
        )

    /**
     * Both ids are non-null here, unlike getPackageTrackList, where instance and turnaround ids
     * may be null.
     */
    suspend fun getDefinitionTurnAroundList(
        definitionId: Long,
        turnAroundId: Long,
        status: Int,
        pageIndex: Int
    ) =
        apiService!!.listDefinitionTurnArounds(
            DefinitionTurnAroundListRequest().apply {
                this.definitionId = definitionId
                this.turnAroundId = turnAroundId
                this.currentStatus = status
                this.pageIndex = pageIndex
                this.pageSize = 20
            }
        )
}
