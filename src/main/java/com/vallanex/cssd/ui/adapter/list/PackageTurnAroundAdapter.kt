/*
 * Lists turnaround records for a package definition, showing the last turnaround id, a status
 * label taken from the numeric status code, and the last update time.
 */
package com.vallanex.cssd.ui.adapter.list

import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.DefinitionTurnAroundListResponse

class PackageTurnAroundAdapter(packageTurnAroundList: List<DefinitionTurnAroundListResponse>):
        BaseQuickAdapter<DefinitionTurnAroundListResponse, BaseViewHolder>(R.layout.item_package_turn_around, packageTurnAroundList){

    override fun convert(helper: BaseViewHolder, item: DefinitionTurnAroundListResponse) {
        // Converted to a string so that setText does not read the id as a resource id.
        helper.setText(R.id.turnAroundIdText, item.lastTurnAroundId.toString())

        // Codes 0 to 3 map to no record, processing, shipped and receipt, and anything else, for
        // example -1, shows no record. This is the same mapping as the package instance list.
        val statusString = when (item.currentStatus) {
            0 -> StringUtils.getString(R.string.status_package_no_record)
            1 -> StringUtils.getString(R.string.status_package_processing)
            2 -> StringUtils.getString(R.string.status_package_shipped)
            3 -> StringUtils.getString(R.string.status_package_receipt)
            else -> StringUtils.getString(R.string.status_package_no_record)
        }

        helper.setText(R.id.statusText, statusString)
                .setText(R.id.timeText, item.lastUpdateDate)

    }
}
