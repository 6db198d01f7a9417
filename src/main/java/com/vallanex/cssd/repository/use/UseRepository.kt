/*
 * Fetches a paged list of use records from the network and publishes each page to observers as a
 * list result. loadUseList runs the request on an IO thread and posts the raw page into a private
 * LiveData. If anything is thrown, it posts an error model built from the exception instead. A
 * mapped LiveData wraps each value in a list result, and getUseListResult exposes only that mapped
 * view. The request runs in the view-model scope, so a pending call is dropped when the view model
 * is cleared.
 */
package com.vallanex.cssd.repository.use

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
import com.vallanex.cssd.net.model.response.Use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UseRepository : ViewModel() {
    private val pagedUseList = MutableLiveData<PagedNetModel<List<Use>>>()
    /**
     * The mapper runs once per value stored in pagedUseList, and only while this LiveData has an
     * active observer.
     */
    private val useListResult: LiveData<ApiResult<List<Use>>> =
        Transformations.map(pagedUseList, PagedResultMapper)

    fun getUseListResult(): LiveData<ApiResult<List<Use>>> {
        return useListResult
    }

    fun loadUseList(
        page: Int,
        turnAroundId: String?,
        medicalNumber: String?,
        patientName: String?,
        surgicalNumber: String?,
        operationRoomNumber: String?,
        startDate: String?,
        endDate: String?
    ) {
        viewModelScope.launch {
            try {
                // The blocking API call runs on the IO dispatcher. Execution then resumes on the
                // view-model scope's main dispatcher, which is why setting value directly
                // afterwards is allowed.
                val result = withContext(Dispatchers.IO) {
                    CssdApi.getUseList(
                        page,
                        turnAroundId,
                        medicalNumber,
                        patientName,
                        surgicalNumber,
                        operationRoomNumber,
                        startDate,
                        endDate
                    )
                }
                pagedUseList.value = result
            } catch (cause: Throwable) {
                // Failures go into the same LiveData, so observers see one stream, and an error
                // replaces the last loaded page.
                pagedUseList.value = PagedNetModel.error(cause)
            }
        }
    }

    /**
     * A stateless singleton, so every repository instance shares one mapper.
     */
    private object PagedResultMapper :
        Function<PagedNetModel<List<Use>>, ApiResult<List<Use>>> {
        override fun apply(input: PagedNetModel<List<Use>>): ApiResult<List<Use>> {
            return ListResult(input)
        }
    }
}
