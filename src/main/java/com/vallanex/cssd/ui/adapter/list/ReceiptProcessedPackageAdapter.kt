/*
 * Lists the processed packages in a receipt, showing the process id, item type and name, an
 * optional reject remark, and a check box. The box is checked while the package is not rejected.
 */
package com.vallanex.cssd.ui.adapter.list

import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.ProcessedPackage

class ReceiptProcessedPackageAdapter(list: List<ProcessedPackage>) :
        BaseQuickAdapter<ProcessedPackage, BaseViewHolder>(R.layout.item_receipt_processed_package, list) {

    override fun convert(holder: BaseViewHolder, processedPackage: ProcessedPackage) {
        holder.setText(R.id.noText, StringUtils.getString(R.string.format_receipt_process_id, processedPackage.processId))
        holder.setText(R.id.typeText, processedPackage.itemTypeName)
        holder.setText(R.id.nameText, processedPackage.itemName)
        // Here setGone's flag means visible, so the remark is shown only for a non-empty
        // rejectNote and is GONE otherwise.
        holder.setGone(R.id.remarkText, !processedPackage.rejectNote.isNullOrEmpty())
        // A null note is formatted as an empty string, so the format call always gets a non-null
        // argument.
        holder.setText(R.id.remarkText, StringUtils.getString(R.string.format_receipt_processed_package_remarks, processedPackage.rejectNote ?: ""))

        holder.setChecked(R.id.check, !processedPackage.isRejected)
    }
}
