/*
 * Fetches the app's version info and exposes it to observers as a result model. loadVersionInfo
 * runs the API call on the IO dispatcher inside viewModelScope. On a response with code 0 it turns
 * "<br>" tags in the release note and the preview message into newlines. It then stores the
 * response, or an error model built from any thrown exception, in versionInfoLiveData, and
 * versionLiveData wraps each stored value in a SimpleResultModel.
 */
package com.vallanex.cssd.repository.setting

import androidx.arch.core.util.Function
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.api.ApiService
import app.net.api.result.ResultModel
import app.net.api.result.SimpleResultModel
import com.vallanex.cssd.net.model.response.NetModel
import com.vallanex.cssd.net.model.response.VersionInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UpdateRepository : ViewModel() {
    private val versionInfoLiveData = MutableLiveData<NetModel<VersionInfo>>()
    /**
     * Transformations.map wraps each NetModel in a SimpleResultModel, and it does so only while
     * versionLiveData has an active observer.
     */
    val versionLiveData = Transformations.map(versionInfoLiveData, SimpleResultMapper)

    private object SimpleResultMapper :
        Function<NetModel<VersionInfo>, ResultModel<VersionInfo>> {
        override fun apply(input: NetModel<VersionInfo>) =
            SimpleResultModel<VersionInfo>(input)
    }

    /**
     * 检查更新
     */
    fun loadVersionInfo() {
        viewModelScope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    val model = ApiService.getVersionInfo()
                    // Only a response with code 0 has its text rewritten; any other code is passed
                    // on unchanged.
                    if (model.code == 0) {
                        model.data.versionReleaseNote =
                            model.data.versionReleaseNote.replace("<br>", "\n")
                        model.data.nextVersionPreviewMessage =
                            model.data.nextVersionPreviewMessage.replace("<br>", "\n")
                    }
                    model
                }
                // A plain .value assignment works here because withContext resumes on
                // viewModelScope's main dispatcher.
                versionInfoLiveData.value = result
            } catch (e: Throwable) {
                // Every Throwable, network failures included, becomes an error NetModel, so
                // observers always receive a value.
                versionInfoLiveData.value = NetModel.error(e)
            }
        }
    }
}
