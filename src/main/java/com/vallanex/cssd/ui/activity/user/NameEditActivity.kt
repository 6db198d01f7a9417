/*
 * Lets the user edit their name and returns the new name to whoever launched this screen. The old
 * name arrives as an intent extra, is kept in saved state across recreation, and pre-fills the
 * field, which opens with the keyboard shown. The title bar's right action checks that the field
 * is not empty, then sends it through UserInfoEditRepository. The repository's result LiveData
 * drives the outcome: success sets RESULT_OK with the field text and finishes, and failure shows a
 * toast.
 */
package com.vallanex.cssd.ui.activity.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.Utils
import com.hjq.bar.TitleBar
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.UpdateUserInfoResponse
import com.vallanex.cssd.repository.user.UserInfoEditRepository
import com.vallanex.cssd.service.BackgroundService
import com.vallanex.cssd.ui.common.CommonActivity
import app.net.api.result.ResultModel
import app.receipt.scan.HideViewRunnable
import app.ui.widget.ViewListenerAdapter
import app.tools.util.common.SoftInputResultReceiver
import com.blankj.utilcode.util.ToastUtils
import common.util.CoroutineBuilders as StringResources

class NameEditActivity : CommonActivity() {

    /**
     * Only set in prepare, so it is null when the launching intent carried no old name.
     */
    private var oldName: String? = null

    override fun getLayoutId() =
            R.layout.activity_name_edit

    override fun prepare(bundle: Bundle?) {
        // A non-null bundle means the activity is being recreated, so the saved copy is used
        // instead of the intent extra.
        this.oldName = if (bundle == null) this.intent.getStringExtra(KEY_EXTRA_OLD_NAME)
                else bundle.getString(KEY_EXTRA_OLD_NAME)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null name is never written, so after recreation getString finds no key and oldName
        // stays null, as before.
        this.oldName?.let { outState.putString(KEY_EXTRA_OLD_NAME, it) }
    }

    override fun initData() {
    }

    override fun initViews() {
        this.findViewById<TitleBar>(R.id.titleBar).setOnTitleBarListener(object : ViewListenerAdapter() {
            override fun onRightClick(view: View?) {
                NameEditActivity.submitName(this@NameEditActivity)
            }

            override fun onLeftClick(view: View) {
                this@NameEditActivity.finish()
            }
        })

        this.findViewById<EditText>(R.id.nameEdit).also {
            it.setText(this.oldName)
            // Moves the cursor past the last character, e.g. "Anna" gives selection 4; a null
            // oldName leaves the field empty with selection 0.
            it.setSelection(it.text.length)

            // Focus the name field and force the soft keyboard open
            val inputMethodManager = Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            if (inputMethodManager != null) {
                // The view must be focusable before requestFocus, or the focus request is ignored.
                it.isFocusable = true
                it.isFocusableInTouchMode = true
                it.requestFocus()
                inputMethodManager.showSoftInput(it, 0, SoftInputResultReceiver(Handler()))
                // The forced toggle opens the keyboard even if showSoftInput declined; the whole
                // block is skipped when the system service is unavailable.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
            }
        }

        // Tied to this activity's lifecycle, so results are delivered only while it is started and
        // the observer is dropped on destroy.
        this.userInfoEditRepository.result.observe(this, this.resultObserver)
    }

    /**
     * viewModels() keeps the repository across configuration changes, so a reply to a request sent
     * before rotation still reaches the new observer.
     */
    val userInfoEditRepository: UserInfoEditRepository by viewModels()

    private val resultObserver = object : Observer<ResultModel<UpdateUserInfoResponse>?> {
            override fun onChanged(resultModel: ResultModel<UpdateUserInfoResponse>?) {
                NameEditActivity.hideLoading(this@NameEditActivity)
                // Zero is the only success code; any other value is shown as an error.
                if (resultModel!!.errorCode == 0) {
                    this@NameEditActivity.setResult(Activity.RESULT_OK, Intent().apply {
                        // The name is read from the field when the reply arrives, not copied when
                        // it was submitted.
                        putExtra(KEY_EXTRA_NEW_NAME, this@NameEditActivity.findViewById<EditText>(R.id.nameEdit).text.toString())
                    })

                    BackgroundService.handleCloudUserInfo()

                    this@NameEditActivity.finish()
                } else {
                    // The screen stays open with the typed name, so the user can correct it and
                    // submit again.
                    ToastUtils.showShort(resultModel.errorMsg)
                }
            }
        }

    companion object {
        private const val KEY_EXTRA_OLD_NAME = "old_name.extra"
        private const val KEY_EXTRA_NEW_NAME = "new_name.result"

        /**
         * A null oldName is stored as a null extra and reads back as null, giving an empty field.
         */
        fun createIntent(context: Context, oldName: String?) = Intent(context, NameEditActivity::class.java).apply {
            putExtra(KEY_EXTRA_OLD_NAME, oldName)
        }

        private fun submitName(activity: NameEditActivity) {
            when {
                // Only emptiness is checked, so a name of only spaces passes and is sent.
                activity.findViewById<EditText>(R.id.nameEdit).text.isNullOrEmpty() -> {
                    activity.findViewById<TextView>(R.id.errorHintText).also {
                        it.text = StringResources.getString(R.string.error_text_address_no_name)
                        it.visibility = View.VISIBLE
                        // The hint stays visible for the duration_error_message integer resource
                        // in milliseconds, then HideViewRunnable is run on the hint view.
                        it.postDelayed(HideViewRunnable(it), Utils.getApp().resources.getInteger(R.integer.duration_error_message).toLong())
                        activity.findViewById<EditText>(R.id.nameEdit)?.requestFocus()
                    }
                }
                else -> {
                    // The loading indicator is dismissed only by resultObserver, so it stays up
                    // until the repository posts a result.
                    activity.showLoading()
                    activity.userInfoEditRepository.updateUserInfo(activity.findViewById<EditText>(R.id.nameEdit).text.toString(), null)
                }
            }
        }

        private fun hideLoading(activity: NameEditActivity) {
            activity.dismissLoading()
        }
    }
}
