/*
 * Requests a cloud token off the main thread and exposes it as observable results. refreshToken
 * fetches it on the IO dispatcher and stores the model, or an error model, in tokenSource.
 * tokenResults wraps each stored value in a SimpleResultModel.
 */
package com.vallanex.cssd.repository.setting

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.api.ApiService
import app.net.api.result.ResultModel
import app.net.api.result.SimpleResultModel
import com.vallanex.cssd.net.model.response.NetModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingRepository : ViewModel() {

    private val tokenSource = MutableLiveData<NetModel<String>>()
    val tokenResults: LiveData<ResultModel<String>> =
        Transformations.map(tokenSource, TokenResultMapper)

    /**
     * Each call overwrites the previous value. When calls overlap, observers end with whichever
     * result finishes last.
     */
    fun refreshToken() {
        viewModelScope.launch {
            try {
                val result = withContext(Dispatchers.IO) { ApiService.getCloudToken() }
                tokenSource.value = result
            } catch (e: Throwable) {
                // A thrown failure reaches observers as an error model instead of propagating out
                // of the coroutine.
                tokenSource.value = NetModel.error(e)
            }
        }
    }

    private object TokenResultMapper : Function<NetModel<String>, ResultModel<String>> {
        override fun apply(input: NetModel<String>): ResultModel<String> {
            return SimpleResultModel(input)
        }
    }

}
