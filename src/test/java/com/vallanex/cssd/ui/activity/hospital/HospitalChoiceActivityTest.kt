/*
 * Checks that recreating the hospital choice screen does not list any hospital twice. The kept
 * view model sends its held result to the new screen, and the screen then loads the user again, so
 * both deliveries must end with the same two rows.
 */
package com.vallanex.cssd.ui.activity.hospital

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.vallanex.cssd.R
import com.vallanex.cssd.repository.ServerTest
import com.vallanex.cssd.repository.main.UserInfoRepository
import com.vallanex.cssd.ui.activity.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class HospitalChoiceActivityTest : ServerTest() {

    @Test
    fun aRecreatedScreenListsEachHospitalOnce() {
        signIn("alice", "123456")
        val screen = Robolectric.buildActivity(HospitalChoiceActivity::class.java).setup()
        fun hospitals() = screen.get().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount
        // The signed-in account belongs to two hospitals.
        waitUntil { hospitals() == 2 }
        // the kept model gives its result to the new screen, which then loads the user again
        var results = 0
        // The same activity's provider returns the kept `UserInfoRepository`. `observeForever`
        // counts the held result at once as 1, so the count includes that delivery.
        ViewModelProvider(screen.get())[UserInfoRepository::class.java].userInfoResult.observeForever { results++ }
        screen.recreate()
        // Two results: the held one and the one from the new screen's reload.
        waitUntil { results == 2 }
        // Both deliveries together still leave one row for each hospital.
        assertEquals(2, hospitals())
    }
}
