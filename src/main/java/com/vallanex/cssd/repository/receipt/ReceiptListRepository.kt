/*
 * Fetches the receipt method and paged receipt lists from CssdApi on the IO dispatcher. Each load
 * stores its raw net model, success or error, in a MutableLiveData, and a mapped LiveData wraps
 * that model in a result type for observers. The two loads share no state.
 */
package com.vallanex.cssd.repository.receipt

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.api.CssdApi
import app.net.api.result.ResultModel as ApiResult
import app.net.api.result.ListResult
import app.net.api.result.ResultModel
import app.net.api.result.SimpleResultModel
import app.net.api.SessionStore
import com.vallanex.cssd.net.model.response.NetModel
import com.vallanex.cssd.net.model.response.PagedNetModel
import com.vallanex.cssd.net.model.response.Receipt
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReceiptListRepository : ViewModel() {

    val pagedReceiptData = MutableLiveData<PagedNetModel<List<Receipt>>>()
    /**
     * Each new paged value is wrapped in a ListResult, whether it holds data or an error.
     */
    val receiptListResult: LiveData<ResultModel<List<Receipt>>> = Transformations.map(pagedReceiptData) {
        ListResult(it)
    }

    val receiptModeData = MutableLiveData<NetModel<Int>>()
    val receiptModeResult: LiveData<ApiResult<Int>> = Transformations.map(receiptModeData) {
        SimpleResultModel(it)
    }

    fun loadReceiptMode() {
        viewModelScope.launch {
            try {
                // The network call runs on IO, but the value is assigned after returning to the
                // viewModelScope dispatcher.
                receiptModeData.value = withContext(IO) {
                    // If no hospital is set, `!!` throws here, and the catch below reports it as
                    // an error.
                    CssdApi.getReceiveMethod(SessionStore.hospital!!.definitionId)
                }
            } catch (e: Throwable) {
                receiptModeData.value = NetModel.error<Int>(e)
            }
        }
    }

    fun loadReceiptList(type: Int, page: Int) {
        viewModelScope.launch {
            try {
                // Every call replaces the previous page rather than appending to it.
                pagedReceiptData.value = withContext(IO) { CssdApi.getReceiptList(type, page) }
            } catch (e: Throwable) {
                pagedReceiptData.value = PagedNetModel.error(e)
            }
        }
    }
}
