/*
 * Lists package definitions, one row per definition with its id as the code, its name and its base
 * type name.
 */
package com.vallanex.cssd.ui.adapter.list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.PackageListResponse

class PackageTypeListAdapter(list: List<PackageListResponse>?) :
        BaseQuickAdapter<PackageListResponse, BaseViewHolder>(R.layout.item_package_type, list) {

    override fun convert(holder: BaseViewHolder, response: PackageListResponse) {

        // definitionId is converted to a string so that it is not taken as a string resource id.
        holder.setText(R.id.codeText, response.definitionId.toString())
                .setText(R.id.nameText, response.name)
                .setText(R.id.galleryText, response.baseTypeName)

    }
}
