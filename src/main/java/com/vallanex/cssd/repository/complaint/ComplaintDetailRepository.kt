/*
 * Holds the detail of one complaint as LiveData and reloads it after a rating or cancellation.
 * Each network call runs on the IO dispatcher inside viewModelScope. Its NetModel, or an error
 * NetModel for any Throwable, is set on a private source that detailResult maps to a
 * SimpleResultModel. complaintId must be set before loading.
 */
package com.vallanex.cssd.repository.complaint

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.api.CssdApi
import app.net.api.result.ResultModel
import app.net.api.result.SimpleResultModel
import com.vallanex.cssd.net.model.response.ComplaintDetail
import com.vallanex.cssd.net.model.response.NetModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ComplaintDetailRepository : ViewModel() {

  /**
   * Only written on the main thread, after withContext returns, so plain value assignment is used.
   */
  private val detailSource = MutableLiveData<NetModel<ComplaintDetail>>()

  val detailResult: LiveData<ResultModel<ComplaintDetail>> =
    Transformations.map(
        detailSource,
        ResultMapper,
    )

  private object ResultMapper : Function<NetModel<ComplaintDetail>, ResultModel<ComplaintDetail>> {
    override fun apply(model: NetModel<ComplaintDetail>): ResultModel<ComplaintDetail> =
        SimpleResultModel(model)
  }

  /**
   * -1 marks "not set yet"; loadComplaintDetail throws while it still holds -1.
   */
  var complaintId: Int = -1

  fun loadComplaintDetail() {
    if (complaintId == -1) throw IllegalStateException("还没有设置complaintId")
    viewModelScope.launch {
      detailSource.value = try {
        withContext(Dispatchers.IO) { CssdApi.getComplaintDetail(complaintId) }
      } catch (e: Throwable) {
        NetModel.error(e)
      }
    }
  }

  fun rateComplaint(satisfied: Boolean) {
    viewModelScope.launch {
      try {
        val model = withContext(Dispatchers.IO) { CssdApi.rateComplaint(complaintId, satisfied) }
        // Code 0 counts as success: the detail is fetched again so observers see the updated
        // complaint, not the rating reply.
        if (model.code == 0) {
          loadComplaintDetail()
        } else {
          // A failed reply is published as a NetModel with null data, replacing the detail
          // observers last saw.
          detailSource.value = NetModel(false, model.code, model.message, null)
        }
      } catch (e: Throwable) {
        detailSource.value = NetModel.error(e)
      }
    }
  }

  fun cancelComplaintApplication() {
    viewModelScope.launch {
      try {
        val model = withContext(Dispatchers.IO) { CssdApi.cancelComplaintApplication(complaintId) }
        if (model.code == 0) {
          loadComplaintDetail()
        } else {
          detailSource.value = NetModel(false, model.code, model.message, null)
        }
      } catch (e: Throwable) {
        detailSource.value = NetModel.error(e)
      }
    }
  }
}
