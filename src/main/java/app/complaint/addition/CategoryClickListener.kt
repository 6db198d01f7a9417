/*
 * Handles a pick in the category dialog by looking up the chosen entry in the activity's
 * categories by index and showing its text on categoryText.
 */
package app.complaint.addition

import android.content.DialogInterface
import com.vallanex.cssd.ui.activity.complaint.ComplaintAdditionActivity
import kotlinx.android.synthetic.main.activity_complaint_addition.*

class CategoryClickListener(val activity: ComplaintAdditionActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, index: Int) {
        val category = activity.categories[index]
        activity.categoryText.setRightString(category.text)
        // The tag holds the whole category object, not only the displayed label.
        activity.categoryText.tag = category
    }
}
