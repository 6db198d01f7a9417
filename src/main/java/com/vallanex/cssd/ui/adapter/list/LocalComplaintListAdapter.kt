/*
 * Shows locally saved complaints that have not been submitted yet, binding each one's description,
 * severity level, date and a delete icon.
 */
package com.vallanex.cssd.ui.adapter.list

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.save.LocalComplaint

class LocalComplaintListAdapter protected constructor() : BaseQuickAdapter<LocalComplaint, BaseViewHolder>(0) {

    /**
     * Must be assigned before the first row binds; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var levelNames: Array<String>

    override fun convert(holder: BaseViewHolder, complaint: LocalComplaint) {
        // levelId is read as one-based, so levelId 1 shows levelNames[0], and a levelId below 1 or
        // above levelNames.size throws. Every row gets the same yellow not-committed status, and
        // clicks on the delete icon are passed to the adapter's child-click listener.
        holder.setText(R.id.noText, StringUtils.getString(R.string.text_complaint_no_application_number))
                .setTextColor(wang.mycroft.lib.R.id.statusText, ColorUtils.getColor(R.color.common_text_color_yellow))
                .setText(wang.mycroft.lib.R.id.statusText, R.string.status_complaint_not_commit)
                .setText(R.id.complaintDetailText, complaint.description)
                .setText(R.id.levelText, levelNames[complaint.levelId - 1])
                .setText(R.id.timeText, TimeUtils.millis2String(complaint.date))
                .setVisible(R.id.deleteImage, true)
                .addOnClickListener(R.id.deleteImage)
    }
}
