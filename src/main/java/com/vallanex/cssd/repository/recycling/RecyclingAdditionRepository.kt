/*
 * Fetches the recycling package types of a department from CssdApi off the main thread and exposes
 * them as a ResultModel LiveData. Both a successful response and a thrown failure end up in
 * netResultLiveData as a NetModel. packageTypes then wraps each value in SimpleResultModel, so
 * observers read data and errors from one stream.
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
import com.vallanex.cssd.net.model.response.RecyclingPackageType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecyclingAdditionRepository : ViewModel() {
    private val netResultLiveData = MutableLiveData<NetModel<List<RecyclingPackageType>>>()

    val packageTypes: LiveData<ResultModel<List<RecyclingPackageType>>> =
            Transformations.map(netResultLiveData, NetModelResultFunction.instance)

    /**
     * Each call starts an independent request. If calls overlap, every result is published, and
     * the one that finishes last wins.
     */
    fun loadPackageTypeList(departmentId: Int) {
        viewModelScope.launch {
            try {
                netResultLiveData.value = withContext(Dispatchers.IO) {
                    CssdApi.getRecyclingPackageTypes(departmentId)
                }
            } catch (throwable: Throwable) {
                // Any failure, including one while publishing the result, is reported as an error model
                netResultLiveData.value = NetModel.error(throwable)
            }
        }
    }

    /**
     * Holds no state and only wraps the NetModel without inspecting it. The single companion
     * instance serves every mapping.
     */
    private class NetModelResultFunction : Function<NetModel<List<RecyclingPackageType>>, ResultModel<List<RecyclingPackageType>>> {
        companion object {
            val instance = NetModelResultFunction()
        }

        override fun apply(model: NetModel<List<RecyclingPackageType>>): ResultModel<List<RecyclingPackageType>> {
            return SimpleResultModel(model)
        }
    }
}
