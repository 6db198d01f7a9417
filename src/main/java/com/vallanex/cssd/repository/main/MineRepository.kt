/*
 * Fetches cloud user info off the main thread and exposes it as LiveData. loadCloudUserInfo stores
 * either the response or a wrapped error in cloudUserInfoSource, and cloudUserInfo maps each
 * stored value to a result model.
 */
package com.vallanex.cssd.repository.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.api.ApiService
import com.vallanex.cssd.net.model.response.CloudUserInfo
import com.vallanex.cssd.net.model.response.NetModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MineRepository : ViewModel() {

    @Suppress("MemberVisibilityCanBePrivate")
    val cloudUserInfoSource = MutableLiveData<NetModel<CloudUserInfo>>()
    val cloudUserInfo = Transformations.map(cloudUserInfoSource, CloudUserInfoMapper)

    fun loadCloudUserInfo() {
        viewModelScope.launch {
            try {
                // The request runs on the IO dispatcher, and the assignment then resumes in
                // viewModelScope's main-thread context, where setting value directly is allowed.
                cloudUserInfoSource.value = withContext(Dispatchers.IO) {
                    ApiService.getCloudUserInfo()
                }
            } catch (e: Throwable) {
                cloudUserInfoSource.value = NetModel.error(e)
            }
        }
    }

}
