/*
 * Loads the detail of one use record by id and exposes it as LiveData of ResultModel. Each
 * loadUseDetail call publishes either the response or an error model built from the thrown
 * exception.
 */
package com.vallanex.cssd.repository.use

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.api.CssdApi
import app.net.api.result.ResultModel
import app.net.api.result.SimpleResultModel
import com.vallanex.cssd.net.model.response.NetModel
import com.vallanex.cssd.net.model.response.UseDetail
import kotlinx.coroutines.launch

/**
 * 提供使用详情
 */
class UseDetailRepository : ViewModel() {

    private val useDetailSource = MutableLiveData<NetModel<UseDetail>>()
    val useDetail: LiveData<ResultModel<UseDetail>> =
        Transformations.map(useDetailSource) { SimpleResultModel(it) }

    fun loadUseDetail(useId: Int) {
        viewModelScope.launch {
            try {
                // There is no withContext here, so the call starts on viewModelScope's dispatcher.
                val model = CssdApi.getUseDetail(useId)
                useDetailSource.value = model
            } catch (e: Throwable) {
                useDetailSource.value = NetModel.error(e)
            }
        }
    }

}
