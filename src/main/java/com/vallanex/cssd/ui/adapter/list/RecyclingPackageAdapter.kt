/*
 * Lists recycling package types, each with a counter button whose changes are written straight
 * back into the bound CountablePackageType. The owner is then notified through
 * CountChangedListener. The callback carries no data, so the owner has to read the counts back
 * from the adapter's list, for example to update a total.
 */
package com.vallanex.cssd.ui.adapter.list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mcxtzhang.lib.AnimShopButton
import com.mcxtzhang.lib.IOnAddDelListener
import com.vallanex.cssd.R
import app.viewmodel.CountablePackageType

class RecyclingPackageAdapter(
    data: List<CountablePackageType>,
    val countChangedListener: CountChangedListener
) :
    BaseQuickAdapter<CountablePackageType, BaseViewHolder>(R.layout.item_recycling_package_type, data) {
    /**
     * Called after any successful add or delete on any row.
     */
    interface CountChangedListener {
        fun onCountChanged()
    }

    override fun convert(helper: BaseViewHolder, item: CountablePackageType) {
        helper.setText(R.id.titleText, item.recyclingPackageType.name)
        helper.setText(R.id.cssdIdText, item.recyclingPackageType.typeName)
        // The count is pushed into the button before its listener is replaced. The listener is
        // replaced on every bind, so a recycled button always writes into the item it currently
        // shows.
        val counterView = helper.getView<AnimShopButton>(R.id.countButton)
        counterView.setCount(item.count)
        counterView.setOnAddDelListener(object : IOnAddDelListener {
            override fun onAddSuccess(count: Int) {
                // This mutates the list element itself, so the new count survives scrolling and
                // rebinding.
                item.count = count
                countChangedListener.onCountChanged()
            }

            override fun onDelSuccess(count: Int) {
                item.count = count
                countChangedListener.onCountChanged()
            }

            // Failed add or delete attempts are ignored, leaving both the item count and the
            // listener untouched.
            override fun onAddFailed(position: Int, type: IOnAddDelListener.FailType) {}
            override fun onDelFaild(position: Int, type: IOnAddDelListener.FailType) {}
        })
    }
}
