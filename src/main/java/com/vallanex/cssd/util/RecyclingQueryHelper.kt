/*
 * Builds the filter choices of the recycling query screen from string resources and the session's
 * hospital.
 */
package com.vallanex.cssd.util

import app.net.api.SessionStore
import app.receipt.scan.DepartmentQuery
import app.receipt.scan.StatusQuery
import com.blankj.utilcode.util.StringUtils
import com.vallanex.cssd.R

/**
 * Filter entries of the recycling query screen; entry 0 of each list is the filter the screen
 * starts with.
 */
object RecyclingQueryHelper {

    /**
     * The status codes the recycling list request takes: 0 all, 1 applied and not picked up,
     * 2 picked up, 3 cancelled.
     */
    fun getQueryStatusList(): List<StatusQuery> {
        val texts = StringUtils.getStringArray(R.array.recycling_query_status)
        // The array position becomes the status code, so the resource's order must match the codes
        // the request takes: the entry at index 3 is sent as 3.
        return texts.mapIndexed { code, text -> StatusQuery(code, text) }
    }

    /**
     * All departments of the chosen hospital first, then each department on its own.
     */
    fun getDepartmentFilterItems(): List<DepartmentQuery> {
        // A hospital must already be chosen; when none is, the !! throws.
        val departments = SessionStore.hospital!!.departments
        // The all entry carries every id, so departments 3 and 5 give [3, 5], while each later
        // entry carries one id. With no departments, the all entry carries an empty list.
        val all = DepartmentQuery(
            departments.map { it.id },
            StringUtils.getString(R.string.text_recycling_query_all_departments)
        )
        return listOf(all) + departments.map { DepartmentQuery(listOf(it.id), it.name) }
    }
}
