/*
 * Runs a form for filing one complaint: the user picks what the complaint is about (an instance
 * number, a package name, a turn-around id, or nothing), then a department, a category, a level, a
 * description and images, and either submits it to the server or saves it as a LocalComplaint. A
 * typed or scanned number is checked through ComplaintAdditionRepository, and the LiveData
 * observers put the matching record into numberEdit.tag. submitComplaint later requires that tag,
 * so the view tags are the form's shared state. initViews wires the listeners, the defaults and
 * the observers. initData restores a saved complaint, which prepare reads from the intent or the
 * saved state, and starts the category load.
 */
package com.vallanex.cssd.ui.activity.complaint

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.allen.library.SuperTextView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.google.zxing.integration.android.IntentIntegrator
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.other.ScanResult
import com.vallanex.cssd.net.model.request.ComplaintCommitRequest
import com.vallanex.cssd.net.model.request.TurnAroundPackageType
import com.vallanex.cssd.net.model.response.ComplaintCategory
import com.vallanex.cssd.net.model.response.Department
import com.vallanex.cssd.net.model.response.InstancePackageType
import com.vallanex.cssd.net.model.save.LocalComplaint
import app.net.api.result.ResultModel
import app.net.api.SessionStore
import com.vallanex.cssd.repository.complaint.ComplaintAdditionRepository
import com.vallanex.cssd.ui.activity.image.ImageViewerActivity
import com.vallanex.cssd.ui.activity.scan.DataMatrixScanActivity
import app.adapter.list.ComplaintCategoryAdapter as CategoryAdapter
import app.adapter.list.DepartmentAdapter
import app.adapter.list.ImagePickerAdapter
import app.adapter.list.ImagePickerListener
import app.adapter.list.StringArrayAdapter as LevelAdapter
import com.vallanex.cssd.ui.common.CommonActivity
import app.ui.widget.ViewListenerAdapter
import app.receipt.scan.AppHelper
import app.complaint.addition.ComplaintPermissions
import androidx.core.text.HtmlCompat
import kotlinx.android.synthetic.main.activity_complaint_addition.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions
import java.util.ArrayList

@RuntimePermissions
class ComplaintAdditionActivity : CommonActivity() {
    companion object Launcher {
        private const val LOCAL_COMPLAINT_EXTRA = "local_complaint.extra"
        /**
         * This request code marks image-picker results in onActivityResult. Results with any other
         * request code are treated as barcode results and passed to IntentIntegrator.
         */
        private const val REQUEST_CODE_CHOOSE_IMAGES = 4369

        /**
         * Read from the app resources once, when the companion is first used. It caps the total
         * number of images. The picker is asked for the remainder: with a cap of 9 and 3 images
         * already chosen, it may return 6.
         */
        private val maxSelectableImages =
            Utils.getApp().resources.getInteger(R.integer.max_selectable_complaint_images)

        /**
         * A null localComplaint opens an empty form. A non-null one opens a saved draft for
         * editing, which changes the exit dialog's text and lets a save keep the draft's id and
         * date.
         */
        fun createIntent(context: Context, localComplaint: LocalComplaint?): Intent {
            return Intent(context, ComplaintAdditionActivity::class.java).apply {
                putExtra(LOCAL_COMPLAINT_EXTRA, localComplaint)
            }
        }
    }

    /**
     * The repository is a ViewModel, so it outlives configuration changes. Its LiveData results
     * are observed in initViews.
     */
    private val complaintAdditionRepository by viewModels<ComplaintAdditionRepository>()
    /**
     * Built lazily and registered only when AppHelper.isC5000L() is true. It accepts only scan
     * content that passes checkTurnAroundId. The content is written into numberEdit whichever
     * object radio is checked, and searchNumber then handles it according to that radio.
     */
    private val broadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if ("com.android.scanservice.scancontext" == intent?.action) {
                    val scanResult = ScanResult.fromBundle(intent?.extras)
                    if (checkTurnAroundId(scanResult?.content)) {
                        // This setText fires the text watcher, which clears the previous tag and
                        // hint before the new search.
                        numberEdit.setText(scanResult?.content)
                        searchNumber()
                    }
                }
            }
        }
    }
    /**
     * Created in initViews. The image listener uses it, so no image callback may arrive before
     * initViews has run.
     */
    private lateinit var imageAdditionAdapter: ImagePickerAdapter

    /**
     * This one list is handed to the ImagePickerAdapter, the image viewer, the commit request and
     * the local save. Restored and picked images are appended to it.
     */
    private val imageUris = ArrayList<Uri>()
    /**
     * Filled only by categoriesObserver. The category dialog indexes into it, so a chosen position
     * maps straight to an entry here.
     */
    val categories = ArrayList<ComplaintCategory>()

    /**
     * The department, level and category pickers share this slot. Each one shows a dialog only
     * when the slot is null and clears it on dismiss, so only one picker is open at a time and
     * repeated taps do not stack dialogs.
     */
    var dialog: Dialog? = null
    private var localComplaint: LocalComplaint? = null

    /**
     * 待选择类别的对话框
     */
    private var pendingCategoryDialog = false

    private val imageActionListener = object : ImagePickerListener {

        // Removes the entry from the adapter's own uris list and animates only that row.
        override fun onRemove(position: Int) {
            imageAdditionAdapter.uris.removeAt(position)
            imageAdditionAdapter.notifyItemRemoved(position)
        }

        // The viewer gets the whole image list and opens at the tapped position.
        override fun onItemClick(position: Int) {
            startActivity(ImageViewerActivity.newIntent(this@ComplaintAdditionActivity,
                imageUris,
                position))
        }

        override fun onAddClick() {
            chooseImageSource()
        }
    }
    /**
     * Any change of object type clears the hint and the verified tag, so a record found for the
     * previous type cannot be submitted. Turn-around and instance numbers use the SEARCH action
     * because they are looked up. A package name is not looked up, so it uses NEXT. The else
     * branch covers no selection and hides the number row.
     */
    private val complaintObjectChangeListener =
        RadioGroup.OnCheckedChangeListener { _, checkedId ->
            showErrorHint(null, false)
            numberEdit.tag = null
            when (checkedId) {
                R.id.instanceNumberRadio -> {
                    complaintObjectContainer.visibility = View.VISIBLE
                    scanImage.visibility = if (AppHelper.isC5000L()) View.GONE else View.VISIBLE
                    // Clearing the text also runs the text watcher.
                    numberEdit.setText("")
                    numberEdit.setHint(R.string.prompt_instance_id)
                    numberEdit.imeOptions = EditorInfo.IME_ACTION_SEARCH
                }
                R.id.packageNameRadio -> {
                    complaintObjectContainer.visibility = View.VISIBLE
                    scanImage.visibility = View.GONE
                    numberEdit.setText("")
                    numberEdit.setHint(R.string.prompt_package_name)
                    numberEdit.imeOptions = EditorInfo.IME_ACTION_NEXT
                }
                R.id.turnAroundIdRadio -> {
                    complaintObjectContainer.visibility = View.VISIBLE
                    scanImage.visibility = if (AppHelper.isC5000L()) View.GONE else View.VISIBLE
                    numberEdit.setText("")
                    numberEdit.setHint(R.string.prompt_turn_around_id)
                    numberEdit.imeOptions = EditorInfo.IME_ACTION_SEARCH
                }
                else -> {
                    // No object is selected. The number field is hidden and the keyboard is
                    // dismissed.
                    numberEdit.imeOptions = EditorInfo.IME_ACTION_NONE
                    complaintObjectContainer.visibility = View.GONE
                    KeyboardUtils.hideSoftInput(numberEdit)
                }
            }
        }

    /**
     * Hides operationContainer whenever the soft keyboard has a height above zero and shows it
     * again at zero. post applies the change on the view's message queue rather than inside the
     * callback.
     */
    private val keyboardListener = object : KeyboardUtils.OnSoftInputChangedListener {
        override fun onSoftInputChanged(height: Int) {
            if (height > 0) {
                operationContainer.post {
                    operationContainer.visibility = View.GONE
                }
            } else {
                operationContainer.post {
                    operationContainer.visibility = View.VISIBLE
                }
            }
        }
    }
    /**
     * Leaving the field starts a search unless the tag already holds a verified record. Because
     * any edit clears the tag, a changed number is checked again when focus moves away.
     */
    private val numberFocusListener =
        View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus.not()) {
                if (numberEdit.tag == null) searchNumber()
            }
        }
    /**
     * Only the turn-around and instance modes consume the SEARCH action and return true. Every
     * other case returns false, so the IME's default handling, such as NEXT for package names,
     * still happens.
     */
    private val numberEditorActionListener =
        TextView.OnEditorActionListener { _, actionId, _ ->
            if (complaintObjectRadioGroup.checkedRadioButtonId == R.id.turnAroundIdRadio ||
                complaintObjectRadioGroup.checkedRadioButtonId == R.id.instanceNumberRadio) {
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        searchNumber()
                        true
                    }
                    else -> false
                }
            } else {
                false
            }
        }
    /**
     * On success the list is replaced. The first category becomes the default only when none is
     * set, so a restored or user-picked category survives a reload. The picker opens only if a tap
     * or a submit asked for it, and an error is shown as a toast only in that case. The flag is
     * cleared after every result, success or not.
     */
    private val categoriesObserver =
        Observer<ResultModel<List<ComplaintCategory>>> { resultModel ->
            if (resultModel.errorCode == 0) {
                categories.clear()
                categories.addAll(resultModel.data)
                if (categoryText.tag == null) {
                    val category = categories[0]
                    categoryText.tag = category
                    categoryText.setRightString(category.text)
                }
            }
            if (pendingCategoryDialog) {
                if (resultModel.errorCode == 0) {
                    showCategoryPicker()
                } else {
                    ToastUtils.showShort(resultModel.errorMsg)
                }
            }
            pendingCategoryDialog = false
        }
    /**
     * Closes the loading view that submitComplaint opened. On success the draft this form was
     * opened from is deleted, because it has now been sent, and the activity returns RESULT_OK.
     */
    private val addComplaintObserver = Observer<ResultModel<Long>> { resultModel ->
        dismissLoading()
        if (resultModel.errorCode == 0) {
            ToastUtils.showShort(R.string.toast_complaint_addition_success)

            localComplaint?.run {
                complaintAdditionRepository.removeLocalComplaint(this)
            }

            setResult(Activity.RESULT_OK)
            finish()
        } else {
            ToastUtils.showShort(resultModel.errorMsg)
        }
    }
    /**
     * Results are ignored once the user has switched away from the turn-around mode. A record is
     * accepted only if its id equals the current trimmed text: if the user searched A, then typed
     * B before the reply came back, A's reply is dropped and no tag is set. The record's
     * department must also belong to the session hospital's departments.
     */
    private val turnAroundObserver =
        Observer<ResultModel<TurnAroundPackageType>> { resultModel ->
            dismissLoading()
            if (complaintObjectRadioGroup.checkedRadioButtonId == R.id.turnAroundIdRadio) {
                if (resultModel.errorCode == 0) {
                    val data = resultModel.data
                    val trimId = data.turnAroundId.toString()
                    if (trimId == numberEdit.text.toString().trim()) {
                        if (SessionStore.getHospital()!!.departments.any {
                                it.id == data.departmentId }) {
                            numberEdit.tag = resultModel.data
                            // Only this branch stores the record in the tag, which submitComplaint
                            // requires. The hint is coloured as a match.
                            showErrorHint(String.format(getString(R.string.error_text_complaint_found_turn_around),
                                data.turnAroundId),
                                true)
                        } else {
                            showErrorHint(getString(R.string.error_text_complaint_no_department),
                                false)
                        }
                    }
                } else {
                    showErrorHint(getString(R.string.error_text_complaint_not_found),
                        false)
                }
            }
        }
    /**
     * Mirrors turnAroundObserver for instance numbers: it needs the same mode, the same trimmed id
     * and a known department before it stores the record in the tag. Unlike that observer, it does
     * not dismiss a loading view.
     */
    private val instanceObserver =
        Observer<ResultModel<InstancePackageType>> { resultModel ->
            if (complaintObjectRadioGroup.checkedRadioButtonId == R.id.instanceNumberRadio) {
                if (resultModel.errorCode == 0) {
                    val instance = resultModel.data
                    val trimId = instance.id.toString()
                    if (trimId == numberEdit.text.toString().trim()) {
                        if (SessionStore.getHospital()!!.departments.any {
                                it.id == instance.departmentId }) {
                            numberEdit.tag = resultModel.data
                            showErrorHint(String.format(getString(R.string.error_text_complaint_found_instance),
                                instance.id),
                                true)
                        } else {
                            showErrorHint(getString(R.string.error_text_complaint_no_department),
                                false)
                        }
                    }
                } else {
                    showErrorHint(getString(R.string.error_text_complaint_not_found),
                        false)
                }
            }
        }
    /**
     * Receives the outcome of saveLocalComplaint. True closes the activity with RESULT_OK. False
     * leaves the form open with an error toast.
     */
    private val saveObserver = Observer<Boolean> {
        if (it) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            ToastUtils.showShort(R.string.toast_complaint_addition_save_error)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_complaint_addition

    /**
     * The intent extra takes priority. The saved instance state is used only when the intent
     * carries none.
     */
    override fun prepare(savedInstanceState: Bundle?) {
        localComplaint =
            intent.getParcelableExtra(LOCAL_COMPLAINT_EXTRA) ?: savedInstanceState?.getParcelable(LOCAL_COMPLAINT_EXTRA)
    }

    override fun initViews() {
        titleBar.setOnTitleBarListener(object : ViewListenerAdapter() {
            override fun onLeftClick(view: View?) {
                confirmExit()
            }
        })

        // Tapping the background hides the keyboard.
        container.setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
        }
        // The label strings hold HTML markup and are parsed in compact mode.
        objectLabel.text = HtmlCompat.fromHtml(getString(R.string.complaint_to_label_star), HtmlCompat.FROM_HTML_MODE_COMPACT)
        complaintObjectRadioGroup.setOnCheckedChangeListener(complaintObjectChangeListener)

        descriptionLabel.text = HtmlCompat.fromHtml(getString(R.string.complaint_content_label_star), HtmlCompat.FROM_HTML_MODE_COMPACT)

        // afterTextChanged also runs for the programmatic setText calls in this class, not only
        // for typing.
        numberEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // An edited number is no longer the checked one.
                numberEdit.tag = null
                showErrorHint(null, false)
            }

            override fun beforeTextChanged(s: CharSequence?,
                                           start: Int,
                                           count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(s: CharSequence?,
                                       start: Int,
                                       before: Int,
                                       count: Int) {
            }
        })
        numberEdit.onFocusChangeListener = numberFocusListener
        numberEdit.setOnEditorActionListener(numberEditorActionListener)

        // When isC5000L is true there is no camera scan icon, and focus goes to the title bar.
        // Otherwise focus goes to the scan icon. In both cases numberEdit does not start focused.
        if (AppHelper.isC5000L()) {
            titleBar.requestFocus()
            scanImage.visibility = View.GONE
        } else {
            scanImage.visibility = View.VISIBLE
            scanImage.requestFocus()
            scanImage.setOnClickListener {
                // Checks the camera permission through ComplaintPermissions and then reaches
                // startScan.
                ComplaintPermissions.startScanWithPermissionCheck(this)
            }
        }

        // Lists the session hospital's departments. The chosen Department object is kept in the
        // row's tag, which submit and save cast back to Department.
        departmentText.setOnSuperTextViewClickListener(SuperTextView.OnSuperTextViewClickListener { view ->
            if (dialog == null) {
                val departments = SessionStore.getHospital()!!.departments
                dialog = AlertDialog.Builder(this@ComplaintAdditionActivity).apply {
                    setTitle(R.string.title_dialog_choose_department)
                    setAdapter(DepartmentAdapter(this@ComplaintAdditionActivity,
                        departments)) { _, which ->
                        val department = SessionStore.getHospital()!!.departments[which]
                        departmentText.tag = department
                        departmentText.setRightString(department.name)
                    }
                    setNegativeButton(R.string.cancel, null)
                    setOnDismissListener { dialog = null }
                }.show()
            }
        }
        )

        // If no categories are loaded yet, it requests them and sets the flag, so
        // categoriesObserver opens the picker once they arrive.
        categoryText.setOnSuperTextViewClickListener(SuperTextView.OnSuperTextViewClickListener { view ->
            if (categories.isEmpty()) {
                pendingCategoryDialog = true
                complaintAdditionRepository.loadComplaintCategoryList()
            } else {
                showCategoryPicker()
            }
        })

        levelText.setOnSuperTextViewClickListener(SuperTextView.OnSuperTextViewClickListener { view ->
            if (dialog == null) {
                // The level tag is one-based: picking the third entry stores 3. resetData
                // subtracts 1 to turn it back into an array index.
                val levelList = resources.getStringArray(R.array.array_complaint_level)
                dialog = AlertDialog.Builder(this@ComplaintAdditionActivity).apply {
                    setTitle(R.string.title_dialog_choose_level)
                    setAdapter(LevelAdapter(this@ComplaintAdditionActivity, levelList)) { _, which ->
                        levelText.tag = which + 1
                        levelText.setRightString(levelList[which])
                    }
                    setNegativeButton(R.string.cancel, null)
                    setOnDismissListener { dialog = null }
                }.show()
            }
        })

        // 默认为第一个部门
        SessionStore.getHospital()!!.departments.first().run {
            departmentText.tag = this
            departmentText.setRightString(this.name)
        }

        // 默认为第一个等级
        levelText.tag = 1
        levelText.setRightString(resources.getStringArray(R.array.array_complaint_level).first())

        // The adapter gets the image list, the listener and the cap, so it can limit how many
        // images are added.
        imageAdditionAdapter = ImagePickerAdapter(imageUris,
            imageActionListener,
            maxSelectableImages)
        recyclerView.adapter = imageAdditionAdapter
        recyclerView.isFocusableInTouchMode = false

        saveButton.setOnClickListener {
            saveLocalComplaint()
        }
        commitButton.setOnClickListener {
            submitComplaint()
        }

        KeyboardUtils.registerSoftInputChangedListener(this, keyboardListener)
        // The scanner is enabled and the receiver registered only when isC5000L is true. onDestroy
        // unregisters under the same condition, so the two checks must stay matched.
        if (AppHelper.isC5000L()) {
            enableScanner()
            registerReceiver(broadcastReceiver, IntentFilter("com.android.scanservice.scancontext"))
        }

        // The observers are tied to this activity's lifecycle, so results are delivered only while
        // it is active.
        complaintAdditionRepository.categoryResults.observe(this, categoriesObserver)
        complaintAdditionRepository.commitResults.observe(this, addComplaintObserver)
        complaintAdditionRepository.turnAroundPackageResults.observe(this,
            turnAroundObserver)
        complaintAdditionRepository.instancePackageResults.observe(this,
            instanceObserver)
        complaintAdditionRepository.localSaveResult.observe(this, saveObserver)
    }

    /**
     * The restore is posted to run after the current message, once the views are set up. The
     * category load runs with the flag off, so it only fills the default and never pops the
     * picker. If the restored category is non-null, categoriesObserver leaves it in place.
     */
    override fun initData() {
        if (localComplaint != null) {
            nestedScrollView.post {
                resetData(localComplaint!!)
            }
        }
        pendingCategoryDialog = false
        complaintAdditionRepository.loadComplaintCategoryList()
    }

    /**
     * The object type is picked by the first field present, in this order: turn-around id,
     * instance id, package name. check() runs the radio listener, which clears the text. That is
     * why setText must come after it.
     */
    private fun resetData(localComplaint: LocalComplaint) {
        when {
            localComplaint.turnAroundId != null -> {
                scanImage.visibility = if(AppHelper.isC5000L()) View.GONE else View.VISIBLE
                complaintObjectRadioGroup.check(R.id.turnAroundIdRadio)
                numberEdit.setText(localComplaint.turnAroundId)
                numberEdit.setSelection(localComplaint.turnAroundId.length)
            }
            localComplaint.instanceId != null -> {
                scanImage.visibility = if(AppHelper.isC5000L()) View.GONE else View.VISIBLE
                complaintObjectRadioGroup.check(R.id.instanceNumberRadio)
                numberEdit.setText(localComplaint.instanceId)
                numberEdit.setSelection(localComplaint.instanceId.length)
            }
            !localComplaint.packageName.isNullOrEmpty() -> {
                scanImage.visibility = View.GONE
                complaintObjectRadioGroup.check(R.id.packageNameRadio)
                numberEdit.setText(localComplaint.packageName)
                numberEdit.setSelection(localComplaint.packageName.length)
            }
        }
        descriptionEdit.setText(localComplaint.description)
        departmentText.tag = localComplaint.department
        departmentText.setRightString(localComplaint.department.name)
        categoryText.tag = localComplaint.complaintCategory
        categoryText.setRightString(localComplaint.complaintCategory?.text)
        levelText.tag = localComplaint.levelId
        // Turns the one-based level back into an index into the level array.
        levelText.setRightString(resources.getStringArray(R.array.array_complaint_level)[localComplaint.levelId - 1])

        // Each stored URI is kept only if it can still be opened for reading, and this check runs
        // on the IO dispatcher. The number is searched only after the images are in, whether or
        // not images were stored.
        if (!localComplaint.imageList.isNullOrEmpty()) {
            lifecycleScope.launch {
                showLoading()
                imageUris.addAll(withContext(Dispatchers.IO) {
                    val list = ArrayList<Uri>()
                    localComplaint.imageList.forEach {
                        try {
                            val uri = Uri.parse(it)
                            // 仅保留仍可访问的图片
                            contentResolver.openFileDescriptor(uri, "r")?.use {
                                list.add(uri)
                            }
                        } catch (e: Throwable) {
                            // 无法访问的图片直接跳过
                        }
                    }
                    list
                })
                dismissLoading()
                imageAdditionAdapter.notifyDataSetChanged()
                searchNumber()
            }
        } else {
            searchNumber()
        }
    }

    /**
     * The image-picker result is read from the extra named "extra_result_selection". For any other
     * request code, IntentIntegrator parses the result, and it returns null when the code is not
     * its own.
     */
    override fun onActivityResult(requestCode: Int,
                                  resultCode: Int,
                                  data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CHOOSE_IMAGES) {
            if (resultCode == Activity.RESULT_OK) {
                val images = data?.getParcelableArrayListExtra<Uri>("extra_result_selection")
                imageUris.addAll(images!!)
                imageAdditionAdapter.notifyDataSetChanged()
            }
        } else {
            val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
            if (result != null) {
                val barString = result.contents
                if (barString != null) {
                    // 条码扫描操作
                    numberEdit.setText(barString)
                    numberEdit.setSelection(barString.length)
                    searchNumber()
                }
            }
        }
    }

    /**
     * Back goes through the same confirmation dialog as the title bar's back button.
     */
    override fun onBackPressed() {
        confirmExit()
    }

    override fun onDestroy() {
        if (AppHelper.isC5000L()) {
            unregisterReceiver(broadcastReceiver)
        }
        super.onDestroy()
    }

    /**
     * Forwards permission results to ComplaintPermissions so it can call the annotated methods or
     * drop the request.
     */
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        ComplaintPermissions.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    /**
     * Keeps the draft across recreation. prepare still reads the intent extra first.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(LOCAL_COMPLAINT_EXTRA, localComplaint)
    }

    /**
     * Turns the scanner on again every time the window regains focus, for example after a dialog
     * or another activity closes.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && AppHelper.isC5000L()) {
            enableScanner()
        }
    }

    /**
     * Sends two broadcasts: one turns scanning on, and one enables the scan button through the
     * "Scan_button_enabled" extra.
     */
    private fun enableScanner() {
        sendBroadcast(Intent("com.android.scanservice.scan.on"))
        sendBroadcast(Intent("com.android.scanservice.scan.button.enabled").apply {
            putExtra("Scan_button_enabled", true)
        })
    }

    /**
     * 搜索标签记录，并根据结果显示合适的提示信息
     */
    fun searchNumber() {
        // Instance numbers are looked up whenever the text is non-empty. Turn-around ids must pass
        // checkTurnAroundId first. Other modes only hide the hint. The loading hint stays until an
        // observer replaces it.
        val number = numberEdit.text.toString().trim()
        when (complaintObjectRadioGroup.checkedRadioButtonId) {
            R.id.instanceNumberRadio -> if (number.isNotEmpty()) {
                showErrorHint(getString(R.string.error_text_complaint_loading),
                    false)
                complaintAdditionRepository.loadInstancePackageType(number)
            } else showErrorHint(getString(R.string.error_text_wrong_instance_id),
                false)
            R.id.turnAroundIdRadio -> if (checkTurnAroundId(number)) {
                showErrorHint(getString(R.string.error_text_complaint_loading),
                    false)
                complaintAdditionRepository.loadTurnAroundPackageType(number)
            } else showErrorHint(getString(R.string.error_text_wrong_turn_around_id),
                false)
            else -> showErrorHint(null,
                false)
        }
    }

    /**
     * 检查是否为合法的标签号
     *
     * @param turnAroundId 标签编号
     * @return 合法返回 true
     */
    @Suppress("MemberVisibilityCanBePrivate")
    private fun checkTurnAroundId(turnAroundId: String?): Boolean {
        // Returns false for null. Otherwise the id must have exactly the length set in the
        // length_turn_around_id resource and start with the character "3".
        return turnAroundId?.run {
            length == resources.getInteger(R.integer.length_turn_around_id) &&
                    startsWith("3")
        } ?: false
    }

    /**
     * 提交投诉
     */
    private fun submitComplaint() {
        // For the turn-around and instance modes, the number comes from the verified tag, not the
        // text, so a number that was typed but never matched is rejected. A package name is taken
        // as raw, untrimmed text. With no object selected, the type is PACKAGE_NAME and all three
        // values stay null.
        val type: ComplaintCommitRequest.Type
        var turnAroundId: String? = null
        var instanceId: String? = null
        var packageName: String? = null
        when (complaintObjectRadioGroup.checkedRadioButtonId) {
            R.id.instanceNumberRadio -> {
                type = ComplaintCommitRequest.Type.INSTANCE_ID
                val tag = numberEdit.tag
                if (tag !is InstancePackageType) {
                    ToastUtils.showShort(R.string.toast_complaint_addition_no_object)
                    return
                }
                instanceId = tag.id.toString()
            }
            R.id.packageNameRadio -> {
                type = ComplaintCommitRequest.Type.PACKAGE_NAME
                packageName = numberEdit.text.toString()
                if (packageName.isNullOrEmpty()) {
                    ToastUtils.showShort(R.string.toast_complaint_addition_no_object)
                    return
                }
            }
            R.id.turnAroundIdRadio -> {
                type = ComplaintCommitRequest.Type.TURN_AROUND_ID
                val tag = numberEdit.tag
                if (tag !is TurnAroundPackageType) {
                    ToastUtils.showShort(R.string.toast_complaint_addition_no_object)
                    return
                }
                turnAroundId = tag.turnAroundId.toString()
            }
            else -> type = ComplaintCommitRequest.Type.PACKAGE_NAME
        }
        // Level and department get defaults in initViews; the category tag is set once the
        // category list has loaded or a saved complaint was restored.
        val category = categoryText.tag as ComplaintCategory?
        if (category == null) {
            // No category yet: load the list again and ask for one, as a tap on the row does.
            pendingCategoryDialog = true
            complaintAdditionRepository.loadComplaintCategoryList()
            return
        }
        // These casts rely on the defaults from initViews or the values restored by resetData.
        val level = levelText.tag as Int
        val department = departmentText.tag as Department
        val description = descriptionEdit.text.toString().trim()
        if (description.isEmpty()) {
            ToastUtils.showShort(R.string.toast_complaint_addition_no_description)
        } else {
            showLoading()
            // Passes the department's id and name together with the whole image list. The result
            // arrives through addComplaintObserver.
            complaintAdditionRepository.requestComplaintCommit(type,
                turnAroundId,
                instanceId,
                packageName,
                category.id,
                level,
                department.id,
                department.name,
                description,
                imageUris)
        }
    }

    /**
     * 将投诉保存到本地
     */
    private fun saveLocalComplaint() {
        // Saving skips the checks that submit makes: numbers are stored as raw text even when
        // unverified, a package name may be empty, and the category may be null. Reuses the
        // draft's id and creation time when editing, and otherwise uses 0 and the current time.
        val number = numberEdit.text.toString()
        var turnAroundId: String? = null
        var instanceId: String? = null
        var packageName: String? = null
        when (complaintObjectRadioGroup.checkedRadioButtonId) {
            R.id.instanceNumberRadio -> if (number.isNotEmpty()) instanceId = number
            R.id.packageNameRadio -> packageName = number
            R.id.turnAroundIdRadio -> if (number.isNotEmpty()) turnAroundId = number
        }
        val category = categoryText.tag as ComplaintCategory?
        val level = levelText.tag as Int
        val department = departmentText.tag as Department
        val description = descriptionEdit.text.toString()
        val imageList = ArrayList<String>()
        imageUris.forEach {
            imageList.add(it.toString())
        }
        val complaint = LocalComplaint(localComplaint?.id ?: 0,
            turnAroundId,
            instanceId,
            packageName,
            description,
            department,
            category,
            level,
            imageList,
            localComplaint?.date ?: System.currentTimeMillis(),
            SessionStore.getHospital()!!.id)
        // The result comes back through saveObserver.
        complaintAdditionRepository.saveLocalComplaint(complaint)
    }

    /**
     * 选择投诉类别的对话框
     */
    private fun showCategoryPicker() {
        // Shares the single dialog slot with the department and level pickers. The chosen position
        // indexes into categories.
        if (dialog == null) {
            dialog = AlertDialog.Builder(this).apply {
                setTitle(R.string.title_dialog_choose_category)
                setAdapter(CategoryAdapter(this@ComplaintAdditionActivity, categories)) { _, which ->
                    val category = categories[which]
                    categoryText.tag = category
                    categoryText.setRightString(category.text)
                }
                setNegativeButton(R.string.cancel, null)
                setOnDismissListener { dialog = null }
            }.show()
        }
    }

    /**
     * 有摄像头时先申请权限，否则直接从相册选择
     */
    private fun chooseImageSource() {
        // On a device with a camera, it goes through ComplaintPermissions' permission check and
        // passes true. Without a camera, it opens the picker directly with false. Either way, the
        // count is the cap minus the images already added.
        if (packageManager.hasSystemFeature("android.hardware.camera")) {
            ComplaintPermissions.chooseImagesWithPermissionCheck(this, maxSelectableImages - imageUris.size, true)
        } else {
            launchImagePicker(maxSelectableImages - imageUris.size, false)
        }
    }

    /**
     * 启动图片选择器
     */
    fun openImagePicker() {
        // Asks for as many images as the cap still allows, without camera-only mode.
        launchImagePicker(maxSelectableImages - imageUris.size, false)
    }

    /**
     * 二次确认是否放弃投诉的对话框
     */
    private fun confirmExit() {
        // Only the title and message depend on whether a draft is being edited. Both cases use the
        // same quit label.
        val title: Int
        val content: Int
        val quitText: Int
        if (localComplaint == null) {
            title = R.string.title_dialog_complaint_save
            content = R.string.message_dialog_complaint_save
            quitText = R.string.quit
        } else {
            title = R.string.title_dialog_complaint_update
            content = R.string.message_dialog_complaint_update
            quitText = R.string.quit
        }
        AlertDialog.Builder(this).apply {
            setTitle(title)
            setMessage(content)
            setCancelable(true)
            // Quitting returns RESULT_CANCELED and does not save the form.
            setPositiveButton(quitText, DialogInterface.OnClickListener { _, _ ->
                setResult(Activity.RESULT_CANCELED)
                finish()
            })
            setNegativeButton(R.string.cancel, null)
        }.show()
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    fun startScan() {
        DataMatrixScanActivity.start(this, true)
    }

    /**
     * Shown before the camera permission is requested again. OK proceeds with the request and
     * Cancel abandons it.
     */
    @OnShowRationale(value = [Manifest.permission.CAMERA])
    fun showCameraPermissionRationale(permissionRequest: PermissionRequest) {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.re_request_permission)
            setMessage(R.string.message_dialog_complaint_camera_permission)
            setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { _, _ ->
                permissionRequest.cancel()
            })
            setPositiveButton(R.string.ok, DialogInterface.OnClickListener { _, _ ->
                permissionRequest.proceed()
            })
        }.show()
    }

    /**
     * Annotated as needing the camera permission, but openImagePicker and the no-camera path call
     * it directly.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    fun launchImagePicker(maxCount: Int, openCameraOnly: Boolean) {
        AppHelper.openImagePicker(this, maxCount, openCameraOnly, REQUEST_CODE_CHOOSE_IMAGES)
    }

    /**
     * A null hint hides the text. Otherwise the hint is shown in the primary colour for a match
     * and in the rating colour for anything else.
     */
    private fun showErrorHint(hint: String?, isMatched: Boolean) {
        if (hint == null) {
            errorHintText.visibility = View.GONE
        } else {
            errorHintText.visibility = View.VISIBLE
            errorHintText.text = hint
            errorHintText.setTextColor(ContextCompat.getColor(this,
                if (isMatched) R.color.primaryColor else R.color.color_text_complaint_rating))
        }
    }
}
