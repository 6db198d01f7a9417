/*
 * Groups use records under date headers by using a sectioned adapter, with separate layouts for
 * header rows and item rows.
 */
package com.vallanex.cssd.ui.adapter.list

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.section.UseSection

class UseAdapter(data: List<UseSection>) :
    BaseSectionQuickAdapter<UseSection, BaseViewHolder>(R.layout.item_use, R.layout.item_use_header, data) {

    /**
     * Only header rows come here, and they show the section's header text as the date.
     */
    override fun convertHead(helper: BaseViewHolder, item: UseSection) {
        helper.setText(R.id.receiptDateText, item.header)
    }

    /**
     * Item rows read the wrapped record from t, and the turnaround id is shown as plain text.
     */
    override fun convert(helper: BaseViewHolder, item: UseSection) {
        helper.setText(R.id.nameText, item.t.patientName)
            .setText(R.id.departmentText, item.t.departmentName)
            .setText(R.id.processNameText, item.t.turnAroundId.toString())
    }
}
