package com.vallanex.cssd.ui.fragment.main

import android.widget.Spinner
import androidx.fragment.app.FragmentActivity
import com.github.mikephil.charting.charts.PieChart
import com.vallanex.cssd.R
import com.vallanex.cssd.repository.ServerTest
import com.vallanex.cssd.ui.activity.waitUntil
import org.junit.Test
import org.robolectric.Robolectric

class DataFragmentTest : ServerTest() {

    @Test
    fun eachDepartmentPickedGetsItsOwnStatusesEvenWhileTheLastOnesLoad() {
        signIn("alice", "123456")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, DataFragment.newInstance()).commitNow()
        val chart = host.findViewById<PieChart>(R.id.statusPieChart)
        fun statuses() = chart.data?.dataSets?.single()?.entries?.map { it.label }
        val departments = host.findViewById<Spinner>(R.id.departmentSpinner)

        // Surgery, picked while the whole hospital's charts still load
        departments.setSelection(1)
        waitUntil { statuses() == listOf("No record1", "Processing1", "Dispatched3", "Received3") }
        // the clinic holds no packages: the ring is emptied
        departments.setSelection(3)
        waitUntil { chart.data == null }
    }
}
