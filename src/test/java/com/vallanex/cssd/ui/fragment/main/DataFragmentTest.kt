/*
 * Checks DataFragment's status pie chart against ServerTest's server. Picking a department must
 * reload the ring with that department's counts, even while an earlier load is still running.
 * Picking a department with no packages must empty the ring.
 */
package com.vallanex.cssd.ui.fragment.main

import android.widget.Spinner
import com.github.mikephil.charting.charts.PieChart
import com.vallanex.cssd.R
import com.vallanex.cssd.repository.ServerTest
import com.vallanex.cssd.ui.activity.host
import com.vallanex.cssd.ui.activity.waitUntil
import org.junit.Test

class DataFragmentTest : ServerTest() {

    @Test
    fun eachDepartmentPickedGetsItsOwnStatusesEvenWhileTheLastOnesLoad() {
        signIn("alice", "123456")
        val host = host(DataFragment.newInstance())
        val chart = host.findViewById<PieChart>(R.id.statusPieChart)
        // Gives the labels of the chart's single data set, or null while the chart has no data.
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
