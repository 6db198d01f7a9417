/*
 * Holds fetched user info as LiveData and triggers cloud token refreshes whose result is
 * discarded. loadUserInfo fetches one user by id on the IO dispatcher and stores either the
 * response or a NetModel error in userInfoSource. userInfoResult turns each stored value into a
 * result model through UserInfoResultMapper. Both methods launch in viewModelScope, so their work
 * is cancelled when the ViewModel is cleared.
 */
package com.vallanex.cssd.repository.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import app.net.api.ApiService
import app.net.api.CssdApi
import com.vallanex.cssd.net.model.response.NetModel
import com.vallanex.cssd.net.model.response.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 用户信息仓库
 */
class UserInfoRepository(application: Application) : AndroidViewModel(application) {

    @Suppress("MemberVisibilityCanBePrivate")
    val userInfoSource = MutableLiveData<NetModel<UserInfo>>()
    /**
     * The mapper runs on the main thread only while userInfoResult has an active observer.
     */
    val userInfoResult = Transformations.map(userInfoSource, UserInfoResultMapper)

    fun refreshCloudToken() {
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    ApiService.getCloudToken()
                }
            } catch (e: Throwable) {
                // Token refresh failures are ignored
            }
        }
    }

    fun loadUserInfo(userId: Int) {
        viewModelScope.launch {
            try {
                userInfoSource.value = withContext(Dispatchers.IO) {
                    CssdApi.getUserInfo(userId)
                }
            } catch (e: Throwable) {
                userInfoSource.value = NetModel.error(e)
            }
        }
    }

}
