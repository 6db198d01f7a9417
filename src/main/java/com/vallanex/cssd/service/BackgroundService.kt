/*
 * Runs background work on Dispatchers.IO from Java-callable entry points: it stores the hospital's
 * receipt mode, loads user and cloud user info, and deletes single local receipts, recyclings and
 * complaints. User info results go out on LiveEventBus under "u_key" and cloud user info under
 * "cu_key". Exceptions are wrapped with NetModel.error, so listeners receive failures as result
 * models too. Most tasks read SessionStore.hospital or loginResponse with !!, so these must be set
 * before calling.
 */
package com.vallanex.cssd.service

import app.net.api.ApiService
import app.net.api.CssdApi
import app.net.api.SessionStore
import app.net.api.result.ResultModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.vallanex.cssd.dao.AppDataBase
import com.vallanex.cssd.net.model.response.CloudUserInfoResultModel
import com.vallanex.cssd.net.model.response.NetModel
import com.vallanex.cssd.net.model.response.UserInfoResultModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object BackgroundService {

    // 回收模式
    @JvmStatic
    fun handleReceiptMode() {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // The null check on hospital is inside the try, so a missing hospital is swallowed
                // like any other failure; a non-zero code leaves the stored mode unchanged.
                val model = CssdApi.getReceiveMethod(SessionStore.hospital!!.definitionId)
                if (model.code == 0) {
                    SessionStore.saveReceiptMode(SessionStore.hospital!!.definitionId, model.data)
                }
            } catch (ignore: Throwable) {
                // 不影响后续接口，不发消息
            }
        }
    }

    // 1）获取用户云服务心跳 Token
    // 2) 获取用户信息
    // 3）获取用户云服务相关信息
    @JvmStatic
    fun handleUserInfo() {
        GlobalScope.launch(Dispatchers.IO) {
            // The three child jobs run concurrently with no ordering, so the user info request may
            // start before the cloud token call finishes.
            launch {
                try {
                    ApiService.getCloudToken()
                } catch (ignore: Throwable) {
                }
            }
            launch {
                // 确保域名正确
                SessionStore.selectedSite?.let {
                    CssdApi.setSiteUrl(it.siteServiceUrl)
                }
                try {
                    val model = CssdApi.getUserInfo(SessionStore.loginResponse!!.userId)
                    val retModel = UserInfoResultModel(model)
                    LiveEventBus.get("u_key", UserInfoResultModel::class.java).post(retModel)
                } catch (e: Throwable) {
                    // The failure is posted on the ResultModel-typed channel of "u_key", but the
                    // object is still a UserInfoResultModel.
                    LiveEventBus.get("u_key", ResultModel::class.java).post(UserInfoResultModel(NetModel.error(e)))
                }
            }
            launch {
                handleCloudUserInfoInternal()
            }
        }
        // The cloud info fetch also runs in the third child job, so each call fetches it twice and
        // posts twice to "cu_key".
        handleCloudUserInfo()
    }

    // 获取客户相关信息
    suspend fun handleCloudUserInfoInternal() {
        try {
            val model = ApiService.getCloudUserInfo()
            val retModel = CloudUserInfoResultModel(model)
            // Saves only on errorCode 0, but posts either way so listeners can read the error
            // code.
            if (retModel.errorCode == 0) {
                SessionStore.saveCloudUserInfo(retModel.data)
            }
            LiveEventBus.get("cu_key", CloudUserInfoResultModel::class.java).post(retModel)
        } catch (e: Throwable) {
            LiveEventBus.get("cu_key", ResultModel::class.java).post(CloudUserInfoResultModel(NetModel.error(e)))
        }
    }

    // 删除单据
    @JvmStatic
    fun handleRemoveLocalReceipt(id: Int) {
        GlobalScope.launch(Dispatchers.IO) {
            val receipt = AppDataBase.receiptDao().getReceipt(id) ?: return@launch
            AppDataBase.receiptDao().delete(receipt)
        }
    }

    // 在IO中获取用户云服务相关信息
    @JvmStatic
    fun handleCloudUserInfo() {
        GlobalScope.launch(Dispatchers.IO) { handleCloudUserInfoInternal() }
    }

    @JvmStatic
    fun handleRemoveLocalRecycling(id: Long) {
        // Zero or negative ids return before any coroutine starts.
        if (id <= 0) return
        GlobalScope.launch(Dispatchers.IO) {
            val recycling = AppDataBase.recyclingDao().findByHospitalAndId(SessionStore.hospital!!.definitionId, id)
                ?: return@launch
            AppDataBase.recyclingDao().delete(recycling)
        }
    }

    @JvmStatic
    fun handleRemoveLocalComplaint(id: Int) {
        GlobalScope.launch(Dispatchers.IO) {
            val dao = AppDataBase.complaintDao()
            // This lookup is scoped by hospital.id, while the recycling lookup uses
            // hospital.definitionId.
            val complaint = dao.getComplaint(id, SessionStore.hospital!!.id) ?: return@launch
            AppDataBase.complaintDao().delete(complaint)
        }
    }
}
