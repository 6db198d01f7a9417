/*
 * Fetches one page of definition turnarounds from CssdApi, filtered by definition id, turnaround
 * id and status, and publishes it as LiveData. The loader writes the paged model, or an error
 * model on failure, into pagedTurnAroundsInput. turnArounds maps each new value into an API result
 * through the shared mapper.
 */
package com.vallanex.cssd.repository.type

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.api.CssdApi
import app.net.api.result.ResultModel as ApiResult
import com.vallanex.cssd.net.model.response.DefinitionTurnAroundListResponse
import com.vallanex.cssd.net.model.response.PagedNetModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PackageTurnAroundRepository : ViewModel() {

    val pagedTurnAroundsInput = MutableLiveData<PagedNetModel<List<DefinitionTurnAroundListResponse>>>()

    val turnArounds: LiveData<ApiResult<List<DefinitionTurnAroundListResponse>>> =
        Transformations.map(pagedTurnAroundsInput, PackageTurnAroundPagedMapper.instance)

    fun loadPackageTurnAroundList(
        definitionId: Long,
        turnAroundId: Long,
        status: Int,
        page: Int
    ) {
        viewModelScope.launch {
            try {
                // The network call runs off the main thread, and the assignment below resumes on
                // viewModelScope's main dispatcher, as LiveData.value requires.
                val models = withContext(Dispatchers.IO) {
                    CssdApi.getDefinitionTurnAroundList(definitionId, turnAroundId, status, page)
                }
                pagedTurnAroundsInput.value = models
            } catch (e: Throwable) {
                // Any exception becomes an error model, so observers see the failure.
                pagedTurnAroundsInput.value = PagedNetModel.error(e)
            }
        }
    }
}
