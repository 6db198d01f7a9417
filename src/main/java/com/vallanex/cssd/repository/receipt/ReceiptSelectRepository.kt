/*
 * Loads a receipt's detail and either stores a draft of the receipt decision locally or commits
 * it, working from a list of selectable items. Detail loads and commits run the API call on the IO
 * dispatcher inside viewModelScope, then post the returned NetModel, or an error NetModel built
 * from any thrown Throwable, to a private MutableLiveData. The public LiveData wraps each posted
 * value in a SimpleResultModel. Both saving and committing turn every unchecked item into a reject
 * request carrying that item's process id and remarks.
 */
package com.vallanex.cssd.repository.receipt

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.base.core.model.item.ReceiptSelectItem
import app.net.api.CssdApi
import app.net.api.result.ResultModel
import app.net.api.result.SimpleResultModel
import com.vallanex.cssd.dao.AppDataBase
import com.vallanex.cssd.net.model.request.ReceiptCommitRequest
import com.vallanex.cssd.net.model.response.NetModel
import com.vallanex.cssd.net.model.response.ReceiptDetail
import com.vallanex.cssd.net.model.save.LocalReceipt
import com.vallanex.cssd.service.BackgroundService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReceiptSelectRepository : ViewModel() {
    private val receiptDetailModel: MutableLiveData<NetModel<ReceiptDetail>> = MutableLiveData()

    /**
     * The mapper only runs while this LiveData has active observers, and it wraps each new detail
     * model in a fresh SimpleResultModel.
     */
    val receiptDetailResult: LiveData<ResultModel<ReceiptDetail>> =
        Transformations.map(receiptDetailModel, ReceiptDetailResultMapper)
    private val commitSource: MutableLiveData<NetModel<Boolean>> = MutableLiveData()

    val commitResult: LiveData<ResultModel<Boolean>> = Transformations.map(commitSource, BooleanResultMapper)
    /**
     * Set to true only when the DAO's update or insert returns a number above zero, and to false
     * otherwise.
     */
    val saveSuccess = MutableLiveData<Boolean>()

    fun removeLocalReceipt(receiptId: Int) {
        BackgroundService.handleRemoveLocalReceipt(receiptId)
    }

    fun loadReceiptDetail(id: Int) {
        viewModelScope.launch {
            try {
                val model = withContext(Dispatchers.IO) {
                    CssdApi.getReceiptDetail(id)
                }
                // This assignment runs after withContext returns, so it is back on
                // viewModelScope's main dispatcher, where setting the value directly is allowed.
                receiptDetailModel.value = model
            } catch (throwable: Throwable) {
                // A failed request still emits a value, so observers receive an error result
                // instead of waiting with nothing.
                receiptDetailModel.value = NetModel.error(throwable)
            }
        }
    }

    /**
     * A stateless singleton, so the same instance serves every mapping.
     */
    private object ReceiptDetailResultMapper : Function<NetModel<ReceiptDetail>, ResultModel<ReceiptDetail>> {
        override fun apply(input: NetModel<ReceiptDetail>): ResultModel<ReceiptDetail> {
            return SimpleResultModel(input)
        }
    }

    suspend fun findLocalReceipt(receiptId: Int): LocalReceipt? {
        return AppDataBase.receiptDao().getReceipt(receiptId)
    }

    fun saveLocalReceipt(
        receiptId: Int,
        remarks: String,
        checkableProcessedPackageList: List<ReceiptSelectItem>
    ) {
        viewModelScope.launch {
            saveSuccess.value = withContext(Dispatchers.IO) {
                // Only unchecked items become reject requests, so a checked item counts as
                // accepted. Each request carries its own item's remarks.
                val receiptRejectRequests = checkableProcessedPackageList
                    .filter { !it.isChecked }
                    .map { model ->
                        ReceiptCommitRequest.ReceiptRejectRequest(model.processedPackage.processId, model.remarks)
                    }
                val receipt = LocalReceipt(receiptId, remarks, receiptRejectRequests)
                // The existing row is looked up first because a receipt that is already stored
                // must be updated, and only a new one is inserted.
                if (null != AppDataBase.receiptDao().getReceipt(receiptId)) {
                    AppDataBase.receiptDao().updateReceipt(receipt) > 0
                } else AppDataBase.receiptDao().insertReceipt(receipt) > 0
            }
        }
    }

    fun commitReceipt(
        receiptId: Int,
        remarks: String,
        checkableProcessedPackageList: List<ReceiptSelectItem>
    ) {
        val receiptRejectRequests = checkableProcessedPackageList
            .filter { !it.isChecked }
            .map { model ->
                ReceiptCommitRequest.ReceiptRejectRequest(model.processedPackage.processId, model.remarks)
            }
        // 1 = nothing rejected, 3 = everything rejected, 2 = partly rejected
        val commitType: Int = when {
            // An empty item list produces no rejects and lands here, so it never reaches the size
            // comparison below.
            receiptRejectRequests.isEmpty() -> {
                ReceiptCommitRequest.TYPE_ALL_COMMIT
            }
            // For example, with 4 items all unchecked there are 4 rejects, and 4 == 4 selects this
            // branch. With only 1 of the 4 unchecked, the code falls through to partial.
            checkableProcessedPackageList.size == receiptRejectRequests.size -> {
                ReceiptCommitRequest.TYPE_NONE_COMMIT
            }
            else -> {
                ReceiptCommitRequest.TYPE_PARTIAL_COMMIT
            }
        }

        viewModelScope.launch {
            try {
                // The commit type and the reject list are computed before launch, so the request
                // uses the values from the time of the call.
                commitSource.value = withContext(Dispatchers.IO) {
                    CssdApi.commitReceipt(receiptId, commitType, remarks, receiptRejectRequests)
                }
            } catch (throwable: Throwable) {
                commitSource.value = NetModel.error(throwable)
            }
        }
    }

    /**
     * Same wrapping as ReceiptDetailResultMapper, applied to the Boolean commit outcome.
     */
    private object BooleanResultMapper : Function<NetModel<Boolean>, ResultModel<Boolean>> {
        override fun apply(input: NetModel<Boolean>): ResultModel<Boolean> {
            return SimpleResultModel(input)
        }
    }
}
