/*
 * Opens applied order 1 and cancels it through the title bar and a confirmation dialog. The title
 * bar's edit-again action then starts a new recycling form filled with the canceled order's
 * department and counts. tapText finds each title-bar action by its text, and the status text
 * waited on tells when each step has landed.
 */
package com.vallanex.cssd.ui.activity.recycling

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.allen.library.SuperTextView
import com.hjq.bar.TitleBar
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.save.LocalRecycling
import com.vallanex.cssd.repository.ServerTest
import com.vallanex.cssd.ui.activity.tapText
import com.vallanex.cssd.ui.activity.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class RecyclingDetailActivityTest : ServerTest() {

    @Test
    fun cancelsAnAppliedOrderThenEditsItAgainAsANewRecycling() {
        signIn("alice", "123456")
        val intent = RecyclingDetailActivity.newIntent(RuntimeEnvironment.getApplication(), 1)
        val detail = Robolectric.buildActivity(RecyclingDetailActivity::class.java, intent).setup().get()
        val status = detail.findViewById<SuperTextView>(R.id.statusText).rightTextView
        waitUntil { status.text.toString() == "Applied" }
        // The total of 4 matches the counts 3 and 1 that the edit-again draft carries later.
        assertEquals("4", detail.findViewById<SuperTextView>(R.id.countText).rightTextView.text.toString())

        val titleBar = detail.findViewById<TitleBar>(R.id.titleBar)
        tapText(titleBar, "Cancel application")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { status.text.toString() == "Canceled" }

        tapText(titleBar, "Edit again")
        // Edit again starts the form within the tap, so the intent is read without a wait.
        val started = shadowOf(detail).nextStartedActivity
        assertEquals(RecyclingAdditionActivity::class.java.name, started.component!!.className)
        val draft = started.getParcelableExtra<LocalRecycling>("local_recycling.extra")!!
        // The draft keeps the order's counts for each type, in the order's row order.
        assertEquals(listOf(3, 1), draft.labeledCountablePackageTypeList.map { it.countablePackageType.count })
        assertEquals("Surgery", draft.department.name)
    }
}
