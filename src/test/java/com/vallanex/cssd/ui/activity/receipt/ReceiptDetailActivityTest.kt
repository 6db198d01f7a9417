/*
 * Opens the detail of committed receipt 4 from the server and checks its header counts and that
 * the rejected package's row shows its reason.
 */
package com.vallanex.cssd.ui.activity.receipt

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vallanex.cssd.R
import com.vallanex.cssd.repository.ServerTest
import com.vallanex.cssd.ui.activity.row
import com.vallanex.cssd.ui.activity.rowText
import com.vallanex.cssd.ui.activity.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class ReceiptDetailActivityTest : ServerTest() {

    @Test
    fun showsTheResultOfACommittedReceipt() {
        signIn("alice", "123456")
        val detail = Robolectric.buildActivity(ReceiptDetailActivity::class.java,
            ReceiptDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 4)).setup().get()
        val list = detail.findViewById<RecyclerView>(R.id.recyclerView)
        // Three rows match the two received packages and the one rejected package asserted below.
        waitUntil { list.adapter?.itemCount == 3 }

        assertEquals("Partly received", detail.findViewById<TextView>(R.id.statusText).text.toString())
        assertEquals("Received: 2", detail.findViewById<TextView>(R.id.receiptText).text.toString())
        assertEquals("Rejected: 1", detail.findViewById<TextView>(R.id.rejectText).text.toString())
        assertEquals("Reject reason: Wrapper torn", list.rowText(2, R.id.remarkText))
        // Only the third row, the rejected one, has its remark view shown, with the reason after
        // "Reject reason: ".
        assertEquals(View.VISIBLE, list.row(2).findViewById<View>(R.id.remarkText).visibility)
    }
}
