/*
 * Loads package details for one definition id off the main thread and exposes them as LiveData.
 * loadPackageInfo writes the raw NetModel, success or error, into packageInfoSource.
 * packageInfoResult re-wraps each value through PackageInfoResultMapper, and observers should
 * watch it; nothing is emitted until loadPackageInfo is called.
 */
package com.vallanex.cssd.repository.type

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
import com.vallanex.cssd.net.model.response.PackageInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PackageInfoRepository : ViewModel() {

    val packageInfoSource: MutableLiveData<NetModel<PackageInfo>> = MutableLiveData()

    val packageInfoResult: LiveData<ResultModel<PackageInfo>> =
        Transformations.map(packageInfoSource, PackageInfoResultMapper)

    fun loadPackageInfo(definitionId: Long) {
        viewModelScope.launch {

            try {
                // The call runs on the IO dispatcher and the assignment resumes on
                // viewModelScope's main dispatcher, so setting value directly is valid here.
                packageInfoSource.value =
                    withContext(Dispatchers.IO) { CssdApi.getPackageInfo(definitionId) }
            } catch (t: Throwable) {
                // Any thrown failure becomes an error NetModel, so each call still yields one
                // value.
                packageInfoSource.value = NetModel.error(t)
            }
        }
    }

    object PackageInfoResultMapper : Function<NetModel<PackageInfo>, ResultModel<PackageInfo>> {
        override fun apply(input: NetModel<PackageInfo>): ResultModel<PackageInfo> =
            SimpleResultModel(input)
    }
}
