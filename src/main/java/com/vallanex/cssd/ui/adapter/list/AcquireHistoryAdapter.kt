/*
 * Binds each promotion acquisition record to a row. A row shows the activity title, the item
 * title, the acquisition date cut to its date part, a shipped or not-shipped label and the item
 * image. Glide loads that image and shows a placeholder while it loads.
 */
package com.vallanex.cssd.ui.adapter.list

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.PromotionAcquisition
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormatterBuilder

class AcquireHistoryAdapter(promotionAcquisitionList: MutableList<PromotionAcquisition>) :
    BaseQuickAdapter<PromotionAcquisition, BaseViewHolder>(
        R.layout.item_acquire_history,
        promotionAcquisitionList
    ) {

    override fun convert(helper: BaseViewHolder, item: PromotionAcquisition) {
        // formatter for the acquisition date as delivered by the server
        val formatterBuilder = DateTimeFormatterBuilder()
        // The builder is rebuilt on every bind. acquisitionDate must match yyyy-MM-dd HH:mm:ss
        // exactly, or LocalDateTime.parse throws and the bind fails.
        formatterBuilder.appendPattern("yyyy-MM-dd HH:mm:ss")
        helper.setText(R.id.titleText, item.promotionActivityTitle)
            .setText(R.id.nameText, item.promotionItemTitle)
            .setText(
                R.id.dateText, StringUtils.getString(
                    R.string.format_points_time_acquire, LocalDateTime.parse(
                        item.acquisitionDate, formatterBuilder.toFormatter()
                    ).toString("yyyy-MM-dd")
                )
            )
            .setText(
                R.id.statusText, StringUtils.getString(
                    if (item.isShipped) {
                        R.string.text_points_status_shipped
                    } else {
                        R.string.text_points_status_not_shipped
                    }
                )
            )

        val image = helper.getView<ImageView>(R.id.image)
        Glide.with(image)
            .load(item.promotionItemImgUrl)
            .placeholder(R.drawable.common_placeholder)
            .into(image)
    }
}
