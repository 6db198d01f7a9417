/*
 * Sends a password change request off the main thread and publishes the outcome as LiveData.
 * updatePassword launches a coroutine in viewModelScope and calls CssdApi on Dispatchers.IO. It
 * stores the returned NetModel in passwordSource, or NetModel.error for any thrown Throwable.
 * passwordResult exposes that value wrapped by PasswordResultMapper.
 */
package com.vallanex.cssd.repository.user

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.api.CssdApi
import app.net.api.result.ResultModel
import app.net.api.result.SimpleResultModel
import com.vallanex.cssd.net.model.response.NetModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PasswordUpdateRepository : ViewModel() {

    private val passwordSource = MutableLiveData<NetModel<Boolean>>()

    val passwordResult: LiveData<ResultModel<Boolean>> =
        Transformations.map(passwordSource, PasswordResultMapper)

    /**
     * Both strings are passed to the API unchanged; nothing here checks them for being empty or
     * equal.
     */
    fun updatePassword(oldPassword: String, newPassword: String) {
        viewModelScope.launch {
            try {
                passwordSource.value = withContext(Dispatchers.IO) {
                    CssdApi.updatePassword(oldPassword, newPassword)
                }
            } catch (e: Throwable) {
                passwordSource.value = NetModel.error(e)
            }
        }
    }

    object PasswordResultMapper : Function<NetModel<Boolean>, ResultModel<Boolean>> {

        override fun apply(model: NetModel<Boolean>): ResultModel<Boolean> {
            return SimpleResultModel(model)
        }
    }
}
