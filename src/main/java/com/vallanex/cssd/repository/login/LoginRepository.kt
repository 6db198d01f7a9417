/*
 * A ViewModel that runs login-screen network requests and publishes their results as LiveData.
 * Each request type has a private MutableLiveData holding the raw NetModel and a public LiveData
 * that maps it to a ResultModel. Each public method launches a coroutine, calls ApiService on the
 * IO dispatcher and writes the outcome back to its source. A thrown error becomes an error
 * NetModel instead of escaping.
 */
package com.vallanex.cssd.repository.login

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.api.ApiService
import app.net.api.result.ResultModel
import app.net.api.result.SimpleResultModel
import com.vallanex.cssd.net.model.response.LoginResponse
import com.vallanex.cssd.net.model.response.NetModel
import com.vallanex.cssd.net.model.response.Site
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginRepository : ViewModel() {

    /**
     * Raw site-list result, written only by loadSiteList; siteList derives from it.
     */
    private val siteListSource = MutableLiveData<NetModel<List<Site>>>()

    /**
     * The mapper runs each time the source changes while siteList has an active observer, so
     * siteList holds nothing until a first loadSiteList call completes.
     */
    val siteList: LiveData<ResultModel<List<Site>>> = Transformations.map(siteListSource, SiteListResultMapper)

    /**
     * 获取单位列表
     */
    fun loadSiteList() {
        viewModelScope.launch {
            // After withContext returns, the assignment runs on viewModelScope's main dispatcher,
            // which setting LiveData.value requires.
            siteListSource.value = try {
                withContext(Dispatchers.IO) {
                    ApiService.getSites()
                }
            } catch (e: Throwable) {
                // Failures still emit a value, so observers see an error result rather than
                // silence.
                NetModel.error<List<Site>>(e)
            }
        }
    }

    private val smsSource = MutableLiveData<NetModel<Boolean>>()

    val smsResult: LiveData<ResultModel<Boolean>> = Transformations.map(smsSource, SmsResultMapper)

    /**
     * 请求获取短信验证码
     * @param siteId 单位
     * @param phoneNumber 手机号
     */
    fun requestSendSms(siteId: Int, phoneNumber: String) {
        viewModelScope.launch {
            smsSource.value = try {
                withContext(Dispatchers.IO) {
                    ApiService.sendSmsCode(siteId, phoneNumber)
                }
            } catch (e: Throwable) {
                NetModel.error(e)
            }
        }
    }

    /**
     * Both login methods write here, so loginResult carries whichever login call finished last;
     * overlapping calls emit in the order they complete.
     */
    private val loginSource = MutableLiveData<NetModel<LoginResponse>>()

    val loginResult: LiveData<ResultModel<LoginResponse>> = Transformations.map(loginSource, LoginResultMapper)

    /**
     * 登录（密码登录）
     * @param siteId 单位ID
     * @param phoneNumber 手机号
     * @param password 密码
     */
    fun loginWithPassword(siteId: Int, phoneNumber: String, password: String) {
        viewModelScope.launch {
            loginSource.value = try {
                withContext(Dispatchers.IO) {
                    ApiService.loginAndRemember(siteId, phoneNumber, password)
                }
            } catch (e: Throwable) {
                NetModel.error(e)
            }
        }
    }

    /**
     * 登录（验证码登录）
     * @param siteId 单位ID
     * @param phoneNumber 手机号码
     * @param code 验证码
     */
    fun loginWithCode(siteId: Int, phoneNumber: String, code: String) {
        viewModelScope.launch {
            loginSource.value = try {
                withContext(Dispatchers.IO) {
                    ApiService.login(siteId, phoneNumber, code)
                }
            } catch (e: Throwable) {
                NetModel.error(e)
            }
        }
    }

    /**
     * Each mapper is a stateless singleton that wraps its input in SimpleResultModel without
     * inspecting it, so success and error cases are told apart only in SimpleResultModel.
     */
    private object LoginResultMapper : Function<NetModel<LoginResponse>, ResultModel<LoginResponse>> {
        override fun apply(input: NetModel<LoginResponse>): ResultModel<LoginResponse> {return SimpleResultModel(input)
        }
    }

    private object SmsResultMapper : Function<NetModel<Boolean>, ResultModel<Boolean>> {
        override fun apply(input: NetModel<Boolean>): ResultModel<Boolean> {
            return SimpleResultModel(input)
        }
    }

    private object SiteListResultMapper : Function<NetModel<List<Site>>, ResultModel<List<Site>>> {

        override fun apply(input: NetModel<List<Site>>): ResultModel<List<Site>> {
            return SimpleResultModel(input)
        }
    }

}
