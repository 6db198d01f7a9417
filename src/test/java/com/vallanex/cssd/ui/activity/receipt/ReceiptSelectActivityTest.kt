/*
 * Walks a receipt that is received by hand through the manual selector, using two instances of the
 * activity. The first instance rejects a package with a reason and saves a draft; the second
 * restores that draft through a confirmation dialog and commits. The commit is checked twice: by
 * the screen that opens next, and by reading receipt 1 back from the server through CssdApi.
 */
package com.vallanex.cssd.ui.activity.receipt

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.net.api.CssdApi
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.vallanex.cssd.R
import com.vallanex.cssd.repository.ServerTest
import com.vallanex.cssd.ui.activity.row
import com.vallanex.cssd.ui.activity.rowText
import com.vallanex.cssd.ui.activity.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ReceiptSelectActivityTest : ServerTest() {

    @Test
    fun rejectsAPackageWithARemarkKeepsItInADraftAndCommits() {
        // City Hospital receives by hand; its receipt 1 holds three packages
        signIn("alice", "123456")
        val intent = ReceiptSelectActivity.createIntent(RuntimeEnvironment.getApplication(), 1)
        val first = Robolectric.buildActivity(ReceiptSelectActivity::class.java, intent).setup().get()
        val list = first.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter?.itemCount == 3 }

        // every package starts received: the check rejects the first, a tap on it asks the reason
        list.row(0).findViewById<View>(R.id.checkView).performClick()
        list.row(0).performClick()
        // The latest dialog is the remark dialog only because the row tap was the last action to
        // show one.
        val remarks = ShadowDialog.getLatestDialog() as MaterialDialog
        remarks.getInputField().setText("Wrapper torn")
        remarks.getActionButton(WhichButton.POSITIVE).performClick()
        // One rejected package updates the reject counter at once, before anything is saved.
        assertEquals("Rejected: 1", first.findViewById<TextView>(R.id.rejectText).text.toString())
        // Saving finishes the first instance, and the draft it leaves behind is what the second
        // instance offers to restore.
        first.findViewById<View>(R.id.saveButton).performClick()
        waitUntil { first.isFinishing }

        val second = Robolectric.buildActivity(ReceiptSelectActivity::class.java, intent).setup().get()
        // A fresh instance built from the same intent asks in an AlertDialog whether to restore
        // the draft, and its positive button accepts.
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets the restored rows bind before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        val restored = second.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals("Wrapper torn", restored.rowText(0, R.id.remarksText))
        assertEquals("Rejected: 1", second.findViewById<TextView>(R.id.rejectText).text.toString())

        second.findViewById<View>(R.id.commitButton).performClick()
        waitUntil { second.isFinishing }
        assertEquals(ReceiptDetailActivity::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)
        // runBlocking calls the API directly, outside the screens, to read what the server stored.
        val receipt = runBlocking { CssdApi.getReceiptDetail(1).data }
        assertEquals(2, receipt.status)
        // Exactly one package is rejected, and it keeps the reason typed in the first instance.
        assertEquals("Wrapper torn", receipt.processedPackageList.single { it.isRejected }.rejectNote)
    }
}
