/*
 * Turns a choice in the satisfaction radio group into a rating call. satisfiedRadio rates true and
 * unsatisfiedRadio rates false. Any other id, such as -1 when the group is cleared, does nothing.
 */
package app.complaint.addition

import android.widget.RadioGroup
import com.vallanex.cssd.R
import com.vallanex.cssd.ui.activity.complaint.ComplaintDetailActivity

class SatisfactionCheckListener(val activity: ComplaintDetailActivity) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(radioGroup: RadioGroup, id: Int) {
        when (id) {
            R.id.satisfiedRadio -> {
                activity.rateComplaint(true)
            }
            R.id.unsatisfiedRadio -> {
                activity.rateComplaint(false)
            }
        }
    }
}
