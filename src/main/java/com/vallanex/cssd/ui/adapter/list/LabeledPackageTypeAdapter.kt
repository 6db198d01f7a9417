/*
 * Fills each recycling confirmation row from a labeled countable package type, showing the package
 * type's name and its count as text.
 */
package com.vallanex.cssd.ui.adapter.list

import android.widget.ImageView
import app.viewmodel.LabeledCountablePackageType
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallanex.cssd.R

class LabeledPackageTypeAdapter(list: List<LabeledCountablePackageType>?) :
        BaseQuickAdapter<LabeledCountablePackageType, BaseViewHolder>(R.layout.item_recycling_confirm, list) {

    override fun convert(holder: BaseViewHolder, item: LabeledCountablePackageType) {
        holder
                .setText(R.id.nameText, item.countablePackageType.recyclingPackageType.name)
                .setText(R.id.countText, item.countablePackageType.count.toString())

        // The edit icon is enabled only while remarks is null or empty; any remark text, even one
        // character, disables it.
        holder.getView<ImageView>(R.id.editImage).isEnabled = item.remarks.isNullOrEmpty()
    }
}
