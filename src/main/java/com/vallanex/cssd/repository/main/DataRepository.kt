/*
 * A ViewModel that loads five kinds of department data in the background and exposes each one as a
 * pair of LiveData: a mutable source that holds the raw NetModel, and a mapped result that wraps
 * it in a SimpleResultModel. Each load method launches in viewModelScope and runs the CssdApi call
 * on Dispatchers.IO. It then assigns the source value back on the scope's main dispatcher, which
 * updates the mapped result for observers. Any thrown error is caught and stored as an error
 * NetModel, so observers get a value on failure as well.
 */
package com.vallanex.cssd.repository.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.api.CssdApi
import app.net.api.result.ResultModel
import app.net.api.result.SimpleResultModel
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.ComplaintData
import com.vallanex.cssd.net.model.response.ExpirationData
import com.vallanex.cssd.net.model.response.NetModel
import com.vallanex.cssd.net.model.response.PackageData
import com.vallanex.cssd.net.model.response.StatusData
import com.vallanex.cssd.net.model.response.UseWashData
import common.util.CoroutineBuilders.getString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DataRepository : ViewModel() {
    val expirationSource = MutableLiveData<NetModel<ExpirationData>>()
    /**
     * Transformations.map runs the wrapper only while the result has an active observer, and it
     * creates a new SimpleResultModel for each value set on the source.
     */
    val expirationResult: LiveData<ResultModel<ExpirationData>> =
        Transformations.map(expirationSource) { SimpleResultModel(it) }
    val useWashSource = MutableLiveData<NetModel<Pair<UseWashData, UseWashData>>>()
    val useWashResult: LiveData<ResultModel<Pair<UseWashData, UseWashData>>> =
        Transformations.map(useWashSource) { SimpleResultModel(it) }
    val statusSource = MutableLiveData<NetModel<StatusData>>()
    val statusResult: LiveData<ResultModel<StatusData>> =
        Transformations.map(statusSource) { SimpleResultModel(it) }
    val complaintSource = MutableLiveData<NetModel<ComplaintData>>()
    val complaintResult: LiveData<ResultModel<ComplaintData>> =
        Transformations.map(complaintSource) { SimpleResultModel(it) }
    val packageSource = MutableLiveData<NetModel<PackageData>>()
    val packageResult: LiveData<ResultModel<PackageData>> =
        Transformations.map(packageSource) { SimpleResultModel(it) }

    /**
     * Each call starts its own coroutine, and earlier calls are not cancelled. If two calls
     * overlap, whichever finishes last sets the final source value.
     */
    fun loadComplaintData(departmentId: Int) {
        viewModelScope.launch {
            try {
                val netModel = withContext(Dispatchers.IO) {
                    CssdApi.getComplaintData(departmentId)
                }
                // Setting value directly instead of calling postValue works because, after
                // withContext returns, the coroutine is back on viewModelScope's main dispatcher.
                complaintSource.value = netModel
            } catch (t: Throwable) {
                // A network or parsing failure becomes an error NetModel, so the result LiveData
                // still emits and observers do not wait forever.
                complaintSource.value = NetModel.error(t)
            }
        }
    }

    fun loadExpirationData(departmentId: Int) {
        viewModelScope.launch {
            try {
                val netModel = withContext(Dispatchers.IO) {
                    CssdApi.getExpirationData(departmentId)
                }
                expirationSource.value = netModel
            } catch (t: Throwable) {
                expirationSource.value = NetModel.error(t)
            }
        }
    }

    fun loadPackageData(departmentId: Int) {
        viewModelScope.launch {
            try {
                val netModel = withContext(Dispatchers.IO) {
                    CssdApi.getPackageData(departmentId)
                }
                packageSource.value = netModel
            } catch (t: Throwable) {
                packageSource.value = NetModel.error(t)
            }
        }
    }

    fun loadStatusData(departmentId: Int) {
        viewModelScope.launch {
            try {
                val netModel = withContext(Dispatchers.IO) {
                    CssdApi.getStatusData(departmentId)
                }
                statusSource.value = netModel
            } catch (t: Throwable) {
                statusSource.value = NetModel.error(t)
            }
        }
    }

    fun loadUseWashData(departmentId: Int) {
        viewModelScope.launch {
            try {
                // The two requests run one after the other in the same IO block. The send-back
                // count is fetched even when the use count has already failed, because the codes
                // are only checked after both calls return.
                val netModel: NetModel<Pair<UseWashData, UseWashData>> = withContext(Dispatchers.IO) {
                    val useWashData = CssdApi.getDailyUseCount(departmentId)
                    val useWashList = CssdApi.getDailySendBackCount(departmentId)
                    // 接口报错时视为无数据
                    when {
                        // The first matching branch wins. For example, use code 500 with send-back
                        // code 404 produces a failure carrying code 500. Both failure branches use
                        // the same no-data message.
                        useWashData.code != 0 -> NetModel(
                            false,
                            useWashData.code,
                            getString(R.string.error_fragment_data_no_use_wash_data),
                            null
                        )
                        // The result succeeds with code 0 only when both codes are 0. The pair
                        // then holds the use data first and the send-back data second.
                        useWashList.code != 0 -> NetModel(
                            false,
                            useWashList.code,
                            getString(R.string.error_fragment_data_no_use_wash_data),
                            null
                        )
                        else -> NetModel(
                            true,
                            0,
                            null,
                            Pair(useWashData.data, useWashList.data)
                        )
                    }
                }
                // A failed code lands here as a normal NetModel with success false, not through
                // the catch block.
                useWashSource.value = netModel
            } catch (t: Throwable) {
                useWashSource.value = NetModel.error(t)
            }
        }
    }

}
