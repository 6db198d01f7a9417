/*
 * Tests the points screens against the test server, signed in before each test. The first test
 * redeems a gift: it picks the address from the chooser's result, waits for the row's button to
 * show the done text, and checks that the server and the screen both show the lower balance. The
 * second opens the redemption history, follows its first row to the detail screen, and reads the
 * detail's texts.
 */
package com.vallanex.cssd.ui.activity.points

import com.vallanex.cssd.ui.activity.waitUntil
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.net.api.ApiService
import com.blankj.utilcode.util.StringUtils
import com.vallanex.cssd.R
import com.vallanex.cssd.repository.ServerTest
import com.vallanex.cssd.ui.activity.user.AddressActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Points, redemption and redemption history, signed in as alice (450 points, one earlier redemption). */
class PointsScreensTest : ServerTest() {
    /**
     * Runs before each test, so every screen opens with a session.
     */
    @Before
    fun signInAlice() = signIn("alice", "123456")

    /**
     * Unlike the shared `row`, this forces no layout and returns null for a row not yet bound.
     * `waitUntil` can then poll it.
     */
    private fun RecyclerView.row(position: Int): View? = findViewHolderForAdapterPosition(position)?.itemView

    @Test
    fun redeemingAGiftToAChosenAddress() {
        val activity = Robolectric.buildActivity(PointsActivity::class.java).setup().get()
        val points = activity.findViewById<TextView>(R.id.pointsText)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Both the balance and the first gift row must be shown before the tap.
        waitUntil { points.text.toString() == "450" && list.row(0) != null }
        // the mug needs 100 points
        list.row(0)!!.findViewById<View>(R.id.acquireButton).performClick()
        // Redeeming first asks for an address through `AddressActivity` for a result.
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AddressActivity::class.java.name, chooser.intent.component!!.className)
        // The account has exactly one shipping address, and `single` fails otherwise. The same
        // object is handed back as the chooser's answer.
        val address = runBlocking { ApiService.getShippingAddresses() }.data.single()
        // Receiving the result lets the screen go on with the redemption request.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().putExtra(AddressActivity.RESULT_ADDRESS, address))
        val done = StringUtils.getString(R.string.text_points_acquire_done)
        waitUntil { list.row(0)?.findViewById<TextView>(R.id.acquireButton)?.text?.toString() == done }
        // 450 − 100 = 350 on the server after redeeming the mug.
        assertEquals(350, runBlocking { ApiService.getPromotionCount() }.data)
        // the balance at the top follows the server's new one
        waitUntil { points.text.toString() == "350" }
    }

    @Test
    fun historyListsRedemptionsAndOpensTheirDetail() {
        val history = Robolectric.buildActivity(AcquireHistoryActivity::class.java).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.row(0)?.findViewById<TextView>(R.id.nameText)?.text?.toString() == "Pen" }
        // Tapping a row starts the detail screen. Robolectric only records it, so the detail is
        // built from the recorded intent.
        list.row(0)!!.performClick()
        val intent = shadowOf(history).nextStartedActivity
        val detail = Robolectric.buildActivity(AcquireDetailActivity::class.java, intent).setup().get()
        assertEquals("Spring points mall", detail.findViewById<TextView>(R.id.titleText).text.toString())
        // The window-wide text search finds these values in any view of the detail, whatever view
        // shows them.
        assertTrue(detail.window.decorView.hasText("SF100200300"))
        assertTrue(detail.window.decorView.hasText("138****0001"))
        assertEquals("Zhejiang Hangzhou Xihu 1 Lake Road", detail.findViewById<TextView>(R.id.addressText).text.toString())
    }

    /**
     * `findViewsWithText` fills the list with every matching view under this one. With
     * `FIND_VIEWS_WITH_TEXT` it matches views whose text contains `text`, ignoring case.
     */
    private fun View.hasText(text: String) =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
}
