/*
 * Tests the track screen for one turnaround, opened through createIntent with null for one
 * argument. It waits for the server's events to fill the list and checks that a day header sits at
 * position 0 with an event row under it. It then checks that tapping the receipt event leads on to
 * the receipt detail.
 */
package com.vallanex.cssd.ui.activity.type

import androidx.recyclerview.widget.RecyclerView
import com.vallanex.cssd.R
import com.vallanex.cssd.repository.ServerTest
import com.vallanex.cssd.ui.activity.receipt.ReceiptDetailActivity
import com.vallanex.cssd.ui.activity.row
import com.vallanex.cssd.ui.activity.rowText
import com.vallanex.cssd.ui.activity.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class PackageTrackActivityTest : ServerTest() {

    @Test
    fun showsTheEventsByDayAndTheReceiptEventOpensTheReceipt() {
        signIn("alice", "123456")
        val intent = PackageTrackActivity.createIntent(RuntimeEnvironment.getApplication(), 1002, "Dressing pack", "Dressing", "Surgery", null, 3000000004)
        val track = Robolectric.buildActivity(PackageTrackActivity::class.java, intent).setup().get()
        val recyclerView = track.findViewById<RecyclerView>(R.id.recyclerView)
        // two days, each under its header: received and dispatched, then sterilised and washed
        waitUntil { recyclerView.adapter!!.itemCount == 6 }
        assertEquals("Received", recyclerView.rowText(1, R.id.eventText))
        // The header's date text is ten characters long, the length of a yyyy-MM-dd date, without
        // fixing which day it is.
        assertEquals(recyclerView.rowText(0, R.id.dateText).length, 10)

        recyclerView.row(1).performClick()
        // peek leaves the intent queued, so the next line can still pop and check it. The wait
        // allows for the start coming later than the click.
        waitUntil { shadowOf(track).peekNextStartedActivity() != null }
        assertEquals(ReceiptDetailActivity::class.java.name, shadowOf(track).nextStartedActivity.component!!.className)
    }
}
