/*
 * Filters the recycling query screen by order-number search, the status and department drop-down
 * menus, and the date filter sheet, checking each result with the rows helper. Filters add up: the
 * department is picked after the status is reset to all, and the date filter keeps the ICU choice.
 * shownMenu searches from the window's decor view for the visible SingleListView.
 */
package com.vallanex.cssd.ui.activity.recycling

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.baiiu.filter.typeview.SingleListView
import com.vallanex.cssd.R
import com.vallanex.cssd.repository.ServerTest
import com.vallanex.cssd.ui.activity.tapText
import com.vallanex.cssd.ui.activity.waitUntil
import org.junit.Test
import org.robolectric.Robolectric

class RecyclingQueryActivityTest : ServerTest() {

    @Test
    fun findsOrdersByNumberStatusDepartmentAndDates() {
        signIn("alice", "123456")
        val screen = Robolectric.buildActivity(RecyclingQueryActivity::class.java).setup().get()
        val root = screen.window.decorView
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        val search = screen.findViewById<EditText>(R.id.searchEdit)

        search.setText("2")
        // The search runs on the keyboard's search action rather than on the text change.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { list.rows() == listOf("Order No. 2") }

        // The cleared search text takes effect with the next query, which the status pick
        // triggers.
        search.setText("")
        tapText(root, "Status")
        root.shownMenu().performItemClick(null, 3, 3L) // Canceled
        waitUntil { list.rows() == listOf("Order No. 3") }

        tapText(root, "Status")
        // Position 0 is the all-statuses entry, so all three orders come back before a department
        // is chosen.
        root.shownMenu().performItemClick(null, 0, 0L) // all statuses
        waitUntil { list.rows() == listOf("Order No. 1", "Order No. 2", "Order No. 3") }
        tapText(root, "Department")
        root.shownMenu().performItemClick(null, 2, 2L) // ICU
        waitUntil { list.rows() == listOf("Order No. 2") }

        // the last seven days, as the date filter opens
        screen.findViewById<View>(R.id.filterButton).performClick()
        waitUntil { screen.supportFragmentManager.findFragmentByTag("date_filter.tag")?.view != null }
        // Committing the sheet unchanged applies its opening range; order 2 still shows, so it
        // falls in that range and the ICU filter still holds.
        screen.findViewById<View>(R.id.commitButton).performClick()
        waitUntil { screen.supportFragmentManager.findFragmentByTag("date_filter.tag") == null }
        waitUntil { list.rows() == listOf("Order No. 2") }
    }

    private fun View.shownMenu(): SingleListView<*> {
        fun find(v: View): SingleListView<*>? = when {
            // isShown skips menus that are in the view tree but hidden, so only the open menu is
            // returned.
            v is SingleListView<*> && v.isShown -> v
            v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        // The non-null assertion fails the test if no menu is showing.
        return find(this)!!
    }
}
