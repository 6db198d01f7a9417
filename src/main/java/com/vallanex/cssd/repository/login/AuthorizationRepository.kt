/*
 * commitAuthorization builds an AuthorizationRequest from its arguments and sends it, with the
 * image Uris, through ApiService.submitAuthInfo on the IO dispatcher inside viewModelScope. The
 * answer, or an error model built from any thrown failure, is set on commitSource on the main
 * thread. getCommitResult exposes that value wrapped as a SimpleResultModel.
 */
package com.vallanex.cssd.repository.login

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.api.ApiService
import app.net.api.result.ResultModel
import app.net.api.result.SimpleResultModel
import com.vallanex.cssd.net.model.request.AuthorizationRequest
import com.vallanex.cssd.net.model.response.Gender
import com.vallanex.cssd.net.model.response.NetModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Sends a user's authorization request (identity, hospital, department, note and images) for
 * review on a site.
 */
class AuthorizationRepository : ViewModel() {
    private val commitSource = MutableLiveData<NetModel<Boolean>>()
    private val commitResult: LiveData<ResultModel<Boolean>> =
        Transformations.map(commitSource) { SimpleResultModel(it) }

    fun getCommitResult() = commitResult

    fun commitAuthorization(
        phoneNumber: String, siteId: Int, name: String, gender: Gender, hospital: String,
        department: String, description: String, images: List<Uri>
    ) {
        viewModelScope.launch {
            commitSource.value = try {
                withContext(Dispatchers.IO) {
                    // AuthorizationRequest takes gender after hospital and department, unlike this
                    // method's parameter order, so check both orders when adding or moving a
                    // field.
                    ApiService.submitAuthInfo(
                        AuthorizationRequest(phoneNumber, siteId, name, hospital, department, gender, description),
                        images
                    )
                }
            } catch (e: Throwable) {
                // A failure is delivered as a value, so observers handle it the same way as an
                // answer.
                NetModel.error(e)
            }
        }
    }
}
