/*
 * Runs the settings screen: clearing the image disk cache, checking for an app update, logging out
 * through a server request, and quitting straight to login. The cache and update rows show a
 * spinning icon while their work runs, and the presence of that animation also serves as the busy
 * flag that ignores repeat taps. Update results come back through the LiveData observed in
 * initViews. The observer reads the start time that checkUpdate stored in updateText.tag to hold
 * the spinner for at least one second. Logout goes from a confirm dialog to refreshToken, then to
 * logoutObserver, which posts a deferred action carrying LogoutCallback.
 */
package com.vallanex.cssd.ui.activity.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.Utils
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.VersionInfo
import com.vallanex.cssd.repository.setting.SettingRepository
import com.vallanex.cssd.repository.setting.UpdateRepository
import com.vallanex.cssd.ui.activity.login.LoginActivity
import com.vallanex.cssd.ui.common.CommonActivity
import app.net.api.SessionStore
import app.net.api.result.ResultModel
import app.setting.update.SettingDeferredAction
import app.setting.update.SettingUpdateCheckTask
import app.ui.widget.ViewListenerAdapter
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import common.util.CoroutineBuilders
import kotlinx.android.synthetic.main.activity_setting.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingActivity : CommonActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, SettingActivity::class.java)
        }
    }

    /**
     * Wraps the activity so a task posted later can reach it; it holds no other state.
     */
    class VersionCheckCallback(val activity: SettingActivity)

    class LogoutCallback(val activity: SettingActivity)

    private val updateRepository by viewModels<UpdateRepository>()
    private val settingRepository by viewModels<SettingRepository>()

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun prepare(bundle: Bundle?) {
    }

    override fun initData() {
    }

    override fun initViews() {
        titleBar.setOnTitleBarListener(object : ViewListenerAdapter() {

            override fun onLeftClick(v: View) {
                finish()
            }
        })
        cacheText.setOnClickListener { clearCache() }
        updateText.setOnClickListener { checkUpdate() }
        logoutButton.setOnClickListener { onLogoutClick() }
        quitButton.setOnClickListener { onQuitClick() }

        // Both observers are bound to this activity's lifecycle, so results are delivered only
        // while it is started and the observers are removed when it is destroyed.
        updateRepository.versionLiveData.observe(this, updateObserver)
        settingRepository.tokenResults.observe(this, logoutObserver)
    }

    // The result is shown no sooner than one second after the check was started.
    private val updateObserver: Observer<ResultModel<VersionInfo>> = object : Observer<ResultModel<VersionInfo>> {
        override fun onChanged(resultModel: ResultModel<VersionInfo>?) {
            // checkUpdate stores its start time in the tag; if the tag is missing, 0 makes the
            // remaining time negative, so the task runs at once.
            val lastTime = updateText.tag as? Long ?: 0L
            // Example: a check started at t and answered at t+300 waits 700 ms, while one answered
            // at t+1500 gives -500, which is clamped to 0.
            val remainingTime = 1000 - System.currentTimeMillis() + lastTime
            updateText.postDelayed(SettingUpdateCheckTask(VersionCheckCallback(this@SettingActivity), resultModel!!), Math.max(0L, remainingTime))
        }
    }

    private val logoutObserver: Observer<ResultModel<String>> = object : Observer<ResultModel<String>> {
        override fun onChanged(resultModel: ResultModel<String>) {
            // Error code 0 counts as success: the loading indicator stays up and the deferred
            // action is posted one second later. Any other code dismisses it and toasts the
            // server's message.
            if (resultModel.errorCode == 0) {
                window.decorView.postDelayed(SettingDeferredAction(LogoutCallback(this@SettingActivity)), 1000)
            } else {
                dismissLoading()
                ToastUtils.showShort(resultModel.errorMsg)
            }
        }
    }

    private fun clearCache() {
        // An attached animation means a clear is still running, so the tap is ignored until the
        // posted block below clears the animation.
        if (cacheText.rightIconIV.animation != null) {
            return
        }
        cacheText.setRightIcon(R.drawable.icon_data_loading)
        cacheText.setRightString(null)
        val animation = AnimationUtils.loadAnimation(this, R.anim.rotate)
        cacheText.rightIconIV.startAnimation(animation)
        lifecycleScope.launch {
            val launchTime = System.currentTimeMillis()
            // Keeps the loading animation visible for at least the configured interval.
            val delayInMillis = withContext(Dispatchers.IO) {
                // Glide's disk cache clear does blocking I/O, so it runs on the IO dispatcher and
                // not on the main thread.
                Glide.get(Utils.getApp()).clearDiskCache()
                val interval = resources.getInteger(R.integer.interval_back_pressed)
                // Example: if the interval resource were 2000 and clearing took 500 ms, the
                // spinner stays 1500 ms longer; a clear that took 2500 ms gives 0.
                Math.max(0, (interval - (System.currentTimeMillis() - launchTime)))
            }
            // The posted block restores the arrow icon and shows the "cleared" text, ending the
            // busy state checked at the top.
            cacheText.postDelayed({
                cacheText.rightIconIV.clearAnimation()
                cacheText.setRightString(CoroutineBuilders.getString(R.string.toast_setting_cache_cleared))
                cacheText.setRightIcon(R.drawable.icon_next_arrow)
            }, delayInMillis)
        }
    }

    private fun checkUpdate() {
        if (updateText.rightIconIV.animation != null) {
            return
        }
        updateText.setRightIcon(R.drawable.icon_data_loading)
        updateText.setRightString(null)
        val animation = AnimationUtils.loadAnimation(this, R.anim.rotate)
        updateText.rightIconIV.startAnimation(animation)
        // Start time read by updateObserver; the spinner is not stopped in this method.
        updateText.tag = System.currentTimeMillis()

        updateRepository.loadVersionInfo()
    }

    private fun onLogoutClick() {
        AlertDialog.Builder(this)
            .setTitle(R.string.title_dialog_setting_log_out)
            .setMessage(R.string.message_dialog_setting_log_out)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.text_setting_log_out) { _, _ -> onLogoutConfirmed() }
            .setCancelable(true)
            .show()
    }

    private fun onLogoutConfirmed() {
        showLoading()
        // The outcome arrives through tokenResults, which logoutObserver handles.
        settingRepository.refreshToken()
    }

    /**
     * The dialog cannot be cancelled, so the session is cleared and login opens only when the user
     * presses OK.
     */
    internal fun onLogoutSuccess() {
        AlertDialog.Builder(this)
            .setMessage(R.string.message_dialog_setting_log_out_success)
            .setPositiveButton(R.string.ok) { _, _ ->
                SessionStore.saveCloudUserInfo(null)
                // The hospital is read before saveHospital(null) on the next line clears it,
                // because the receipt mode is keyed by that hospital's definitionId. The !!
                // requires a hospital to be stored at this point.
                SessionStore.saveReceiptMode(SessionStore.getHospital()!!.definitionId, null)
                SessionStore.saveHospital(null)
                SessionStore.saveUserInfo(null)
                SessionStore.saveLoginResponse(null)
                CoroutineBuilders.clear()
                startActivity(LoginActivity.createIntent(this@SettingActivity))
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Clears the same session data as onLogoutSuccess, but without a server call, and this dialog
     * can be dismissed.
     */
    private fun onQuitClick() {
        AlertDialog.Builder(this)
            .setTitle(R.string.logout)
            .setMessage(R.string.logout_message)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) { _, _ ->
                SessionStore.saveCloudUserInfo(null)
                SessionStore.saveReceiptMode(SessionStore.getHospital()!!.definitionId, null)
                SessionStore.saveHospital(null)
                SessionStore.saveUserInfo(null)
                SessionStore.saveLoginResponse(null)
                CoroutineBuilders.clear()
                startActivity(LoginActivity.createIntent(this@SettingActivity))
            }
            .show()
    }
}
