/*
 * Fetches one page of package instances for a definition and exposes it as LiveData.
 * loadInstanceListResponseList writes a PagedNetModel, success or error, into instanceSource, and
 * instanceResult wraps each value in a ListResult through PackageInstancePagedResultMapper. Each
 * call starts its own coroutine and earlier ones are not cancelled, so whichever response finishes
 * last is what observers see.
 */
package com.vallanex.cssd.repository.type

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.api.CssdApi
import app.net.api.result.ResultModel as ApiResult
import app.net.api.result.ListResult
import com.vallanex.cssd.net.model.request.InstanceListResponse
import com.vallanex.cssd.net.model.response.PagedNetModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PackageInstanceRepository : ViewModel() {

    val instanceSource: MutableLiveData<PagedNetModel<List<InstanceListResponse>>> =
        MutableLiveData()

    val instanceResult: LiveData<ApiResult<List<InstanceListResponse>>> =
        Transformations.map(instanceSource, PackageInstancePagedResultMapper)

    fun loadInstanceListResponseList(
        definitionId: Long,
        page: Int,
        instanceId: Long,
        lastTurnAroundId: Long,
        status: Int
    ) {
        viewModelScope.launch {

            try {
                instanceSource.value = withContext(Dispatchers.IO) {
                    // The API takes page first and definitionId second, which differs from this
                    // method's parameter order; keep the mapping aligned if either signature
                    // changes.
                    CssdApi.getInstanceList(page, definitionId, instanceId, lastTurnAroundId, status)
                }
            } catch (t: Throwable) {
                // Failures are turned into an error PagedNetModel instead of propagating, so the
                // observer still receives a value.
                instanceSource.value = PagedNetModel.error(t)
            }
        }
    }

    /**
     * The mapper is a stateless singleton, so every repository instance shares it.
     */
    object PackageInstancePagedResultMapper :
        Function<PagedNetModel<List<InstanceListResponse>>, ApiResult<List<InstanceListResponse>>> {
        override fun apply(input: PagedNetModel<List<InstanceListResponse>>): ApiResult<List<InstanceListResponse>> =
            ListResult(input)
    }
}
