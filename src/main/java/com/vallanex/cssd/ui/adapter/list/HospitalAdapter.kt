/*
 * Renders hospitals as rows whose checkbox is ticked only for the entry whose definitionId matches
 * the hospital stored in SessionStore.
 */
package com.vallanex.cssd.ui.adapter.list

import com.allen.library.SuperTextView
import app.net.api.SessionStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.Hospital

class HospitalAdapter(data : MutableList<Hospital>) :
    BaseQuickAdapter<Hospital, BaseViewHolder>(R.layout.item_hospital, data) {
    override fun convert(helper: BaseViewHolder, item: Hospital) {
        val superTextView = helper.getView<SuperTextView>(R.id.hospitalText)
        val checkBox = superTextView.checkBox

        // Disabled so that tapping the box cannot change it; its state comes only from the
        // comparison below.
        checkBox.isEnabled = false

        superTextView.setLeftString(item.name)
        val hospital = SessionStore.getHospital()
        // With no stored hospital every row is unchecked. The explicit false clears a tick left on
        // a recycled view.
        if (hospital == null) {
            superTextView.setCbChecked(false)
        } else {
            superTextView.setCbChecked(hospital.definitionId == item.definitionId)
        }
    }
}
