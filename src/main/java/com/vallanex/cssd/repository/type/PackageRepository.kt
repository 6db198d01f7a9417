/*
 * Searches package types by an optional name and a base type id, one page at a time, and publishes
 * the results as LiveData. loadPackageListResponseList writes the PagedNetModel into
 * packageSource, and packageResult exposes it wrapped as a ListResult via
 * PackagePagedResultMapper. packageSource is a public MutableLiveData, so anything assigned to it
 * also flows through the mapper to packageResult observers.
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
import com.vallanex.cssd.net.model.response.PackageListResponse
import com.vallanex.cssd.net.model.response.PagedNetModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 查询种类信息
 */
class PackageRepository : ViewModel() {

    val packageSource: MutableLiveData<PagedNetModel<List<PackageListResponse>>> = MutableLiveData()

    val packageResult: LiveData<ApiResult<List<PackageListResponse>>> =
        Transformations.map(packageSource, PackagePagedResultMapper)

    /**
     * name may be null and is passed to the API unchanged.
     */
    fun loadPackageListResponseList(name: String?, baseTypeId: Int, page: Int) {
        viewModelScope.launch {

            try {
                packageSource.value =
                    withContext(Dispatchers.IO) { CssdApi.getPackageTypeList(name, baseTypeId, page) }
            } catch (t: Throwable) {
                // A failed request still produces a value, an error PagedNetModel, so the list
                // observer is always notified.
                packageSource.value = PagedNetModel.error(t)
            }
        }
    }

    object PackagePagedResultMapper :
        Function<PagedNetModel<List<PackageListResponse>>, ApiResult<List<PackageListResponse>>> {
        override fun apply(input: PagedNetModel<List<PackageListResponse>>): ApiResult<List<PackageListResponse>> =
            ListResult(input)
    }
}
