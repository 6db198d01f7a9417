/*
 * Shows the full-screen splash, runs start-up work, then either asks the user to agree to the
 * protocol or moves on through a permission check. initData waits at least about 1.5 seconds from
 * its own start. Before that wait ends it refreshes user info when a login is stored and deletes
 * any cached APK off the main thread. navigateNext picks the next screen from what SessionStore
 * holds and then closes the splash.
 */
package com.vallanex.cssd.ui.activity.splash

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import com.vallanex.cssd.R
import com.vallanex.cssd.service.BackgroundService
import com.vallanex.cssd.ui.activity.hospital.HospitalChoiceActivity
import com.vallanex.cssd.ui.activity.login.LoginActivity
import com.vallanex.cssd.ui.activity.main.MainActivity
import com.vallanex.cssd.ui.common.CommonActivity
import app.upgrade.ProtocolDialog
import app.splash.permission.goNextPageWithPermissionCheck
import app.splash.permission.onRequestPermissionsResult
import app.net.api.SessionStore
import app.receipt.scan.AppHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

/**
 * 闪屏
 */
class SplashActivity : CommonActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initViews() {

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Passes the request code and grant results on to the imported permission helper of the
        // same name.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun initData() {
        val startTime = System.currentTimeMillis()
        // 使用协程处理闪屏耗时任务
        lifecycleScope.launchWhenCreated {
            if (SessionStore.getLoginResponse() != null) BackgroundService.handleUserInfo()
            withContext(Dispatchers.IO) {
                AppHelper.deleteCachedApk()
                val endTime = System.currentTimeMillis()
                // Sleeps only the rest of 1500 ms: if start-up took 400 ms it sleeps 1100 ms, and
                // a zero or negative remainder makes TimeUnit.sleep return at once.
                TimeUnit.MILLISECONDS.sleep(1500 - (endTime - startTime))
            }
            if (SessionStore.isProtocolAgreed()) {
                goNextPageWithPermissionCheck()
            } else {
                showProtocolDialog()
            }
        }
    }

    /**
     * Every branch ends in finish(), so the splash is not left in the back stack. No stored login
     * goes to login, and a login without a hospital goes to hospital choice. Only with both does
     * receipt mode get set up before the main screen opens.
     */
    fun navigateNext() {
        if (SessionStore.getLoginResponse() == null) {
            startActivity(LoginActivity.createIntent(this))
        } else {
            if (SessionStore.getHospital() == null) {
                SessionStore.saveHospital(null)
                startActivity(HospitalChoiceActivity.createIntent(this))
            } else {
                BackgroundService.handleReceiptMode()
                startActivity(MainActivity.createIntent(this))
            }
        }
        finish()
    }

    fun finishActivity() {
        finish()
    }

    fun showProtocolDialog() {
        val dialog = ProtocolDialog(this, object : ProtocolDialog.ProtocolListener {
            // Agreement is saved before continuing, so a later launch skips the dialog; declining
            // closes the splash without opening any other screen.
            override fun onResult(agreed: Boolean) {
                if (agreed) {
                    SessionStore.setProtocolAgreed()
                    goNextPageWithPermissionCheck()
                } else {
                    finish()
                }
            }
        })
        dialog.show()
    }

    override fun prepare(bundle: Bundle?) {
        ImmersionBar.with(this).apply {
            fullScreen(true)
        }.init()
    }

}
