/*
 * Drives the settings, about and agreement screens in Robolectric against the test server that
 * ServerTest provides. Each test builds its activity fresh after signInAlice has run. Clicks go
 * through the real views, and waitUntil idles the main looper until an asynchronous reply shows
 * up. confirm answers chained alerts one at a time by matching each one's message. Tests that stop
 * the server call startServer at the end, so later tests find it running.
 */
package com.vallanex.cssd.ui.activity.setting

import com.vallanex.cssd.ui.activity.waitUntil
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.net.api.SessionStore
import com.allen.library.SuperTextView
import com.blankj.utilcode.util.StringUtils
import com.liulishuo.okdownload.OkDownloadProvider
import com.vallanex.cssd.R
import com.vallanex.cssd.repository.ServerTest
import com.vallanex.cssd.ui.activity.login.LoginActivity
import com.vallanex.cssd.ui.activity.protocol.PrivacyProtocolActivity
import com.vallanex.cssd.ui.activity.protocol.UserProtocolActivity
import com.vallanex.cssd.ui.dialog.AppUpgradeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Settings, about, the agreements and the upgrade, signed in as alice; the server offers version 1.1 (the app is 1.0). */
class SettingScreensTest : ServerTest() {
    /**
     * Runs before every test, so each screen below starts out signed in with the same account and
     * password.
     */
    @Before
    fun signInAlice() = signIn("alice", "123456")

    /**
     * setup() takes the activity through create, start and resume, so its views exist and its
     * first requests are already sent when this returns.
     */
    private fun setting() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    /**
     * True only once a fragment under the tag upgrade.tag is an AppUpgradeFragment. A missing
     * fragment gives false, so it can be polled with waitUntil.
     */
    private fun AppCompatActivity.upgradeOffered() = supportFragmentManager.findFragmentByTag("upgrade.tag") is AppUpgradeFragment

    /** Presses OK on the newest alert dialog that has [message]. */
    private fun confirm(message: String) {
        // Waits for the message to match, because the alert may appear only after a server reply.
        // A dialog that is not an AlertDialog, or that has no message view, compares as null and
        // keeps the loop waiting.
        waitUntil {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString() == message
        }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // the dialog hands the click to its listener through the main looper
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun clearingTheCacheSaysSo() {
        // The cache row reports its result in its own right-hand text rather than in a toast, so
        // the test polls that text after the click.
        val cache = setting().findViewById<SuperTextView>(R.id.cacheText)
        cache.performClick()
        waitUntil { cache.rightTextView.text.toString() == StringUtils.getString(R.string.toast_setting_cache_cleared) }
    }

    @Test
    fun checkingForAnUpdateOffersTheNewVersion() {
        val activity = setting()
        // The update check asks the server, so the upgrade fragment appears only after the reply,
        // which is what the wait below covers.
        activity.findViewById<View>(R.id.updateText).performClick()
        waitUntil { activity.upgradeOffered() }
    }

    @Test
    fun loggingOutReturnsToSignIn() {
        val activity = setting()
        activity.findViewById<View>(R.id.logoutButton).performClick()
        // Two dialogs in turn: first the logout question, then the success notice, whose OK leads
        // on to the sign-in screen.
        confirm(StringUtils.getString(R.string.message_dialog_setting_log_out))
        confirm(StringUtils.getString(R.string.message_dialog_setting_log_out_success))
        // nextStartedActivity pops the oldest started intent, so this is the first activity
        // launched since setup.
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertNull(SessionStore.loginResponse)
    }

    @Test
    fun aFailedLogOutSaysSoAndLeavesTheScreenUsable() {
        val activity = setting()
        // With the server down, the logout request fails after the first confirmation, so no
        // success dialog follows.
        server.stop()
        activity.findViewById<View>(R.id.logoutButton).performClick()
        confirm(StringUtils.getString(R.string.message_dialog_setting_log_out))
        waitUntil { ShadowToast.shownToastCount() > 0 }
        // The failure is reported by a toast, and the newest dialog is no longer showing, so the
        // settings screen is left free for input.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // Restarts the server so tests that run after this one still reach it.
        startServer()
    }

    @Test
    fun quittingReturnsToSignIn() {
        val activity = setting()
        activity.findViewById<View>(R.id.quitButton).performClick()
        // Quitting is confirmed once, and afterwards the stored hospital is cleared rather than
        // the login response.
        confirm(StringUtils.getString(R.string.logout_message))
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertNull(SessionStore.hospital)
    }

    @Test
    fun aboutShowsTheContactAndChecksForUpdates() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val contact = activity.findViewById<SuperTextView>(R.id.contactText)
        // The contact row is filled from a server reply, so its right text is polled until the
        // number appears.
        waitUntil { contact.rightTextView.text.toString() == "400-000-0000" }
        activity.findViewById<View>(R.id.privacyProtocolText).performClick()
        // Checked right after the click with no wait, so the privacy screen is started at once.
        assertEquals(PrivacyProtocolActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.updateText).performClick()
        waitUntil { activity.upgradeOffered() }
    }

    @Test
    fun aTapOnTheContactLoadsItAgainAfterAFailure() {
        // Stopped before the screen opens, so the contact request fails and the row shows the
        // reload text instead of a number.
        server.stop()
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val contact = activity.findViewById<SuperTextView>(R.id.contactText)
        waitUntil { contact.rightTextView.text.toString() == StringUtils.getString(R.string.text_contact_phone_reload) }
        startServer()
        // After the restart, a tap on the same row sends the request again, and the number
        // replaces the reload text.
        contact.performClick()
        waitUntil { contact.rightTextView.text.toString() == "400-000-0000" }
    }

    @Test
    fun userAgreementShowsTheServersText() {
        val activity = Robolectric.buildActivity(UserProtocolActivity::class.java).setup().get()
        val content = activity.findViewById<TextView>(R.id.contentText)
        // Waits for any text, then compares the whole of it with the server's agreement text, line
        // breaks included.
        waitUntil { content.text.isNotEmpty() }
        assertEquals("Terms of use\n1. Keep your account to yourself.\n2. Data entered here is used by your hospital's sterile supply department.",
            content.text.toString())
    }

    @Test
    fun upgradeDownloadsChecksAndInstallsThePackage() {
        // the host starts the manifest's providers; Robolectric leaves that to the test
        Robolectric.setupContentProvider(OkDownloadProvider::class.java, "com.vallanex.cssd.com.liulishuo.okdownload")
        val activity = setting()
        activity.findViewById<View>(R.id.updateText).performClick()
        waitUntil { activity.upgradeOffered() }
        // The button sits inside the fragment's view, found by the same tag. The first click
        // starts the download, and its text turns to the completed string once the package is in
        // and checked.
        val button = activity.supportFragmentManager.findFragmentByTag("upgrade.tag")!!.requireView().findViewById<Button>(R.id.updateButton)
        button.performClick()
        waitUntil { button.text.toString() == StringUtils.getString(R.string.text_upgrade_completed) }
        // A second click on the finished button asks the system to install the package, which
        // shows up as a started activity.
        button.performClick()
        var install: Intent? = null
        // The intent is kept inside the poll because nextStartedActivity removes the intent it
        // returns.
        waitUntil { shadowOf(activity).nextStartedActivity?.also { install = it } != null }
        // ACTION_VIEW with the package-archive MIME type is the standard way to hand an APK to the
        // package installer.
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
    }
}
