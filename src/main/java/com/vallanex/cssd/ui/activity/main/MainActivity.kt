package com.vallanex.cssd.ui.activity.main

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.UserInfoResultModel
import com.vallanex.cssd.net.model.response.VersionInfo
import com.vallanex.cssd.repository.main.UserInfoRepository
import com.vallanex.cssd.repository.setting.UpdateRepository
import com.vallanex.cssd.service.BackgroundService
import com.vallanex.cssd.ui.common.CommonActivity
import com.vallanex.cssd.ui.fragment.main.DataFragment
import com.vallanex.cssd.ui.fragment.main.WorkbenchFragment
import app.upgrade.AppUpgradeDialog
import app.mine.MineFragment
import app.net.api.CssdApi
import app.net.api.SessionStore
import app.net.api.result.ResultModel
import app.receipt.scan.AppHelper
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.ToastUtils
import com.billy.android.loading.Gloading
import java.util.ArrayList
import java.util.Date

class MainActivity : CommonActivity(){

    /**
     * Time of the last back press that showed the quit toast. It starts at 0, so the first press
     * always shows the toast instead of exiting.
     */
    private var lastBackPressTime: Long = 0

    override fun onBackPressed() {
        val currentTimeMillis = System.currentTimeMillis()
        // Two presses inside the resource interval exit the app. For example, with an interval of
        // 2000 ms, a press at t shows the toast; a press at t+1500 exits; a press at t+2500 shows
        // the toast again and resets the time.
        if (currentTimeMillis - lastBackPressTime > resources.getInteger(R.integer.interval_back_pressed)) {
            lastBackPressTime = currentTimeMillis
            ToastUtils.showShort(R.string.toast_login_quit_app)
        } else {
            AppUtils.exitApp()
        }
    }

    /**
     * Both repositories come from the viewModels delegate, so they are scoped to this activity and
     * outlive configuration changes.
     */
    private val userInfoRepository by viewModels<UserInfoRepository>()
    private val updateRepository by viewModels<UpdateRepository>()

    /**
     * Assigned in initViews before either observer is registered, because every observer path and
     * the retry action call showLoadingStatus on it.
     */
    private lateinit var loadingHolder: Gloading.Holder

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initViews() {
        //透明状态栏
        ImmersionBar.with(this)
            .transparentStatusBar()
            .apply {if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                statusBarDarkFont(true)
            }
            }.init()
        // The retry lambda can refer to loadingHolder inside its own initializer because it only
        // runs later, after the assignment has finished.
        loadingHolder = Gloading.getDefault()
            .wrap(this).apply { withRetry {
            // retry: reload the user info
            loadingHolder.showLoadingStatus(1)
            // Throws if the stored login response has been cleared by the time retry is pressed.
            val loginInfo = SessionStore.getLoginResponse()!!
            userInfoRepository.loadUserInfo(loginInfo.userId)
            userInfoRepository.refreshCloudToken()
        } }
        // Returning true keeps the tapped item shown as selected.
        findViewById<BottomNavigationView>(R.id.navView).setOnNavigationItemSelectedListener {
            switchFragment(this, it.itemId)
            true
        }
        // The repository result and the sticky bus event below share one observer. The sticky
        // registration can deliver the last posted model at once, so loading status 1 is set first
        // and may be replaced straight away.
        userInfoRepository.userInfoResult.observe(this, userInfoObserver)
        updateRepository.versionLiveData.observe(this, versionObserver)
        loadingHolder.showLoadingStatus(1)
        LiveEventBus
            .get("u_key", UserInfoResultModel::class.java)
            .observeSticky(this, userInfoObserver)
        // Posting onto the container delays the login check until the view has been attached. With
        // no login response, the activity just closes; otherwise BackgroundService handles the
        // user info.
        findViewById<FrameLayout>(R.id.container).post {
            if (SessionStore.getLoginResponse() != null){
                BackgroundService.handleUserInfo()
            } else {
                finish()
            }
        }
    }

    /**
     * Points CssdApi at the selected site's service URL. With no selected site, the current URL is
     * left as it is.
     */
    override fun prepare(savedInstanceState: Bundle?) {
        SessionStore.getSelectedSite()?.let {
            CssdApi.setSiteUrl(it.siteServiceUrl)
        }
    }

    /**
     * After showing the preview dialog, the preview date is recorded in SessionStore so the
     * frequency check in versionObserver has a date to compare against.
     */
    private fun showPreUpgradeDialog(model: VersionInfo) {
        AppUpgradeDialog.newInstance(model.nextVersionName,
            model.nextVersionPreviewMessage).show(
            supportFragmentManager, "pre_upgrade.tag")
        SessionStore.updateNextVersionPreviewDate()
    }

    /**
     * Both the repository result and the sticky bus event feed this observer, so it can run more
     * than once. The selection, fragment switch and version check only happen while FragmentUtils.findFragment gives null
     * for "workbench.tag", which keeps them from repeating.
     */
    private val userInfoObserver = Observer<UserInfoResultModel>{
        // An errorCode of 0 means success: status 2 is shown and the user data is saved on every
        // delivery, even when the workbench already exists.
        if (it.errorCode == 0) {
            loadingHolder.showLoadingStatus(2)
            SessionStore.saveUserInfo(it.data)
            if (FragmentUtils.findFragment(supportFragmentManager, "workbench.tag") == null) {
                findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navigation_workbench
                switchFragment(this, R.id.navigation_workbench)
                updateRepository.loadVersionInfo()
            }
        } else if (FragmentUtils.findFragment(supportFragmentManager, "workbench.tag") == null){
            loadingHolder.showLoadingStatus(3)
        }
    }

    /**
     * A newer versionCode from the server shows the real upgrade dialog, with its force flag.
     * Otherwise, a newer nextVersionCode whose preview start date has passed may show the preview.
     * For example, with installed 10, versionCode 10 and nextVersionCode 11 starting yesterday,
     * the preview branch is taken.
     */
    private val versionObserver = Observer<ResultModel<VersionInfo>> {
        if (it.errorCode == 0) {
            //检测更新
            val data = it.data
            if (data.versionCode > AppUtils.getAppVersionCode()) {
                AppHelper.showUpgradeDialog(supportFragmentManager,
                    "upgrade.tag",
                    data.apkPath,
                    data.apkMd5,
                    data.versionCode,
                    data.versionName,
                    data.versionReleaseNote,
                    data.isForceUpgrade)
            } else if (data.nextVersionCode > AppUtils.getAppVersionCode() && data.nextVersionPreviewStartDate.before(Date())) {
                // FREQUENCY_EVERY_TIME shows the preview on every check. A positive frequency
                // shows it only when SessionStore.isPreviewDue agrees. Any other value shows
                // nothing.
                if (data.nextVersionPreviewFrequency == VersionInfo.FREQUENCY_EVERY_TIME){
                    showPreUpgradeDialog(data)
                } else if (data.nextVersionPreviewFrequency > 0 && SessionStore.isPreviewDue(data.nextVersionPreviewFrequency)) {
                    showPreUpgradeDialog(data)
                }
            }
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }

        /**
         * Maps a menu id to a fragment tag, and unknown ids fall back to the workbench. It reuses
         * a fragment already registered under that tag; otherwise it creates one and adds it to
         * the container under the tag, so later lookups find it.
         */
        private fun switchFragment(activity: MainActivity, menuRes: Int) {
            val fragTag = when(menuRes) {
                R.id.navigation_data -> "data.tag"
                R.id.navigation_mine -> "mine.tag"
                R.id.navigation_workbench -> "workbench.tag"
                else -> "workbench.tag"
            }
            val fragment = FragmentUtils.findFragment(activity.supportFragmentManager, fragTag) ?: let {
                when(menuRes) {
                    R.id.navigation_data -> { DataFragment.newInstance() }
                    R.id.navigation_mine -> { MineFragment.newInstance() }
                    R.id.navigation_workbench -> { WorkbenchFragment.newInstance() }
                    else -> WorkbenchFragment.newInstance()
                }.also { newFragment ->
                    FragmentUtils.add(activity.supportFragmentManager, newFragment, R.id.container, fragTag, false, false)
                }
            }
            // Every fragment in the manager is flagged, not just the three tabs: the selected one
            // gets args_is_hide false and all others get true.
            val fragInfos = ArrayList<FragmentUtils.FragmentNode>()
            fragInfos.addAll(FragmentUtils.getAllFragments(activity.supportFragmentManager))
            val fragments = ArrayList<Fragment>()

            fragInfos.forEach { fragments.add(it.fragment) }
            fragments.forEach {
                val hide = it != fragment
                // A fragment without arguments is given a new Bundle, so the bundle is never null
                // by the time the flag is written.
                val bundle = if (it.arguments != null) {
                    it.arguments
                } else {
                    Bundle().also { newArguments ->
                        it.arguments = newArguments
                    }
                }
                bundle!!.putBoolean("args_is_hide", hide)
            }
            // show the selected fragment and hide the others
            FragmentUtils.showHide(fragment, *fragments.toTypedArray())
        }
    }
}
