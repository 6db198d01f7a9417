/*
 * loadExpiration fetches one page on the IO dispatcher inside viewModelScope. It stores the
 * answer, or an error page, in pagedExpirations back on the main thread. getExpirationResult
 * exposes each stored page mapped into a ListResult.
 */
package com.vallanex.cssd.repository.expiration

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.api.CssdApi
import app.net.api.result.ListResult
import app.net.api.result.ResultModel
import com.vallanex.cssd.net.model.response.Expiration
import com.vallanex.cssd.net.model.response.PagedNetModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Pages of packages near expiry for the current hospital's departments; each page (or failure)
 * arrives as a ListResult.
 */
class ExpirationRepository : ViewModel() {
    private val pagedExpirations = MutableLiveData<PagedNetModel<List<Expiration>>>()
    /**
     * The mapping runs while the result has an active observer, and always from the page stored
     * last.
     */
    private val expirationResult: LiveData<ResultModel<List<Expiration>>> =
        Transformations.map(pagedExpirations) { ListResult(it) }

    fun getExpirationResult() = expirationResult

    fun loadExpiration(page: Int) {
        viewModelScope.launch {
            pagedExpirations.value = try {
                withContext(Dispatchers.IO) { CssdApi.getExpirationList(page) }
            } catch (e: Throwable) {
                PagedNetModel.error(e)
            }
        }
    }
}
