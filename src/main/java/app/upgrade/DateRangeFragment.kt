package app.upgrade

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.jzxiang.pickerview.data.Type
import com.vallanex.cssd.R

import g.u.v

import kotlinx.android.synthetic.main.dialog_recycling_date_filter.*

import org.joda.time.DateTime

/**
 * 日期范围选择器
 */
class DateRangeFragment : Fragment() {

    private var listener: DateRangeListener? = null

    /**
     * The host must implement DateRangeListener; otherwise attaching throws
     * IllegalArgumentException.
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
            parentFragmentManager.p()
        }
        // Makes the content area take its own taps, so only taps outside it reach the container's
        // handler.
        contentContainer.setOnClickListener(EmptyClickListener)

        val now = DateTime.now()

        // Each date view's tag holds its DateTime. The pickers and commit read the tags, not the
        // displayed text.
        endDateText.tag = now
        endDateText.text = now.toString("yyyy-MM-dd")
        endDateText.setOnClickListener(dateClickListener)

        // The default range runs from seven days before now up to now.
        val lastWeek = now.minusDays(7)
        startDateText.tag = lastWeek
        startDateText.text = lastWeek.toString("yyyy-MM-dd")
        startDateText.setOnClickListener(dateClickListener)

        commitButton.setOnClickListener {
            // Both tags are set in onViewCreated before this button can be tapped, so the casts
            // find a DateTime.
            val startTime = (startDateText.tag as DateTime)
            val endTime = (endDateText.tag as DateTime)
            listener?.onRangeSelected(startTime, endTime)
            parentFragmentManager.p()
        }
    }

    private val dateClickListener = View.OnClickListener { v: View? ->
        if (v == startDateText) {
            val startTime = startDateText.tag as DateTime
            val endTime = endDateText.tag as DateTime

            val now = DateTime.now()

            val startDate = startTime.millis
            // Start may be picked from 30 days ago up to the current end date.
            val minDate = now.minusDays(30).millis
            val maxDate = endTime.millis

            // Distinct fragment tags keep the start and end pickers apart in childFragmentManager.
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
            // End may be picked from 30 days ago up to now.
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
     * start, min and max are epoch milliseconds, as produced by DateTime.millis.
     */
    fun showDatePicker(
        listener: d.n.a.f.a,
        title: String,
        start: Long,
        min: Long,
        max: Long,
        tag: String
    ) {
        val dialog = d.n.a.d.b()
        dialog.r = listener
        dialog.c = getString(R.string.cancel)
        dialog.e = title
        dialog.j = v.d(R.string.unit_year)
        dialog.k = v.d(R.string.unit_month)
        dialog.l = v.d(R.string.unit_day)
        dialog.q = d.n.a.e.a(start)
        dialog.i = false
        dialog.o = d.n.a.e.a(min)
        dialog.p = d.n.a.e.a(max)
        dialog.b = v.c(R.color.primaryColor)
        dialog.a_4 = Type.YEAR_MONTH_DAY
        val pickerDialog = d.n.a.a()
        pickerDialog.n = dialog
        pickerDialog.l = false
        pickerDialog.m_3 = true
        val transaction = childFragmentManager.a()
        transaction.a(0, pickerDialog, tag, 1)
        pickerDialog.k = false
        pickerDialog.i_3 = transaction.a()
    }

    interface DateRangeListener {

        fun onRangeSelected(start: DateTime, end: DateTime)

    }

}
