/*
 * Lists the components of a package, one row per component with its name, definition id, type name
 * and quantity.
 */
package com.vallanex.cssd.ui.adapter.list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.PackageInfo

class PackageComponentAdapter(packageComponentList: List<PackageInfo.PackageComponent>) :
        BaseQuickAdapter<PackageInfo.PackageComponent, BaseViewHolder>(R.layout.item_package_component, packageComponentList) {

    override fun convert(holder: BaseViewHolder, component: PackageInfo.PackageComponent) {

        // Numeric fields are turned into strings first, so that setText takes them as text rather
        // than as resource ids.
        holder.setText(R.id.nameText, component.name)
                .setText(R.id.noText, component.definitionId.toString())
                .setText(R.id.typeText, component.typeName)
                .setText(R.id.countText, component.quantity.toString())
    }

}
