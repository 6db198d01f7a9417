/*
 * Tests the screen that registers packages used for a patient. A turnaround id is typed and sent
 * with the search action, and the server's match is added to the list. Submitting with a name then
 * goes through a confirm alert, a loading dialog and a result alert before the screen finishes
 * with RESULT_OK. The new use is read back through CssdApi. The second test submits with no
 * package and checks the toast and where focus goes.
 */
package com.vallanex.cssd.ui.activity.use

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.net.api.CssdApi
import com.cxyzy.cet.ClearEditText
import com.vallanex.cssd.R
import com.vallanex.cssd.repository.ServerTest
import com.vallanex.cssd.ui.activity.rowText
import com.vallanex.cssd.ui.activity.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class UseAdditionActivityTest : ServerTest() {

    @Test
    fun registersATypedPackageForAPatient() {
        signIn("alice", "123456")
        val addition = Robolectric.buildActivity(UseAdditionActivity::class.java).setup().get()
        val idEdit = addition.findViewById<ClearEditText>(R.id.turnAroundIdEdit)
        idEdit.setText("3000000010")
        // onEditorAction with IME_ACTION_SEARCH plays the keyboard's search key, which starts the
        // lookup.
        idEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val recyclerView = addition.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { recyclerView.adapter!!.itemCount == 1 }
        assertEquals("3000000010", recyclerView.rowText(0, R.id.turnAroundIdText))
        // The list becomes visible once it holds a row.
        assertEquals(View.VISIBLE, recyclerView.visibility)

        addition.findViewById<EditText>(R.id.nameEdit).setText("Zhao Liu")
        addition.findViewById<View>(R.id.commitButton).performClick()
        // The confirm alert is shown straight from the commit click, so it is taken without
        // waiting.
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // the loading dialog (a plain Dialog) comes first, the result alert when the server answers
        waitUntil { ShadowDialog.getLatestDialog().let { it !== confirm && it is AlertDialog } }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The result alert's click reaches its listener only when the main looper runs, and only
        // after that has the screen finished.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(addition.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(addition).resultCode)
        // Fetched by turnaround id straight from the API. single() fails if no use, or more than
        // one, was stored.
        val uses = runBlocking { CssdApi.getUseList(1, "3000000010", null, null, null, null, null, null) }.data
        assertEquals("Zhao Liu", uses.single().patientName)
    }

    @Test
    fun asksForAPackageBeforeSubmitting() {
        signIn("alice", "123456")
        val addition = Robolectric.buildActivity(UseAdditionActivity::class.java).setup().get()
        addition.findViewById<EditText>(R.id.nameEdit).setText("Zhao Liu")
        addition.findViewById<View>(R.id.commitButton).performClick()
        // Nothing is sent to the server, so idling the looper is enough for the toast to appear.
        // Focus then moves to the id field so a package can be entered.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("Add at least one package", ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString())
        assertTrue(addition.findViewById<ClearEditText>(R.id.turnAroundIdEdit).hasFocus())
    }
}
