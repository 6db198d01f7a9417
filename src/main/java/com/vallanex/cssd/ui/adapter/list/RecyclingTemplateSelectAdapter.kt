/*
 * Lists saved local recycling templates, labelling each with its name and department and exposing
 * a delete icon per row.
 */
package com.vallanex.cssd.ui.adapter.list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.save.LocalRecyclingTemplate
import common.util.CoroutineBuilders.formatString

class RecyclingTemplateSelectAdapter(localRecyclingTemplateList: List<LocalRecyclingTemplate>) :
    BaseQuickAdapter<LocalRecyclingTemplate, BaseViewHolder>(R.layout.item_recycling_template, localRecyclingTemplateList) {
    override fun convert(helper: BaseViewHolder, item: LocalRecyclingTemplate) {
        // The label combines the template name and the department name through a string resource.
        // Taps on deleteImage reach the adapter's item-child click listener, which is responsible
        // for removing the template.
        helper
            .setText(
                R.id.nameText,
                formatString(
                    R.string.format_recycling_template_name,
                    item.name,
                    item.department.name
                )
            )
            .addOnClickListener(R.id.deleteImage)
    }

}
