/*
 * Holds the shared helpers that the other screen tests import, plus one test of the first start.
 * waitUntil lets background threads and the main looper progress together. next turns an intent
 * that the current activity started into a running activity of the expected type. launch starts
 * the app from its launcher intent with the needed permissions already granted. The test agrees to
 * the protocol dialog, follows on to the sign-in screen and waits for the site name the server
 * supplies.
 */
package com.vallanex.cssd.ui.activity.splash

import android.app.Activity
import android.os.Looper
import android.view.View
import app.net.api.SessionStore
import app.splash.permission.REQUIRED_PERMISSIONS
import com.vallanex.cssd.R
import com.vallanex.cssd.repository.ServerTest
import com.vallanex.cssd.ui.activity.login.LoginActivity
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Idles the main looper until [done] holds (requests and the splash delay run on other threads). */
fun waitUntil(done: () -> Boolean) {
    // Ten-second limit: a condition that never holds fails the test with an IllegalStateException
    // instead of hanging it.
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "not reached within 10 s" }
        // Each round moves the paused main looper's clock on by 5 ms, running the tasks due in
        // that time. It then sleeps 5 ms of real time so work off the main thread can progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
        Thread.sleep(5)
    }
}

/** Starts, as the system does, the activity of type [T] that this one has started. */
inline fun <reified T : Activity> Activity.next(): T {
    var started: android.content.Intent? = null
    // The assignment inside the lambda keeps the popped intent, since nextStartedActivity removes
    // it from the queue.
    waitUntil { started = shadowOf(this).nextStartedActivity; started != null }
    // Fails unless the started component is exactly T.
    assertEquals(T::class.java.name, started!!.component!!.className)
    // The started intent is passed in, so T reads the same extras it would after a real launch.
    return Robolectric.buildActivity(T::class.java, started).setup().get()
}

/** The launcher activity of the manifest, started as a launcher does, with the permissions granted on asking. */
fun launch(): Activity {
    val app = RuntimeEnvironment.getApplication()
    // Granted before start, so any permission check made during startup already succeeds.
    shadowOf(app).grantPermissions(*REQUIRED_PERMISSIONS)
    // Built from the manifest's launcher entry, so its action and category match a start from the
    // home screen.
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
}

class SplashActivityTest : ServerTest() {

    @Test
    fun firstStartAsksForTheProtocolThenSignsIn() {
        val splash = launch()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The protocol dialog is found through the layout's own okButton id rather than a standard
        // alert button.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.okButton).performClick()

        val login = splash.next<LoginActivity>()
        // Agreeing leads on to the sign-in screen and records the agreement, which is checked
        // here.
        assertTrue(SessionStore.isProtocolAgreed())
        waitUntil { login.findViewById<TextView>(R.id.siteText)!!.text == "North Site" }
    }
}
