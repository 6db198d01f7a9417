/*
 * Lets the user review a recycling order passed in as a LocalRecycling, then submit it to the
 * server or save it locally as a draft. prepare restores the order from the intent or saved state,
 * initViews binds it to the views and observes three repository LiveData streams, and initData
 * silently loads recommended times. The chosen pickup and receipt times live as epoch millis in
 * the tag of their SuperTextViews: the recommendation observer fills them, the two pickers
 * overwrite them, and submitRecycling reads them. The caller can tell what happened from the
 * activity result: RESULT_OK after a submit, RESULT_FIRST_USER + 1 after a local save, and
 * RESULT_CANCELED when the user quits.
 */
package com.vallanex.cssd.ui.activity.recycling

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.activity.viewModels
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.net.api.result.ResultModel
import app.net.api.SessionStore
import app.viewmodel.LabeledCountablePackageType
import app.recycling.template.ExpectedDateSelectListener
import app.ui.widget.ViewListenerAdapter as SimpleTitleBarListener
import androidx.appcompat.app.AlertDialog
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.listener.OnDateSetListener
import org.joda.time.format.DateTimeFormat
import com.allen.library.SuperTextView
import com.hjq.bar.TitleBar
import com.jzxiang.pickerview.data.Type
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.RecyclingRecommendTime
import com.vallanex.cssd.net.model.save.LocalRecycling
import com.vallanex.cssd.repository.recycling.RecyclingConfirmRepository
import com.vallanex.cssd.ui.adapter.list.LabeledPackageTypeAdapter
import com.vallanex.cssd.ui.common.CommonActivity
import org.joda.time.DateTime
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

class RecyclingAdditionConfirmActivity : CommonActivity() {
    companion object {
        /**
         * Used both as the intent extra key and as the saved-instance-state key, so prepare can
         * read the order from either source with one name.
         */
        private const val LOCAL_RECYCLING_ARG_KEY = "local_recycling.extra"

        /**
         *新增回收
         * @param context Context
         * @param localRecycling LocalRecycling
         * @return Intent
         */
        fun createIntent(context: Context, localRecycling: LocalRecycling): Intent {
            // LocalRecycling travels as a Parcelable; prepare reads it back with
            // getParcelableExtra under the same key.
            val intent = Intent(context, RecyclingAdditionConfirmActivity::class.java)
            intent.putExtra(LOCAL_RECYCLING_ARG_KEY, localRecycling)
            return intent
        }
    }

    /**
     * Assigned in prepare; initViews, initData and every handler read it, so touching it before
     * prepare throws UninitializedPropertyAccessException.
     */
    private lateinit var localRecycling: LocalRecycling
    private lateinit var adapter: LabeledPackageTypeAdapter
    private val recyclingConfirmRepository by viewModels<RecyclingConfirmRepository>()
    /**
     * True only while a load was started by tapping a date field; it decides whether the
     * recommendation observer opens the pickup picker and whether a failure is toasted. The silent
     * load from initData leaves it false.
     */
    private var isRequestingRecommendTime = false //是否请求更新推荐时间
    /**
     * Stays null until a recommendation load succeeds; both date-field click handlers check it to
     * choose between loading first and opening a picker.
     */
    private var recommendTime: RecyclingRecommendTime? = null

    /**
     * An errorCode of 0 means success. Loading is not dismissed on success because the activity
     * finishes straight away.
     */
    private val requestConfirmObserver: Observer<ResultModel<Int>> by lazy {
        Observer<ResultModel<Int>> {
            if (it.errorCode == 0) {
                ToastUtils.showShort(R.string.toast_recycling_request_addition_success)

                //如果是本地已保存的回收单
                if (localRecycling.id > 0) {
                    recyclingConfirmRepository.removeLocalRecycling(localRecycling)
                }
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                dismissLoading()
                ToastUtils.showShort(it.errorMsg)
            }
        }
    }
    /**
     * On success, fills both date fields from the recommendation lists. Example: at 10:30 with
     * pickup times 08:00:00 and 14:00:00, pickup becomes today 14:00. Receipt times 09:00:00 and
     * 16:00:00 then give tomorrow 16:00 through nextReceiptTime. A failed silent load leaves both
     * tags null, so submitRecycling will refuse to send.
     */
    private val recyclingRecommendTimeObserver: Observer<ResultModel<RecyclingRecommendTime>> by lazy {
        Observer<ResultModel<RecyclingRecommendTime>> {
            dismissLoading()
            if (it.errorCode == 0) {
                recommendTime = it.data

                //设置默认推荐时间
                val recommendPickupTime = pickRecommendedPickupTime(it.data.pickupDateList)
                findViewById<SuperTextView>(R.id.expectedPickupDateText)
                    .setRightString(recommendPickupTime.toString("yyyy-MM-dd HH:mm:ss"))
                findViewById<SuperTextView>(R.id.expectedPickupDateText).tag = recommendPickupTime.millis

                val recommendReceiptTime =
                    nextReceiptTime(recommendPickupTime.toLocalDateTime(), recommendTime!!.receiptDateList)
                findViewById<SuperTextView>(R.id.expectedReceiptDateText)
                    .setRightString(recommendReceiptTime.toString("yyyy-MM-dd HH:mm:ss"))
                findViewById<SuperTextView>(R.id.expectedReceiptDateText)
                    .tag = recommendReceiptTime.toDateTime().millis

                // A user-started load continues straight into the pickup picker, positioned at the
                // recommended time.
                if (isRequestingRecommendTime) {
                    showPickupDatePicker(recommendPickupTime.millis)
                }
            } else if (isRequestingRecommendTime) {
                ToastUtils.showShort(it.errorMsg)
            }
            // Cleared on every outcome, so a later silent load cannot open the picker.
            isRequestingRecommendTime = false
        }
    }
    /**
     * Not lazy like the other observers; the result code RESULT_FIRST_USER + 1 (value 2) lets the
     * caller tell a local save apart from a submit.
     */
    private val localSaveObserver = Observer<Boolean> {
        dismissLoading()
        if (it) {
            setResult(Activity.RESULT_FIRST_USER + 1)
            finish()
        } else {
            ToastUtils.showShort(R.string.toast_recycling_save_error)
        }
    }

    override fun initViews() {
        findViewById<TitleBar>(R.id.titleBar).setOnTitleBarListener(object : SimpleTitleBarListener() {
            override fun onLeftClick(view: View) {
                showQuitDialog()
            }
        })

        // Restores the saved remarks and places the cursor at the end of the text.
        val remarks = localRecycling.remarks
        if (remarks != null) {
            findViewById<EditText>(R.id.remarksEdit).setText(remarks)
            findViewById<EditText>(R.id.remarksEdit)
                .setSelection(findViewById<EditText>(R.id.remarksEdit).text.length)
        }

        //设置科室
        findViewById<SuperTextView>(R.id.departmentText).setRightString(localRecycling.department.name)

        //recycler view
        val labeledCountablePackageTypeList = localRecycling.labeledCountablePackageTypeList
        // The adapter shares the same list instance as localRecycling, so remarks edited through
        // showRemarksDialog go straight into the order and are kept by save, submit and
        // onSaveInstanceState.
        adapter = LabeledPackageTypeAdapter(labeledCountablePackageTypeList)
        adapter.setOnItemClickListener { _, _, position ->
            showRemarksDialog(localRecycling.labeledCountablePackageTypeList[position])
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Shows the total item count, for example counts 3 and 2 show "5"; an empty list shows
        // "0".
        findViewById<SuperTextView>(R.id.countText).setRightString(
            localRecycling.labeledCountablePackageTypeList.map { it.countablePackageType.count }
                .sum()
                .toString()
        )

        //选择预计取件时间与送货时间
        findViewById<SuperTextView>(R.id.expectedPickupDateText).setOnSuperTextViewClickListener { _ ->
            if (recommendTime == null) {
                // Without a recommendation there is no base time for the picker, so a load starts
                // first and its observer opens the pickup picker.
                isRequestingRecommendTime = true
                showLoading()
                recyclingConfirmRepository.loadRecommendTime(localRecycling.department.id)
            } else {
                // The tag is never null here, because the same observer branch that sets
                // recommendTime also sets this tag.
                showPickupDatePicker(findViewById<SuperTextView>(R.id.expectedPickupDateText).tag as Long)
            }
        }
        findViewById<SuperTextView>(R.id.expectedReceiptDateText).setOnSuperTextViewClickListener { _ ->
            if (recommendTime == null) {
                isRequestingRecommendTime = true
                showLoading()
                recyclingConfirmRepository.loadRecommendTime(localRecycling.department.id)
            } else {
                val pickupTime = findViewById<SuperTextView>(R.id.expectedPickupDateText).tag as Long
                val receiptTime = findViewById<SuperTextView>(R.id.expectedReceiptDateText).tag as Long
                // The receipt picker starts at the current receipt time and cannot go earlier than
                // 30 minutes after pickup or later than 30 days from now. Example: with pickup at
                // 14:00, the earliest receipt choice is 14:30.
                showDatePicker(
                    ExpectedDateSelectListener(this),
                    getString(R.string.title_dialog_choose_expected_recycling_date_end),
                    receiptTime,
                    pickupTime + 1000 * 60 * 30,
                    System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 30,
                    "date_picker_end.tag"
                )
            }
        }

        //是否预处理处复选框
        findViewById<SuperTextView>(R.id.preProcessingText).checkBox.background =
            ColorDrawable(getColor(android.R.color.transparent))
        // Restores the pre-processing choice from the order; it is only written back in
        // saveLocalRecycling.
        findViewById<SuperTextView>(R.id.preProcessingText).checkBox.isChecked =
            localRecycling.isPreProcessing //恢复复选框状态

        //保存按钮
        findViewById<Button>(R.id.saveButton).setOnClickListener {
            saveLocalRecycling()
        }

        //提交按钮
        findViewById<Button>(R.id.commitButton).setOnClickListener {
            submitRecycling()
        }

        // Registers keyboardListener so the bottom buttons hide while the soft keyboard is open.
        KeyboardUtils.registerSoftInputChangedListener(this, keyboardListener)

        //监听请求结果
        recyclingConfirmRepository.requestResultState.observe(this, requestConfirmObserver)
        recyclingConfirmRepository.recommendTimeState.observe(this, recyclingRecommendTimeObserver)
        recyclingConfirmRepository.localSaveSuccess.observe(this, localSaveObserver)
    }

    /**
     * A positive height means the keyboard is showing. The operation buttons are hidden, and if
     * the remarks box has focus the scroll view is moved to its top edge.
     */
    private val keyboardListener = KeyboardUtils.OnSoftInputChangedListener { height ->
        if (height > 0) {
            //键盘弹起
            findViewById<Group>(R.id.operationContainer).visibility = View.GONE
            if (findViewById<EditText>(R.id.remarksEdit).hasFocus()) {
                findViewById<NestedScrollView>(R.id.nestedScrollView)
                    .scrollTo(0, findViewById<EditText>(R.id.remarksEdit).top)
            }
        } else {
            //键盘收起
            findViewById<Group>(R.id.operationContainer).post {
                findViewById<Group>(R.id.operationContainer).visibility = View.VISIBLE
            }
        }
    }

    /**
     * This silent load pre-fills the default times without opening a picker or showing error
     * toasts.
     */
    override fun initData() {
        isRequestingRecommendTime = false
        recyclingConfirmRepository.loadRecommendTime(localRecycling.department.id)
    }

    override fun prepare(savedInstanceState: Bundle?) {
        // After re-creation the saved copy is used, since it carries edits made to the object,
        // such as item remarks. The !! makes a missing extra throw.
        localRecycling = if (savedInstanceState == null) {
            intent.getParcelableExtra<LocalRecycling>(LOCAL_RECYCLING_ARG_KEY)!!
        } else {
            savedInstanceState.getParcelable<LocalRecycling>(LOCAL_RECYCLING_ARG_KEY)!!
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(LOCAL_RECYCLING_ARG_KEY, localRecycling)
    }

    override fun onBackPressed() {
        showQuitDialog()
    }

    /**
     * Both branches build the same dialog and differ only in the title and message (update for a
     * saved draft with id above 0, save otherwise). Quit calls super.onBackPressed, which skips
     * this class's override and so does not show the dialog again.
     */
    fun showQuitDialog() {
        if (localRecycling.id > 0) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.title_dialog_recycling_update)
            builder.setMessage(R.string.message_dialog_recycling_update)
            builder.setCancelable(true)

            builder.setNegativeButton(R.string.cancel, null)
            builder.setPositiveButton(R.string.quit) { _, _ ->
                setResult(Activity.RESULT_CANCELED)
                //跳过退出确认，直接返回
                super.onBackPressed()
            }
            builder.show()
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.title_dialog_recycling_save)
            builder.setMessage(R.string.message_dialog_recycling_save)
            builder.setCancelable(true)

            builder.setNegativeButton(R.string.cancel, null)
            builder.setPositiveButton(R.string.quit) { _, _ ->
                setResult(Activity.RESULT_CANCELED)
                //跳过退出确认，直接返回
                super.onBackPressed()
            }
            builder.show()
        }
    }

    /**
     * Shared builder for both pickers: year-to-minute fields, no wrap-around, values limited to
     * minMillis..maxMillis, and shown as a fragment under the given tag.
     */
    private fun showDatePicker(
        listener: OnDateSetListener,
        title: String,
        timeMillis: Long,
        minMillis: Long,
        maxMillis: Long,
        tag: String
    ) {
        val config = TimePickerDialog.Builder()
        config.setCallBack(listener)
        config.setCancelStringId(getString(R.string.cancel))
        config.setTitleStringId(title)

        config.setYearText(getString(R.string.unit_year))
        config.setMonthText(getString(R.string.unit_month))
        config.setDayText(getString(R.string.unit_day))
        config.setHourText(getString(R.string.unit_hour))
        config.setMinuteText(getString(R.string.unit_minute))

        config.setCurrentMillseconds(timeMillis)
        config.setCyclic(false)
        config.setMinMillseconds(minMillis)
        config.setMaxMillseconds(maxMillis)
        config.setThemeColor(getColor(R.color.primaryColor))

        config.setType(Type.ALL)

        val dialog = config.build()
        dialog.show(supportFragmentManager, tag)
    }

    /**
     * Edits one item's remarks, pre-filled with its current value and capped at the length from
     * resources. The callback writes into the shared list item and refreshes the whole list.
     */
    private fun showRemarksDialog(countablePackageType: LabeledCountablePackageType) {
        val dialog = MaterialDialog(this)
        dialog.title(R.string.title_dialog_recycling_remarks, null)
        //备注输入框
        dialog.input(
            null,
            R.string.prompt_remarks,
            countablePackageType.remarks,
            null,
            InputType.TYPE_CLASS_TEXT,
            resources.getInteger(R.integer.max_length_recycling_type_remarks),
            true,
            false
        ) { _, text ->
            countablePackageType.remarks = text.toString()
            // The whole list is refreshed because only the item object is known here, not its
            // position.
            adapter.notifyDataSetChanged()
        }
        dialog.positiveButton(R.string.ok, null, null)
        dialog.negativeButton(R.string.cancel, null, null)
        dialog.show()
    }

    /**
     * Pickup can be chosen from 30 minutes after now up to 30 days ahead. curTime comes either
     * from the recommendation or from the current tag.
     */
    private fun showPickupDatePicker(curTime: Long) {
        showDatePicker(
            listener = object : OnDateSetListener {
                override fun onDateSet(dialog: TimePickerDialog?, millSeconds: Long) {
                    val pickupTime = millSeconds
                    findViewById<SuperTextView>(R.id.expectedPickupDateText).tag = pickupTime
                    findViewById<SuperTextView>(R.id.expectedPickupDateText)
                        .setRightString(TimeUtils.millis2String(pickupTime))

                    //如果送货时间不晚于取件时间一分钟以上，则重新推算送货时间
                    if ((findViewById<SuperTextView>(R.id.expectedReceiptDateText).tag as Long) < pickupTime + 60 * 1000) {
                        val receiptDateTime =
                            nextReceiptTime(LocalDateTime(pickupTime), recommendTime!!.receiptDateList)
                        findViewById<SuperTextView>(R.id.expectedReceiptDateText).tag = receiptDateTime.toDateTime().millis
                        findViewById<SuperTextView>(R.id.expectedReceiptDateText)
                            .setRightString(receiptDateTime.toString("yyyy-MM-dd HH:mm:ss"))
                    }
                }
            },
            title = getString(R.string.title_dialog_choose_expected_recycling_date_start),
            timeMillis = curTime,
            minMillis = System.currentTimeMillis() + 1000 * 60 * 30,
            maxMillis = System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 30,
            tag = "date_picker_start.tag"
        )
    }

    /**
     * Candidates are "HH:mm:ss" strings, parsed and sorted. The first one strictly later than the
     * current time today is used; if none is left, the earliest one tomorrow. Example: at 15:00
     * with 08:00 and 14:00, the result is tomorrow 08:00. A null or empty list gives now plus one
     * hour.
     */
    private fun pickRecommendedPickupTime(candidates: List<String>?): DateTime {
        return if (candidates.isNullOrEmpty()) {
            LocalDateTime.now().plusHours(1).toDateTime() //默认取件时间为现在的一小时后
        } else {
            val curTime = LocalTime.now()

            val timeFormatter = DateTimeFormat.forPattern("HH:mm:ss")
            val candidateTimeList = candidates.map { timeFormatter.parseLocalTime(it) }.sorted()

            //当天
            val todayCandidates = candidateTimeList.filter {
                it > curTime
            }
            if (todayCandidates.isEmpty()) {
                candidateTimeList[0].toDateTimeToday().plusDays(1) //次日
            } else {
                todayCandidates[0].toDateTimeToday() //当日
            }
        }
    }

    /**
     * Every branch returns a time on the day after `from`. The hour and minute come from the first
     * candidate later than from's time of day, or else from the earliest candidate, and from's
     * seconds are kept. Example: from 14:00:00 with 09:00 and 16:00 gives next day 16:00:00; from
     * 17:00 gives next day 09:00. A null or empty list gives exactly 24 hours later.
     */
    private fun nextReceiptTime(from: LocalDateTime, candidates: List<String>?): LocalDateTime {
        return if (candidates.isNullOrEmpty()) {
            from.plusDays(1)
        } else {
            val timeFormatter = DateTimeFormat.forPattern("HH:mm:ss")
            val candidateTimeList = candidates.map { timeFormatter.parseLocalTime(it) }.sorted()

            //当天
            val todayCandidates = candidateTimeList.filter {
                it > from.toLocalTime()
            }

            if (todayCandidates.isEmpty()) {
                from.plusDays(1).withHourOfDay(candidateTimeList[0].hourOfDay)
                    .withMinuteOfHour(candidateTimeList[0].minuteOfHour)
            } else {
                from.plusDays(1).withHourOfDay(todayCandidates[0].hourOfDay)
                    .withMinuteOfHour(todayCandidates[0].minuteOfHour)
            }
        }
    }

    /**
     * 本地保存
     */
    private fun saveLocalRecycling() {
        // Copies the form state into the order, stamping the current time, and saves it. The
        // expected pickup and receipt times are not stored. The outcome arrives in
        // localSaveObserver, which also dismisses loading.
        showLoading()
        localRecycling.remarks = findViewById<EditText>(R.id.remarksEdit).text.toString()
        localRecycling.date = TimeUtils.getNowString()
        localRecycling.isPreProcessing = findViewById<SuperTextView>(R.id.preProcessingText).checkBox.isChecked
        recyclingConfirmRepository.addOrUpdateLocalRecycling(localRecycling)
    }

    /**
     * 提交回收申请
     */
    private fun submitRecycling() {

        //取件时间与送货时间
        val expectedPickupDateMillis = findViewById<SuperTextView>(R.id.expectedPickupDateText).tag
        if (expectedPickupDateMillis == null) {
            ToastUtils.showShort(R.string.toast_recycling_request_not_pickup_date)
            return
        }
        val expectedReceiptDateMillis = findViewById<SuperTextView>(R.id.expectedReceiptDateText).tag
        if (expectedReceiptDateMillis == null) {
            ToastUtils.showShort(R.string.toast_recycling_request_not_receipt_date)
            return
        }

        val expectedPickupDate = expectedPickupDateMillis as Long
        val expectedReceiptDate = expectedReceiptDateMillis as Long
        val remarks = findViewById<EditText>(R.id.remarksEdit).text.toString()
        val preProcessing = findViewById<SuperTextView>(R.id.preProcessingText).checkBox.isChecked

        showLoading()
        // The !! on getUserInfo throws if there is no logged-in user.
        recyclingConfirmRepository.requestRecycling(
            localRecycling.department.id,
            SessionStore.getUserInfo()!!.userId,
            expectedPickupDate,
            expectedReceiptDate,
            preProcessing,
            remarks,
            localRecycling.labeledCountablePackageTypeList
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recycling_addition_confirm
    }
}
