/*
 * Date picker callback that shows the chosen date on the expected receipt date row.
 */
package app.recycling.template

import com.vallanex.cssd.ui.activity.recycling.RecyclingAdditionConfirmActivity
import com.blankj.utilcode.util.TimeUtils
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.listener.OnDateSetListener
import kotlinx.android.synthetic.main.activity_recycling_addition_confirm.*

internal class ExpectedDateSelectListener(private val activity: RecyclingAdditionConfirmActivity) : OnDateSetListener {

    override fun onDateSet(picker: TimePickerDialog?, timestamp: Long) {
        with(activity) {
            // The raw millisecond timestamp goes into the tag, while the row shows only the
            // formatted string.
            expectedReceiptDateText.tag = timestamp
            expectedReceiptDateText.setRightString(TimeUtils.millis2String(timestamp))
        }
    }
}
