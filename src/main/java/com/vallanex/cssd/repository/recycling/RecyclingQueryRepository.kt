/*
 * Fetches one page of recycling records off the main thread and publishes it as observable
 * results. loadItemRecyclingList runs CssdApi.getRecyclingList on the IO dispatcher and stores
 * either the raw paged model or an error model in recyclingSource. recyclingResults then wraps
 * each stored value through PagedResultMapper for observers.
 */
package com.vallanex.cssd.repository.recycling

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.api.CssdApi
import app.net.api.result.ResultModel as ApiResult
import app.net.api.result.ListResult
import com.vallanex.cssd.net.model.response.PagedNetModel
import com.vallanex.cssd.net.model.response.Recycling
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecyclingQueryRepository : ViewModel() {

    /**
     * Holds the raw response. It is written only from viewModelScope coroutines, which resume on
     * the main thread, so assigning value directly works without postValue.
     */
    private val recyclingSource = MutableLiveData<PagedNetModel<List<Recycling>>>()
    /**
     * The mapping runs on the main thread only while an observer is active. If values are set
     * while nobody observes, only the latest one is delivered once an observer attaches.
     */
    val recyclingResults: LiveData<ApiResult<List<Recycling>>> =
        Transformations.map(recyclingSource, PagedResultMapper)

    fun loadItemRecyclingList(
        orderId: String?,
        orderStatus: Int,
        page: Int,
        deliveryList: List<Int>,
        startDate: String?,
        endDate: String?
    ) {
        // Each call starts its own coroutine, which is cancelled when this ViewModel is cleared.
        // When calls overlap, whichever finishes last sets the final value.
        viewModelScope.launch {
            try {
                val result =
                    withContext(Dispatchers.IO) {
                        CssdApi.getRecyclingList(
                            orderId,
                            orderStatus,
                            page,
                            deliveryList,
                            startDate,
                            endDate
                        )
                    }
                recyclingSource.value = result
            } catch (e: Throwable) {
                // A failure thrown inside the IO block is rethrown here and stored as an error
                // model, so observers receive a value instead of an exception.
                recyclingSource.value = PagedNetModel.error(e)
            }
        }
    }

    private object PagedResultMapper :
        Function<PagedNetModel<List<Recycling>>, ApiResult<List<Recycling>>> {
        override fun apply(input: PagedNetModel<List<Recycling>>): ApiResult<List<Recycling>> {
            return ListResult(input)
        }
    }

}
