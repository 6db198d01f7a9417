/*
 * Shows each recycling package type from the server response as a name with its quantity, with no
 * click handling.
 */
package com.vallanex.cssd.ui.adapter.list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.RecyclingPackageTypeInfoResponse

class RecyclingPackageTypeItemAdapter(data: List<RecyclingPackageTypeInfoResponse>?) :
    BaseQuickAdapter<RecyclingPackageTypeInfoResponse, BaseViewHolder>(
        R.layout.item_recycling_list,
        data
    ) {
    override fun convert(helper: BaseViewHolder, item: RecyclingPackageTypeInfoResponse) {
        // The quantity is converted to text, and the second call is chained on the holder returned
        // by the first setText.
        helper.setText(R.id.nameText, item.name)
            ?.setText(R.id.countText, item.quantity.toString())
    }
}
