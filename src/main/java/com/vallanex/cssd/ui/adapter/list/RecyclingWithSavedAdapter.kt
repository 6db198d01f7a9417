/*
 * Mixes server recycling orders and locally saved recycling drafts in one list, using two row
 * layouts. The layout is chosen by each entity's item type, while convert decides what to bind by
 * checking the runtime class. Server orders get the same order number, delivery, date and
 * colour-coded status logic used for plain recycling rows. Saved drafts show a summed package
 * count, their department and date, a fixed temporarily-saved status in yellow, and a delete icon.
 */
package com.vallanex.cssd.ui.adapter.list

import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.Recycling
import com.vallanex.cssd.net.model.save.LocalRecycling
import common.util.CoroutineBuilders.formatString
import common.util.CoroutineBuilders.getColor
import common.util.CoroutineBuilders.getString

class RecyclingWithSavedAdapter(data: List<MultiItemEntity>?) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    /**
     * Item types 1 and 2 must match the values the entities report, or no layout is registered for
     * them.
     */
    init {
        addItemType(1, R.layout.item_recycling)
        addItemType(2, R.layout.item_recycling_saved)
    }

    /**
     * Dispatch here is by class, not by item type, so an entity that is neither Recycling nor
     * LocalRecycling gets its row left unbound.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        if (item is Recycling) {
            // Unlike RecyclingAdapter, formatting here goes through formatString instead of a
            // fixed Chinese locale.
            helper.setText(
                R.id.processNameText,
                formatString(R.string.format_recycling_order_number, item.orderId)
            )
            helper.setText(R.id.countText, item.itemCount.toString())
            helper.setText(
                R.id.principalText,
                formatString(
                    R.string.format_recycling_order_delivery,
                    item.deliveryPointName,
                    item.createdUserName
                )
            )
            helper.setText(R.id.receiptDateText, item.createDate)
            val statusTextView = helper.getView<TextView>(R.id.statusText)
            val statusText: Int
            var textColorResID = R.color.common_text_color
            // Branches are checked in order with the first match winning. An APPLIED order with
            // any pickStatus other than NOT or DONE ends up as unknown, in the default text
            // colour.
            when {
                item.orderStatus == Recycling.STATUS_ORDER_APPLIED && item.pickStatus == Recycling.STATUS_PICKUP_NOT -> {
                    statusText =
                        R.string.recycling_status_applied
                    textColorResID =
                        R.color.primaryColor
                }
                item.orderStatus == Recycling.STATUS_ORDER_APPLIED && item.pickStatus == Recycling.STATUS_PICKUP_DONE -> {
                    statusText =
                        R.string.recycling_status_picked_up
                    textColorResID =
                        R.color.common_text_color_info
                }
                item.orderStatus == Recycling.STATUS_ORDER_TEMPORARILY_SAVED -> {
                    statusText = R.string.recycling_status_temporarily_saved
                    textColorResID =
                        R.color.common_text_color_yellow
                }
                item.orderStatus == Recycling.STATUS_ORDER_CANCELED -> {
                    statusText =
                        R.string.recycling_status_canceled
                }
                else -> {
                    statusText =
                        R.string.recycling_status_unknown
                }
            }
            statusTextView.setText(getString(statusText))
            val textColor = getColor(textColorResID)
            statusTextView.setTextColor(textColor)
            // The count shares the status colour so both stay visually in sync.
            helper.setTextColor(R.id.countText, textColor)
        } else if (item is LocalRecycling) {
            // Saved drafts always use the yellow colour, matching the server's temporarily-saved
            // status.
            val textColor = getColor(R.color.common_text_color_yellow)
            // The count is the sum of every package type's count. For example, counts 2, 0 and 3
            // give 5, and an empty list gives 0.
            val count = item.labeledCountablePackageTypeList.fold(0) { sum, labeledCountablePackageType ->
                sum + labeledCountablePackageType.countablePackageType.count
            }
            helper.setText(R.id.countText, count.toString())
            // The saved layout shows the department where server rows show the delivery point, and
            // no order number is set for drafts.
            helper.setText(
                R.id.principalText,
                item.department.name
            )?.setText(
                R.id.receiptDateText,
                item.date
            )
            helper.setText(R.id.statusText, Utils.getApp().getString(R.string.recycling_status_temporarily_saved))
            helper.setTextColor(R.id.statusText, textColor)
            helper.setTextColor(R.id.countText, textColor)
            // Deleting a draft is handled by the adapter's item-child click listener, not here.
            helper.addOnClickListener(R.id.deleteImage)
        }
    }
}
