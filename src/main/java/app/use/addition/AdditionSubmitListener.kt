/*
 * Collects the use-registration form when a dialog button is pressed and sends it, with the
 * activity's turnaround packages, to the activity's repository.
 */
package app.use.addition

import android.content.DialogInterface
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import com.vallanex.cssd.R
import com.vallanex.cssd.ui.activity.use.UseAdditionActivity
import app.net.api.SessionStore

class AdditionSubmitListener(
    val activity: UseAdditionActivity,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.showLoading()
        // The department id is found by indexing the session hospital's departments with the
        // spinner's selected position, so both lists must share the same order. A missing hospital
        // makes !! throw. Gender is sent as "1" when the male radio button is checked, otherwise
        // "2".
        activity.useAdditionRepository.commitUseRegistration(
            activity.turnAroundPackages,
            SessionStore.getHospital()!!.departments[activity.findViewById<Spinner>(R.id.departmentSpinner).selectedItemPosition].id,
            activity.findViewById<EditText>(R.id.nameEdit).text.toString(),
            activity.findViewById<EditText>(R.id.medicalNumberEdit).text.toString(),
            if (activity.findViewById<RadioButton>(R.id.maleRadio).isChecked) "1" else "2",
            activity.findViewById<EditText>(R.id.surgicalNumberEdit).text.toString(),
            activity.findViewById<EditText>(R.id.operationRoomNumberEdit).text.toString(),
        )
    }
}
