/*
 * Dialog callback that saves the selected package types as a local recycling template, built from
 * the dialog's text, the activity's department and the current session's hospital.
 */
package app.recycling.template

import app.net.api.SessionStore
import com.vallanex.cssd.net.model.save.LocalRecyclingTemplate
import com.vallanex.cssd.ui.activity.recycling.RecyclingAdditionActivity
import app.viewmodel.LabeledCountablePackageType
import com.afollestad.materialdialogs.MaterialDialog

internal class TemplateSaveAction(private val activity: RecyclingAdditionActivity, private val selectedItems: List<LabeledCountablePackageType>) :
    (MaterialDialog, CharSequence) -> Unit {

    override fun invoke(dialog: MaterialDialog, charSequence: CharSequence) {
        with(activity) {
            // Passes 0L as the first field; it throws if the department or the session's hospital
            // is null.
            localRecyclingTemplateRepository.saveRecyclingTemplate(
                LocalRecyclingTemplate(
                    0L,
                    charSequence.toString(),
                    department!!,
                    selectedItems,
                    SessionStore.hospital!!.definitionId
                )
            )
        }
    }
}
