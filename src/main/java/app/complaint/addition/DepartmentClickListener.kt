/*
 * Shows the name of the department picked in the dialog on departmentText.
 */
package app.complaint.addition

import android.content.DialogInterface
import com.vallanex.cssd.ui.activity.complaint.ComplaintAdditionActivity
import app.net.api.SessionStore
import kotlinx.android.synthetic.main.activity_complaint_addition.*

class DepartmentClickListener(val activity: ComplaintAdditionActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, index: Int) {
        // index is read as a position in the current hospital's departments, so the dialog must
        // list them in that order; the !! throws if no hospital is stored.
        activity.departmentText.setRightString(SessionStore.getHospital()!!.departments[index].name)
    }
}
