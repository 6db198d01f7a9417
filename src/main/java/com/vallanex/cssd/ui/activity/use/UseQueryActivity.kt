/*
 * Provides a filter screen for a usage query and hands the chosen criteria back to the activity
 * that started it. The caller builds the launch intent with createIntent, and initViews pre-fills
 * five text fields and two date labels from those extras. The date labels are the only store for
 * the chosen range: both pickers and the commit handler read and rewrite them as yyyy-MM-dd text.
 * Commit returns the same extra keys with RESULT_OK, so a caller can pass a previous result
 * straight back in. The title bar's left button and the back key return without data.
 */
package com.vallanex.cssd.ui.activity.use

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.cxyzy.cet.ClearEditText
import com.hjq.bar.TitleBar
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.data.Type
import com.jzxiang.pickerview.listener.OnDateSetListener
import com.vallanex.cssd.R
import com.vallanex.cssd.ui.common.CommonActivity
import app.ui.widget.ViewListenerAdapter
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormatterBuilder

/**
 * Screen that edits query filters and returns them through setResult rather than running the query
 * itself.
 */
class UseQueryActivity : CommonActivity() {

    companion object {
        /**
         * Uses the same extra keys that the commit handler writes, so the caller can relaunch with
         * the last result. Dates are expected as yyyy-MM-dd HH:mm:ss text; null or empty dates
         * fall back to defaults in initViews.
         */
        fun createIntent(
            context: Context,
            turnAroundId: String?,
            medicalNumber: String?,
            patientName: String?,
            surgicalNumber: String?,
            operationRoomNumber: String?,
            startDate: String?,
            endDate: String?
        ): Intent {
            return Intent(context, UseQueryActivity::class.java).apply {
                putExtra("turn_around_id.result", turnAroundId)
                putExtra("medical_number.result", medicalNumber)
                putExtra("patient_name.result", patientName)
                putExtra("surgical_number.result", surgicalNumber)
                putExtra("operation_room_number.result", operationRoomNumber)

                putExtra("start_date.result", startDate)
                putExtra("end_date.result", endDate)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_use_query
    }

    override fun initData() {

    }

    /**
     * Hides the commit button while the soft keyboard is open, so it does not sit above the
     * keyboard. It is registered at the end of initViews.
     */
    private val keyboardListener = object : KeyboardUtils.OnSoftInputChangedListener {
        override fun onSoftInputChanged(height: Int) {

            if (height > 0) {

                findViewById<Button>((R.id.commitButton)).visibility = View.GONE

                //键盘弹出时若该输入框有焦点则滚动到其底部
                if (findViewById<ClearEditText>((R.id.turnAroundIdEdit)).hasFocus()) {
                    (findViewById(R.id.nestedScrollView) as NestedScrollView).scrollTo(
                        0,
                        findViewById<ClearEditText>((R.id.turnAroundIdEdit)).bottom
                    )
                }
            } else {
                // Showing the button again is posted rather than done at once, so it runs after
                // the layout change from the keyboard closing.
                findViewById<Button>((R.id.commitButton)).post {
                    findViewById<Button>((R.id.commitButton)).visibility =
                        View.VISIBLE
                }
            }

        }
    }


    override fun prepare(savedInstanceState: Bundle?) {

    }

    override fun initViews() {

        // Cancelling from the title bar sets RESULT_CANCELED and returns no extras, so the caller
        // keeps its existing filters.
        findViewById<TitleBar>(R.id.titleBar).setOnTitleBarListener(object :
            ViewListenerAdapter() {
            override fun onLeftClick(view: View) {
                setResult(Activity.RESULT_CANCELED)
                this@UseQueryActivity.finish()
                overridePendingTransition(
                    0,
                    android.R.anim.fade_out
                )
            }
        })

        // Each field is filled from the matching launch extra, and the cursor is then moved to the
        // end of the text.
        findViewById<ClearEditText>((R.id.turnAroundIdEdit)).apply {
            setText(intent.getStringExtra("turn_around_id.result"))
            setSelection(text!!.length)
        }

        findViewById<ClearEditText>((R.id.medicalNumberEdit)).apply {
            setText(intent.getStringExtra("medical_number.result"))
            setSelection(text!!.length)
        }

        findViewById<ClearEditText>((R.id.patientNameEdit)).apply {
            setText(intent.getStringExtra("patient_name.result"))
            setSelection(text!!.length)
        }

        findViewById<ClearEditText>((R.id.surgicalNumberEdit)).apply {
            setText(intent.getStringExtra("surgical_number.result"))
            setSelection(text!!.length)
        }

        findViewById<ClearEditText>((R.id.operationRoomNumberEdit)).apply {
            setText(intent.getStringExtra("operation_room_number.result"))
            setSelection(text!!.length)
        }


        // With no start date supplied, the range defaults to seven days before today. Otherwise
        // only the date part of the yyyy-MM-dd HH:mm:ss value is shown, because the labels hold
        // dates alone.
        intent.getStringExtra("start_date.result").let {
            if (it.isNullOrEmpty()) {
                (findViewById(R.id.startDateText) as TextView).text =
                    LocalDate().minusDays(7).toString("yyyy-MM-dd")
            } else {
                val parseFormatter = DateTimeFormatterBuilder()
                parseFormatter.appendPattern("yyyy-MM-dd HH:mm:ss")
                (findViewById(R.id.startDateText) as TextView).text =
                    LocalDateTime.parse(it, parseFormatter.toFormatter())
                        .toLocalDate().toString("yyyy-MM-dd")
            }
        }

        // With no end date supplied, the end defaults to today. With the start default, an empty
        // launch gives a one-week range ending today.
        intent.getStringExtra("end_date.result").let {
            if (it.isNullOrEmpty()) {
                (findViewById(R.id.endDateText) as TextView).text =
                    LocalDate().toString("yyyy-MM-dd")
            } else {
                val parseFormatter = DateTimeFormatterBuilder()
                parseFormatter.appendPattern("yyyy-MM-dd HH:mm:ss")
                (findViewById(R.id.endDateText) as TextView).text =
                    LocalDateTime.parse(it, parseFormatter.toFormatter())
                        .toLocalDate().toString("yyyy-MM-dd")
            }
        }

        findViewById<TextView>((R.id.startDateText)).setOnClickListener {
            showStartDatePicker()
        }

        findViewById<TextView>((R.id.endDateText)).setOnClickListener {
            showEndDatePicker()
        }


        // Reads the text fields through getTextWithoutBlanks and turns the two date labels back
        // into timestamps for the result intent.
        findViewById<Button>((R.id.commitButton)).setOnClickListener {
            val patientName = findViewById<ClearEditText>((R.id.patientNameEdit))
                .getTextWithoutBlanks()
            val medicalNumber = findViewById<ClearEditText>((R.id.medicalNumberEdit))
                .getTextWithoutBlanks()
            val operationRoomNumber =
                findViewById<ClearEditText>((R.id.operationRoomNumberEdit))
                    .getTextWithoutBlanks()
            val surgicalNumber =
                findViewById<ClearEditText>((R.id.surgicalNumberEdit))
                    .getTextWithoutBlanks()
            val turnAroundId = findViewById<ClearEditText>((R.id.turnAroundIdEdit))
                .getTextWithoutBlanks()
            // The start is widened to the beginning of its day (00:00:00) and the end to 23:59:59.
            // This makes the range cover whole days inclusively: picking the same day for both
            // gives 00:00:00 to 23:59:59 of that day.
            val startDate =
                LocalDate.parse((findViewById(R.id.startDateText) as TextView).text.toString())
                    .toLocalDateTime(LocalTime.parse("00:00:00"))
                    .toString("yyyy-MM-dd HH:mm:ss")
            val endDate = LocalDate.parse((findViewById(R.id.endDateText) as TextView).text.toString())
                .toLocalDateTime(LocalTime.parse("23:59:59"))
                .toString("yyyy-MM-dd HH:mm:ss")

            val intent = Intent().apply {
                putExtra("patient_name.result", patientName)
                putExtra("medical_number.result", medicalNumber)
                putExtra("operation_room_number.result", operationRoomNumber)
                putExtra("surgical_number.result", surgicalNumber)
                putExtra("turn_around_id.result", turnAroundId)

                putExtra("start_date.result", startDate)
                putExtra("end_date.result", endDate)
            }
            setResult(Activity.RESULT_OK, intent)
            this.finish()
            overridePendingTransition(
                0,
                android.R.anim.fade_out
            )
        }


        // Registered after the views are set up, because the listener looks up the commit button
        // and the scroll view by id.
        KeyboardUtils.registerSoftInputChangedListener(this, keyboardListener)
    }

    /**
     * Opens a picker seeded with the current start label. The latest date it allows is the current
     * time.
     */
    private fun showStartDatePicker() {

        val listener = object : OnDateSetListener {

            override fun onDateSet(timePickerView: TimePickerDialog, millseconds: Long) {

                // The picker reports epoch milliseconds, and only the local calendar date is kept.
                val selectedDate = LocalDate(millseconds);
                val endDate = LocalDate.parse((findViewById(R.id.endDateText) as TextView).text.toString());

                //需要校验起止日期顺序
                (findViewById(R.id.startDateText) as TextView).apply {
                    text = selectedDate.toString("yyyy-MM-dd")
                    // Keeps start no later than end. If the new start falls after the shown end,
                    // the end label is moved to the same day.
                    if (endDate.isBefore(selectedDate)) {
                        (this@UseQueryActivity.findViewById(R.id.endDateText) as TextView).text = text
                    }
                }

            }
        }
        showDatePicker(
            listener,
            StringUtils.getString(R.string.title_dialog_use_choose_start_date),
            LocalDate.parse((findViewById(R.id.startDateText) as TextView).text.toString())
                .toDate().time,
            0L,
            System.currentTimeMillis(),
            "pick_start_date.tag"
        )
    }


    /**
     * Mirror of the start picker for the end label. Its minimum is 86400000 ms past the epoch,
     * while the start picker's minimum is 0.
     */
    private fun showEndDatePicker() {

        val listener = object : OnDateSetListener {

            override fun onDateSet(timePickerView: TimePickerDialog, millseconds: Long) {

                val startDate = LocalDate.parse((findViewById(R.id.startDateText) as TextView).text.toString());
                val selectedDate = LocalDate(millseconds);

                //需要校验起止日期顺序
                (findViewById(R.id.endDateText) as TextView).apply {
                    text = selectedDate.toString("yyyy-MM-dd")

                    // Keeps end no earlier than start. If the new end precedes the shown start,
                    // the start label is pulled back to the same day.
                    if (startDate.isAfter(selectedDate)) {
                        (this@UseQueryActivity.findViewById(R.id.startDateText) as TextView).text = text
                    }

                }
            }
        }
        showDatePicker(
            listener,
            StringUtils.getString(R.string.title_dialog_use_choose_end_date),
            LocalDate.parse((findViewById(R.id.endDateText) as TextView).text.toString())
                .toDate().time,
            86400000L,
            System.currentTimeMillis(),
            "pick_end_date.tag"
        )
    }

    /**
     * Builds a year-month-day picker dialog limited to the millisecond range given. The selection
     * comes back through listener, not as a return value. setTitleStringId and setCancelStringId
     * are given already-resolved strings here, not resource ids.
     */
    private fun showDatePicker(
        listener: OnDateSetListener,
        title: String,
        currentMillSeconds: Long,
        startMillSeconds: Long,
        endMillSeconds: Long,
        tag: String
    ) {
        val dialog = TimePickerDialog.Builder()
            .setCallBack(listener)
            .setCancelStringId(getString(R.string.cancel))
            .setTitleStringId(title)
            .setYearText(StringUtils.getString(R.string.unit_year))
            .setMonthText(StringUtils.getString(R.string.unit_month))
            .setDayText(StringUtils.getString(R.string.unit_day))
            .setCurrentMillseconds(currentMillSeconds)
            .setCyclic(false)
        /*
         * 设置选择日期区间
         */
            .setMinMillseconds(startMillSeconds)
            .setMaxMillseconds(endMillSeconds)
            .setThemeColor(ColorUtils.getColor(R.color.primaryColor))
            .setType(Type.YEAR_MONTH_DAY)
            .build()
        // The tag names the dialog fragment in supportFragmentManager, and each picker passes its
        // own tag.
        dialog.show(supportFragmentManager, tag)
    }

    /**
     * Back press sets no result of its own, so the caller sees the default RESULT_CANCELED, as
     * with the title bar button. It plays the same fade-out.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(
            0,
            android.R.anim.fade_out
        )
    }

}
