/*
 * Tests the use list. One use is added through CssdApi before the screen opens. The rows are then
 * checked in order, and the list is filtered by patient name through UseQueryActivity, whose
 * result is handed back by hand. runBlocking makes sure the new use exists on the server before
 * the first load.
 */
package com.vallanex.cssd.ui.activity.use

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.net.api.CssdApi
import com.cxyzy.cet.ClearEditText
import com.vallanex.cssd.R
import com.vallanex.cssd.repository.ServerTest
import com.vallanex.cssd.ui.activity.rowText
import com.vallanex.cssd.ui.activity.tapText
import com.vallanex.cssd.ui.activity.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

class UseActivityTest : ServerTest() {

    @Test
    fun listsUsesUnderTheirDayAndFiltersThemThroughTheQueryForm() {
        signIn("alice", "123456")
        // Added before the screen is built, so the first load already includes it as today's
        // entry.
        runBlocking { CssdApi.addUse("3000000009", 1, "Zhang San", "P1009", "1", "OP-9", "R3") }
        val list = Robolectric.buildActivity(UseActivity::class.java).setup().get()
        val recyclerView = list.findViewById<RecyclerView>(R.id.recyclerView)
        // Five rows: two date headers and three uses.
        waitUntil { recyclerView.adapter!!.itemCount == 5 }
        // newest first, each day under one header
        assertEquals(LocalDate.now().toString(), recyclerView.rowText(0, R.id.receiptDateText))
        assertEquals("Zhang San", recyclerView.rowText(1, R.id.nameText))
        assertEquals(LocalDate.now().minusDays(1).toString(), recyclerView.rowText(2, R.id.receiptDateText))
        assertEquals("Han Mei", recyclerView.rowText(3, R.id.nameText))
        assertEquals("Li Lei", recyclerView.rowText(4, R.id.nameText))

        tapText(list.findViewById(R.id.titleBar), "Query")
        val started = shadowOf(list).nextStartedActivityForResult
        val query = Robolectric.buildActivity(UseQueryActivity::class.java, started.intent).setup().get()
        query.findViewById<ClearEditText>(R.id.patientNameEdit).setText("Han")
        query.findViewById<View>(R.id.commitButton).performClick()
        shadowOf(list).receiveResult(started.intent, shadowOf(query).resultCode, shadowOf(query).resultIntent)
        // The name filter leaves one header and one use, with the use at position 1 under its
        // header.
        waitUntil { recyclerView.adapter!!.itemCount == 2 }
        assertEquals("Han Mei", recyclerView.rowText(1, R.id.nameText))
    }
}
