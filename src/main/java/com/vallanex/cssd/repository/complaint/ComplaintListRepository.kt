/*
 * Fetches one page of complaints from CssdApi and exposes it as a LiveData of list results.
 * loadComplaintList runs the network call on the IO dispatcher and stores either the returned page
 * or an error model in complaintPages. The complaints LiveData maps each stored value through one
 * shared PagedResultMapper into a ListResult. Each load replaces the previous value rather than
 * adding to it, so observers of getComplaints see only the latest page or error.
 */
package com.vallanex.cssd.repository.complaint

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.api.CssdApi
import app.net.api.result.ResultModel as ApiResult
import app.net.api.result.ListResult
import com.vallanex.cssd.net.model.response.Complaint
import com.vallanex.cssd.net.model.response.PagedNetModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ComplaintListRepository : ViewModel() {
    private val complaintPages = MutableLiveData<PagedNetModel<List<Complaint>>>()
    private val complaints: LiveData<ApiResult<List<Complaint>>> =
            Transformations.map(complaintPages, PagedResultMapper.instance)

    fun getComplaints(): LiveData<ApiResult<List<Complaint>>> {
        return complaints
    }

    fun loadComplaintList(type: Int, page: Int) {
        viewModelScope.launch {
            try {
                // The assignment runs after withContext returns to viewModelScope's main
                // dispatcher, so setting value directly is allowed here.
                complaintPages.value =
                        withContext(Dispatchers.IO) { CssdApi.getComplaintList(type, page) }
            } catch (e: Throwable) {
                // A failed request is stored as an error model in the same LiveData, so observers
                // get failures through the same mapping path as successes.
                complaintPages.value = PagedNetModel.error(e)
            }

        }
    }

    internal class PagedResultMapper : Function<PagedNetModel<List<Complaint>>, ApiResult<List<Complaint>>> {
        override fun apply(input: PagedNetModel<List<Complaint>>): ApiResult<List<Complaint>> {
            return ListResult(input)
        }

        companion object {

            /**
             * The mapper holds no state, so one instance serves every mapping.
             */
            internal val instance = PagedResultMapper()
        }
    }
}
