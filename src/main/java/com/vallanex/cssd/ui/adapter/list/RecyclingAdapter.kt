/*
 * Renders server-side recycling orders as list rows. Each row shows the order number, item count,
 * delivery point with creator, creation date and a coloured status. The status label and colour
 * come from a single when over orderStatus and pickStatus. The same colour is then applied to both
 * the status text and the count, so the two always match.
 */
package com.vallanex.cssd.ui.adapter.list

import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.Recycling
import common.util.CoroutineBuilders.getColor
import common.util.CoroutineBuilders.getString
import java.util.Locale

class RecyclingAdapter(data: List<Recycling>?) :
    BaseQuickAdapter<Recycling, BaseViewHolder>(R.layout.item_recycling, data) {
    override fun convert(helper: BaseViewHolder, item: Recycling) {
        // The formatting locale is fixed to Simplified Chinese regardless of the device locale, so
        // any number formatting inside the pattern does not follow the user's settings.
        val orderName = String.format(
            Locale.SIMPLIFIED_CHINESE,
            Utils.getApp().getString(R.string.format_recycling_order_number),
            item.orderId
        )
        helper.setText(R.id.processNameText, orderName)
        helper.setText(R.id.countText, item.itemCount.toString())
        val principal = String.format(
            Locale.SIMPLIFIED_CHINESE,
            Utils.getApp().getString(R.string.format_recycling_order_delivery),
            item.deliveryPointName,
            item.createdUserName
        )
        helper.setText(R.id.principalText, principal)
        helper.setText(R.id.receiptDateText, item.createDate)
        // statusText is a val with no initializer, and every branch of the when below must assign
        // it exactly once.
        val statusText: Int
        val statusTextView = helper.getView<TextView>(R.id.statusText)
        // This default colour is kept by the canceled and unknown branches, which only set the
        // text.
        var textColorResID =
            R.color.common_text_color
        // Branches are tried in order and the first match wins. For example, orderStatus APPLIED
        // with pickStatus DONE gives the picked-up text in the info colour. An APPLIED order whose
        // pickStatus is neither NOT nor DONE falls through to the unknown status.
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
        // The resource id is resolved to a string here, and the colour id is resolved just after.
        statusTextView.setText(getString(statusText))
        val textColor = getColor(textColorResID)
        statusTextView.setTextColor(textColor)
        // The count reuses the status colour so both fields share the same visual state.
        helper.setTextColor(R.id.countText, textColor)
    }
}
