/*
 * Lists processed packages found by scanning, each with its process id, item name and a check box
 * that mirrors the item's isChecked flag.
 */
package com.vallanex.cssd.ui.adapter.list

import app.base.core.model.item.ReceiptSelectItem
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallanex.cssd.R

class ReceiptScanSelectAdapter(list: List<ReceiptSelectItem>) :
        BaseQuickAdapter<ReceiptSelectItem, BaseViewHolder>(R.layout.item_receipt_scan_processed_package, list) {

    override fun convert(holder: BaseViewHolder, item: ReceiptSelectItem) {
        // The row shows the wrapped processedPackage's fields, but the check state comes from the
        // wrapper item, not from the package.
        holder.setText(R.id.noText, StringUtils.getString(R.string.format_receipt_process_id, item.processedPackage.processId))
                .setText(R.id.nameText, item.processedPackage.itemName)
                .setChecked(R.id.check, item.isChecked)
    }
}
