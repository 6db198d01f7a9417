/*
 * Loads and deletes shipping addresses off the main thread and publishes each outcome through
 * LiveData. Each public call launches a coroutine in viewModelScope and runs the ApiService
 * request on Dispatchers.IO. It then writes the returned NetModel into a private MutableLiveData,
 * or NetModel.error if anything is thrown. Observers read the public ResultModel streams, which
 * wrap every NetModel in a SimpleResultModel.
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
import com.vallanex.cssd.net.model.response.ShippingAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddressRepository : ViewModel() {

    /**
     * Only loadAddressList writes this. The mapped addressListResult recomputes only while it has
     * an active observer.
     */
    private val addressListSource = MutableLiveData<NetModel<List<ShippingAddress>>>()

    val addressListResult: LiveData<ResultModel<List<ShippingAddress>>> =
        Transformations.map(addressListSource, ShippingAddressListMapper)

    private val deleteSource = MutableLiveData<NetModel<Boolean>>()

    val deleteResult: LiveData<ResultModel<Boolean>> =
        Transformations.map(deleteSource, BooleanResultMapper)

    fun loadAddressList() {
        viewModelScope.launch {
            try {
                // The assignment runs after withContext returns, so it is back on viewModelScope's
                // main dispatcher, where setting value is allowed.
                addressListSource.value = withContext(Dispatchers.IO) {
                    ApiService.getShippingAddresses()
                }
            } catch (e: Throwable) {
                // A failed request still produces a value, so observers get an error model rather
                // than silence.
                addressListSource.value = NetModel.error(e)
            }
        }
    }

    /**
     * Overlapping calls each launch their own coroutine. deleteResult shows whichever finishes
     * last, and it does not carry the addressId.
     */
    fun deleteAddress(addressId: Int) {
        viewModelScope.launch {
            try {
                deleteSource.value = withContext(Dispatchers.IO) {
                    ApiService.deleteShippingAddress(addressId)
                }
            } catch (e: Throwable) {
                deleteSource.value = NetModel.error(e)
            }
        }
    }

    /**
     * Performs no conversion of its own: SimpleResultModel receives the NetModel as it is.
     */
    object ShippingAddressListMapper :
        Function<NetModel<List<ShippingAddress>>, ResultModel<List<ShippingAddress>>> {

        override fun apply(model: NetModel<List<ShippingAddress>>): ResultModel<List<ShippingAddress>> {
            return SimpleResultModel(model)
        }
    }

    object BooleanResultMapper : Function<NetModel<Boolean>, ResultModel<Boolean>> {

        override fun apply(model: NetModel<Boolean>): ResultModel<Boolean> {
            return SimpleResultModel(model)
        }
    }
}
