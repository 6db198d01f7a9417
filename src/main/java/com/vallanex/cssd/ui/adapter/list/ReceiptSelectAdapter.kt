/*
 * Binds each ReceiptSelectItem to a selectable row that shows its process id, item type and name,
 * a check state and remarks. Whether the check view can be tapped depends on a global device and
 * session check, so every row in the list gets the same treatment.
 */
package com.vallanex.cssd.ui.adapter.list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.ReceiptMode
import app.net.api.SessionStore
import app.receipt.scan.AppHelper
import app.base.core.model.item.ReceiptSelectItem
import common.util.CoroutineBuilders.formatString

class ReceiptSelectAdapter(data: List<ReceiptSelectItem>) :
    BaseQuickAdapter<ReceiptSelectItem, BaseViewHolder>(R.layout.item_receipt_select, data) {
    override fun convert(helper: BaseViewHolder, item: ReceiptSelectItem) {
        // The process id goes through a string resource format rather than being shown raw.
        helper.setText(
            R.id.processNameText, formatString(
                R.string.format_receipt_process_id,
                item.processedPackage.processId
            )
        )
        helper.setText(R.id.typeNameText, item.processedPackage.itemTypeName)
        helper.setText(R.id.nameText, item.processedPackage.itemName)
        helper.setChecked(R.id.check, item.isChecked)
        // The remarks block's visibility is driven by the negated check flag, so it only changes
        // when the row is rebound after isChecked changes.
        helper.setGone(R.id.remarksContainer, !item.isChecked)
        helper.setText(R.id.remarksText, item.remarks)
        // In receipt mode 2 on this device the check view is hidden instead of clickable
        if (AppHelper.isC5000L() && SessionStore.receiptMode == ReceiptMode.SCAN) {
            helper.setGone(R.id.checkView, false)
        } else {
            // This only registers the child view with the adapter's item-child click listener;
            // toggling isChecked and rebinding are left to that listener.
            helper.addOnClickListener(R.id.checkView)
        }
    }
}
