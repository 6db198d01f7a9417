/*
 * Binds complaints from the server. A row shows the application number formatted from the id, the
 * description, the department followed by the level text, and the date. The delete icon is hidden,
 * and the status text comes from Complaint.getStatusString.
 */
package com.vallanex.cssd.ui.adapter.list

import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.Complaint

class ComplaintListAdapter(data: MutableList<Complaint>) :
    BaseQuickAdapter<Complaint, BaseViewHolder>(R.layout.item_complaint, data) {
    override fun convert(helper: BaseViewHolder, item: Complaint) {
        helper
            .setText(R.id.numberText, StringUtils.getString(R.string.format_complaint_application_number, item.id))
            .setText(R.id.descriptionText, item.description)
            .setText(R.id.typeText, "${item.departmentName} ${item.levelText}")
            .setText(R.id.dateText, item.date)
            .setGone(R.id.deleteImage, false)
        // Not-committed is yellow, applied and survey use the primary color, and survey review
        // uses the rating color. Satisfied, not-satisfied and unknown statuses share the detail
        // color. Every branch sets a color, so a recycled row never keeps the previous item's
        // color.
        helper.getView<TextView>(R.id.statusText).run {
            text = Complaint.getStatusString(item.status)

            when (item.status) {
                Complaint.STATUS_NOT_COMMIT -> setTextColor(ColorUtils.getColor(R.color.common_text_color_yellow))

                Complaint.STATUS_APPLIED, Complaint.STATUS_SURVEY -> setTextColor(ColorUtils.getColor(R.color.primaryColor))

                Complaint.STATUS_SURVEY_REVIEW -> setTextColor(ColorUtils.getColor(R.color.color_text_complaint_rating))

                Complaint.STATUS_SATISFIED, Complaint.STATUS_NOT_SATISFIED -> setTextColor(ColorUtils.getColor(R.color.common_text_color_detail))

                else -> setTextColor(ColorUtils.getColor(R.color.common_text_color_detail))
            }
        }
    }
}
