/*
 * Lets the user change their gender with one tap. The screen starts from the session's cloud user
 * info, and each row click sends an update request right away. The repository's result LiveData is
 * observed here. On success the chosen gender goes back to the caller,
 * BackgroundService.handleCloudUserInfo is called, and the screen closes.
 */
package com.vallanex.cssd.ui.activity.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.lifecycle.Observer

import com.allen.library.SuperTextView
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.Gender
import com.vallanex.cssd.net.model.response.UpdateUserInfoResponse
import com.vallanex.cssd.repository.user.UserInfoEditRepository
import com.vallanex.cssd.service.BackgroundService
import com.vallanex.cssd.ui.common.CommonActivity

import app.net.api.SessionStore
import app.net.api.result.ResultModel
import app.ui.widget.ViewListenerAdapter

import com.blankj.utilcode.util.ToastUtils

import kotlinx.android.synthetic.main.activity_gender_edit.*

class GenderEditActivity:CommonActivity() {
    // Last tapped gender, returned under "new_gender.result" once the update succeeds.
    private var gender:Gender? = null

    private val userInfoEditRepository by viewModels<UserInfoEditRepository>()

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, GenderEditActivity::class.java)
        }
    }

    override fun initViews() {
        titleBar.setOnTitleBarListener(object : ViewListenerAdapter(){
            override fun onLeftClick(view: View) {
                setResult(RESULT_CANCELED)
                finish()
            }
        })
        // With the checkboxes disabled, a change only comes from the row click listeners, which
        // send the update.
        maleText.checkBox.isEnabled = false
        femaleText.checkBox.isEnabled = false

        // Needs SessionStore.cloudUserInfo to be non-null by now. Any gender other than MALE or
        // FEMALE leaves both boxes unchecked.
        SessionStore.cloudUserInfo!!.let { cloudUserInfo ->
            when(cloudUserInfo.gender) {
                Gender.MALE -> {
                    maleText.checkBox.isChecked = true
                    femaleText.checkBox.isChecked = false
                }
                Gender.FEMALE -> {
                    maleText.checkBox.isChecked = false
                    femaleText.checkBox.isChecked = true
                }
                else -> {
                    maleText.checkBox.isChecked = false
                    femaleText.checkBox.isChecked = false
                }
            }
        }

        maleText.setOnSuperTextViewClickListener(object : SuperTextView.OnSuperTextViewClickListener{
            override fun onClickListener(superTextView: SuperTextView?) {
                showLoading()
                gender = Gender.MALE
                // Checkboxes are not updated here; on success the activity closes instead.
                userInfoEditRepository.updateUserInfo(null, Gender.MALE)
            }
        })

        femaleText.setOnSuperTextViewClickListener(object : SuperTextView.OnSuperTextViewClickListener{
            override fun onClickListener(superTextView: SuperTextView?) {
                showLoading()
                gender = Gender.FEMALE
                userInfoEditRepository.updateUserInfo(null, Gender.FEMALE)
            }
        })

        userInfoEditRepository.result.observe(this, resultObserver)
    }

    override fun prepare(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int = R.layout.activity_gender_edit

    override fun initData() {
    }

    private val resultObserver = Observer<ResultModel<UpdateUserInfoResponse>> { result ->
        dismissLoading()
        // Failure keeps the screen open with the error toast, so another tap retries. gender then
        // holds the value tapped last.
        if (result.errorCode == 0) {
            val data = Intent().apply {
                putExtra("new_gender.result", gender)
            }
            setResult(RESULT_OK, data)
            BackgroundService.handleCloudUserInfo()
            finish()
        } else {
            ToastUtils.showShort(result.errorMsg)
        }
    }
}
