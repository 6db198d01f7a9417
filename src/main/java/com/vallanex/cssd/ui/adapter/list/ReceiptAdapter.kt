/*
 * Shows receipts in a multi-type list where dividers separate receipt rows. The adapter picks the
 * layout from each item's type code. A receipt row shows its id, department, status text and total
 * count. Its status decides the text colours and which time is shown: delivery time while not
 * sent, otherwise submission or reject time.
 */
package com.vallanex.cssd.ui.adapter.list

import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.Receipt

class ReceiptAdapter(list: List<MultiItemEntity>) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {

    /**
     * Type code 0 selects the divider layout and 1 the receipt layout. An entity with any other
     * type has no registered layout.
     */
    init {
        addItemType(0, R.layout.item_receipt_divider)
        addItemType(1, R.layout.item_receipt)
    }

    override fun convert(holder: BaseViewHolder, entity: MultiItemEntity) {
        // Only Receipt entities are bound, so divider rows get no data.
        if (entity is Receipt) {
            holder.setText(R.id.noText, StringUtils.getString(R.string.format_receipt_id, entity.receiptId))
                    .setText(R.id.principalText, entity.departmentName)
            val statusText = holder.getView<TextView>(wang.mycroft.lib.R.id.statusText)
            statusText.text = Receipt.getStatusString(entity)
            val countText = holder.getView<TextView>(R.id.countText)
            countText.text = entity.allCount.toString()

            // A status outside the four handled here sets neither the colours nor the time text.
            when (entity.status) {
                Receipt.STATUS_NOT_SENT -> {
                    statusText.setTextColor(ColorUtils.getColor(R.color.common_text_color_yellow))
                    countText.setTextColor(ColorUtils.getColor(R.color.primaryColor))
                    holder.setText(R.id.timeText, StringUtils.getString(R.string.format_receipt_delivery_time, entity.deliveryDate))
                }
                // Full and partial receipts share grey detail colours and show receiveTime as the
                // submission time.
                Receipt.STATUS_ALL_RECEIPT, Receipt.STATUS_PARTIAL_RECEIPT -> {
                    statusText.setTextColor(ColorUtils.getColor(R.color.common_text_color_detail))
                    countText.setTextColor(ColorUtils.getColor(R.color.common_text_color_detail))
                    holder.setText(R.id.timeText, StringUtils.getString(R.string.format_receipt_submission_time, entity.receiveTime))
                }
                Receipt.STATUS_ALL_REJECT -> {
                    statusText.setTextColor(ColorUtils.getColor(R.color.common_text_color_detail))
                    countText.setTextColor(ColorUtils.getColor(R.color.common_text_color_detail))
                    holder.setText(R.id.timeText, StringUtils.getString(R.string.format_receipt_reject_time, entity.receiveTime))
                }
            }
        }
    }
}
