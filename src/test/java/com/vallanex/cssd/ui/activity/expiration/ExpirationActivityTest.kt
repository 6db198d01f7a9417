/*
 * Checks that the expiration screen lists the signed-in hospital's soon-expiring and expired
 * packages. The test waits for three rows and reads a turn-around id and a package name from them
 * through the shared `rowText` helper.
 */
package com.vallanex.cssd.ui.activity.expiration

import androidx.recyclerview.widget.RecyclerView
import com.vallanex.cssd.R
import com.vallanex.cssd.repository.ServerTest
import com.vallanex.cssd.ui.activity.rowText
import com.vallanex.cssd.ui.activity.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class ExpirationActivityTest : ServerTest() {

    @Test
    fun listsThePackagesOfTheHospitalThatExpireSoonOrHaveExpired() {
        signIn("alice", "123456")
        val screen = Robolectric.buildActivity(ExpirationActivity::class.java).setup().get()
        val recyclerView = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // The list fills after the request returns, so the row reads wait for the count.
        waitUntil { recyclerView.adapter!!.itemCount == 3 }
        // Rows are read by position, so this also checks the order the screen shows.
        assertEquals("3000000002", recyclerView.rowText(0, R.id.turnAroundIdText))
        assertEquals("Dressing pack", recyclerView.rowText(2, R.id.nameText))
    }
}
