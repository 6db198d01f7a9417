/*
 * Shows a package's track as a sectioned list. Header rows carry a date string, and item rows show
 * one track event from the section's t: operator, time of day and event name. Package events add
 * the turnaround id in yellow and store it on the event view's tag. Receipt events are drawn in
 * the primary colour.
 */
package com.vallanex.cssd.ui.adapter.list

import android.text.TextUtils
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.section.PackageTrackSection
import com.vallanex.cssd.net.model.response.PackageTrack

class PackageTrackAdapter(list: List<PackageTrackSection>?) :
        BaseSectionQuickAdapter<PackageTrackSection, BaseViewHolder>(R.layout.item_package_trace, R.layout.item_package_trace_header, list) {

    override fun convert(holder: BaseViewHolder, section: PackageTrackSection) {

        holder.setText(R.id.operatorText, section.t.userName)
        // Only what follows the first 11 characters is shown. A value exactly 11 long yields an
        // empty time. Shorter or empty values show no time.
        if (!TextUtils.isEmpty(section.t.createDate) && section.t.createDate.length >= 11) {
            val time = section.t.createDate.substring(11)
            holder.setText(R.id.timeText, time)
        } else {
            holder.setText(R.id.timeText, "")
        }
        // Receipt events are coloured primaryColor and every other event type gets the common text
        // colour.
        if (section.t.turnAroundEventTypeId != PackageTrack.EVENT_RECEIPT) {
            holder.setTextColor(R.id.eventText, ColorUtils.getColor(R.color.common_text_color))
        } else {
            holder.setTextColor(R.id.eventText, ColorUtils.getColor(R.color.primaryColor))
        }

        val eventText = holder.getView<TextView>(R.id.eventText)
        when (section.t.turnAroundEventTypeId) {
            PackageTrack.EVENT_PACKAGE -> {
                // Keeps the turnaround id on the view so that code holding only the view can read
                // it back.
                eventText.tag = section.t.turnAroundId
                eventText.setTextColor(ColorUtils.getColor(R.color.common_text_color))

                // SpanUtils applies setForegroundColor to the most recent append only. For event
                // name X and id 42 the text reads X（42）, and only （42） is yellow.
                SpanUtils.with(eventText)
                        .append(section.t.turnAroundEventName)
                        .append("（${section.t.turnAroundId}）")
                        .setForegroundColor(ColorUtils.getColor(R.color.common_text_color_yellow))
                        .create()
            }
            PackageTrack.EVENT_RECEIPT -> {
                eventText.text = section.t.turnAroundEventName
                eventText.setTextColor(ColorUtils.getColor(R.color.primaryColor))
            }
            else -> {
                eventText.text = section.t.turnAroundEventName
                eventText.setTextColor(ColorUtils.getColor(R.color.common_text_color))
            }
        }
    }

    /**
     * A header row shows only the section's header string in the date field.
     */
    override fun convertHead(holder: BaseViewHolder, section: PackageTrackSection) {
        holder.setText(R.id.dateText, section.header)
    }
}
