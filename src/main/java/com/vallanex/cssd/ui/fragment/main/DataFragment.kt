/*
 * Shows a dashboard of five panels (expiration counts, a use/wash line chart, a status pie, a
 * complaint pie and a package bar chart) for the session's hospital, filtered by a department
 * spinner. Picking a department, pulling to refresh, or resuming with a different hospital calls
 * selectDepartment. That method starts a rotating ImageView for each panel and asks the
 * DataRepository view model for that panel's data by department id. Each LiveData observer draws
 * its panel when errorCode is 0 and then schedules its spinner to stop. The running animation acts
 * as the busy flag, and loadingDepartments and pendingLoads restart a load when the department
 * changed while it ran. ClickListener routes taps by an integer code either to permission-gated
 * detail screens or to single-panel reloads.
 */
package com.vallanex.cssd.ui.fragment.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.gyf.immersionbar.ImmersionBar
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.ComplaintData
import com.vallanex.cssd.net.model.response.Department
import com.vallanex.cssd.net.model.response.ExpirationData
import com.vallanex.cssd.net.model.response.Hospital
import com.vallanex.cssd.net.model.response.PackageData
import com.vallanex.cssd.net.model.response.Permission
import com.vallanex.cssd.net.model.response.StatusData
import com.vallanex.cssd.net.model.response.UseWashData
import com.vallanex.cssd.repository.main.DataRepository
import com.vallanex.cssd.ui.activity.complaint.ComplaintActivity
import com.vallanex.cssd.ui.activity.expiration.ExpirationActivity
import com.vallanex.cssd.ui.activity.type.PackageTypeListActivity
import app.ui.base.BaseFragment
import app.net.api.SessionStore
import app.net.api.result.ResultModel
import common.util.CoroutineBuilders.getColor as resColor
import common.util.CoroutineBuilders.formatString as resFormatString
import common.util.CoroutineBuilders.getString as resString
import com.blankj.utilcode.util.ToastUtils.showShort as toast
import kotlinx.android.synthetic.main.fragment_data.*
import org.joda.time.DateTime
import kotlin.random.Random

class DataFragment : BaseFragment() {

    /**
     * Fragment-scoped view model: its five LiveData results are observed in onCreate, and each of
     * its load methods takes a department id.
     */
    private val dataRepository by viewModels<DataRepository>()

    /**
     * Used only by the line chart's x axis, turning millisecond-timestamp x values into month/day
     * labels.
     */
    private val dateFormatter = DateValueFormatter()

    /**
     * Truncates chart values toward zero for the line and bar value labels, so 3.9 shows as 3.
     */
    private val integerFormatter = IntegerValueFormatter()

    /**
     * Set in onViewCreated and compared in onResume against the session hospital to detect a
     * switch.
     */
    private lateinit var selectedHospital: Hospital
    /**
     * Wraps the departments list itself, so edits to that list need notifyDataSetChanged to reach
     * the spinner.
     */
    private lateinit var departmentAdapter: ArrayAdapter<Department>
    /**
     * Holds allDepartment at index 0 followed by the hospital's departments; spinner positions
     * index straight into it.
     */
    private val departments = arrayListOf<Department>()
    /**
     * The department whose id every new load sends; also read by the refresh listener and when a
     * pending load restarts.
     */
    private var department: Department = allDepartment
    // The department each spinner's load is for, and the load to start again when its spinner
    // clears because another department was picked meanwhile.
    private val loadingDepartments = mutableMapOf<ImageView, Department>()
    private val pendingLoads = mutableMapOf<ImageView, (Int) -> Unit>()

    /**
     * On a non-zero errorCode the panel keeps whatever it last drew, but the spinner is still
     * cleared so the panel can be tapped to retry; the other four observers work the same way.
     */
    private val expirationObserver = Observer<ResultModel<ExpirationData>> {
        if (it.errorCode == 0) {
            showExpirationData(it.data)
        }
        expirationLoadingView.clearLoadingAnimationLater()
    }

    private val useObserver = Observer<ResultModel<Pair<UseWashData, UseWashData>>> {
        if (it.errorCode == 0) {
            showUseWashData(it.data)
        }
        useLoadingView.clearLoadingAnimationLater()
    }

    private val statusObserver = Observer<ResultModel<StatusData>> {
        if (it.errorCode == 0) {
            showStatusData(it.data)
        }
        statusLoadingView.clearLoadingAnimationLater()
    }

    private val complaintObserver = Observer<ResultModel<ComplaintData>> {
        if (it.errorCode == 0) {
            showComplaintData(it.data)
        }
        complaintLoadingView.clearLoadingAnimationLater()
    }

    private val packageObserver = Observer<ResultModel<PackageData>> {
        if (it.errorCode == 0) {
            showPackageData(it.data)
        }
        packageStatisticsLoadingView.clearLoadingAnimationLater()
    }

    private val departmentSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {
            return
        }

        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            // If the spinner reports its first selection while the initial loads run, the
            // department is unchanged and the animations are running, so startLoadingRefresh sends
            // no duplicate requests.
            selectDepartment(departments[position])
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound once per fragment instance with the fragment as lifecycle owner, so LiveData
        // delivers results only while the fragment is at least started.
        dataRepository.expirationResult.observe(this, expirationObserver)
        dataRepository.useWashResult.observe(this, useObserver)
        dataRepository.complaintResult.observe(this, complaintObserver)
        dataRepository.statusResult.observe(this, statusObserver)
        dataRepository.packageResult.observe(this, packageObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_data, container, false)

    override fun onDestroyView() {
        // Stops the number animation that showExpirationData started on both count views before
        // the views are torn down.
        almostExpireCount.clearAnimation()
        expireCount.clearAnimation()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // onResume runs after onViewCreated, so selectedHospital is already set; on the first
        // resume it matches and nothing reloads, and only a different session hospital rebuilds
        // the list.
        if (selectedHospital != SessionStore.getHospital()) {
            selectedHospital = SessionStore.getHospital()!!
            departments.clear()
            departments.add(allDepartment)
            departments.addAll(selectedHospital.departments)
            departmentAdapter.notifyDataSetChanged()
            // Resets the spinner to the all-departments entry and reloads every panel for it.
            departmentSpinner.setSelection(0, true)
            selectDepartment(allDepartment)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set status bar placeholder height.
        statusBar.layoutParams.height = ImmersionBar.getStatusBarHeight(this)

        // Set refresh layout listener.
        refreshLayout.setOnRefreshListener { selectDepartment(department) }

        // SessionStore must hold a hospital by now; the !! throws otherwise.
        selectedHospital = SessionStore.getHospital()!!
        departments.clear()
        departments.add(allDepartment)
        departments.addAll(selectedHospital.departments)
        departmentAdapter = ArrayAdapter<Department>(
            context!!,
            R.layout.item_fragment_data_department,
            R.id.departmentName,
            departments
        )
        departmentSpinner.adapter = departmentAdapter
        departmentSpinner.onItemSelectedListener = departmentSelectedListener

        // Codes 0–2 open detail screens after a permission check, and codes 3–7 reload a single
        // panel, so tapping a panel's spinner retries only that panel.
        expirationContainer.setOnClickListener(ClickListener(0, this))
        complaintPieChart.setOnClickListener(ClickListener(1, this))
        packageBarChart.setOnClickListener(ClickListener(2, this))

        expirationLoadingView.setOnClickListener(ClickListener(3, this))
        useLoadingView.setOnClickListener(ClickListener(4, this))
        statusLoadingView.setOnClickListener(ClickListener(5, this))
        complaintLoadingView.setOnClickListener(ClickListener(6, this))
        packageStatisticsLoadingView.setOnClickListener(ClickListener(7, this))

        with(useLineChart) {
            // Set no data text view settings.
            setNoDataText(resString(R.string.text_label_data_no_use_wash_data))
            setNoDataTextColor(resColor(R.color.primaryColor))
            // Set chart color and description settings.
            description.isEnabled = false
            setBackgroundColor(resColor(R.color.window_white))
            setDrawBorders(false)
            // Set chart legend settings.
            legend.apply {
                form = Legend.LegendForm.LINE
                verticalAlignment = Legend.LegendVerticalAlignment.TOP
                horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
                setDrawInside(true)
            }
            // Set chart y axis settings.
            axisLeft.apply {
                axisMinimum = 0f
                setDrawGridLines(false)
            }
            axisRight.isEnabled = false
            // Set chart x axis settings.
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                // Forces exactly ten evenly spaced x labels, each formatted as month/day by
                // dateFormatter.
                setLabelCount(10, true)
                valueFormatter = dateFormatter
                setDrawGridLines(false)
            }
            // Disable scaling and tap highlighting.
            setScaleEnabled(false)
            setHighlightPerTapEnabled(false)
        }

        with(statusPieChart) {
            // A hole radius of 80 draws a thin ring, whereas the complaint chart below uses 0 for
            // a solid pie.
            holeRadius = 80f
            setDrawEntryLabels(false)
            description.isEnabled = false
            legend.apply {
                orientation = Legend.LegendOrientation.VERTICAL
                horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
                verticalAlignment = Legend.LegendVerticalAlignment.CENTER
            }
            setRotationEnabled(false)
            setHighlightPerTapEnabled(false)
            setNoDataTextColor(resColor(R.color.primaryColor))
            setNoDataText(resString(R.string.text_label_data_no_package_status))
        }

        with(complaintPieChart) {
            holeRadius = 0f
            transparentCircleRadius = 0f
            setDrawEntryLabels(false)
            description.isEnabled = false
            legend.apply {
                orientation = Legend.LegendOrientation.VERTICAL
                horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
                verticalAlignment = Legend.LegendVerticalAlignment.CENTER
            }
            setRotationEnabled(false)
            setHighlightPerTapEnabled(false)
            setTouchEnabled(false)
            setNoDataTextColor(resColor(R.color.primaryColor))
            setNoDataText(resString(R.string.text_label_data_no_complaint_data))
        }

        with(packageBarChart) {
            setNoDataText(resString(R.string.text_label_data_no_package_data))
            setNoDataTextColor(resColor(R.color.primaryColor))
            description.isEnabled = false
            axisLeft.apply {
                isEnabled = true
                axisMinimum = 0f
            }
            axisRight.isEnabled = false
            legend.isEnabled = false
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                textSize = 10f
                setDrawGridLines(false)
            }
            setScaleEnabled(false)
            setHighlightPerTapEnabled(false)
        }

        // First load for all departments, before the user has picked anything.
        selectDepartment(allDepartment)
    }

    private fun showStatusData(data: StatusData) {
        // Exactly four colors are set below, one per status, so an empty, null or differently
        // sized list clears the chart instead.
        if (data.statusCountList.isNullOrEmpty() || data.statusCountList.count() != 4) {
            with(statusPieChart) {
                setData(null)
                // A zero-length animation redraws the emptied chart at once so its no-data text
                // appears.
                animateXY(0, 0)
            }
            return
        }
        // Set data.
        val total = data.statusCountList.sumBy { it.count }
        // An all-zero total clears the chart before dividing.
        if (total == 0) {
            statusPieChart.setData(null)
            statusPieChart.animateXY(0, 0)
            return
        }
        // Slices are fractions of the total: counts 2, 3, 5 and 0 give a total of 10 and slices
        // 0.2, 0.3, 0.5 and 0. Each label joins the name and count with no separator.
        val entries = data.statusCountList.map {
            PieEntry(
                it.count.toFloat() * 1f / total,
                it.name + it.count
            )
        }
        val dataSet = PieDataSet(entries, "").apply {
            colors = listOf(
                resColor(R.color.color_label_data_red),
                resColor(R.color.color_label_data_green),
                resColor(R.color.color_label_data_light_blue),
                resColor(R.color.color_label_data_blue)
            )
            setDrawValues(false)
            sliceSpace = 3f
        }
        statusPieChart.data = PieData(dataSet)
        statusPieChart.animateXY(300, 300)
    }

    private fun showExpirationData(data: ExpirationData?) {
        if (data == null) {
            almostExpireContainer.visibility = View.GONE
            expireContainer.visibility = View.GONE
            noExpirationDataView.visibility = View.VISIBLE
        } else {
            almostExpireContainer.visibility = View.VISIBLE
            expireContainer.visibility = View.VISIBLE
            noExpirationDataView.visibility = View.GONE

            almostExpireCount.text = data.almostExpiredCount.toString()
            expireCount.text = data.expiredCount.toString()

            // One Animation instance runs on both count views so the two numbers animate in step.
            AnimationUtils
                .loadAnimation(context, R.anim.anim_fragment_data_expiration_number)
                .run {
                    almostExpireCount.startAnimation(this)
                    expireCount.startAnimation(this)
                }
        }
    }

    private fun showUseWashData(dataPair: Pair<UseWashData, UseWashData>) {
        // Set entries.
        val useDataEntries = arrayListOf<Entry>()
        val washDataEntries = arrayListOf<Entry>()
        // x is the day's timestamp in milliseconds as a Float, and y is the count. The pair's
        // first element becomes the series labelled use and the second the series labelled wash.
        dataPair.first.dailyCount.forEach { useDataEntries.add(Entry(it.date.time.toFloat(), it.count.toFloat())) }
        dataPair.second.dailyCount.forEach { washDataEntries.add(Entry(it.date.time.toFloat(), it.count.toFloat())) }

        // Set line data and colors.
        val useDataLineSet = LineDataSet(useDataEntries, resString(R.string.label_data_use)).apply {
            lineWidth = 1.5f
            color = resColor(R.color.primaryColor)
            setCircleColor(color)
            valueFormatter = integerFormatter
        }
        val washDataLineSet = LineDataSet(washDataEntries, resString(R.string.label_data_wash)).apply {
            lineWidth = 1.5f
            color = resColor(R.color.color_label_data_red)
            setCircleColor(color)
            valueFormatter = integerFormatter
        }
        // Both series share one LineData, so they are drawn on the same axes with the same date
        // labels.
        useLineChart.data = LineData().apply {
            addDataSet(useDataLineSet)
            addDataSet(washDataLineSet)
        }
        useLineChart.animateXY(300, 300)
    }

    private fun showComplaintData(data: ComplaintData?) {
        // Both a null result and an empty list clear the chart.
        if (data == null || data.complaintCountList.isNullOrEmpty()) {
            with(complaintPieChart) {
                setData(null)
                animateXY(0, 0)
            }
            return
        }
        // Set data.
        val entries = data.complaintCountList.map {
            // percentage is a fraction that sizes the slice directly, and it is multiplied by 100
            // for the label, so 0.25 shows as 25.
            PieEntry(
                it.percentage,
                resFormatString(R.string.format_complaint_label_data, it.typeName, it.count, it.percentage * 100)
            )
        }
        val dataSet = PieDataSet(entries, "").apply {
            // Slice colors are taken from an int array resource in list order.
            colors = resources.getIntArray(R.array.array_color_data_complaint).toList()
            setDrawValues(false)
        }
        // Show data in chart.
        complaintPieChart.data = PieData(dataSet)
        complaintPieChart.animateXY(300, 300)
    }

    private fun showPackageData(data: PackageData) {
        if (data.packageCountList.isNullOrEmpty()) {
            with(packageBarChart) {
                setData(null)
                animateXY(0, 0)
            }
            return
        }
        // Bars are shown in reverse list order.
        val packageCounts = data.packageCountList.asReversed()
        // Set entries.
        val barDataEntries = arrayListOf<BarEntry>()
        packageCounts.forEachIndexed { index, item ->
            barDataEntries.add(BarEntry(index.toFloat(), item.count.toFloat()))
        }
        // Set bar data.
        val barDataSet = BarDataSet(barDataEntries, null).apply {
            setDrawValues(true)
            color = resColor(R.color.color_label_data_light_blue)
            valueTextColor = resColor(R.color.color_label_data_text_color)
            valueTextSize = 10f
            valueFormatter = integerFormatter
        }
        val barData = BarData(barDataSet).apply {
            barWidth = 0.3f
            setValueTextSize(10f)
            setValueTextColor(resColor(R.color.color_label_data_text_color))
        }
        packageBarChart.data = barData
        // One label per bar; false leaves spacing to the chart instead of forcing evenly spaced
        // labels.
        packageBarChart.xAxis.setLabelCount(barDataEntries.size, false)
        // Each integer x maps back to the name at that index in packageCounts, keeping every label
        // under its own bar.
        packageBarChart.xAxis.valueFormatter = IndexAxisValueFormatter(packageCounts.map { it.name }.toTypedArray())
        packageBarChart.animateXY(0, 300)
    }

    private class IntegerValueFormatter : ValueFormatter() {
        /**
         * Drops the fraction without rounding, so 2.99 shows as 2.
         */
        override fun getFormattedValue(value: Float): String = value.toInt().toString()
    }

    private class DateValueFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            // The timestamp went through a Float, which at current millisecond magnitudes only
            // holds steps of about two minutes. A midnight value can therefore come back slightly
            // before midnight, and adding 30 minutes keeps it on its own day in the default time
            // zone.
            val dateTime = DateTime(value.toLong()).toLocalDateTime().plusMinutes(30)
            return "${dateTime.monthOfYear}/${dateTime.dayOfMonth}"
        }
    }

    private fun selectDepartment(department: Department) {
        // Stored before any load starts, because startLoadingRefresh reads this field for both the
        // request id and the in-flight comparison.
        this.department = department

        // Scroll back to the top.
        nestedScrollView.smoothScrollTo(0, 0)

        // Refresh layout should stop refreshing in a second.
        refreshLayout.postDelayed({ refreshLayout.finishRefresh() }, 1000)

        // Start loading animation and load data for each data chart view.
        expirationLoadingView.startLoadingRefresh(dataRepository::loadExpirationData)
        // Each panel has its own spinner and request, so a slow or failed panel does not hold back
        // the others.
        useLoadingView.startLoadingRefresh(dataRepository::loadUseWashData)
        statusLoadingView.startLoadingRefresh(dataRepository::loadStatusData)
        complaintLoadingView.startLoadingRefresh(dataRepository::loadComplaintData)
        packageStatisticsLoadingView.startLoadingRefresh(dataRepository::loadPackageData)
    }

    private fun ImageView.startLoadingRefresh(refreshAction: (Int) -> Unit) {
        // A running animation marks a load in flight for this view. Repeat taps and refreshes start
        // no second request; another department's load starts once clearLoadingAnimationLater clears it.
        if (animation != null) {
            // Only one pending load is kept per view, and a later pick overwrites it. It is later
            // run with the department current at that moment, not the one current when it was
            // queued.
            if (loadingDepartments[this] != department) pendingLoads[this] = refreshAction
            return
        }
        // Records which department this in-flight load is for, so a later pick of a different
        // department can be detected.
        loadingDepartments[this] = department
        startAnimation(AnimationUtils.loadAnimation(context!!, R.anim.rotate))
        // The start time is kept in the view's tag for clearLoadingAnimationLater to measure
        // elapsed time.
        tag = System.currentTimeMillis()
        // For allDepartment this sends -1.
        refreshAction(department.id)
    }

    private fun ImageView.clearLoadingAnimationLater() {
        // A tag that isn't a Long falls back to 0, which makes the elapsed time huge and the delay
        // negative, so the spinner clears without waiting.
        val startTime = tag as? Long ?: 0L
        val endTime = System.currentTimeMillis()
        // Keeps each spinner turning for roughly 800 to 1199 ms in total from its start. For
        // example, a reply after 300 ms with a random offset of 50 gives 1050 − 300 = 750 ms more.
        // Slower replies give a negative delay, which Handler treats as zero.
        val delayTime = (1000 + Random.nextLong(-200, 200)) - (endTime - startTime)
        // The animation must be cleared first; otherwise the restarted load would hit the
        // animation check in startLoadingRefresh and only queue itself again.
        postDelayed({ clearAnimation(); pendingLoads.remove(this)?.let { startLoadingRefresh(it) } }, delayTime)
    }

    companion object {
        /**
         * The -1 id is what the repository receives for all departments, and the name is resolved
         * once when the companion initializes.
         */
        private val allDepartment = Department().apply {
            id = -1
            name = resString(R.string.text_data_department_all)
        }

        /**
         * Takes no arguments; the hospital and departments come from SessionStore when the view is
         * created.
         */
        fun newInstance() = DataFragment()
    }

    private class ClickListener(
        private val action: Int,
        private val fragment: DataFragment
    ) : View.OnClickListener {
        /**
         * Holds the fragment so reload codes can reach its views and repository; codes outside 0–7
         * do nothing.
         */
        override fun onClick(v: View?) {
            when (action) {
                0 -> {
                    // Comparing with true treats missing user info or a missing permission list as
                    // no permission. Codes 0 and 2 check the same permission but open different
                    // screens.
                    if (SessionStore.getUserInfo()?.grantedOperations
                            ?.contains(Permission("App_ItemTraceInfo", "Read")) == true
                    ) {
                        fragment.startActivity(ExpirationActivity.createIntent(fragment.context!!))
                    } else {
                        toast(R.string.toast_permission_package_no_read)
                    }
                }

                1 -> {
                    if (SessionStore.getUserInfo()?.grantedOperations
                            ?.contains(Permission("App_Complain", "Read")) == true
                    ) {
                        fragment.startActivity(ComplaintActivity.createIntent(fragment.context!!))
                    } else {
                        toast(R.string.toast_permission_complaint_no_read)
                    }
                }

                2 -> {
                    if (SessionStore.getUserInfo()?.grantedOperations
                            ?.contains(Permission("App_ItemTraceInfo", "Read")) == true
                    ) {
                        fragment.startActivity(PackageTypeListActivity.createIntent(fragment.context!!))
                    } else {
                        toast(R.string.toast_permission_package_no_read)
                    }
                }

                // Reloads only the expiration panel for the current department, subject to the
                // same in-flight check as a full refresh.
                3 -> with(fragment) {
                    expirationLoadingView.startLoadingRefresh(dataRepository::loadExpirationData)
                }

                4 -> with(fragment) {
                    useLoadingView.startLoadingRefresh(dataRepository::loadUseWashData)
                }

                5 -> with(fragment) {
                    statusLoadingView.startLoadingRefresh(dataRepository::loadStatusData)
                }

                6 -> with(fragment) {
                    complaintLoadingView.startLoadingRefresh(dataRepository::loadComplaintData)
                }

                7 -> with(fragment) {
                    packageStatisticsLoadingView.startLoadingRefresh(dataRepository::loadPackageData)
                }
            }
        }
    }
}
