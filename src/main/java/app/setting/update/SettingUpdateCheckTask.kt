package app.setting.update

import app.net.api.result.ResultModel
import app.receipt.scan.AppHelper
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.VersionInfo
import com.vallanex.cssd.ui.activity.setting.SettingActivity
import d.f.a.a.n_2
import g.u.v
import kotlinx.android.synthetic.main.activity_setting.*

class SettingUpdateCheckTask(private val host: SettingActivity.VersionCheckCallback, private val resultModel: ResultModel) : Runnable {

    override fun run() {
        host.activity.updateText.run {
            // Runs before the errorCode check so the animation stops whether the request succeeded
            // or failed.
            rightIconIV.clearAnimation()
            b(R.drawable.icon_next_arrow)
        }

        if (resultModel.errorCode == 0) {
            val data = resultModel.data as VersionInfo
            host.run {
                // The upgrade dialog appears only for a strictly greater versionCode; an equal one
                // shows the latest-version text.
                if (data.versionCode > d.f.a.a.a.b()) {
                    AppHelper.showUpgradeDialog(activity.supportFragmentManager, "upgrade.tag", data.apkPath, data.apkMd5,
                        data.versionCode, data.versionName, data.versionReleaseNote, data.isForceUpgrade)
                } else {
                    activity.updateText.c(v.d(R.string.toast_app_version_latest))
                }
            }
        } else {
            n_2.a(resultModel.errorMsg)
        }
    }
}
