/*
 * Fetches the base type list from CssdApi off the main thread and exposes it as LiveData of
 * ApiResult. Each loadBaseTypeList call sets the raw PagedNetModel source to either the response
 * or an error model. The mapped LiveData wraps that value in a ListResult for observers.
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
import com.vallanex.cssd.net.model.response.BaseType
import com.vallanex.cssd.net.model.response.PagedNetModel
import com.vallanex.cssd.net.model.response.SubType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PackageTypeQueryRepository : ViewModel() {

    private val baseTypeSource = MutableLiveData<PagedNetModel<List<BaseType>>>()
    /**
     * Transformations.map applies BaseTypeMapper to each source value only while this LiveData has
     * an active observer.
     */
    val baseTypeLiveData: LiveData<ApiResult<List<BaseType>>> =
        Transformations.map(baseTypeSource, BaseTypeMapper)
    private val subTypeSource = MutableLiveData<PagedNetModel<List<SubType>>>()

    init {
        // The mapped sub-type result is built but not kept.
        Transformations.map(subTypeSource, SubTypeMapper)
    }

    fun loadBaseTypeList() {
        // viewModelScope runs on the main dispatcher, so value is set on the main thread once the
        // IO call returns.
        viewModelScope.launch {
            try {
                baseTypeSource.value = withContext(Dispatchers.IO) {
                    CssdApi.getBaseTypes()
                }
            } catch (e: Throwable) {
                // Any failure becomes an error model, so observers still receive a value.
                baseTypeSource.value = PagedNetModel.error(e)
            }
        }
    }

    /**
     * Stateless mapper that wraps the paged model in a ListResult.
     */
    object BaseTypeMapper : Function<PagedNetModel<List<BaseType>>, ApiResult<List<BaseType>>> {
        override fun apply(input: PagedNetModel<List<BaseType>>): ApiResult<List<BaseType>> {
            return ListResult(input)
        }
    }

    object SubTypeMapper : Function<PagedNetModel<List<SubType>>, ApiResult<List<SubType>>> {
        override fun apply(input: PagedNetModel<List<SubType>>): ApiResult<List<SubType>> {
            return ListResult(input)
        }
    }
}
