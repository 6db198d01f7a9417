/*
 * Robolectric tests of CommonActivity's lifecycle hooks and its loading dialog. HookActivity logs
 * each hook it overrides into calls, so one test can check both the order of the hooks and what
 * each one sees. The second test calls showLoading and dismissLoading from a background thread and
 * then runs the main looper. It checks that the dialog ends hidden, including when a show is still
 * pending as the screen is destroyed.
 */
package com.vallanex.cssd.ui.common

import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import com.vallanex.cssd.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class CommonActivityTest {
    class HookActivity : CommonActivity() {
        val calls = mutableListOf<String>()
        override fun prepare(savedInstanceState: Bundle?) {
            calls += "prepare"
        }

        override fun getLayoutId(): Int {
            calls += "layout"
            return R.layout.layout_list_no_data
        }

        override fun initViews() {
            // The content view holds the inflated layout as its one child, so "views:1" shows that
            // getLayoutId's layout was already set when initViews ran.
            calls += "views:" + findViewById<ViewGroup>(android.R.id.content).childCount
        }

        override fun initData() {
            calls += "data"
        }
    }

    @Test
    fun hooksRunInOrderAndTheLoadingDialogShowsAndHides() {
        val activity = Robolectric.buildActivity(HookActivity::class.java).setup().get()
        assertEquals(listOf("prepare", "layout", "views:1", "data"), activity.calls)

        activity.showLoading()
        // Runs any work queued on the main thread before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The user cannot cancel the loading dialog by pressing back or tapping outside it.
        assertFalse(shadowOf(dialog).isCancelable)

        activity.dismissLoading()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun theLoadingDialogShownAndHiddenFromAnotherThreadEndsHiddenAndAPendingShowOutlivesNoScreen() {
        val screen = Robolectric.buildActivity(HookActivity::class.java).setup()
        screen.get().showLoading()
        screen.get().dismissLoading()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog comes from a show and a dismiss made on the main thread, and the checks below
        // read this same instance.
        val dialog = ShadowDialog.getLatestDialog()

        // join makes both calls finish before the main looper is idled, and the dialog must then
        // end hidden.
        thread { screen.get().showLoading(); screen.get().dismissLoading() }.join()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)

        thread { screen.get().showLoading() }.join()
        // The show made on the other thread is still pending while the screen is destroyed, and
        // running the looper afterwards must not leave the dialog up.
        screen.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }
}
