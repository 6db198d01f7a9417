/*
 * Tests the complaint detail screen against the test server. The creator cancels an open complaint
 * through the title bar and a confirming dialog, and rates an answered complaint. Each action is
 * checked by waiting for the status or rating views to change after the server replies.
 */
package com.vallanex.cssd.ui.activity.complaint

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.bar.TitleBar
import com.vallanex.cssd.R
import com.vallanex.cssd.repository.ServerTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class ComplaintDetailActivityTest : ServerTest() {
    private fun open(id: Int): ComplaintDetailActivity {
        // The intent carries the complaint id. The screen loads that complaint after `setup()`.
        val intent = ComplaintDetailActivity.createIntent(RuntimeEnvironment.getApplication(), id)
        return Robolectric.buildActivity(ComplaintDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun creatorCancelsAnOpenComplaint() {
        signIn("alice", "123456")
        val activity = open(1)
        val status = activity.findViewById<TextView>(R.id.statusText)
        // The status text is set only once the detail has loaded, so the later asserts wait for it
        // here.
        waitUntil { status.text.toString() == "Applied" }
        assertEquals("Turn-around 3000000004", activity.findViewById<TextView>(R.id.complaintObjectText).text.toString())
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)

        val titleBar = activity.findViewById<TitleBar>(R.id.titleBar)
        // The title bar's item is found among its direct `TextView` children by text. `single`
        // fails if it is missing or appears twice.
        val cancel = (0 until titleBar.childCount).map { titleBar.getChildAt(it) }.filterIsInstance<TextView>()
            .single { it.text.toString() == "Cancel application" }
        cancel.performClick()
        clickDialogOk()
        waitUntil { status.text.toString() == "Canceled" }
        // After the complaint is canceled, the same title-bar view is hidden.
        assertEquals(View.GONE, cancel.visibility)
    }

    @Test
    fun creatorRatesAnAnsweredComplaint() {
        signIn("alice", "123456")
        val activity = open(3)
        val rate = activity.findViewById<View>(R.id.rateRadioGroup)
        // The rating choices show only for an answered complaint after the detail loads.
        waitUntil { rate.visibility == View.VISIBLE }
        assertEquals("New courier", activity.findViewById<TextView>(R.id.resultText).text.toString())

        activity.findViewById<RadioButton>(R.id.satisfiedRadio).performClick()
        // Picking a rating sends it. The choices hide, and the result text shows the chosen
        // rating.
        waitUntil { rate.visibility == View.GONE }
        assertEquals("Satisfied", activity.findViewById<TextView>(R.id.rateResult).text.toString())
    }
}
