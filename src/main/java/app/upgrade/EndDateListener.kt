/*
 * Handles an end date picked for DateRangeFragment. The chosen DateTime goes into the end
 * TextView's tag and is shown as yyyy-MM-dd. If the start date is not before the new end, the
 * start is moved to three days before the end, but no earlier than 30 days before today.
 */
package app.upgrade

import android.widget.TextView
import com.vallanex.cssd.R
import org.joda.time.DateTime
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.listener.OnDateSetListener

class EndDateListener(
    private val dateRangeFragment: DateRangeFragment,
    private val today: DateTime
) : OnDateSetListener {
    override fun onDateSet(picker: TimePickerDialog?, millis: Long) {
        val time = DateTime(millis)

        val endDateText = dateRangeFragment.requireView().findViewById<TextView>(R.id.endDateText)
        endDateText.tag = time
        endDateText.text = time.toString("yyyy-MM-dd")

        val startDateText = dateRangeFragment.requireView().findViewById<TextView>(R.id.startDateText)
        // The start TextView's tag must already hold a DateTime, as StartDateListener sets it, or
        // this cast throws.
        val startTime = startDateText.tag as DateTime
        // A start equal to the end is not "before", so it is moved too.
        if (startTime.isBefore(time)) {
            return
        }

        // End 5 days before today gives a start 8 days before today; end 28 days before today
        // gives 31, clamped to 30 days before today.
        var newStartTime = time.minusDays(3)
        val earliestStartTime = today.minusDays(30)
        if (newStartTime.isBefore(earliestStartTime)) {
            newStartTime = earliestStartTime
        }

        startDateText.tag = newStartTime
        startDateText.text = newStartTime.toString("yyyy-MM-dd")
    }
}
