/*
 * Tests the complaint form against the test server. The form can check a turn-around id with the
 * keyboard's search key, add an image from the picker result, submit, save a local draft and
 * reopen it, refuse to submit a number edited after its check, and save a draft when the
 * categories cannot be loaded. Drafts are read back through the DAO's LiveData with `next`. Each
 * draft test deletes its own draft so that `single()` holds in the next test.
 */
package com.vallanex.cssd.ui.activity.complaint

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.net.api.CssdApi
import app.net.api.SessionStore
import com.vallanex.cssd.R
import com.vallanex.cssd.dao.AppDataBase
import com.vallanex.cssd.repository.ServerTest
import com.vallanex.cssd.ui.activity.recycling.lastToast
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

class ComplaintAdditionActivityTest : ServerTest() {
    /**
     * A null intent opens an empty form. An intent from `createIntent` opens a saved draft.
     */
    private fun open(intent: Intent? = null) = Robolectric.buildActivity(ComplaintAdditionActivity::class.java, intent).setup().get()

    /** Looks [id] up as a turn-around id with the keyboard's search key; the number field. */
    private fun ComplaintAdditionActivity.checkTurnAround(id: String): EditText {
        findViewById<RadioGroup>(R.id.complaintObjectRadioGroup).check(R.id.turnAroundIdRadio)
        val number = findViewById<EditText>(R.id.numberEdit)
        number.setText(id)
        number.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The hint text shows that the server answered the lookup, so the number counts as
        // checked.
        waitUntil { findViewById<TextView>(R.id.errorHintText).text.toString() == "Turn-around $id found" }
        return number
    }

    @Test
    fun submitsACheckedTurnAroundWithAnImage() {
        signIn("alice", "123456")
        val activity = open()
        activity.checkTurnAround("3000000001")

        // the add tile opens the picker, which hands back one image
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Position 0 is the add tile, and clicking it starts the picker for a result.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        val image = File.createTempFile("stain", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The picker's answer is a list of URIs under this extra key. A temporary three-byte file
        // stands in for the chosen image.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("extra_result_selection", arrayListOf(Uri.fromFile(image))))
        // After one image the list holds that image and the add tile.
        assertEquals(2, list.adapter!!.itemCount)

        activity.findViewById<EditText>(R.id.descriptionEdit).setText("Torn wrapper")
        activity.findViewById<Button>(R.id.commitButton).performClick()
        // The activity finishes only after the server accepts the submission.
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The server now holds the new complaint under id 7. Reading it back checks the fields
        // that were sent, including the uploaded image.
        val sent = runBlocking { CssdApi.getComplaintDetail(7) }.data
        assertEquals(3000000001L, sent.turnAroundId)
        assertEquals("Torn wrapper", sent.description)
        assertEquals(1, sent.imageList.size)
    }

    @Test
    fun savesADraftAndOpensItAgain() {
        signIn("alice", "123456")
        val activity = open()
        activity.findViewById<RadioGroup>(R.id.complaintObjectRadioGroup).check(R.id.packageNameRadio)
        activity.findViewById<EditText>(R.id.numberEdit).setText("Scope kit")
        activity.findViewById<EditText>(R.id.descriptionEdit).setText("Late")
        activity.findViewById<Button>(R.id.saveButton).performClick()
        waitUntil { activity.isFinishing }

        val dao = AppDataBase.complaintDao()
        // The action is empty: the DAO's LiveData emits its query result after it is observed, and
        // `single` requires exactly one draft for this hospital.
        val draft = dao.getComplaintsByHospital(SessionStore.hospital!!.id).next { }.single()
        val reopened = open(ComplaintAdditionActivity.createIntent(activity, draft))
        // Reopening fills the fields after the screen has loaded, so the test waits for the number
        // text instead of asserting at once.
        waitUntil { reopened.findViewById<EditText>(R.id.numberEdit).text.toString() == "Scope kit" }
        assertEquals(R.id.packageNameRadio, reopened.findViewById<RadioGroup>(R.id.complaintObjectRadioGroup).checkedRadioButtonId)
        assertEquals("Late", reopened.findViewById<EditText>(R.id.descriptionEdit).text.toString())
        runBlocking { assertTrue(dao.delete(draft) > 0) }
    }

    @Test
    fun anEditedNumberIsCheckedAgainBeforeItIsSubmitted() {
        signIn("alice", "123456")
        val activity = open()
        // Changing the text after a successful check makes the number unchecked again, so the
        // submit must be refused.
        activity.checkTurnAround("3000000001").setText("3000000002")
        activity.findViewById<EditText>(R.id.descriptionEdit).setText("Torn wrapper")
        activity.findViewById<Button>(R.id.commitButton).performClick()
        waitUntil { lastToast() == "Enter and check what the complaint is about" }
        // The form stays open, and nothing is sent.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun savesADraftWhenTheCategoriesCannotBeLoadedAndOpensItAgain() {
        signIn("alice", "123456")
        // With the server stopped before the form opens, the categories cannot load, but saving a
        // draft must still finish the activity.
        server.stop()
        val activity = open()
        activity.findViewById<RadioGroup>(R.id.complaintObjectRadioGroup).check(R.id.packageNameRadio)
        activity.findViewById<EditText>(R.id.numberEdit).setText("Bowl")
        activity.findViewById<Button>(R.id.saveButton).performClick()
        waitUntil { activity.isFinishing }

        // The server is started again before reopening the draft, and the `@After` stop uses it.
        startServer()
        val dao = AppDataBase.complaintDao()
        val draft = dao.getComplaintsByHospital(SessionStore.hospital!!.id).next { }.single()
        val reopened = open(ComplaintAdditionActivity.createIntent(activity, draft))
        waitUntil { reopened.findViewById<EditText>(R.id.numberEdit).text.toString() == "Bowl" }
        runBlocking { assertTrue(dao.delete(draft) > 0) }
    }
}
