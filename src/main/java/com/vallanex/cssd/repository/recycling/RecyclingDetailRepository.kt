/*
 * Loads one recycling detail and cancels a recycling application through CssdApi, each request
 * running on the IO dispatcher inside viewModelScope. Each call writes its outcome into its own
 * private MutableLiveData source, and the public LiveData maps that NetModel into a ResultModel
 * through a SimpleResultModel wrapper. A thrown exception is turned into NetModel.error instead of
 * escaping the coroutine. The two operations share no state, so they can be called in any order.
 */
package com.vallanex.cssd.repository.recycling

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
import com.vallanex.cssd.net.model.response.RecyclingDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecyclingDetailRepository : ViewModel() {
    private val detailSource = MutableLiveData<NetModel<RecyclingDetail>>()
    /**
     * Transformations.map reruns the mapper each time detailSource receives a value, but only
     * while detailResult has an active observer.
     */
    val detailResult: LiveData<ResultModel<RecyclingDetail>> =
        Transformations.map(detailSource, RecyclingDetailResultMapper.instance)

    private val cancelSource = MutableLiveData<NetModel<Boolean>>()
    val cancelResult: LiveData<ResultModel<Boolean>> =
        Transformations.map(cancelSource, BooleanResultMapper.instance)

    //cancel recycling application
    fun cancelRecyclingApplication(recyclingId: Int) {
        // Each call starts its own coroutine, so overlapping calls can finish out of order; the
        // last result to arrive is the one observers see.
        viewModelScope.launch {
            try {
                val item = withContext(Dispatchers.IO) {
                    CssdApi.cancelRecyclingApplication(recyclingId)
                }
                // This assignment runs back on viewModelScope's main dispatcher after withContext
                // returns, which is why setting value directly works here.
                cancelSource.value = item
            } catch (e: Throwable) {
                // Any failure from the request is wrapped as an error model, so observers receive
                // a value instead of nothing.
                cancelSource.value = NetModel.error(e)
            }
        }
    }

    //load detail
    fun loadRecyclingDetail(recyclingId: Int) {
        viewModelScope.launch {
            try {
                val item = withContext(Dispatchers.IO) {
                    CssdApi.getRecyclingDetail(recyclingId)
                }
                detailSource.value = item
            } catch (e: Throwable) {
                detailSource.value = NetModel.error(e)
            }
        }
    }

    //查询回收明细详情数据结果映射
    private class RecyclingDetailResultMapper :
        Function<NetModel<RecyclingDetail>, ResultModel<RecyclingDetail>> {
        override fun apply(input: NetModel<RecyclingDetail>): ResultModel<RecyclingDetail> {
            return SimpleResultModel(input)
        }

        companion object {
            /**
             * A single stateless mapper is shared by every instance of this ViewModel.
             */
            val instance = RecyclingDetailResultMapper()
        }
    }

    /**
     * Wraps the Boolean result of the cancel request in the same way that the detail mapper wraps
     * the detail.
     */
    private class BooleanResultMapper : Function<NetModel<Boolean>, ResultModel<Boolean>> {
        override fun apply(input: NetModel<Boolean>): ResultModel<Boolean> {
            return SimpleResultModel(input)
        }

        companion object {
            val instance = BooleanResultMapper()
        }

    }

}
