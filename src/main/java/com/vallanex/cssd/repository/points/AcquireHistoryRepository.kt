/*
 * Fetches the promotion acquisition list and exposes it to observers as result models. Each load
 * writes a NetModel, or an error NetModel, into netResults, and results maps every new value
 * through ResultMapper.
 */
package com.vallanex.cssd.repository.points

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.api.ApiService
import app.net.api.result.ResultModel
import app.net.api.result.SimpleResultModel
import com.vallanex.cssd.net.model.response.NetModel
import com.vallanex.cssd.net.model.response.PromotionAcquisition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AcquireHistoryRepository : ViewModel() {
    private val netResults = MutableLiveData<NetModel<List<PromotionAcquisition>>>()

    val results: LiveData<ResultModel<List<PromotionAcquisition>>> = Transformations.map(netResults, ResultMapper)

    fun loadPromotionAcquisitionList() {
        viewModelScope.launch {
            try {
                // The request runs on the IO dispatcher. The assignment happens back in
                // viewModelScope on the main thread, which LiveData's value setter requires.
                netResults.value = withContext(Dispatchers.IO) {
                    ApiService.getPromotionAcquisitions()
                }
            } catch (e: Throwable) {
                // Any failure becomes an error NetModel, so observers receive a value instead of
                // nothing.
                netResults.value = NetModel.error(e)
            }
        }
    }

    private object ResultMapper : Function<NetModel<List<PromotionAcquisition>>, ResultModel<List<PromotionAcquisition>>> {
        /**
         * The input is passed through unchanged, even when it is null.
         */
        override fun apply(input: NetModel<List<PromotionAcquisition>>?): ResultModel<List<PromotionAcquisition>> {
            return SimpleResultModel(input)
        }
    }
}
