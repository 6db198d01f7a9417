/*
 * Shows server complaints and locally saved, uncommitted complaints in one list, using
 * item_complaint for both item types. convert tells them apart by class. Complaint rows get the
 * server number and a status colored by value, with the delete icon hidden. LocalComplaint rows
 * get a no-number text, a fixed not-committed status in yellow, a level name looked up locally, a
 * date formatted from millis, and a delete icon that can be clicked.
 */
package com.vallanex.cssd.ui.adapter.list

import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.Complaint
import com.vallanex.cssd.net.model.save.LocalComplaint

class ComplaintWithSavedAdapter(complaintList: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(complaintList) {
    /**
     * Loaded once when the adapter is built and indexed by levelId - 1, so levelId 1 gives the
     * first entry. A levelId of 0, or one past the array size, throws.
     */
    private val levelNames = StringUtils.getStringArray(R.array.array_complaint_level)

    /**
     * Both type codes inflate the same layout, so any row can be recycled between the two kinds.
     * This is why each branch sets every view it uses.
     */
    init {
        addItemType(1, R.layout.item_complaint)
        addItemType(2, R.layout.item_complaint)
    }

    /**
     * An item that is neither Complaint nor LocalComplaint is left unbound and keeps whatever the
     * recycled view last showed.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        if (item is Complaint) {
                helper.setText(
                    R.id.numberText,
                    StringUtils.getString(R.string.format_complaint_application_number, item.id)
                )
                .setText(R.id.descriptionText, item.description)
                .setText(R.id.typeText, "${item.departmentName} ${item.levelText}")
                .setText(R.id.dateText, item.date)
                .setGone(R.id.deleteImage, false)
            // Every status branch sets a color, which overrides the yellow a recycled
            // LocalComplaint row may carry.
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

        } else if (item is LocalComplaint) {
                // The status color and text are set explicitly because the row may have held a
                // Complaint before. addOnClickListener sends taps on the delete icon to the
                // adapter's child-click listener.
                helper
                    .setText(R.id.numberText, StringUtils.getString(R.string.text_complaint_no_application_number))
                    .setTextColor(R.id.statusText, ColorUtils.getColor(R.color.common_text_color_yellow))
                    .setText(R.id.statusText, R.string.status_complaint_not_commit)
                    .setText(R.id.descriptionText, item.description)
                    .setText(R.id.typeText, "${item.department.name} ${levelNames[item.levelId - 1]}")
                    .setText(R.id.dateText, TimeUtils.millis2String(item.date))
                    .setVisible(R.id.deleteImage, true)
                    .addOnClickListener(R.id.deleteImage)
        }
    }
}
