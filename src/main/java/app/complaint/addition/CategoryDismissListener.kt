/*
 * Clears the activity's dialog field when the category dialog closes, so no dismissed dialog stays
 * referenced.
 */
package app.complaint.addition

import android.content.DialogInterface
import com.vallanex.cssd.ui.activity.complaint.ComplaintAdditionActivity

class CategoryDismissListener(val activity: ComplaintAdditionActivity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface) {
        activity.dialog = null
    }
}
