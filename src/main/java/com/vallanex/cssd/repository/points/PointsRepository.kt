/*
 * Runs three independent network calls off the main thread and publishes each outcome as LiveData.
 * Each public method writes a NetModel (the reply, or NetModel.error wrapping whatever was thrown)
 * into a private source. The matching result stream maps that source to a ResultModel. Repeated
 * calls each launch their own coroutine, and whichever finishes last sets the value.
 */
package com.vallanex.cssd.repository.points

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.api.ApiService
import app.net.api.result.ResultModel
import com.vallanex.cssd.net.model.response.NetModel
import com.vallanex.cssd.net.model.response.PromotionInfo
import com.vallanex.cssd.net.model.response.ShippingAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PointsRepository : ViewModel() {

    private val promotionInfoSource = MutableLiveData<NetModel<PromotionInfo>>()
    /**
     * The mapper runs on the main thread only while this stream has an active observer, and a new
     * observer receives the latest mapped value.
     */
    val promotionInfoResult: LiveData<ResultModel<PromotionInfo>> =
        Transformations.map(promotionInfoSource, PromotionResultMapper)

    private val promotionPointsSource = MutableLiveData<NetModel<Int>>()
    val promotionPointsResult: LiveData<ResultModel<Int>> =
        Transformations.map(promotionPointsSource, PointsResultMapper)

    private val acquireSource = MutableLiveData<NetModel<Boolean>>()
    val acquireResult: LiveData<ResultModel<Boolean>> =
        Transformations.map(acquireSource, AcquireResultMapper)

    fun loadPromotionInfo() {
        viewModelScope.launch {
            try {
                // The assignment runs after withContext returns to viewModelScope's main
                // dispatcher, which is where setValue must be called.
                promotionInfoSource.value = withContext(Dispatchers.IO) {
                    ApiService.getPromotionInfo()
                }
            } catch (error: Throwable) {
                promotionInfoSource.value = NetModel.error(error)
            }
        }
    }

    fun loadPromotionPoints() {
        viewModelScope.launch {
            try {
                promotionPointsSource.value = withContext(Dispatchers.IO) {
                    ApiService.getPromotionCount()
                }
            } catch (error: Throwable) {
                promotionPointsSource.value = NetModel.error(error)
            }
        }
    }

    fun acquireProduct(activityId: Int, productId: Int, address: ShippingAddress) {
        viewModelScope.launch {
            try {
                acquireSource.value = withContext(Dispatchers.IO) {
                    // Joins name and phone with "|" and runs the region fields together with no
                    // separator; for example, name "N", phone "1", country "C", province "P", city
                    // "T", district "D" and line1 "L" give "N|1|CPTD L".
                    val formattedAddress =
                        address.contactName + "|" + address.contactPhone + "|" +
                                address.country + address.province + address.city + address.district + " " + address.line1
                    ApiService.submitPromotionAcquisition(activityId, productId, formattedAddress)
                }
            } catch (error: Throwable) {
                acquireSource.value = NetModel.error(error)
            }
        }
    }
}
