/*
 * Lets a user collect turnaround packages by ID and submit them together with a patient name. An
 * ID comes from typing, from a camera scan result, or from the hardware scanner when
 * AppHelper.isC5000L() is true. A valid ID that is not already listed goes through
 * searchTurnAroundId, which debounces a repository lookup. The lookup result reaches
 * resultObserver, and updateViewState adds the package to the shared turnAroundPackages list shown
 * by the adapter. Commit is confirmed in a dialog, and commitObserver then removes the packages
 * that were accepted or reports the outcome.
 */
package com.vallanex.cssd.ui.activity.use

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import app.net.api.result.ResultModel
import app.net.api.SessionStore
import app.use.addition.AdditionSubmitListener
import app.use.addition.ResultOkClickListener
import app.use.addition.onRequestPermissionsResult
import app.use.addition.scanTurnAroundIdWithPermissionCheck
import app.adapter.list.DepartmentAdapter
import app.ui.widget.ViewListenerAdapter
import app.receipt.scan.AppHelper

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cxyzy.cet.ClearEditText
import com.hjq.bar.TitleBar
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.request.TurnAroundPackageType
import com.vallanex.cssd.repository.use.UseAdditionRepository
import com.vallanex.cssd.ui.activity.scan.DataMatrixScanActivity
import com.vallanex.cssd.ui.adapter.list.UseTurnAroundAdapter
import com.vallanex.cssd.ui.common.CommonActivity

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils

import androidx.core.text.HtmlCompat

import androidx.appcompat.app.AlertDialog

import com.google.zxing.integration.android.IntentIntegrator
import permissions.dispatcher.PermissionRequest

class UseAdditionActivity : CommonActivity() {

    companion object {

        /**
         * Builds an explicit intent with no extras, so callers only need a Context to open this
         * screen.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, UseAdditionActivity::class.java)
        }
    }

    /**
     * Drives updateViewState: LOADING locks the ID field while a lookup is pending, and FAILED and
     * SUCCESS unlock it again.
     */
    internal enum class State {
        LOADING, SUCCESS, FAILED
    }

    /**
     * A single click handler whose behaviour is chosen by kind: 0 for the background container, 1
     * for the scan icon and 2 for the commit button; any other value does nothing.
     */
    private class ViewClickListener(
        private val kind: Int,
        private val activity: UseAdditionActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            when (kind) {
                0 -> {
                    // Tapping outside the inputs hides the keyboard and parks focus on the name
                    // field, so the ID field loses focus and its focus listener can run a lookup.
                    KeyboardUtils.hideSoftInput(activity)
                    activity.findViewById<EditText>(R.id.nameEdit).requestFocus()
                }
                1 -> {
                    activity.scanTurnAroundIdWithPermissionCheck()
                }
                2 -> {
                    // Commit needs at least one package and a non-empty patient name. The name is
                    // not trimmed, so a name made only of spaces passes this check.
                    if (activity.turnAroundPackages.isEmpty()) {
                        ToastUtils.showShort(R.string.toast_use_no_turn_around_id)
                        activity.findViewById<ClearEditText>(R.id.turnAroundIdEdit).requestFocus()
                    } else {
                        val patientName = activity.findViewById<EditText>(R.id.nameEdit).text.toString()
                        if (patientName.isEmpty()) {
                            ToastUtils.showShort(R.string.toast_use_no_patient_name)
                            activity.findViewById<EditText>(R.id.nameEdit).requestFocus()
                        } else {
                            AlertDialog.Builder(activity).let {
                                it.setTitle(R.string.title_dialog_use_addition_commit)
                                it.setMessage(R.string.message_dialog_use_addition_commit)
                                it.setNegativeButton(R.string.cancel, null)
                                // The request is only sent from the positive button; cancel just
                                // closes the dialog.
                                it.setPositiveButton(
                                        R.string.ok,
                                        AdditionSubmitListener(activity)
                                )
                                it.show()
                            }
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Maps the camera-rationale dialog buttons onto the pending permission request: kind 0 cancels
     * it and kind 1 proceeds with it.
     */
    private class PermissionDialogListener(
        private val kind: Int,
        private val permissionRequest: PermissionRequest
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            when (kind) {
                0 -> permissionRequest.cancel()
                1 -> permissionRequest.proceed()
                else -> return
            }
        }
    }

    /**
     * Obtained through viewModels(), so UseAdditionRepository must be a ViewModel scoped to this
     * activity; its two LiveData streams are observed in initViews.
     */
    val useAdditionRepository: UseAdditionRepository by viewModels()

    /**
     * The one list of collected packages. The adapter wraps this same list, so every change to it
     * must be followed by a notify call before the RecyclerView shows it.
     */
    val turnAroundPackages = mutableListOf<TurnAroundPackageType>()

    private val adapter: UseTurnAroundAdapter by lazy {
        UseTurnAroundAdapter(turnAroundPackages)
    }

    private val broadcastReceiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {

            override fun onReceive(context: Context, intent: Intent) {
                // 由扫描枪服务发送过来的广播-IntentFilter(ACTION)
            }
        }
    }

    /**
     * Handles three commit outcomes. errorCode 0 means full success and shows a non-cancelable
     * dialog. Otherwise, empty data means nothing was accepted. Non-empty data is read as the IDs
     * that were accepted, and those are removed so only the rejected packages stay for another
     * try.
     */
    private val commitObserver: Observer<ResultModel<List<Long>>> =
        object : Observer<ResultModel<List<Long>>> {

            override fun onChanged(resultModel: ResultModel<List<Long>>) {
                dismissLoading()
                when {
                    resultModel.errorCode == 0 -> {
                        AlertDialog.Builder(this@UseAdditionActivity).let {
                            it.setTitle(R.string.title_dialog_use_addition_commit_success)
                            it.setPositiveButton(R.string.ok, ResultOkClickListener(this@UseAdditionActivity))
                            it.setCancelable(false)
                            it.show()
                        }
                    }
                    resultModel.data.isEmpty() -> {
                        AlertDialog.Builder(this@UseAdditionActivity).let {
                            it.setTitle(R.string.title_dialog_use_addition_commit_failed)
                            it.setMessage(resultModel.errorMsg)
                            it.setPositiveButton(R.string.ok, null)
                            it.show()
                        }
                    }
                    else -> {
                        // Example: with listed IDs A, B and C and data [A, C], only B remains.
                        turnAroundPackages.removeAll { resultModel.data.contains(it.turnAroundId) }
                        adapter.notifyDataSetChanged()
                        AlertDialog.Builder(this@UseAdditionActivity).let {
                            it.setTitle(R.string.title_dialog_use_addition_commit_partial_success)
                            it.setMessage(resultModel.errorMsg)
                            it.setPositiveButton(R.string.ok, null)
                            it.setCancelable(false)
                            it.show()
                        }
                    }
                }
            }
        }

    /**
     * Turns a lookup result into a view state; any non-zero errorCode shows errorMsg in the hint
     * text.
     */
    private val resultObserver = object : Observer<ResultModel<TurnAroundPackageType>> {
        override fun onChanged(it: ResultModel<TurnAroundPackageType>) {
            if (it.errorCode == 0) {
                updateViewState(State.SUCCESS, null, it.data)
            } else {
                updateViewState(State.FAILED, it.errorMsg, null)
            }
        }
    }

    /**
     * Acts only on the keyboard's search action and returns true for it, so the IME does not
     * handle it further.
     */
    private val editorActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false
            }
            val text = v.text.toString().trim()
            // Rules when the search key is pressed: an invalid ID shows an error; a valid new ID
            // starts a lookup and returns at once; a valid duplicate falls through and, on the
            // hardware-scanner device, is reported and cleared.
            if (isValidTurnAroundId(text)) {
                turnAroundPackages.firstOrNull { it.turnAroundId.toString() == text }
                    ?: run {
                        searchTurnAroundId(text)
                        return true
                    }
                if (AppHelper.isC5000L()) {
                    ToastUtils.showShort(R.string.toast_use_turn_around_id_exist)
                    findViewById<ClearEditText>(R.id.turnAroundIdEdit).setText(null)
                }
            } else {
                updateViewState(State.FAILED, getString(R.string.toast_use_invalid_turn_around_id), null)
            }
            return true
        }
    }

    /**
     * Setting this as the field's focus listener replaces the one it had, so the ClearEditText's
     * own onFocusChange is called by hand first.
     */
    private val focusChangeListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            findViewById<ClearEditText>(R.id.turnAroundIdEdit).onFocusChange(v, hasFocus)
            // Only losing focus triggers work. A valid ID not yet listed is looked up, while
            // invalid or duplicate text is left without any message.
            if (hasFocus) {
                return
            }
            val text = (findViewById<ClearEditText>(R.id.turnAroundIdEdit).text ?: "").trim().toString()
            if (isValidTurnAroundId(text)) {
                turnAroundPackages.firstOrNull { it.turnAroundId.toString() == text }
                    ?: run {
                        searchTurnAroundId(text)
                        return
                    }
            }
        }
    }

    private val keyboardListener = object : KeyboardUtils.OnSoftInputChangedListener {

        // A positive height means the soft keyboard is showing. Hiding the commit button keeps it
        // from riding on top of the keyboard.
        override fun onSoftInputChanged(height: Int) {
            if (height > 0) {
                // 键盘弹出时输入框聚焦且被遮挡
                findViewById<Button>(R.id.commitButton).visibility = View.GONE
                if (findViewById<EditText>(R.id.surgicalNumberEdit).hasFocus()) {
                    findViewById<NestedScrollView>(R.id.nestedScrollView).scrollTo(
                            0,
                            findViewById<EditText>(R.id.surgicalNumberEdit).bottom
                    )
                }
            } else {
                // Showing the button again is posted so it runs after the layout in progress, not
                // in the middle of the keyboard change.
                findViewById<Button>(R.id.commitButton).post {
                    findViewById<Button>(R.id.commitButton).visibility = View.VISIBLE
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_use_addition
    }

    override fun prepare(savedInstanceState: Bundle?) {
    }

    override fun initViews() {
        // The title bar's left button closes the screen without submitting anything.
        findViewById<TitleBar>(R.id.titleBar).setOnTitleBarListener(object : ViewListenerAdapter() {
            override fun onLeftClick(view: View) {
                finish()
            }
        })
        findViewById<ConstraintLayout>(R.id.container).setOnClickListener(
                ViewClickListener(
                        0,
                        this
                )
        )
        // The label strings are parsed as HTML so the markup in the required-field text shows as
        // formatted text.
        findViewById<TextView>(R.id.numberLabel).text =
                HtmlCompat.fromHtml(getString(R.string.package_operation_number_star), HtmlCompat.FROM_HTML_MODE_COMPACT)
        findViewById<TextView>(R.id.nameLabel).text =
                HtmlCompat.fromHtml(getString(R.string.patient_name_star), HtmlCompat.FROM_HTML_MODE_COMPACT)
        findViewById<ClearEditText>(R.id.turnAroundIdEdit).onFocusChangeListener =
                focusChangeListener
        findViewById<ClearEditText>(R.id.turnAroundIdEdit).setOnEditorActionListener(
                editorActionListener
        )
        // A click on any child view of a row removes that row's package, and the package group is
        // hidden once the list is empty.
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                turnAroundPackages.removeAt(position)
                adapter.notifyDataSetChanged()
                if (turnAroundPackages.isEmpty()) {
                    findViewById<Group>(R.id.packageGroup).visibility = View.GONE
                }
            }
        })
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Needs a hospital in SessionStore before this screen opens; if there is none, the !!
        // throws while the views are being set up.
        findViewById<AppCompatSpinner>(R.id.departmentSpinner).adapter =
                DepartmentAdapter(this, SessionStore.getHospital()!!.departments)
        // On the hardware-scanner device the camera icon is hidden and a receiver is registered;
        // onDestroy unregisters it under the same check. Elsewhere the scan icon shows only when
        // the device reports a camera.
        if (AppHelper.isC5000L()) {
            findViewById<ImageView>(R.id.scanImage).visibility = View.GONE
            registerReceiver(broadcastReceiver, IntentFilter("com.android.scancontext"))
        } else {
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                findViewById<ImageView>(R.id.scanImage).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.scanImage).setOnClickListener(
                        ViewClickListener(
                                1,
                                this
                        )
                )
            } else {
                findViewById<ImageView>(R.id.scanImage).visibility = View.GONE
            }
        }
        findViewById<Button>(R.id.commitButton).setOnClickListener(ViewClickListener(2, this))
        KeyboardUtils.registerSoftInputChangedListener(this, keyboardListener)
        // Observers are tied to this activity's lifecycle, so results are delivered only while it
        // is started.
        useAdditionRepository.commitResult.observe(this, commitObserver)
        useAdditionRepository.usePackageType.observe(this, resultObserver)
    }

    override fun initData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // IntentIntegrator.parseActivityResult returns null for request codes it does not own, and
        // contents is null when the scan was cancelled; both cases are ignored.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null) {
            val turnAroundId = result.contents
            if (turnAroundId != null && isValidTurnAroundId(turnAroundId)) {
                findViewById<ClearEditText>(R.id.turnAroundIdEdit).setText(turnAroundId)
                // Puts the cursor after the scanned text. A lookup runs only when no listed
                // package already has this ID, and a duplicate is ignored without a message.
                findViewById<ClearEditText>(R.id.turnAroundIdEdit).setSelection(turnAroundId.length)
                turnAroundPackages.firstOrNull { it.turnAroundId.toString() == turnAroundId }
                    ?: searchTurnAroundId(turnAroundId)
            }
        }
    }

    override fun onDestroy() {
        // Must match the registration in initViews, since unregistering a receiver that was never
        // registered throws.
        if (AppHelper.isC5000L()) {
            unregisterReceiver(broadcastReceiver)
        }
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the grant result to the imported top-level onRequestPermissionsResult with this
        // activity as its receiver.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Each time the window regains focus on the hardware-scanner device, the three
        // scanner-service broadcasts are sent again.
        if (hasFocus && AppHelper.isC5000L()) {
            var intent: Intent = Intent("com.android.scanservice.scan.on")
            sendBroadcast(intent) // 打开扫描枪
            intent = Intent("com.android.scanservice.output.foreground")
            intent.putExtra("Scan_output_foreground", true) // 前台键盘
            sendBroadcast(intent)
            intent = Intent("com.android.scanservice.scan.button.enabled")
            intent.putExtra("Scan_button_enabled", true) // 允许广播
            sendBroadcast(intent)
        }
    }

    /**
     * Public hooks with no caller in this class: a toast for a missing scan permission, opening
     * the scanner activity, and a rationale dialog for the pending camera permission request.
     */
    fun showNoScanPermissionToast() {
        ToastUtils.showShort(R.string.toast_permission_receipt_no_scan)
    }

    fun startScanner() {
        DataMatrixScanActivity.start(this, true)
    }

    fun showCameraPermissionDialog(permissionRequest: PermissionRequest) {
        AlertDialog.Builder(this).let {
            it.setTitle(R.string.re_request_permission)
            it.setMessage(R.string.message_dialog_use_camera_permission)
            it.setNegativeButton(R.string.cancel, PermissionDialogListener(0, permissionRequest))
            it.setPositiveButton(R.string.ok, PermissionDialogListener(1, permissionRequest))
            it.show()
        }
    }

    /**
     * Besides the per-state changes, the package group's visibility is synced with the list at the
     * end of every call. SUCCESS requires a non-null result, or the !! throws.
     */
    private fun updateViewState(state: State, errorMessage: String?, result: TurnAroundPackageType?) {
        when (state) {
            State.LOADING -> {
                findViewById<ClearEditText>(R.id.turnAroundIdEdit).isEnabled = false
                findViewById<TextView>(R.id.errorHintText).visibility = View.VISIBLE
                findViewById<TextView>(R.id.errorHintText).setText(R.string.error_text_use_loading)
            }
            State.FAILED -> {
                findViewById<ClearEditText>(R.id.turnAroundIdEdit).isEnabled = true
                findViewById<TextView>(R.id.errorHintText).visibility = View.VISIBLE
                findViewById<TextView>(R.id.errorHintText).text = errorMessage
            }
            State.SUCCESS -> {
                findViewById<ClearEditText>(R.id.turnAroundIdEdit).isEnabled = true
                findViewById<TextView>(R.id.errorHintText).visibility = View.GONE
                // Duplicates are detected with contains, which relies on TurnAroundPackageType's
                // equality. New packages go to index 0, so the newest appears at the top.
                if (turnAroundPackages.contains(result!!)) {
                    ToastUtils.showShort(R.string.toast_use_turn_around_id_exist)
                } else {
                    turnAroundPackages.add(0, result)
                    // The refresh is posted with a 1 ms delay on the RecyclerView rather than run
                    // inline.
                    findViewById<RecyclerView>(R.id.recyclerView).postDelayed({
                        adapter.notifyDataSetChanged()
                    }, 1L)
                }
                // On the hardware-scanner device the field is cleared after a successful lookup,
                // ready for the next scan.
                if (AppHelper.isC5000L()) {
                    findViewById<ClearEditText>(R.id.turnAroundIdEdit).setText(null)
                }
            }
        }
        if (turnAroundPackages.isEmpty()) {
            findViewById<Group>(R.id.packageGroup).visibility = View.GONE
        } else {
            findViewById<Group>(R.id.packageGroup).visibility = View.VISIBLE
        }
    }

    /**
     * Holds the most recent ID to look up. The ID is read when run() executes, not when the
     * runnable is posted, and searchTurnAroundId always sets it before posting, so the !! holds.
     */
    private val searchRunnable = object : Runnable {

        var turnAroundId: String? = null

        override fun run() {
            useAdditionRepository.loadUsePackageType(turnAroundId!!)
        }
    }

    /**
     * Debounces lookups: pending callbacks are removed before the new post. If two IDs arrive
     * within the platform's short animation time, the first post is cancelled, and only the second
     * ID is sent to the repository.
     */
    fun searchTurnAroundId(turnAroundId: String) {
        updateViewState(State.LOADING, null, null)
        searchRunnable.turnAroundId = turnAroundId
        findViewById<ClearEditText>(R.id.turnAroundIdEdit).removeCallbacks(searchRunnable)
        findViewById<ClearEditText>(R.id.turnAroundIdEdit).postDelayed(searchRunnable, resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
    }

    /**
     * An ID is valid only if its length equals the length_turn_around_id resource and it starts
     * with the character 3. Text of the right length that starts with any other digit fails, and
     * so does a string that starts with 3 but is one character too long.
     */
    fun isValidTurnAroundId(turnAroundId: CharSequence): Boolean {
        return turnAroundId.length == resources.getInteger(R.integer.length_turn_around_id) && turnAroundId.startsWith("3")
    }
}
