/*
 * Lists turnaround packages with name, turnaround id and a shortened expiry, plus a clear icon per
 * row.
 */
package com.vallanex.cssd.ui.adapter.list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.request.TurnAroundPackageType

class UseTurnAroundAdapter(turnAroundPackageTypeList: List<TurnAroundPackageType>) :
    BaseQuickAdapter<TurnAroundPackageType, BaseViewHolder>(R.layout.item_use_turn_around_id, turnAroundPackageTypeList) {
    override fun convert(helper: BaseViewHolder, item: TurnAroundPackageType) {
        // A null expiry shows as empty, a value of 10 or more characters is cut to its first 10,
        // and anything shorter is shown as is. For example, a 19-character value keeps only
        // characters 0 through 9.
        val expiry = when {
            item.expiry == null -> ""
            item.expiry.length >= 10 -> item.expiry.substring(0, 10)
            else -> item.expiry
        }
        // Taps on clearImage reach the adapter's item-child click listener, which handles removing
        // the entry.
        helper.setText(R.id.packageNameText, item.itemName)
            .setText(R.id.turnAroundIdText, item.turnAroundId.toString())
            .setText(R.id.expiryText, expiry)
            .addOnClickListener(R.id.clearImage)
    }
}
