/*
 * Records the level picked in the dialog on levelText, showing its label from levels.
 */
package app.complaint.addition

import android.content.DialogInterface
import com.vallanex.cssd.ui.activity.complaint.ComplaintAdditionActivity
import kotlinx.android.synthetic.main.activity_complaint_addition.*

class LevelClickListener(val activity: ComplaintAdditionActivity, val levels: Array<String>) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, index: Int) {
        // The tag stores a 1-based level: index 0 is stored as 1 and index 2 as 3.
        activity.levelText.tag = index + 1
        activity.levelText.setRightString(levels[index])
    }
}
