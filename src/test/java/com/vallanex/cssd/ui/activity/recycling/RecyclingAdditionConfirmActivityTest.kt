/*
 * Tests the confirm step for a recycling built by recyclingOf. Submitting with the recommended
 * times ends with RESULT_OK and a toast, saving writes a local draft and ends with a result code
 * of its own, and an unknown definition leaves the screen open with the server's message. The open
 * helper waits for the tag of the expected receipt date view, so no button is pressed before the
 * recommended times are in.
 */
package com.vallanex.cssd.ui.activity.recycling

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.allen.library.SuperTextView
import com.vallanex.cssd.R
import com.vallanex.cssd.dao.AppDataBase
import com.vallanex.cssd.repository.ServerTest
import com.vallanex.cssd.ui.activity.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class RecyclingAdditionConfirmActivityTest : ServerTest() {

    private fun open(definitionId: Long): RecyclingAdditionConfirmActivity {
        // recyclingOf reads the signed-in hospital, so each test signs in before it calls open.
        val intent = RecyclingAdditionConfirmActivity.createIntent(RuntimeEnvironment.getApplication(), recyclingOf(definitionId, 2))
        val screen = Robolectric.buildActivity(RecyclingAdditionConfirmActivity::class.java, intent).setup().get()
        // the department's recommended pick-up and receipt times fill in
        waitUntil { screen.findViewById<SuperTextView>(R.id.expectedReceiptDateText).tag != null }
        return screen
    }

    @Test
    fun submitsTheRecyclingWithTheRecommendedTimes() {
        signIn("alice", "123456")
        val screen = open(1002)
        screen.findViewById<View>(R.id.commitButton).performClick()
        waitUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("The recycling is submitted", lastToast())
    }

    @Test
    fun savesTheRecyclingAsALocalDraft() {
        signIn("alice", "123456")
        val screen = open(1002)
        screen.findViewById<EditText>(R.id.remarksEdit).setText("Rinsed twice")
        screen.findViewById<View>(R.id.saveButton).performClick()
        waitUntil { screen.isFinishing }
        // RESULT_FIRST_USER + 1 tells the caller that a draft was saved rather than submitted.
        assertEquals(Activity.RESULT_FIRST_USER + 1, shadowOf(screen).resultCode)
        // single picks out the draft by the remark typed above, and fails if none or several
        // drafts match.
        val draft = AppDataBase.recyclingDao().findByHospital(11).next { }.single { it.remarks == "Rinsed twice" }
        assertEquals(listOf(2), draft.labeledCountablePackageTypeList.map { it.countablePackageType.count })
        // The draft is deleted so it does not stay in the local database for later tests.
        runBlocking { AppDataBase.recyclingDao().delete(draft) }
    }

    @Test
    fun showsTheServersMessageWhenItRefusesTheSubmit() {
        signIn("alice", "123456")
        val screen = open(9999) // a package definition the server does not know
        screen.findViewById<View>(R.id.commitButton).performClick()
        // The refused submit shows the server's message as a toast, and the screen stays open.
        waitUntil { lastToast() == "Check packages" }
        assertFalse(screen.isFinishing)
    }
}
