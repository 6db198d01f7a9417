/*
 * Fetches the user protocol text on the IO dispatcher and exposes it as LiveData. loadUserProtocol
 * writes each NetModel, whether success or error, into the private resultData, and mappedResult
 * wraps every new value in a SimpleResultModel for observers.
 */
package com.vallanex.cssd.repository.protocol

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

class UserProtocolRepository : ViewModel() {

    private val resultData = MutableLiveData<NetModel<String>>()
    /**
     * Observers must watch this rather than resultData; Transformations.map runs the mapper for
     * each new value only while mappedResult has an active observer.
     */
    val mappedResult: LiveData<ResultModel<String>> = Transformations.map(resultData, NetModelResultMapper)

    fun loadUserProtocol() {
        viewModelScope.launch {
            try {
                // withContext moves the network call to the IO pool, and the assignment then runs
                // back on viewModelScope's main dispatcher, where setting value is allowed.
                resultData.value = withContext(Dispatchers.IO) {
                    ApiService.getUserProtocol()
                        .apply {
                            // Only a response whose code is 0 has its data rewritten; any other
                            // code keeps its data as received.
                            if (code == 0) {
                                // Turn literal "\r" sequences and <br> tags into line breaks
                                data = data
                                    .replace("\\r", "\n")
                                    .replace("<br>", "\n")
                            }
                        }
                }
            } catch (cause: Throwable) {
                // Any throwable from the call or from the text rewrite becomes an error NetModel,
                // so observers still receive a value.
                resultData.value = NetModel.error(cause)
            }
        }
    }

    private object NetModelResultMapper : Function<NetModel<String>, ResultModel<String>> {
        override fun apply(input: NetModel<String>) = SimpleResultModel(input)
    }
}
