/*
 * Saves a shipping address over the network and publishes the outcome to observers.
 * addOrUpdateAddress creates a new address when no id is given and updates the existing one
 * otherwise. It makes the call on an IO thread and stores the returned model, or an error model
 * built from any thrown exception, in a private LiveData. The public LiveData maps each stored
 * value into a simple result model through NetResultMapper.
 */
package com.vallanex.cssd.repository.user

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

class AddressAdditionRepository : ViewModel() {
    private val saveResult = MutableLiveData<NetModel<Boolean>>()
    /**
     * Each save replaces the previous stored value. An observer that subscribes late receives only
     * the latest result, mapped when it is observed.
     */
    val saveResultLiveData: LiveData<ResultModel<Boolean>> =
        Transformations.map(saveResult, NetResultMapper)

    fun addOrUpdateAddress(
        id: Int?, name: String,
        phoneNumber: String,
        province: String,
        city: String,
        county: String,
        address: String,
        isDefault: Boolean
    ) {
        viewModelScope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    // The id alone picks the endpoint: null adds a new address, while for example
                    // id 7 updates address 7 with the same fields.
                    if (id == null) ApiService.addShippingAddress(
                        name,
                        phoneNumber,
                        province,
                        city,
                        county,
                        address,
                        isDefault
                    )
                    else ApiService.updateShippingAddress(
                        id, name,
                        phoneNumber,
                        province,
                        city,
                        county,
                        address,
                        isDefault
                    )
                }
                // The code is back on the main dispatcher here, so setValue is allowed, and the
                // model is stored without checking it for success.
                saveResult.value = result
            } catch (cause: Throwable) {
                saveResult.value = NetModel.error(cause)
            }
        }
    }

    /**
     * A stateless singleton shared by all instances. It only wraps the network model, with no
     * filtering or conversion of the Boolean.
     */
    object NetResultMapper : Function<NetModel<Boolean>, ResultModel<Boolean>> {
        override fun apply(input: NetModel<Boolean>): ResultModel<Boolean> =
            SimpleResultModel(input)
    }
}
