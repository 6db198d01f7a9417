/*
 * Tests the list for one package type. It shows instances when opened with hasInstance true and
 * turnarounds when opened with false, and each kind is filtered through its own query screen. open
 * signs in and builds the list from createIntent. filter plays the system's start-for-result round
 * trip: it builds the query activity from the captured intent, submits it, and feeds the result
 * code and intent back to the list. The list then reloads, and the tests wait for the filtered
 * count.
 */
package com.vallanex.cssd.ui.activity.type

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.vallanex.cssd.R
import com.vallanex.cssd.repository.ServerTest
import com.vallanex.cssd.ui.activity.row
import com.vallanex.cssd.ui.activity.rowText
import com.vallanex.cssd.ui.activity.tapText
import com.vallanex.cssd.ui.activity.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PackageListActivityTest : ServerTest() {

    private fun open(id: Long, name: String, hasInstance: Boolean): PackageListActivity {
        signIn("alice", "123456")
        // The fourth and fifth createIntent arguments are the same for every test; only the id,
        // the name and the instance flag vary.
        val intent = PackageListActivity.createIntent(context(), id, name, "Surgical", "Surgery", hasInstance)
        return Robolectric.buildActivity(PackageListActivity::class.java, intent).setup().get()
    }

    private fun context() = org.robolectric.RuntimeEnvironment.getApplication()

    /** Taps "Filter", lets [fill] set the query screen's fields and confirms it, and hands its result back. */
    private fun filter(list: PackageListActivity, queryClass: Class<out Activity>, fill: (Activity) -> Unit) {
        // As a user would, lets the list's refresh come to rest first: autoRefresh() is ignored until then.
        waitUntil { list.findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.None }
        tapText(list.findViewById(R.id.titleBar), "Filter")
        // Pops the intent that the Filter tap started for a result, together with its request
        // code.
        val started = shadowOf(list).nextStartedActivityForResult
        val query = Robolectric.buildActivity(queryClass, started.intent).setup().get()
        fill(query)
        query.findViewById<View>(R.id.commitButton).performClick()
        // receiveResult delivers the query's result to the list the way onActivityResult would,
        // matching the request code through the intent.
        shadowOf(list).receiveResult(started.intent, shadowOf(query).resultCode, shadowOf(query).resultIntent)
    }

    @Test
    fun showsInstancesOfATypeAndFiltersThemByStatus() {
        val list = open(1001, "Basic surgery set", true)
        val recyclerView = list.findViewById<RecyclerView>(R.id.recyclerView)
        // Four instances before filtering, and the count of one afterwards shows that only one has
        // the status picked below.
        waitUntil { recyclerView.adapter!!.itemCount == 4 }

        filter(list, PackageInstanceQueryActivity::class.java) {
            it.findViewById<Spinner>(R.id.statusSpinner).setSelection(2) // status 1, processing
        }
        waitUntil { recyclerView.adapter!!.itemCount == 1 }
        assertEquals("5002", recyclerView.rowText(0, R.id.instanceIdText))
    }

    @Test
    fun showsTurnaroundsOfATypeFiltersThemByIdAndOpensTheTrack() {
        val list = open(1002, "Dressing pack", false)
        val recyclerView = list.findViewById<RecyclerView>(R.id.recyclerView)
        // Opened without instances, the list shows turnarounds: nine of them before the id filter.
        waitUntil { recyclerView.adapter!!.itemCount == 9 }

        filter(list, PackageTurnAroundQueryActivity::class.java) {
            it.findViewById<EditText>(R.id.turnAroundIdEdit).setText("3000000004")
        }
        waitUntil { recyclerView.adapter!!.itemCount == 1 }
        assertEquals("3000000004", recyclerView.rowText(0, R.id.turnAroundIdText))

        recyclerView.row(0).performClick()
        // The row tap starts the track screen directly, so the intent can be read without waiting.
        val track = shadowOf(list).nextStartedActivity
        assertEquals(PackageTrackActivity::class.java.name, track.component!!.className)
    }
}
