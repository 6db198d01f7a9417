package com.vallanex.cssd.ui.adapter.list

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.PromotionAcquisition
import g.u.v
import m.a.a.s.a
import m.a.a.s.g
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormatterBuilder

class AcquireHistoryAdapter(promotionAcquisitionList: MutableList<PromotionAcquisition>) :
    BaseQuickAdapter<PromotionAcquisition, BaseViewHolder>(
        R.layout.item_acquire_history,
        promotionAcquisitionList
    ) {

    /**
     * A new formatter is built for every bound row.
     */
    override fun convert(helper: BaseViewHolder, item: PromotionAcquisition) {
        // formatter for the acquisition date as delivered by the server
        val formatterBuilder = DateTimeFormatterBuilder()
        a.a(formatterBuilder, "yyyy-MM-dd HH:mm:ss")
        // LocalDateTime.parse throws IllegalArgumentException when acquisitionDate does not fit
        // the formatter. Only the yyyy-MM-dd part is displayed.
        helper.setText(R.id.titleText, item.promotionActivityTitle)
            .setText(R.id.nameText, item.promotionItemTitle)
            .setText(
                R.id.dateText, v.a(
                    R.string.format_points_time_acquire, LocalDateTime.parse(
                        item.acquisitionDate, formatterBuilder.toFormatter()
                    ).toString("yyyy-MM-dd")
                )
            )
            .setText(
                R.id.statusText, v.d(
                    if (item.isShipped) {
                        // The status text depends only on isShipped; there is no third state.
                        R.string.text_points_status_shipped
                    } else {
                        R.string.text_points_status_not_shipped
                    }
                )
            )

        val image = helper.getView<ImageView>(R.id.image)
        g.a(image)
            .a(item.promotionItemImgUrl)
            .a(R.drawable.common_placeholder)
            .a(image)
    }
}
