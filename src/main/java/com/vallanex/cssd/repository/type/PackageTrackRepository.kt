/*
 * Loads package tracks and a receipt id from CssdApi and exposes them as LiveData. Each load
 * writes either the network model or an error model built from the caught exception into a
 * MutableLiveData input. A mapped LiveData then converts that input into an API result for
 * observers, using a shared mapper. Loads run in viewModelScope, so they are cancelled when the
 * ViewModel is cleared.
 */
package com.vallanex.cssd.repository.type

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.api.CssdApi
import app.net.api.result.ResultModel as ApiResult
import app.net.api.result.ResultModel
import com.vallanex.cssd.net.model.response.NetModel
import com.vallanex.cssd.net.model.response.PackageTrack
import com.vallanex.cssd.net.model.response.PagedNetModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PackageTrackRepository : ViewModel() {

    val pagedTracksInput = MutableLiveData<PagedNetModel<List<PackageTrack>>>()

    val tracks: LiveData<ApiResult<List<PackageTrack>>> =
        Transformations.map(pagedTracksInput, PackageTrackPagedMapper.instance)

    fun loadTurnAroundEvents(
        definitionId: Long,
        instanceId: Long?,
        turnAroundId: Long?,
        page: Int
    ) {
        viewModelScope.launch {
            try {
                // The request runs on the IO dispatcher, and the assignment below resumes on
                // viewModelScope's main dispatcher, where setting LiveData.value is allowed.
                val models = withContext(Dispatchers.IO) {
                    CssdApi.getPackageTrackList(definitionId, instanceId, turnAroundId, page)
                }
                pagedTracksInput.value = models
            } catch (e: Throwable) {
                // Catching Throwable means a failed request reaches observers as an error model
                // instead of escaping the coroutine.
                pagedTracksInput.value = PagedNetModel.error(e)
            }
        }
    }

    /**
     * This follows the same input-then-map pattern as the tracks, but uses a non-paged model and a
     * simple mapper.
     */
    val receiptIdInput = MutableLiveData<NetModel<Int>>()
    val receiptId: LiveData<ResultModel<Int>> =
        Transformations.map(receiptIdInput, PackageTrackSimpleMapper.instance)

    fun loadReceiptIdByTurnAroundId(
        turnAroundId: Long
    ) {
        viewModelScope.launch {
            try {
                val models = withContext(Dispatchers.IO) {
                    CssdApi.getReceiptIdByTurnaround(turnAroundId)
                }
                receiptIdInput.value = models
            } catch (e: Throwable) {
                receiptIdInput.value = NetModel.error(e)
            }
        }
    }
}
