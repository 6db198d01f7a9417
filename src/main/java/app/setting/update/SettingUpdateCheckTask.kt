/*
 * Runs the same flow as the About screen's check, but on the settings screen. The update row's
 * icon animation is stopped and the arrow restored before the result is read, so this happens on
 * success and failure alike. Error code 0 with a higher server version code opens the upgrade
 * dialog under tag upgrade.tag; otherwise the row shows the latest-version text.
 */
package app.setting.update

import app.net.api.result.ResultModel
import app.receipt.scan.AppHelper
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.VersionInfo
import com.vallanex.cssd.ui.activity.setting.SettingActivity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_setting.*

class SettingUpdateCheckTask(private val host: SettingActivity.VersionCheckCallback, private val resultModel: ResultModel<VersionInfo>) : Runnable {

    override fun run() {
        host.activity.updateText.run {
            rightIconIV.clearAnimation()
            setRightIcon(R.drawable.icon_next_arrow)
        }

        if (resultModel.errorCode == 0) {
            val data = resultModel.data
            host.run {
                if (data.versionCode > AppUtils.getAppVersionCode()) {
                    AppHelper.showUpgradeDialog(activity.supportFragmentManager, "upgrade.tag", data.apkPath, data.apkMd5,
                        data.versionCode, data.versionName, data.versionReleaseNote, data.isForceUpgrade)
                } else {
                    activity.updateText.setRightString(StringUtils.getString(R.string.toast_app_version_latest))
                }
            }
        } else {
            // Any nonzero code shows the server's errorMsg as a short toast.
            ToastUtils.showShort(resultModel.errorMsg)
        }
    }
}
