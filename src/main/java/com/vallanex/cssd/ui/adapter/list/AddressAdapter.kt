/*
 * Binds shipping addresses to rows: contact name, masked phone, province, city and district on one
 * line with line1 below, and the default label only for the default address. Taps on the edit icon
 * go to the adapter's child-click listener.
 */
package com.vallanex.cssd.ui.adapter.list

import app.receipt.scan.AppHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.ShippingAddress

class AddressAdapter(addressList: MutableList<ShippingAddress>) :
    BaseQuickAdapter<ShippingAddress, BaseViewHolder>(R.layout.item_address, addressList) {

    override fun convert(helper: BaseViewHolder, item: ShippingAddress) {
        helper.setText(R.id.nameText, item.contactName)
            .setText(R.id.numberText, AppHelper.maskPhoneNumber(item.contactPhone))
            .setText(R.id.addressText, "${item.province} ${item.city} ${item.district}\n${item.line1}")
            .setGone(R.id.defaultLabel, item.isDefault)
            .addOnClickListener(R.id.editImage)
    }
}
