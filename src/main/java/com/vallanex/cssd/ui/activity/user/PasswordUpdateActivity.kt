/*
 * Lets the user change their password with old, new and confirmation fields. The title bar's right
 * action validates the fields in a fixed order, sharing one error hint line. Only when all checks
 * pass does it show loading and send the old and new passwords through PasswordUpdateRepository.
 * The repository's passwordResult LiveData triggers a dialog: success gets a non-cancelable dialog
 * whose OK is handled by PasswordResultClickListener, and failure shows the server message and
 * leaves the form as it was. The activity keeps no state of its own, so prepare and initData are
 * empty.
 */
package com.vallanex.cssd.ui.activity.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.Utils
import com.hjq.bar.TitleBar
import com.vallanex.cssd.R
import com.vallanex.cssd.repository.user.PasswordUpdateRepository
import com.vallanex.cssd.ui.common.CommonActivity
import app.net.api.result.ResultModel
import app.profile.gender.PasswordResultClickListener
import app.receipt.scan.HideViewRunnable
import app.ui.widget.ViewListenerAdapter
import androidx.appcompat.app.AlertDialog as MessageDialog
import common.util.CoroutineBuilders as StringResources

class PasswordUpdateActivity : CommonActivity() {

    override fun getLayoutId() =
            R.layout.activity_password_update

    override fun prepare(bundle: Bundle?) {
    }

    override fun initData() {
    }

    override fun initViews() {
        this.findViewById<TitleBar>(R.id.titleBar).setOnTitleBarListener(object : ViewListenerAdapter() {
            override fun onRightClick(view: View?) {
                PasswordUpdateActivity.submitPassword(this@PasswordUpdateActivity)
            }

            override fun onLeftClick(view: View) {
                this@PasswordUpdateActivity.finish()
            }
        })

        this.findViewById<EditText>(R.id.oldPasswordEdit).also {
            // post delays the focus request until after initViews returns, so it runs once the
            // view hierarchy is in place.
            it.post { this.findViewById<EditText>(R.id.oldPasswordEdit).requestFocus() }
        }

        // Bound to this activity's lifecycle, so dialogs are only shown while it is started.
        this.passwordUpdateRepository.passwordResult.observe(this, this.resultObserver)
    }

    /**
     * Scoped by viewModels() to this activity, so a pending reply survives configuration changes.
     */
    val passwordUpdateRepository: PasswordUpdateRepository by viewModels()

    private val resultObserver = object : Observer<ResultModel<Boolean>?> {
            override fun onChanged(resultModel: ResultModel<Boolean>?) {
                hideLoading(this@PasswordUpdateActivity)
                // Zero is success; every other code goes to the error dialog.
                when (resultModel!!.errorCode) {
                    0 -> MessageDialog.Builder(this@PasswordUpdateActivity).apply {
                        // Back presses and outside touches cannot close the success dialog, so the
                        // only way out is the OK button and its listener.
                        setCancelable(false)
                        setMessage(R.string.toast_password_update_success)
                        setPositiveButton(R.string.ok, PasswordResultClickListener(this@PasswordUpdateActivity))
                    }.also {
                        it.show()
                    }
                    else -> MessageDialog.Builder(this@PasswordUpdateActivity).apply {
                        setMessage(resultModel.errorMsg)
                        // A null listener makes OK just dismiss the dialog; the fields are kept
                        // for another attempt.
                        setPositiveButton(R.string.ok, null)
                    }.also {
                        it.show()
                    }
                }
            }
        }

    companion object {
        fun createIntent(context: Context) = Intent(context, PasswordUpdateActivity::class.java)

        private fun submitPassword(passwordUpdateActivity: PasswordUpdateActivity) {
            // Checks run top to bottom and stop at the first failure, e.g. old filled with new and
            // confirm both empty reports only the missing new password and focuses that field.
            when {
                passwordUpdateActivity.findViewById<EditText>(R.id.oldPasswordEdit).text.isNullOrEmpty() -> {
                    passwordUpdateActivity.findViewById<TextView>(R.id.errorHintText).also {
                        it.text = StringResources.getString(R.string.error_text_password_no_old_password)
                        it.visibility = View.VISIBLE
                        it.postDelayed(HideViewRunnable(it), Utils.getApp().resources.getInteger(R.integer.duration_error_message).toLong())
                        passwordUpdateActivity.findViewById<EditText>(R.id.oldPasswordEdit)?.requestFocus()
                    }
                }
                // Reached only when the old password is present.
                passwordUpdateActivity.findViewById<EditText>(R.id.newPasswordEdit).text.isNullOrEmpty() -> {
                    passwordUpdateActivity.findViewById<TextView>(R.id.errorHintText).also {
                        it.text = StringResources.getString(R.string.error_text_password_no_new_password)
                        it.visibility = View.VISIBLE
                        it.postDelayed(HideViewRunnable(it), Utils.getApp().resources.getInteger(R.integer.duration_error_message).toLong())
                        passwordUpdateActivity.findViewById<EditText>(R.id.newPasswordEdit)?.requestFocus()
                    }
                }
                // Reached only when old and new are both present.
                passwordUpdateActivity.findViewById<EditText>(R.id.confirmPasswordEdit).text.isNullOrEmpty() -> {
                    passwordUpdateActivity.findViewById<TextView>(R.id.errorHintText).also {
                        it.text = StringResources.getString(R.string.error_text_password_no_confirm_password)
                        it.visibility = View.VISIBLE
                        it.postDelayed(HideViewRunnable(it), Utils.getApp().resources.getInteger(R.integer.duration_error_message).toLong())
                        passwordUpdateActivity.findViewById<EditText>(R.id.confirmPasswordEdit)?.requestFocus()
                    }
                }
                else -> when {
                    // Compares character by character with no trimming or case folding, so "abc"
                    // and "abc " count as different and go to the mismatch branch.
                    TextUtils.equals(passwordUpdateActivity.findViewById<EditText>(R.id.newPasswordEdit).text, passwordUpdateActivity.findViewById<EditText>(R.id.confirmPasswordEdit).text) -> {
                        passwordUpdateActivity.showLoading()

                        // The confirmation is only checked here and never sent; loading is
                        // dismissed only by resultObserver.
                        passwordUpdateActivity.passwordUpdateRepository.updatePassword(passwordUpdateActivity.findViewById<EditText>(R.id.oldPasswordEdit).text.toString(), passwordUpdateActivity.findViewById<EditText>(R.id.newPasswordEdit).text.toString())
                    }
                    else -> passwordUpdateActivity.findViewById<TextView>(R.id.errorHintText).also {
                        it.text = StringResources.getString(R.string.error_text_password_new_password_not_match)
                        it.visibility = View.VISIBLE
                        it.postDelayed(HideViewRunnable(it), Utils.getApp().resources.getInteger(R.integer.duration_error_message).toLong())
                        passwordUpdateActivity.findViewById<EditText>(R.id.oldPasswordEdit)?.requestFocus()
                    }
                }
            }
        }

        /**
         * Called on every result, success or failure, before any dialog is built.
         */
        private fun hideLoading(passwordUpdateActivity: PasswordUpdateActivity) {
            passwordUpdateActivity.dismissLoading()
        }
    }
}
