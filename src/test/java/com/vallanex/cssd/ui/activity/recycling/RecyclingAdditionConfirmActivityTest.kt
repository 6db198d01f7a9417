package com.vallanex.cssd.ui.activity.recycling

import android.app.Activity
import android.view.View
import com.allen.library.SuperTextView
import com.vallanex.cssd.R
import com.vallanex.cssd.dao.AppDataBase
import com.vallanex.cssd.repository.ServerTest
import com.vallanex.cssd.ui.activity.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class RecyclingAdditionConfirmActivityTest : ServerTest() {

    private fun open(definitionId: Long): RecyclingAdditionConfirmActivity {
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
        assertEquals("2", screen.findViewById<SuperTextView>(R.id.countText).rightTextView.text.toString())
        screen.findViewById<View>(R.id.commitButton).performClick()
        waitUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("The recycling is submitted", lastToast())
    }

    @Test
    fun savesTheRecyclingAsALocalDraft() {
        signIn("alice", "123456")
        val screen = open(1002)
        screen.findViewById<View>(R.id.saveButton).performClick()
        waitUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_FIRST_USER + 1, shadowOf(screen).resultCode)
        val drafts = AppDataBase.recyclingDao().findByHospital(11).next { }
        assertEquals(listOf(2), drafts.single().labeledCountablePackageTypeList.map { it.countablePackageType.count })
    }

    @Test
    fun showsTheServersMessageWhenItRefusesTheSubmit() {
        signIn("alice", "123456")
        val screen = open(9999) // a package definition the server does not know
        screen.findViewById<View>(R.id.commitButton).performClick()
        waitUntil { lastToast() == "Check packages" }
        assertFalse(screen.isFinishing)
    }
}
