/*
 * Tests the package type list and its filter screen. open signs in and waits for all three types.
 * filter taps Filter, builds PackageTypeQueryActivity from the started intent and waits for the
 * base-type spinner to load its four entries. It then lets the test fill and submit the form and
 * passes the result back to the list. The second test sends two results in a row and checks that
 * the list ends up on the last filter's types, not the earlier one's.
 */
package com.vallanex.cssd.ui.activity.type

import android.app.Activity
import android.content.Intent
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.cxyzy.cet.ClearEditText
import com.vallanex.cssd.R
import com.vallanex.cssd.repository.ServerTest
import com.vallanex.cssd.ui.activity.rowText
import com.vallanex.cssd.ui.activity.tapText
import com.vallanex.cssd.ui.activity.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class PackageTypeListActivityTest : ServerTest() {

    /** Opens the filter from the list screen, runs it like a user and hands its result back. */
    private fun filter(list: PackageTypeListActivity, fill: (PackageTypeQueryActivity) -> Unit): PackageTypeQueryActivity {
        tapText(list.findViewById(R.id.titleBar), "Filter")
        val started = shadowOf(list).nextStartedActivityForResult
        val query = Robolectric.buildActivity(PackageTypeQueryActivity::class.java, started.intent).setup().get()
        val spinner = query.findViewById<Spinner>(R.id.baseTypeSpinner)
        // The entries arrive after setup rather than at once, so filling the form before they are
        // in would make setSelection choose from an incomplete spinner.
        waitUntil { spinner.count == 4 }
        fill(query)
        // When fill does not press commit, the query sets no result, and the code handed back is
        // the activity default, RESULT_CANCELED.
        shadowOf(list).receiveResult(started.intent, shadowOf(query).resultCode, shadowOf(query).resultIntent)
        return query
    }

    /** Signed in as alice, the list once it shows all three types. */
    private fun open(): PackageTypeListActivity {
        signIn("alice", "123456")
        val list = Robolectric.buildActivity(PackageTypeListActivity::class.java).setup().get()
        waitUntil { list.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 3 }
        return list
    }

    @Test
    fun browsesTypesAndFiltersByNameAndBaseType() {
        val list = open()
        val recyclerView = list.findViewById<RecyclerView>(R.id.recyclerView)

        filter(list) {
            it.findViewById<ClearEditText>(R.id.packageTypeNameEdit).setText("pack")
            it.findViewById<Spinner>(R.id.baseTypeSpinner).setSelection(2)
            it.findViewById<android.view.View>(R.id.commitButton).performClick()
            // Committing sets RESULT_OK, which is checked before the result goes back to the list.
            assertEquals(Activity.RESULT_OK, shadowOf(it).resultCode)
        }
        // The name "pack" together with the base type at spinner index 2 leaves a single type.
        waitUntil { recyclerView.adapter!!.itemCount == 1 }
        assertEquals("Dressing pack", recyclerView.rowText(0, R.id.nameText))

        // Reopened, the filter still shows the base type the list is filtered by.
        val again = filter(list) {}
        assertEquals("pack", again.findViewById<ClearEditText>(R.id.packageTypeNameEdit).text.toString())
        assertEquals("Dressing", again.findViewById<Spinner>(R.id.baseTypeSpinner).selectedItem.toString())
    }

    @Test
    fun aFilterReturnedWhileTheLastOneLoadsGetsItsOwnTypes() {
        val list = open()
        val recyclerView = list.findViewById<RecyclerView>(R.id.recyclerView)
        // "pack", then at once no filter again, before the "pack" types are in
        tapText(list.findViewById(R.id.titleBar), "Filter")
        // Only the request intent is needed; the query screen is never built, and results go
        // straight to the list.
        val query = shadowOf(list).nextStartedActivityForResult.intent
        for (name in listOf("pack", "")) {
            // The extras use the keys the query screen writes. An empty name with type id 0 stands
            // for no filter.
            shadowOf(list).receiveResult(query, Activity.RESULT_OK,
                Intent().putExtra("package_type_name.result", name).putExtra("type_id.result", 0))
        }
        waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        // Once the loading dialog is gone, all three types are shown, so the earlier "pack" reply
        // did not replace them.
        assertEquals(3, recyclerView.adapter!!.itemCount)
    }
}
