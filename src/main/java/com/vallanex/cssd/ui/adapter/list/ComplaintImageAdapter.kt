/*
 * Loads each complaint image into its row through the selected site's LoadImage endpoint, passing
 * the image's url as a query parameter.
 */
package com.vallanex.cssd.ui.adapter.list

import android.widget.ImageView
import app.net.api.SessionStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.ComplaintDetail
import com.bumptech.glide.Glide

class ComplaintImageAdapter(data: MutableList<ComplaintDetail.Image>) :
    BaseQuickAdapter<ComplaintDetail.Image, BaseViewHolder>(
        R.layout.item_complaint_image,
        data
    ) {

    override fun convert(helper: BaseViewHolder, item: ComplaintDetail.Image) {
        val image = helper.getView<ImageView>(R.id.image)
        // SessionStore must already hold a selected site; if it does not, the !! throws during
        // binding.
        Glide.with(image)
            .load("${SessionStore.getSelectedSite()!!.siteServiceUrl}/api/Common/LoadImage?url=${item.url}")
            .placeholder(R.drawable.common_placeholder)
            .into(image)

    }
}
