/*
 * Fetches one page of recycling records filtered by type through CssdApi on the IO dispatcher. The
 * result goes into pagedSource, and pagedResult exposes it mapped into a ListResult. Each call
 * replaces the previous value, so pages are not accumulated here and observers see only the latest
 * page.
 */
package com.vallanex.cssd.repository.recycling

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.api.CssdApi
import app.net.api.result.ListResult
import app.net.api.result.ResultModel as ApiResult
import com.vallanex.cssd.net.model.response.PagedNetModel
import com.vallanex.cssd.net.model.response.Recycling
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecyclingListRepository : ViewModel() {
    private val pagedSource = MutableLiveData<PagedNetModel<List<Recycling>>>()
    val pagedResult: LiveData<ApiResult<List<Recycling>>> =
        Transformations.map(pagedSource, PagedResultMapper.instance)

    /**
     * Both type and page are passed unchanged to getRecyclingListByStatus; any failure becomes
     * PagedNetModel.error.
     */
    fun loadItemRecyclingList(type: Int,page: Int) {
        viewModelScope.launch {
            try {
                val items = withContext(Dispatchers.IO) {
                    CssdApi.getRecyclingListByStatus(type, page)
                }
                // If two loads overlap, the one that finishes last overwrites the other, whichever
                // page it requested.
                pagedSource.value = items
            } catch (e: Throwable) {
                pagedSource.value = PagedNetModel.error(e)
            }
        }
    }

    //List<Recycling>结果映射
    private class PagedResultMapper : Function<PagedNetModel<List<Recycling>>, ApiResult<List<Recycling>>> {
        override fun apply(input: PagedNetModel<List<Recycling>>): ApiResult<List<Recycling>> {
            // Each paged model is converted into a ListResult for the observers of pagedResult.
            return ListResult(input)
        }

        companion object {
            val instance = PagedResultMapper()
        }
    }
}
