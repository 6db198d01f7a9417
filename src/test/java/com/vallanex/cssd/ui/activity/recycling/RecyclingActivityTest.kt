/*
 * Checks the recycling order overview. With the grant, the operation buttons show and the applied
 * tab lists the one applied order. The all tab lists a saved local draft above the server's orders
 * and drops it after a confirmed delete. Without the grant, the buttons are hidden. The rows
 * helper, which the query test in this package also uses, turns a list into the order numbers its
 * rows show.
 */
package com.vallanex.cssd.ui.activity.recycling

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallanex.cssd.R
import com.vallanex.cssd.repository.ServerTest
import com.vallanex.cssd.ui.activity.row
import com.vallanex.cssd.ui.activity.waitUntil
import com.vallanex.cssd.ui.fragment.recycling.RecyclingAllFragment
import com.vallanex.cssd.ui.fragment.recycling.RecyclingFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class RecyclingActivityTest : ServerTest() {

    @Test
    fun listsOrdersByStatusAndDraftsAndDeletesADraft() {
        signIn("alice", "123456")
        // The draft is stored before the screen is built, so the all tab loads it together with
        // the orders.
        saveDraft(recyclingOf(1002, 2))
        val screen = Robolectric.buildActivity(RecyclingActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.operationContainer).visibility)
        // the screen opens on "Applied": the one order applied and not picked up
        waitUntil { screen.supportFragmentManager.fragments.any { it is RecyclingFragment && it.isResumed } }
        val applied = screen.supportFragmentManager.fragments.filterIsInstance<RecyclingFragment>()
                .first { it.isResumed }.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { applied.rows() == listOf("Order No. 1") }

        // Page 0 is the all tab, and passing false makes the switch immediate instead of animated.
        screen.findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0, false)
        waitUntil { screen.supportFragmentManager.fragments.any { it is RecyclingAllFragment && it.isResumed } }
        val all = screen.supportFragmentManager.fragments.filterIsInstance<RecyclingAllFragment>().single()
                .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // the draft (a row without an order number) above the three orders
        waitUntil { all.rows() == listOf(null, "Order No. 1", "Order No. 2", "Order No. 3") }
        all.row(0).findViewById<View>(R.id.deleteImage).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { all.rows() == listOf("Order No. 1", "Order No. 2", "Order No. 3") }
    }

    @Test
    fun withoutTheRecyclingGrantTheAddAndTemplateButtonsStayHidden() {
        // The second test account lacks the recycling grant.
        signIn("erin", "654321")
        val screen = Robolectric.buildActivity(RecyclingActivity::class.java).setup().get()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.operationContainer).visibility)
    }
}

/** The order number each row shows (null for a draft), none for an empty list. */
fun RecyclerView.rows(): List<String?> {
    val adapter = adapter!!
    // BaseQuickAdapter shows its empty view as a single item, and that case counts as no rows: an
    // empty list gives [] rather than [null].
    if (adapter.itemCount == 1 && adapter.getItemViewType(0) == BaseQuickAdapter.EMPTY_VIEW) return emptyList()
    // A row without processNameText gives null, which is how the draft row appears in the lists
    // asserted above.
    return (0 until adapter.itemCount).map { row(it).findViewById<TextView>(R.id.processNameText)?.text?.toString() }
}
