/*
 * Tests the detail screen of one use record, opened for id 1 through createIntent. The first test
 * waits for the server's record to fill the fields and checks that the detail link opens the
 * package list. The second opens the screen with the server stopped, so no record loads, and
 * checks that the same link then starts nothing.
 */
package com.vallanex.cssd.ui.activity.use

import android.view.View
import android.widget.TextView
import com.vallanex.cssd.R
import com.vallanex.cssd.repository.ServerTest
import com.vallanex.cssd.ui.activity.type.PackageListActivity
import com.vallanex.cssd.ui.activity.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class UseDetailActivityTest : ServerTest() {

    @Test
    fun showsOneUseAndOpensItsPackage() {
        signIn("alice", "123456")
        val intent = UseDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 1)
        val detail = Robolectric.buildActivity(UseDetailActivity::class.java, intent).setup().get()
        // Local helper that reads a TextView's text as a String, the form the assertions compare.
        fun text(id: Int) = detail.findViewById<TextView>(id).text.toString()
        // Only the name is waited on; the other fields are read from the same reply straight
        // after.
        waitUntil { text(R.id.nameText) == "Li Lei" }
        assertEquals("3000000006", text(R.id.numberText))
        assertEquals("Male", text(R.id.genderText))
        assertEquals("Surgery", text(R.id.departmentText))
        assertEquals("OP-1", text(R.id.surgicalNumberText))

        detail.findViewById<View>(R.id.detailText).performClick()
        assertEquals(PackageListActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
    }

    @Test
    fun theDetailLinkOpensNothingWithoutTheRecord() {
        signIn("alice", "123456")
        server.stop()
        val intent = UseDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 1)
        val detail = Robolectric.buildActivity(UseDetailActivity::class.java, intent).setup().get()
        // Clicked right after setup with no record loaded, so the link starts no activity and
        // nextStartedActivity is null.
        detail.findViewById<View>(R.id.detailText).performClick()
        assertNull(shadowOf(detail).nextStartedActivity)
        // Restarted so later tests find the server up.
        startServer()
    }
}
