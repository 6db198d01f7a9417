/*
 * Drives the receipt list screen against the server from ServerTest. The first test checks the
 * pending and done tabs, then checks that tapping a pending receipt of a hospital that receives by
 * scanning opens the scanning selector. The second test stops the server to check that failed
 * lookups toast, and that a tap made after the server is back opens the manual selector. Both
 * tests reach each tab's RecyclerView through the list helper, which waits until that ViewPager
 * page has a view. So every test signs in and builds the activity before it asks for a list.
 */
package com.vallanex.cssd.ui.activity.receipt

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.net.api.SessionStore
import com.google.android.material.tabs.TabLayout
import com.vallanex.cssd.R
import com.vallanex.cssd.repository.ServerTest
import com.vallanex.cssd.ui.activity.row
import com.vallanex.cssd.ui.activity.rowText
import com.vallanex.cssd.ui.activity.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ReceiptActivityTest : ServerTest() {

    @Test
    fun listsReceiptsByTabAndOpensAPendingOneTheWayTheHospitalReceives() {
        signIn("alice", "123456")
        // East Hospital receives by scanning, and its pending receipt was delivered 120 days ago
        SessionStore.saveHospital(SessionStore.userInfo!!.hospitals[1])
        val app = RuntimeEnvironment.getApplication()
        // The emulated device is given a camera and the camera permission before setup, since the
        // receipt this test opens goes to the scanning selector.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(ReceiptActivity::class.java).setup().get()

        val pending = activity.list(0)
        waitUntil { pending.adapter?.itemCount == 2 }
        // The first pending row has no noText view, so it is not a receipt row, while the second
        // row carries "Receipt No. 2".
        assertNull(pending.row(0).findViewById<View>(R.id.noText))
        assertEquals("Receipt No. 2", pending.rowText(1, R.id.noText))

        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        val done = activity.list(1)
        // The wait needs view type 1 as well as a count of one, so the assertion never runs
        // against a single item of another kind.
        waitUntil { done.adapter?.itemCount == 1 && done.adapter?.getItemViewType(0) == 1 }
        assertEquals("Partly received", done.rowText(0, R.id.statusText))

        // Tab 0 is selected again before the tap, so the pending page is current when its row is
        // clicked.
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
        pending.row(1).performClick()
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it
        // with nextStartedActivity.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(ReceiptScanSelectActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFailedLookupOfHowToReceiveToastsOnceATapAndALaterTapOpensTheReceipt() {
        signIn("alice", "123456")
        val activity = Robolectric.buildActivity(ReceiptActivity::class.java).setup().get()
        val pending = activity.list(0)
        waitUntil { pending.adapter?.itemCount == 1 }
        // From here on every lookup of how to receive fails, because the shared server is down.
        server.stop()
        // The toast count is reset so that the waits below count only the toasts these taps raise.
        ShadowToast.reset()
        pending.row(0).performClick()
        waitUntil { ShadowToast.shownToastCount() == 1 }
        // the second tap shows the last failure again, then its own once
        pending.row(0).performClick()
        // The test waits for at least three toasts and then asserts exactly three, so an extra
        // toast from the second tap would fail the test.
        waitUntil { ShadowToast.shownToastCount() >= 3 }
        assertEquals(3, ShadowToast.shownToastCount())

        // With the server back, the same row of the default hospital must open
        // ReceiptSelectActivity.
        startServer()
        pending.row(0).performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(ReceiptSelectActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The queue must now be empty: a second started intent would mean an earlier failed tap
        // also opened a screen.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /**
     * FragmentPagerAdapter tags its pages "android:switcher:<viewPager id>:<page>", and the helper
     * waits on that tag until the fragment has a view. Page 0 is the pending tab and page 1 is the
     * done tab.
     */
    private fun ReceiptActivity.list(page: Int): RecyclerView {
        waitUntil { supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewPager}:$page")?.view != null }
        return supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewPager}:$page")!!
            .requireView().findViewById(R.id.recyclerView)
    }
}
