/*
 * Lets the user pick a start day and an end day, shown as yyyy-MM-dd, and passes both to the host
 * context on commit. Each date text keeps its current DateTime in its view tag. A tap opens a
 * picker bounded by a 30-day window, and the StartDateListener or EndDateListener passed to it
 * receives the pick. The host must implement DateRangeListener. The fragment leaves by popping the
 * parent back stack on commit or on a tap outside the content.
 */
package app.upgrade

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.jzxiang.pickerview.data.Type
import com.vallanex.cssd.R

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.listener.OnDateSetListener

import kotlinx.android.synthetic.main.dialog_recycling_date_filter.*

import org.joda.time.DateTime

/**
 * 日期范围选择器
 */
class DateRangeFragment : Fragment() {

    private var listener: DateRangeListener? = null

    /**
     * Throws IllegalArgumentException at attach unless the context implements DateRangeListener.
     * The commit button uses the stored listener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DateRangeListener) {
            listener = context
        } else {
            throw IllegalArgumentException(
                "context $context should implements ${DateRangeListener::class.java.name}"
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_recycling_date_filter, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        container.setOnClickListener {
            parentFragmentManager.popBackStack()
        }
        // The listener makes the content consume its own taps, so they don't reach container,
        // which would pop the fragment.
        contentContainer.setOnClickListener(EmptyClickListener)

        val now = DateTime.now()

        // The tag holds the DateTime that commit and the pickers read back; the text is only for
        // display.
        endDateText.tag = now
        endDateText.text = now.toString("yyyy-MM-dd")
        endDateText.setOnClickListener(dateClickListener)

        // The range starts as the seven days ending now. For example, opened on the 10th, the
        // start shows the 3rd.
        val lastWeek = now.minusDays(7)
        startDateText.tag = lastWeek
        startDateText.text = lastWeek.toString("yyyy-MM-dd")
        startDateText.setOnClickListener(dateClickListener)

        commitButton.setOnClickListener {
            // These casts rely on the tags set in onViewCreated still holding DateTime values.
            val startTime = (startDateText.tag as DateTime)
            val endTime = (endDateText.tag as DateTime)
            listener?.onRangeSelected(startTime, endTime)
            parentFragmentManager.popBackStack()
        }
    }

    private val dateClickListener = View.OnClickListener { v: View? ->
        if (v == startDateText) {
            val startTime = startDateText.tag as DateTime
            val endTime = endDateText.tag as DateTime

            val now = DateTime.now()

            val startDate = startTime.millis
            // The start may go back at most 30 days from now and can be no later than the current
            // end date.
            val minDate = now.minusDays(30).millis
            val maxDate = endTime.millis

            showDatePicker(
                StartDateListener(this),
                getString(R.string.title_dialog_choose_start_date),
                startDate, minDate, maxDate,
                "date_picker_start.tag"
            )
        } else if (v == endDateText) {
            val endTime = endDateText.tag as DateTime

            val now = DateTime.now()

            val endDate = endTime.millis
            // The end is limited to the last 30 days up to now; the current start date does not
            // bound it from below.
            val minDate = now.minusDays(30).millis
            val maxDate = now.millis

            showDatePicker(
                EndDateListener(this, now),
                getString(R.string.title_dialog_choose_end_date),
                endDate, minDate, maxDate,
                "date_picker_end.tag"
            )
        }
    }

    /**
     * Builds a non-cyclic year-month-day picker that opens at start and is limited to the range
     * min to max. It is shown through the child fragment manager under the given tag.
     */
    fun showDatePicker(
        listener: OnDateSetListener,
        title: String,
        start: Long,
        min: Long,
        max: Long,
        tag: String
    ) {
        val dialog = TimePickerDialog.Builder()
        dialog.setCallBack(listener)
        dialog.setCancelStringId(getString(R.string.cancel))
        dialog.setTitleStringId(title)
        dialog.setYearText(StringUtils.getString(R.string.unit_year))
        dialog.setMonthText(StringUtils.getString(R.string.unit_month))
        dialog.setDayText(StringUtils.getString(R.string.unit_day))
        dialog.setCurrentMillseconds(start)
        dialog.setCyclic(false)
        dialog.setMinMillseconds(min)
        dialog.setMaxMillseconds(max)
        dialog.setThemeColor(ColorUtils.getColor(R.color.primaryColor))
        dialog.setType(Type.YEAR_MONTH_DAY)
        val pickerDialog = dialog.build()
        pickerDialog.show(childFragmentManager.beginTransaction(), tag)
    }

    /**
     * The host context implements this and receives the DateTime values taken from the two tags on
     * commit.
     */
    interface DateRangeListener {

        fun onRangeSelected(start: DateTime, end: DateTime)

    }

}
