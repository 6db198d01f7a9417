/*
 * Lists package instances, showing each instance id, a status label chosen from the numeric status
 * code, and the last update time.
 */
package com.vallanex.cssd.ui.adapter.list

import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.request.InstanceListResponse

class PackageInstanceAdapter(packageInstanceList: List<InstanceListResponse>):
        BaseQuickAdapter<InstanceListResponse, BaseViewHolder>(R.layout.item_package_instance, packageInstanceList){

    override fun convert(helper: BaseViewHolder, item: InstanceListResponse) {
        helper.setText(R.id.instanceIdText, item.instanceId.toString())

        // Codes 0 to 3 map to no record, processing, shipped and receipt. Any other code, for
        // example 7, falls back to the no-record text, the same as 0.
        val statusString = when (item.currentStatus) {
            0 -> StringUtils.getString(R.string.status_package_no_record)
            1 -> StringUtils.getString(R.string.status_package_processing)
            2 -> StringUtils.getString(R.string.status_package_shipped)
            3 -> StringUtils.getString(R.string.status_package_receipt)
            else -> StringUtils.getString(R.string.status_package_no_record)
        }

        // lastUpdateDate is shown exactly as received, without any reformatting.
        helper.setText(R.id.statusText, statusString)
                .setText(R.id.timeText, item.lastUpdateDate)

    }
}
