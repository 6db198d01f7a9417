/*
 * Fetches contact information off the main thread and exposes it as observable results.
 * loadContactInfo calls ApiService.getContactInfo on the IO dispatcher and stores the model, or an
 * error model, in contactSource. contactResults wraps each stored value in a SimpleResultModel for
 * observers.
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
import com.vallanex.cssd.net.model.response.ContactInfo
import com.vallanex.cssd.net.model.response.NetModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AboutRepository : ViewModel() {

    private val contactSource = MutableLiveData<NetModel<ContactInfo>>()
    val contactResults: LiveData<ResultModel<ContactInfo>> =
        Transformations.map(contactSource, ContactResultMapper)

    fun loadContactInfo() {
        viewModelScope.launch {
            try {
                // withContext resumes on viewModelScope's main dispatcher, so the assignment below
                // can set value directly.
                val result =
                    withContext(Dispatchers.IO) { ApiService.getContactInfo() }
                contactSource.value = result
            } catch (e: Throwable) {
                // A failure is stored as an error model rather than thrown, so observers of
                // contactResults see it.
                contactSource.value = NetModel.error(e)
            }
        }
    }

    private object ContactResultMapper :
        Function<NetModel<ContactInfo>, ResultModel<ContactInfo>> {
        override fun apply(input: NetModel<ContactInfo>): ResultModel<ContactInfo> {
            return SimpleResultModel(input)
        }
    }

}
