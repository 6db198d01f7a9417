/*
 * Lists items with their turnaround id, name and expiry date. The name of any item already past
 * its expiry is shown in red.
 */
package com.vallanex.cssd.ui.adapter.list

import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.Expiration
import org.joda.time.LocalDateTime

class ExpirationAdapter(expirationList: MutableList<Expiration>) :
    BaseQuickAdapter<Expiration, BaseViewHolder>(R.layout.item_expiration, expirationList) {

    /**
     * Captured once when the adapter is built. Rows are compared with that moment, so an item that
     * expires while the list is open keeps its normal color until a new adapter is created.
     */
    private val currentTime = LocalDateTime.now()

    override fun convert(helper: BaseViewHolder, item: Expiration) {
        // Converts the java.util.Date field by field in the device's default time zone.
        val expiryDateTime = LocalDateTime.fromDateFields(item.expiryDate)
        helper
            .setText(R.id.turnAroundIdText, item.turnAroundId.toString())
            .setText(R.id.nameText, item.name)
            .setText(R.id.expirationDateText, expiryDateTime.toString("yyyy-MM-dd"))

        // The comparison is strict, so an expiry exactly equal to currentTime still counts as not
        // expired.
        if (expiryDateTime.isBefore(currentTime)) {
            helper.setTextColor(R.id.nameText, ColorUtils.getColor(R.color.color_label_data_red))
        } else {
            helper.setTextColor(R.id.nameText, ColorUtils.getColor(R.color.common_text_color))
        }
    }
}
