/*
 * Lists the package types already selected, each with a counter button that writes its new count
 * back into the bound item. After each change it notifies the owner through a callback with no
 * arguments, so the owner must recompute anything derived, such as totals, from the adapter's
 * list. Only the type name is shown.
 */
package com.vallanex.cssd.ui.adapter.list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mcxtzhang.lib.AnimShopButton
import com.mcxtzhang.lib.IOnAddDelListener
import com.vallanex.cssd.R
import app.viewmodel.CountablePackageType

class SelectedCountablePackageTypeAdapter(
    data: List<CountablePackageType>?,
    val countChangedListener: CountChangedListener
) :
    BaseQuickAdapter<CountablePackageType, BaseViewHolder>(R.layout.item_selected_countable_package_type, data) {
    /**
     * Fired after every successful add or delete on any row.
     */
    interface CountChangedListener {
        fun onCountChanged()
    }

    override fun convert(helper: BaseViewHolder, item: CountablePackageType) {
        helper.setText(R.id.nameText, item.recyclingPackageType.name)
        // The count is set before the listener is swapped, and the swap on every bind keeps a
        // recycled button tied to its current item.
        val counterView = helper.getView<AnimShopButton>(R.id.countButton)
        counterView.setCount(item.count)
        counterView.setOnAddDelListener(object : IOnAddDelListener {
            override fun onAddSuccess(count: Int) {
                // The list element is mutated in place, so the new count persists across
                // rebinding.
                item.count = count
                countChangedListener.onCountChanged()
            }

            override fun onDelSuccess(count: Int) {
                item.count = count
                countChangedListener.onCountChanged()
            }

            // Failed changes are ignored, so neither the item count nor the owner changes.
            override fun onAddFailed(position: Int, type: IOnAddDelListener.FailType) {}
            override fun onDelFaild(position: Int, type: IOnAddDelListener.FailType) {}
        })
    }
}
