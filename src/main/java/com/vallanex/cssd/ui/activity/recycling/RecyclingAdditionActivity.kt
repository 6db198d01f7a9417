/*
 * Lets the user pick a department, load its recycling package types, set a count per package, and
 * then either open a confirm screen or save the counts as a named template. Choosing a department
 * resets all counts and calls requestPackageTypes, and the repository's LiveData result reaches
 * loadPackageTypesObserver. That observer fills selectedPackages with every package,
 * displayedPackages with the filtered subset the adapter draws, and packageBaseTypeList with the
 * type choices. Row edits, the search box, the type dialog and the bottom sheet all read or change
 * these shared lists. initViews must run before initData, because selectDepartment uses the
 * lateinit adapter and loadingHolder.
 */
package com.vallanex.cssd.ui.activity.recycling

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.util.Pair
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.net.api.result.ResultModel
import app.net.api.SessionStore
import app.adapter.list.DepartmentAdapter
import app.recycling.template.RecyclingTypeSelectListener
import app.recycling.template.TemplateSaveAction
import app.viewmodel.CountablePackageType
import app.viewmodel.LabeledCountablePackageType
import app.viewmodel2.PackageViewModel
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.Department
import com.vallanex.cssd.net.model.response.RecyclingPackageType
import com.vallanex.cssd.net.model.save.LocalRecycling
import com.vallanex.cssd.repository.recycling.LocalRecyclingTemplateRepository
import com.vallanex.cssd.repository.recycling.RecyclingAdditionRepository
import com.vallanex.cssd.ui.adapter.list.RecyclingPackageAdapter
import com.vallanex.cssd.ui.common.CommonActivity
import com.vallanex.cssd.ui.dialog.SelectedRecyclingBottomFragment
import com.vallanex.cssd.ui.view.CountBadgeView
import com.blankj.utilcode.util.ToastUtils
import com.billy.android.loading.Gloading

/**
 * Implements the bottom sheet's save listener, so that sheet's save action lands in onSave.
 */
class RecyclingAdditionActivity : CommonActivity(), SelectedRecyclingBottomFragment.OnSaveActionListener {
    /**
     * All three view models are scoped to this activity. selectedPackageTypeViewModel receives
     * selectedPackages just before the bottom sheet opens, and its observer redraws the list and
     * total when the value changes.
     */
    private val recyclingAdditionRepository: RecyclingAdditionRepository by viewModels()
    val localRecyclingTemplateRepository: LocalRecyclingTemplateRepository by viewModels()
    private val selectedPackageTypeViewModel: PackageViewModel by viewModels()

    private lateinit var adapter: RecyclingPackageAdapter

    // Loading states: 1 loading, 2 success, 3 failed
    private lateinit var loadingHolder: Gloading.Holder

    /**
     * Index into packageBaseTypeList. Index 0 is the "all types" entry, and the index is reset to
     * 0 after each successful load.
     */
    var selectedTypeIndex = 0

    /**
     * The currently picked department. The observer compares it with requestedDepartment to tell
     * whether a finished load is stale.
     */
    var department: Department? = null
    private var isRequesting = false
    // The department the pending load is for.
    private var requestedDepartment: Department? = null

    /**
     * Record passed in the intent to prefill counts. It is cleared after the first successful
     * load, so later reloads start from zero.
     */
    private var localRecycling: LocalRecycling? = null
    /**
     * Copied from the record on load and sent back on commit. It stays 0 when no record was given,
     * and these three fields keep their values across later department changes.
     */
    private var localRecyclingId: Long = 0
    private var remarks: String? = null
    private var preProcessing: Boolean = false
    /**
     * A subset of selectedPackages holding the same objects. A count edited in a displayed row is
     * therefore seen when totals are summed over selectedPackages.
     */
    private val displayedPackages: MutableList<CountablePackageType> = mutableListOf()
    /**
     * Holds every package of the loaded department, including those with count 0.
     */
    private val selectedPackages: MutableList<CountablePackageType> = mutableListOf()
    /**
     * Distinct (typeId, typeName) pairs, with (0, "all") at index 0; an id of 0 means no type
     * filter.
     */
    val packageBaseTypeList: MutableList<Pair<Long, String>> = arrayListOf()

    override fun prepare(savedInstanceState: Bundle?) {
        // Null when createIntent was given null, which opens a blank form.
        localRecycling = intent.getParcelableExtra(EXTRA_LOCAL_RECYCLING)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recycling_addition
    }

    override fun initViews() {
        activityFindBackButton().setOnClickListener(ActionClickListener(
            ActionClickListener.ACTION_BACK, this
        ))

        activityFindSearchEdit().addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Before the first successful load the list is empty, so typing does nothing.
                if (packageBaseTypeList.size > 0 && selectedTypeIndex < packageBaseTypeList.size) {
                    val baseTypeId = packageBaseTypeList[selectedTypeIndex].first!!
                    filterPackages(s, baseTypeId)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        activityFindDepartmentText().setOnClickListener(ActionClickListener(
            ActionClickListener.ACTION_DEPARTMENT, this
        ))
        activityFindSelectedTypeText().setOnClickListener(ActionClickListener(
            ActionClickListener.ACTION_SELECTED_TYPE, this
        ))
        activityFindCountImage().setOnClickListener(ActionClickListener(
            ActionClickListener.ACTION_COUNT, this
        ))
        activityFindCommitButton().setOnClickListener(commitClickListener)

        activityFindRecyclerView().addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        adapter = RecyclingPackageAdapter(displayedPackages, packageAdapterListener)
        activityFindRecyclerView().adapter = adapter

        // The retry closure reads this.loadingHolder, which is assigned below before any retry can
        // run. Retry shows the loading state and requests again.
        val loadingHolder = Gloading.getDefault().wrap(activityFindRefreshLayout())
        loadingHolder.withRetry {
            this.loadingHolder.showLoadingStatus(1)
            requestPackageTypes()
        }
        this.loadingHolder = loadingHolder

        recyclingAdditionRepository.packageTypes.observe(this, loadPackageTypesObserver)
        selectedPackageTypeViewModel.packages.observe(this, selectedPackageTypeObserver)
        localRecyclingTemplateRepository.savedSuccess.observe(this, templateSaveObserver)
    }

    private fun activityFindBackButton() = findViewById<TextView>(R.id.backButton)

    private fun activityFindDepartmentText() = findViewById<TextView>(R.id.departmentText)

    private fun activityFindSelectedTypeText() =
        findViewById<TextView>(R.id.typeText)

    private fun activityFindCountText() = findViewById<TextView>(R.id.countText)

    private fun activityFindCountImage() = findViewById<CountBadgeView>(R.id.countImage)

    private fun activityFindCommitButton() = findViewById<Button>(R.id.commitButton)

    private fun activityFindSearchEdit() = findViewById<EditText>(R.id.searchEdit)

    private fun activityFindRefreshLayout() = findViewById<SmartRefreshLayout>(R.id.refreshLayout)

    private fun activityFindRecyclerView() = findViewById<RecyclerView>(R.id.recyclerView)

    override fun initData() {
        // With no record, or with a record whose department is not in the hospital's list (by
        // Department equality), the first department is used. This expects a hospital with at
        // least one department.
        if (localRecycling == null || !SessionStore.hospital!!.departments.contains(localRecycling!!.department)) {
            selectDepartment(SessionStore.hospital!!.departments[0])
        } else {
            selectDepartment(localRecycling!!.department)
        }

    }

    /**
     * Picking the department already shown does nothing, so its counts are kept and no reload
     * happens.
     */
    private fun showDepartmentDialog() {
        val departments = SessionStore.hospital!!.departments
        val departmentAdapter = DepartmentAdapter(this, departments)
        AlertDialog.Builder(this)
            .setTitle(R.string.title_dialog_choose_department)
            .setAdapter(departmentAdapter) { _, which ->
                val department = SessionStore.hospital!!.departments[which]
                if (department != this.department) {
                    selectDepartment(department)
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun selectDepartment(department: Department) {
        this.department = department
        activityFindDepartmentText().text = this.department!!.name
        // Clearing the text fires the search watcher, which refills displayedPackages from the old
        // department's packages.
        activityFindSearchEdit().setText("")

        activityFindSelectedTypeText().visibility = View.GONE

        // These clears come after setText, so they also wipe what the watcher just refilled.
        selectedPackages.clear()
        displayedPackages.clear()
        adapter.notifyDataSetChanged()
        activityFindCountText().text = getString(R.string.format_recycling_addition_count, 0)
        activityFindCountImage().setCount(0)

        requestPackageTypes()
    }

    private fun requestPackageTypes() {
        // Calls made while a load is pending are dropped. The observer resets the flag on both
        // success and failure, and loads again for a department picked meanwhile.
        if (isRequesting) {
            return
        }
        isRequesting = true
        requestedDepartment = department

        // No packages are held, as after selectDepartment, so the full-page loading state is
        // shown. Otherwise a loading overlay keeps the list visible.
        if (selectedPackages.isEmpty()) {
            loadingHolder.showLoadingStatus(1)
        } else {
            showLoading()
        }
        // department is non-null here, since every path sets it through selectDepartment first.
        recyclingAdditionRepository.loadPackageTypeList(department!!.id)
    }

    /**
     * Example: types A(5,"Bowls"), B(5,"Bowls") and C(7,"Trays") give packageBaseTypeList
     * [(0,all),(5,Bowls),(7,Trays)]. androidx Pair compares both components, so the duplicate
     * (5,Bowls) is added once.
     */
    private val loadPackageTypesObserver = Observer<ResultModel<List<RecyclingPackageType>>> { resultModel ->
        isRequesting = false
        dismissLoading()
        // The package types of a department no longer picked are dropped.
        if (requestedDepartment != department) return@Observer requestPackageTypes()
        if (resultModel.errorCode == 0) {
            displayedPackages.clear()
            selectedPackages.clear()
            packageBaseTypeList.clear()
            resultModel.data.forEach {
                var pack: CountablePackageType? = null
                // Prefill matches by definitionId and copies only the count. Loaded types absent
                // from the record start at 0, and record entries with no loaded type are dropped.
                if (localRecycling != null) {
                    remarks = localRecycling!!.remarks
                    localRecyclingId = localRecycling!!.id
                    preProcessing = localRecycling!!.isPreProcessing
                    val definitionId = it.definitionId
                    val countable = localRecycling!!.labeledCountablePackageTypeList.find { pickedItem ->
                        pickedItem.countablePackageType.recyclingPackageType.definitionId == definitionId
                    }
                    if (countable != null) {
                        pack = CountablePackageType(it, countable.countablePackageType.count)
                    }
                }
                if (pack == null) {
                    pack = CountablePackageType(it, 0)
                }
                selectedPackages.add(pack)

                val info = Pair(it.typeId, it.typeName)
                if (!packageBaseTypeList.contains(info)) {
                    packageBaseTypeList.add(info)
                }
            }
            // The "all" entry is inserted after the loop so it sits at index 0 and cannot be
            // deduplicated against a real type.
            packageBaseTypeList.add(
                0,
                Pair(0L, getString(R.string.text_recycling_all_base_type))
            )
            selectedTypeIndex = 0
            activityFindSelectedTypeText().visibility = View.VISIBLE
            activityFindSelectedTypeText().text = packageBaseTypeList[selectedTypeIndex].second

            displayedPackages.addAll(selectedPackages)
            // Example: counts 2, 0 and 3 give a total of 5 on both the text and the badge.
            val count = selectedPackages.sumBy { it.count }
            activityFindCountText().text = getString(R.string.format_recycling_addition_count, count)
            activityFindCountImage().setCount(count)

            // This runs only on success, so a retry after a failed load still applies the prefill.
            localRecycling = null

            adapter.notifyDataSetChanged()
            loadingHolder.showLoadingStatus(2)
        } else {
            // The lists stay as selectDepartment left them (empty), and the failed state offers
            // the retry set in initViews.
            loadingHolder.showLoadingStatus(3)
        }
    }

    /**
     * Only packages with count > 0 are sent, each with an empty label; with none, the click does
     * nothing. The record carries the prefilled id (or 0), remarks and pre-processing flag.
     */
    private val commitClickListener = View.OnClickListener {
        if (department == null) {
            return@OnClickListener
        }
        val countable = selectedPackages.filter { it.count > 0 }.map {
            LabeledCountablePackageType(it, "")
        }
        if (countable.isEmpty()) {
            return@OnClickListener
        }
        val localRecycling = LocalRecycling(
            localRecyclingId,
            department!!,
            countable,
            preProcessing,
            remarks,
            "",
            SessionStore.hospital!!.definitionId
        )
        startActivityForResult(
            RecyclingAdditionConfirmActivity.createIntent(this, localRecycling),
            REQUEST_CONFIRM
        )
    }

    /**
     * Dispatches one shared click handler by action code. A code outside the four constants throws
     * NullPointerException.
     */
    private class ActionClickListener(
        private val action: Int,
        private val activity: RecyclingAdditionActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            when (action) {
                ACTION_BACK -> activity.finish()
                ACTION_DEPARTMENT -> activity.showDepartmentDialog()
                ACTION_SELECTED_TYPE -> {
                    // Names keep the order of packageBaseTypeList, so a dialog position equals the
                    // type index.
                    val typeNames = activity.packageBaseTypeList.map { it.second }
                    val adapter = ArrayAdapter(
                        activity, android.R.layout.simple_list_item_1,
                        android.R.id.text1, typeNames
                    )
                    AlertDialog.Builder(activity)
                        .setTitle(R.string.title_dialog_recycling_addition_package_type)
                        .setAdapter(adapter, RecyclingTypeSelectListener(activity, adapter))
                        .setNegativeButton(R.string.cancel, null)
                        .show()
                }
                ACTION_COUNT -> {
                    // The bottom sheet opens only when the total is above 0. The view model gets
                    // the selectedPackages instance itself, not a filtered copy.
                    if (activity.selectedPackages.sumBy { it.count } > 0) {
                        activity.selectedPackageTypeViewModel.packages.value =
                            activity.selectedPackages
                        SelectedRecyclingBottomFragment().show(
                            activity.supportFragmentManager,
                            "selected_package_type.tag"
                        )
                    }
                }
                else -> throw NullPointerException()
            }
        }

        companion object {
            const val ACTION_BACK = 0
            const val ACTION_DEPARTMENT = 1
            const val ACTION_SELECTED_TYPE = 2
            const val ACTION_COUNT = 3
        }

    }

    /**
     * Totals are recomputed over all packages, so counts on rows hidden by the filter still add to
     * the total.
     */
    private val packageAdapterListener = object : RecyclingPackageAdapter.CountChangedListener {
        override fun onCountChanged() {
            updateTotalCount()
        }
    }

    /**
     * Fires when the bottom sheet or anything else sets a new list in the view model, refreshing
     * the rows and the total.
     */
    private val selectedPackageTypeObserver = Observer<List<CountablePackageType>> {
        adapter.notifyDataSetChanged()
        activityFindRecyclerView().scrollTo(0, 1)

        updateTotalCount()
    }

    /**
     * Holds no activity reference and only shows a toast for the repository's save outcome, so one
     * object serves as the observer.
     */
    object TemplateSaveObserver : Observer<Boolean> {
        override fun onChanged(saved: Boolean) {
            if (saved) {
                ToastUtils.showShort(R.string.toast_recycling_template_save_success)
            } else {
                ToastUtils.showShort(R.string.toast_recycling_template_save_failed)
            }
        }
    }

    private val templateSaveObserver: Observer<Boolean> = TemplateSaveObserver

    /**
     * Example: text " bowl " is trimmed to "bowl", and with baseTypeId 5 it keeps packages whose
     * name contains "bowl" (case-sensitive) and whose typeId is 5. With blank text only the type
     * filter applies, and an id of 0 keeps every type.
     */
    fun filterPackages(editable: Editable?, baseTypeId: Long) {
        displayedPackages.clear()
        if (!editable.isNullOrEmpty() && !editable.isBlank()) {
            displayedPackages.addAll(selectedPackages.filter {
                it.recyclingPackageType.name.contains(editable.toString().trim()) &&
                        (baseTypeId == 0L || it.recyclingPackageType.typeId == baseTypeId)
            })
        } else {
            displayedPackages.addAll(selectedPackages.filter {
                baseTypeId == 0L || it.recyclingPackageType.typeId == baseTypeId
            })
        }
        adapter.notifyDataSetChanged()
        activityFindRecyclerView().smoothScrollBy(0, 1)
    }

    /**
     * Sums all packages, not only the displayed ones, and writes the total to both the text and
     * the badge.
     */
    private fun updateTotalCount() {
        val count = selectedPackages.sumBy { it.count }
        activityFindCountText().text = getString(R.string.format_recycling_addition_count, count)
        activityFindCountImage().setCount(count)
    }

    /**
     * Uses the same count > 0 filter as commit and returns early when nothing is counted. The name
     * input is limited to 16 characters, TemplateSaveAction receives it only after the positive
     * button, and templateSaveObserver toasts the result when savedSuccess changes.
     */
    override fun onSave() {
        if (department == null) {
            return
        }
        val countable = selectedPackages.filter { it.count > 0 }.map {
            LabeledCountablePackageType(it, "")
        }
        if (countable.isEmpty()) {
            return
        }
        val dialog = MaterialDialog(this)
        dialog.title(R.string.title_dialog_recycling_template_save)
        dialog.input(
            hintRes = R.string.title_dialog_recycling_template_save,
            inputType = InputType.TYPE_CLASS_TEXT,
            maxLength = 16,
            waitForPositiveButton = true,
            callback = TemplateSaveAction(this, countable)
        )
        dialog.positiveButton(R.string.save)
        dialog.negativeButton(R.string.cancel)
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CONFIRM -> {
                // RESULT_OK and result code 2 both close this screen. Any other code, such as a
                // cancel, keeps it open so counts can still be edited.
                when (resultCode) {
                    Activity.RESULT_OK -> finish()
                    2 -> finish()
                }
            }
        }
    }

    companion object {
        private const val EXTRA_LOCAL_RECYCLING = "local_recycling.extra"

        private const val REQUEST_CONFIRM = 0x1110


        /**
         * A null record opens the form without prefill, using the first department.
         */
        fun createIntent(context: Context, localRecycling: LocalRecycling?): Intent {
            return Intent(context, RecyclingAdditionActivity::class.java).apply {
                putExtra(EXTRA_LOCAL_RECYCLING, localRecycling)
            }
        }
    }


}
