/*
 * Sends a user-profile update in a coroutine and exposes its outcome. The raw response or error
 * goes into a private LiveData, and observers read it through a mapped result stream.
 */
package com.vallanex.cssd.repository.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallanex.cssd.net.model.response.Gender
import com.vallanex.cssd.net.model.response.NetModel
import com.vallanex.cssd.net.model.response.UpdateUserInfoResponse
import app.net.api.ApiService
import app.net.api.result.ResultModel
import app.net.api.result.SimpleResultModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserInfoEditRepository : ViewModel() {
    private val updateResult = MutableLiveData<NetModel<UpdateUserInfoResponse>>()
    /**
     * The mapping runs only while result has an active observer, and it wraps each new value in a
     * SimpleResultModel.
     */
    val result: LiveData<ResultModel<UpdateUserInfoResponse>> = Transformations.map(updateResult) {
        SimpleResultModel(it)
    }

    fun updateUserInfo(name: String?, gender: Gender?) {
        viewModelScope.launch {
            try {
                // The assignment runs after withContext returns, back on the scope's main
                // dispatcher, so the LiveData is never set from an IO thread.
                updateResult.value = withContext(Dispatchers.IO) {
                    ApiService.updateUserInfo(name, gender)
                }
            } catch (t: Throwable) {
                // A failed call still emits, so observers see an error model instead of no update.
                updateResult.value = NetModel.error(t)
            }
        }
    }
}
