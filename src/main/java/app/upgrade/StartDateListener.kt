/*
 * Handles a start date picked for DateRangeFragment. It stores the DateTime in the start
 * TextView's tag, which EndDateListener later reads and casts, and shows it as yyyy-MM-dd.
 */
package app.upgrade

import android.widget.TextView
import com.vallanex.cssd.R
import org.joda.time.DateTime
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.listener.OnDateSetListener

class StartDateListener(
    private val dateRangeFragment: DateRangeFragment
) : OnDateSetListener {
    override fun onDateSet(picker: TimePickerDialog?, millis: Long) {
        val time = DateTime(millis)

        val startDateText =
            dateRangeFragment.requireView().findViewById<TextView>(R.id.startDateText)
        startDateText.tag = time
        startDateText.text = time.toString("yyyy-MM-dd")
    }
}
