/*
 * Runs the login screen, which has an SMS-code mode and a password mode. The current mode lives
 * only in the visibility of requestSmsText: toggleLoginMode sets it, and submitLogin reads it back
 * to decide which fields to check and which repository call to make. Requests go to
 * loginRepository, and results come back through three observers registered in initViews; the
 * sites, SMS and login observers each call dismissLoading. The site list is preloaded at start and
 * cached, and the awaitingSites flag tells the site observer whether the user asked for the
 * chooser or the list was only preloaded. A successful login is routed by its authInfo status
 * either to a review dialog or to finishLogin.
 */
package com.vallanex.cssd.ui.activity.login

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.AuthInfo
import com.vallanex.cssd.net.model.response.LoginResponse
import com.vallanex.cssd.net.model.response.Site
import com.vallanex.cssd.repository.login.LoginRepository
import com.vallanex.cssd.service.BackgroundService
import com.vallanex.cssd.ui.activity.hospital.HospitalChoiceActivity
import com.vallanex.cssd.ui.activity.main.MainActivity
import com.vallanex.cssd.ui.activity.protocol.UserProtocolActivity
import com.vallanex.cssd.ui.common.CommonActivity
import app.adapter.list.SiteAdapter
import app.login.permission.LoginCountdownListener
import app.login.permission.SmsCountdownFormatter
import app.net.api.SessionStore
import app.net.api.result.ResultModel
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : CommonActivity() {

    // Time of the last back press that showed the quit toast. Starting at 0 means the first press
    // always lands far outside the interval and only toasts.
    private var lastBackPressTime: Long = 0
    // Set only by loadSites when it has to fetch the list. sitesObserver clears it, and while it
    // is true a result opens the chooser instead of auto-selecting a site.
    private var awaitingSites: Boolean = false
    // Cache that sitesObserver replaces wholesale on each successful load. The chooser's row
    // indexes point into this list.
    private val sites: MutableList<Site> = mutableListOf()
    // Null until it is restored from SessionStore, auto-picked as the first site, or chosen in the
    // dialog. The dialog and observer code use it with !! after a login.
    private var selectedSite: Site? = null
    // Obtained through viewModels, so it is scoped to this activity's ViewModel store. Its results
    // are observed in initViews.
    private val loginRepository: LoginRepository by viewModels()

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    // The saved site is restored before the preload, so when the list arrives sitesObserver sees a
    // non-null selectedSite and keeps it instead of picking sites[0].
    override fun initData() {
        val site = SessionStore.getSelectedSite()
        if (site != null) {
            selectedSite = site
            siteText.text = selectedSite!!.siteName
        }
        loginRepository.loadSiteList()
    }

    override fun initViews() {
        requestSmsText.setOnClickListener {
            // The site is checked before the phone number; a missing site opens, or first fetches,
            // the chooser.
            if (selectedSite == null) {
                ToastUtils.showShort(R.string.toast_login_invalid_site)
                loadSites()
                return@setOnClickListener
            }
            val phoneNumber = phoneNumberEdit.realText
            if (!RegexUtils.isMobileSimple(phoneNumber)) {
                phoneNumberEdit.requestFocus()
                ToastUtils.showShort(R.string.toast_login_invalid_phone_number)
                return@setOnClickListener
            } else {
                showLoading()
                // smsResponseObserver dismisses the loading indicator and starts the resend
                // countdown.
                loginRepository.requestSendSms(selectedSite!!.id, phoneNumber)
            }
        }

        siteText.setOnClickListener {
            loadSites()
        }

        loginButton.setOnClickListener {
            submitLogin()
        }

        changeText.setOnClickListener {
            toggleLoginMode()
        }

        passwordEdit.setOnEditorActionListener(editorActionListener)
        smsEdit.setOnEditorActionListener(editorActionListener)

        // The login button is enabled only while the agreement is checked. editorActionListener
        // also checks isEnabled, so the keyboard cannot bypass this.
        protocolCheck.setOnCheckedChangeListener { buttonView, isChecked ->
            loginButton.isEnabled = isChecked
        }

        protocolText.setOnClickListener {
            startActivity(UserProtocolActivity.createIntent(this@LoginActivity))
        }

        // All three observers use this activity as the lifecycle owner.
        loginRepository.smsResult.observe(this, smsResponseObserver)
        loginRepository.siteList.observe(this, sitesObserver)
        loginRepository.loginResult.observe(this, loginObserver)
    }

    // Only IME_ACTION_DONE submits and is consumed, and only while the login button is enabled
    // (the agreement accepted). Other actions return false for default handling.
    private val editorActionListener = TextView.OnEditorActionListener { v, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_DONE && loginButton.isEnabled) {
            submitLogin()
            return@OnEditorActionListener true
        }
        false
    }

    // Cancelable dialog. Choosing re-edit opens AuthorizationActivity with the current phone text,
    // the site id and the returned authInfo.
    private fun showUnderReview(authInfo: AuthInfo?) {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.title_dialog_login_under_review)
            setMessage(R.string.error_login_account_under_review)
            setNegativeButton(R.string.cancel, null)
            setPositiveButton(R.string.text_login_re_edit) { _, _ ->
                startActivity(
                    AuthorizationActivity.newIntent(
                        this@LoginActivity,
                        phoneNumberEdit.realText,
                        selectedSite!!.id,
                        authInfo
                    )
                )
            }
            setCancelable(true)
        }.show()
    }

    private fun showReviewFailed(authInfo: AuthInfo) {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.title_dialog_login_review_failed)
            // Falls back to the generic review-failed text when the server sends no
            // responseDescription.
            setMessage(authInfo.responseDescription ?: StringUtils.getString(R.string.error_login_account_review_failed))
            setNegativeButton(R.string.cancel, null)
            setPositiveButton(R.string.text_login_re_edit) { _, _ ->
                startActivity(
                    AuthorizationActivity.newIntent(
                        this@LoginActivity,
                        phoneNumberEdit.realText,
                        selectedSite!!.id,
                        authInfo
                    )
                )
            }
            // Not cancelable, so the user must pick either cancel or re-edit.
            setCancelable(false)
        }.show()
    }

    // Offers only an OK button and cannot be cancelled. Closing it always starts
    // AuthorizationActivity with null authInfo.
    private fun showNoInformationDialog() {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.title_dialog_login_no_information)
            setMessage(R.string.error_login_account_no_information)
            setPositiveButton(R.string.ok) { _, _ ->
                startActivity(
                    AuthorizationActivity.newIntent(
                        this@LoginActivity,
                        phoneNumberEdit.realText,
                        selectedSite!!.id,
                        null
                    )
                )
            }
            setCancelable(false)
        }.show()
    }

    private fun submitLogin() {
        // VISIBLE means SMS mode; INVISIBLE and GONE both fall to password mode. Each branch
        // checks its inputs in order and stops at the first failure, focusing that field.
        when (requestSmsText.visibility) {
            VISIBLE -> {
                // 短信登录
                val phoneNumber = phoneNumberEdit.realText
                if (!RegexUtils.isMobileSimple(phoneNumber)) {
                    ToastUtils.showShort(R.string.toast_login_invalid_phone_number)
                    phoneNumberEdit.requestFocus()
                    return
                }
                val code = smsEdit.text
                // The whole text must be exactly four digits: "1234" passes, while "12345" and
                // "12a4" fail.
                if (!RegexUtils.isMatch("[0-9]{4}", code)) {
                    ToastUtils.showShort(R.string.toast_login_invalid_code)
                    smsEdit.requestFocus()
                    return
                }
                if (selectedSite == null) {
                    ToastUtils.showShort(R.string.toast_login_no_selected_site)
                    loadSites()
                    return
                }
                showLoading()
                loginRepository.loginWithCode(selectedSite!!.id, phoneNumber, code.toString())
            }
            else -> {
                // 密码登录
                val userName = nameEdit.text
                // Password mode checks only that the name and password are non-empty, not their
                // format.
                if (userName.isNullOrEmpty()) {
                    ToastUtils.showShort(R.string.toast_login_invalid_user_name)
                    nameEdit.requestFocus()
                    return
                }
                val password = passwordEdit.text
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showShort(R.string.toast_login_invalid_password)
                    passwordEdit.requestFocus()
                    return
                }
                if (selectedSite == null) {
                    ToastUtils.showShort(R.string.toast_login_no_selected_site)
                    loadSites()
                    return
                }
                showLoading()
                loginRepository.loginWithPassword(selectedSite!!.id, userName.toString(), password.toString())
            }
        }
    }

    // Hidden fields are also disabled so they cannot fire. INVISIBLE, unlike GONE, keeps the
    // password and SMS fields' space in the layout. The label is set to name the other mode.
    private fun toggleLoginMode() {
        if (requestSmsText.visibility != VISIBLE) {
            nameEdit.visibility = GONE
            phoneNumberEdit.visibility = VISIBLE
            requestSmsText.visibility = VISIBLE
            smsEdit.visibility = VISIBLE

            requestSmsText.isEnabled = true
            smsEdit.isEnabled = true

            passwordEdit.visibility = INVISIBLE
            passwordEdit.isEnabled = false

            changeText.setText(R.string.password_login)
        } else {
            nameEdit.visibility = VISIBLE
            phoneNumberEdit.visibility = GONE
            requestSmsText.visibility = INVISIBLE
            smsEdit.visibility = INVISIBLE

            requestSmsText.isEnabled = false
            smsEdit.isEnabled = false

            passwordEdit.visibility = VISIBLE
            passwordEdit.isEnabled = true

            changeText.setText(R.string.code_login)
        }
    }

    override fun onDestroy() {
        // Stops the countdown started in smsResponseObserver before the activity is torn down.
        requestSmsText.cancel()
        super.onDestroy()
    }

    private fun finishLogin(response: LoginResponse) {
        // The response is saved first, so the hospital and user read back next reflect this login.
        SessionStore.saveLoginResponse(response)
        val hospital = SessionStore.getHospital()
        val user = SessionStore.getUserInfo()
        // A stored hospital that is missing, or no longer in the user's hospitals, is cleared and
        // the user is sent to pick one. Only the main-screen path triggers
        // BackgroundService.handleUserInfo.
        if (hospital == null || user == null || !user.hospitals.contains(hospital)) {
            SessionStore.saveHospital(null)
            startActivity(HospitalChoiceActivity.createIntent(this@LoginActivity))
        } else {
            startActivity(MainActivity.createIntent(this@LoginActivity))
            BackgroundService.handleUserInfo()
        }
        // Both routes finish this activity so back does not return to the login screen.
        finish()
    }

    private fun loadSites() {
        // With an empty cache, it fetches and sets awaitingSites so the result opens the chooser.
        // Otherwise it shows the cached list at once.
        if (sites.isNullOrEmpty()) {
            showLoading()
            awaitingSites = true;
            loginRepository.loadSiteList()
        } else {
            showSiteChooser()
        }
    }

    private fun showSiteChooser() {
        AlertDialog.Builder(this)
            .apply {
                setTitle(R.string.title_dialog_choose_site)
                setAdapter(SiteAdapter(this@LoginActivity, sites)) { _, which ->
                    selectedSite = sites[which]
                    siteText.text = selectedSite!!.siteName
                }
            }
            .show()
    }

    private val sitesObserver = Observer<ResultModel<List<Site>>> {
        dismissLoading()
        // On success the cache is replaced. A user-requested load opens the chooser, while a
        // preload auto-selects sites[0] only when nothing is selected and the list is non-empty.
        if (it.errorCode == 0) {
            sites.clear()
            sites.addAll(it.data)
            if (awaitingSites) {
                awaitingSites = false
                showSiteChooser()
            } else {
                if (selectedSite == null && sites.isNotEmpty()) {
                    selectedSite = sites[0]
                    siteText.text = selectedSite!!.siteName
                }
            }
        } else {
            // Errors are shown only for user-requested loads, so a failed preload stays silent.
            if (awaitingSites) {
                awaitingSites = false
                ToastUtils.showShort(it.errorMsg)
            }
        }
    }

    private val smsResponseObserver by lazy {
        Observer<ResultModel<Boolean>> {
            dismissLoading()
            if (it.errorCode == 0) {
                ToastUtils.showShort(R.string.toast_login_send_sms_success)
                requestSmsText.isEnabled = false
                // The countdown ends 60 000 ms after now and ticks every 1 000 ms. The button
                // stays disabled from the line above.
                requestSmsText.start(System.currentTimeMillis() + 60000L,
                    1000L,
                    SmsCountdownFormatter,
                    LoginCountdownListener(this@LoginActivity))
                smsEdit.requestFocus()
            } else {
                ToastUtils.showShort(it.errorMsg)
            }
        }
    }

    private val loginObserver = Observer<ResultModel<LoginResponse>> {
        dismissLoading()
        if (it.errorCode != 0) {
            ToastUtils.showShort(it.errorMsg)
        } else {
            // The site is saved on any successful response, including ones that end in a review
            // dialog, so initData restores it on the next launch.
            SessionStore.saveSelectedSite(selectedSite!!)
            val response = it.data
            if (response.authInfo != null) {
                val auth = response.authInfo
                // Only STATUS_SUCCESS completes the login. DISABLE just toasts, and any status not
                // listed does nothing beyond the already-dismissed loading indicator.
                when(auth.status) {
                    AuthInfo.STATUS_NO_INFORMATION -> showNoInformationDialog()
                    AuthInfo.STATUS_UNDER_REVIEW -> showUnderReview(auth)
                    AuthInfo.STATUS_REVIEW_FAILED -> showReviewFailed(auth)
                    AuthInfo.STATUS_SUCCESS -> finishLogin(response)
                    AuthInfo.STATUS_DISABLE -> ToastUtils.showShort(R.string.error_login_account_disable)
                }
            } else {
                // 认证状态为空, 直接进入系统.
                finishLogin(response)
            }
        }
    }

    // 双击返回键退出登录
    override fun onBackPressed() {
        val timeMillis = System.currentTimeMillis()
        // Exits when two presses fall within the configured interval. If the interval were 2000
        // ms, presses at t and t+1500 would exit, while a press at t+2500 would toast again and
        // reset the timestamp.
        if (timeMillis - lastBackPressTime <= resources.getInteger(R.integer.interval_back_pressed)) {
            AppUtils.exitApp()
        } else {
            lastBackPressTime = timeMillis
            ToastUtils.showShort(R.string.toast_login_quit_app)
        }
    }

    // Makes the status bar transparent. Dark status-bar icons are requested only on API 23 (M) and
    // above.
    override fun prepare(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).apply {
            transparentStatusBar()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarDarkFont(true)
            }
        }.init()
    }

    companion object {

        /**
         * Plain explicit intent with no extras, so the screen starts from its saved site and an
         * empty form.
         */
        fun createIntent(context: Context): Intent = Intent(context, LoginActivity::class.java)
    }
}
