/*
 * Runnable that completes logout by calling the settings screen's success handler.
 */
package app.setting.update

import com.vallanex.cssd.ui.activity.setting.SettingActivity

class SettingDeferredAction(private val host: SettingActivity.LogoutCallback) : Runnable {

    override fun run() {
        host.activity.onLogoutSuccess()
    }
}
