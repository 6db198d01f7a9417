package app.complaint.addition

import android.widget.RadioGroup
import com.vallanex.cssd.R
import com.vallanex.cssd.ui.activity.complaint.ComplaintDetailActivity

class SatisfactionCheckListener(val activity: ComplaintDetailActivity) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(radioGroup: RadioGroup, id: Int) {
        // Any other id, including -1 when the group is cleared, leaves the rate and the screen
        // untouched.
        when (id) {
            R.id.satisfiedRadio -> {
                ComplaintDetailActivity.resetRateAndRefresh(activity, true)
            }
            R.id.unsatisfiedRadio -> {
                ComplaintDetailActivity.resetRateAndRefresh(activity, false)
            }
        }
    }
}
