/*
 * Loads one receipt's detail by id on the IO dispatcher and publishes it through LiveData.
 * loadReceiptDetail fills the private resultData with either the response or an error, and
 * mappedResult wraps each value in a SimpleResultModel.
 */
package com.vallanex.cssd.repository.receipt

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.api.CssdApi
import app.net.api.result.ResultModel
import app.net.api.result.SimpleResultModel
import com.vallanex.cssd.net.model.response.NetModel
import com.vallanex.cssd.net.model.response.ReceiptDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReceiptDetailRepository : ViewModel() {

    private val resultData = MutableLiveData<NetModel<ReceiptDetail>>()
    val mappedResult: LiveData<ResultModel<ReceiptDetail>> = Transformations.map(resultData, NetModelResultMapper)

    /**
     * 获取收货单详情。
     */
    fun loadReceiptDetail(receiptId: Int) {
        viewModelScope.launch {
            try {
                resultData.value = withContext(Dispatchers.IO) {
                    // Each call launches its own coroutine, so repeated calls can finish in any
                    // order and the last one to finish sets the value.
                    CssdApi.getReceiptDetail(receiptId)
                }
            } catch (cause: Throwable) {
                // Failures become NetModel.error(cause), so mappedResult emits on both success and
                // failure.
                resultData.value = NetModel.error(cause)
            }
        }
    }

    /**
     * Holds no state, so one instance serves every mapping; it passes each NetModel straight to
     * the SimpleResultModel constructor.
     */
    private object NetModelResultMapper : Function<NetModel<ReceiptDetail>, ResultModel<ReceiptDetail>> {
        override fun apply(input: NetModel<ReceiptDetail>): ResultModel<ReceiptDetail> {
            return SimpleResultModel(input)
        }
    }
}
