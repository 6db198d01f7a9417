/*
 * Shows a camera scan screen for one receipt, launched through a ZXing scan intent built by
 * createIntent, and lets the user confirm or reject each processed package on that receipt. On
 * start it loads the receipt detail through ReceiptSelectRepository and turns its packages into
 * checkable items, after first sending any receipt whose status is not STATUS_NOT_SENT on to
 * ReceiptDetailActivity. A locally saved draft for the same receipt can be restored over those
 * items. The user either saves a local draft, which closes the screen, or commits the selection,
 * which opens the detail screen. Leaving through back or the title bar deletes the local draft.
 */
package com.vallanex.cssd.ui.activity.receipt

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.google.zxing.client.android.BeepManager
import com.google.zxing.integration.android.IntentIntegrator
import com.hjq.bar.TitleBar
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.ReceiptDetail
import com.vallanex.cssd.net.model.response.Receipt
import com.vallanex.cssd.net.model.save.LocalReceipt
import com.vallanex.cssd.repository.receipt.ReceiptSelectRepository
import com.vallanex.cssd.ui.adapter.list.ReceiptScanSelectAdapter
import com.vallanex.cssd.ui.common.CommonActivity

import app.base.core.model.item.ReceiptSelectItem
import app.receipt.scan.AppCallback
import app.receipt.scan.ReceiptScanCapture
import app.net.api.result.ResultModel
import app.ui.widget.ViewListenerAdapter
import app.util.release
import com.billy.android.loading.Gloading

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.Arrays

/**
 * 回收单扫码进入的处理界面
 */
class ReceiptScanSelectActivity : CommonActivity() {

    companion object {
        /**
         * Builds the scan intent that opens this screen for the given receipt.
         */
        fun createIntent(activity: Activity, receiptId: Int): Intent {
            // The intent names this activity as the capture activity, so the prompt, camera, beep
            // and DATA_MATRIX settings reach this screen and are read back by initializeFromIntent
            // in initViews.
            val integrator = IntentIntegrator(activity)
            integrator.setPrompt("")
            integrator.setCameraId(0)
            integrator.setBeepEnabled(true)
            integrator.setDesiredBarcodeFormats(Arrays.asList("DATA_MATRIX"))
            integrator.setCaptureActivity(ReceiptScanSelectActivity::class.java)
            val intent = integrator.createScanIntent()
            // The key "receipt_id.extra" is shared with prepare and onSaveInstanceState.
            intent.putExtra("receipt_id.extra", receiptId)
            return intent
        }
    }

    /**
     * The listener the capture hands each scan to.
     */
    class ScanCallback(val activity: ReceiptScanSelectActivity) : AppCallback

    /**
     * Because the repository is obtained through viewModels, it outlives configuration changes;
     * its LiveData results are observed in initViews.
     */
    private val receiptSelectRepository by viewModels<ReceiptSelectRepository>()

    /**
     * Stays -1 when neither the saved state nor the intent supplies an id.
     */
    private var receiptId: Int = -1
    private var receiptDetail: ReceiptDetail? = null

    /**
     * The adapter, saveReceipt, commitReceipt and the restore dialog all use this one list
     * instance, so changes made in place show up once the adapter is notified.
     */
    val checkablePackages = mutableListOf<ReceiptSelectItem>()

    var adapter: ReceiptScanSelectAdapter? = null

    /**
     * Assigned in initViews; loadReceiptDetail and the detail observer use it, so calling them
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var loadingHolder: Gloading.Holder
    /**
     * Created in initViews; the lifecycle overrides call it.
     */
    lateinit var captureManager: ReceiptScanCapture
    lateinit var beepManager: BeepManager
    private val scanCallback = ScanCallback(this)

    /**
     * Lazy, so the observer is built the first time initViews registers it.
     */
    private val receiptDetailObserver: Observer<ResultModel<ReceiptDetail>> by lazy {
        Observer { result ->
            if (result.errorCode == 0) {
                // 2: loaded successfully
                loadingHolder.showLoadingStatus(2)
                receiptDetail = result.data
                receiptDetail!!.let {
                    // A receipt in any status other than STATUS_NOT_SENT is not edited here; the
                    // detail screen opens instead and this one finishes.
                    if (it.status != Receipt.STATUS_NOT_SENT) {
                        startActivity(ReceiptDetailActivity.createIntent(this@ReceiptScanSelectActivity, it.receiptId))
                        finish()
                    } else {
                        receiptDetail?.let {
                            // Every processed package starts unchecked, with null remarks.
                            checkablePackages.addAll(it.processedPackageList.map { ReceiptSelectItem(it, false, null) })
                            adapter = ReceiptScanSelectAdapter(checkablePackages)
                            findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

                            // The draft lookup runs on the IO dispatcher, and the dialog is then
                            // shown back on the activity's scope.
                            lifecycleScope.launch {
                                val localReceipt =
                                    withContext(Dispatchers.IO) { receiptSelectRepository.findLocalReceipt(receiptId) }
                                if (localReceipt != null) {
                                    showRestoreDialog(localReceipt)
                                }
                            }
                        }
                    }
                }
            } else {
                // 3: loading failed
                loadingHolder.showLoadingStatus(3)
            }
        }
    }

    /**
     * Dismisses the loading shown by commitReceipt for either outcome; only a success leaves the
     * screen.
     */
    private val receiptCommitObserver: Observer<ResultModel<Boolean>> by lazy {
        Observer { result ->
            dismissLoading()
            if (result.errorCode == 0) {
                startActivity(ReceiptDetailActivity.createIntent(this@ReceiptScanSelectActivity, receiptId))
                finish()
            } else {
                ToastUtils.showShort(result.errorMsg)
            }
        }
    }

    /**
     * A successful local save closes the screen, so pressing save also exits.
     */
    private val localReceiptSaveObserver: Observer<Boolean> by lazy {
        Observer { result ->
            if (result) {
                finish()
            } else {
                ToastUtils.showShort(R.string.toast_receipt_save_error)
            }
        }
    }


    /**
     * Back never closes the screen directly; it goes through the quit confirmation.
     */
    override fun onBackPressed() {
        showSaveConfirmDialog()
    }

    /**
     * The adapter is released before super.onDestroy, and the capture manager is destroyed after
     * it.
     */
    override fun onDestroy() {
        adapter.release()
        adapter = null
        super.onDestroy()
        captureManager.onDestroy()
    }

    /**
     * The barcode view gets the first chance at each key event; the activity handles the key only
     * if the view declines it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return findViewById<DecoratedBarcodeView>(R.id.decoratedBarcodeView).onKeyDown(
            keyCode,
            event
        ) || super.onKeyDown(keyCode, event)
    }

    /**
     * Pairs with onResume, which restarts the camera and the scan-line animation.
     */
    override fun onPause() {
        super.onPause()
        captureManager.onPause()
        findViewById<ImageView>(R.id.scanLineView).clearAnimation()
    }

    /**
     * Passes camera permission results to the capture manager.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        captureManager.onResume()

        // X stays fixed while Y runs from the top of the parent (0) to its full height (1); with
        // 1500 ms, linear and infinite restart, the line sweeps down every 1.5 s and jumps back to
        // the top.
        val animation = TranslateAnimation(
            Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f
        )
        animation.duration = 1500
        animation.repeatCount = Animation.INFINITE
        animation.repeatMode = Animation.RESTART
        animation.interpolator = LinearInterpolator()
        findViewById<ImageView>(R.id.scanLineView).startAnimation(animation)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.apply {
            captureManager.onSaveInstanceState(this)
            // Stored under the same key that prepare reads first.
            putInt("receipt_id.extra", receiptId)
        }
    }

    override fun getLayoutId() = R.layout.activity_receipt_scan_select

    override fun initViews() {
        captureManager =
            ReceiptScanCapture(this, (findViewById(R.id.decoratedBarcodeView) as DecoratedBarcodeView))
        captureManager.listener = scanCallback
        // No saved state is passed, so scan settings come only from the intent.
        captureManager.initializeFromIntent(intent, null)
        captureManager.decode()
        beepManager = BeepManager(this)
        findViewById<TitleBar>(R.id.titleBar).setOnTitleBarListener(object : ViewListenerAdapter() {
            override fun onLeftClick(v: View) {
                showSaveConfirmDialog()
            }
        })
        // Wraps the container in loading, success and failure states; retry reloads the detail.
        loadingHolder = Gloading.getDefault().wrap(findViewById<ConstraintLayout>(R.id.container)).also {
            it.withRetry {
                loadReceiptDetail()
            }
        }
        findViewById<Button>(R.id.saveButton).setOnClickListener { saveReceipt() }
        findViewById<Button>(R.id.commitButton).setOnClickListener { commitReceipt() }

        // All three observers are tied to this activity's lifecycle.
        receiptSelectRepository.receiptDetailResult.observe(this, receiptDetailObserver)
        receiptSelectRepository.commitResult.observe(this, receiptCommitObserver)
        receiptSelectRepository.saveSuccess.observe(this, localReceiptSaveObserver)
    }

    override fun initData() {
        loadReceiptDetail()
    }

    override fun prepare(savedInstanceState: Bundle?) {
        // Saved state takes priority over the launch intent, so a recreated activity keeps its id.
        receiptId =
            (savedInstanceState?.getInt("receipt_id.extra"))
                ?: intent.getIntExtra("receipt_id.extra", -1)
    }

    /**
     * Quit deletes the local draft and then passes the back press on to the dispatcher; cancel
     * leaves everything as it is.
     */
    private fun showSaveConfirmDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.title_dialog_receipt_save)
            .setMessage(R.string.message_dialog_receipt_save)
            .setCancelable(true)
            .setPositiveButton(R.string.quit, DialogInterface.OnClickListener { _, _ ->
                receiptSelectRepository.removeLocalReceipt(receiptId)
                onBackPressedDispatcher.onBackPressed()
            })
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun saveReceipt() {
        // Writes the current check states and remarks as a local draft; the save observer reports
        // the result.
        receiptSelectRepository.saveLocalReceipt(receiptId, "",  checkablePackages)
    }

    private fun showRestoreDialog(localReceipt: LocalReceipt) {
        // The dialog cannot be dismissed, so the user must restore the draft or delete it.
        AlertDialog.Builder(this)
            .setTitle(R.string.title_dialog_receipt_restore)
            .setMessage(R.string.message_dialog_receipt_restore)
            .setCancelable(false)
            .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { _, _ ->
                checkablePackages.forEach { item ->
                    item.isChecked = true
                    // Every package starts confirmed and is unchecked (rejected) only if the saved
                    // request list holds its processId, taking that entry's remarks; the first match wins.
                    // Example: packages A, B, C with a saved list holding only B leaves A and C
                    // confirmed and B rejected with B's remarks.
                    for (rejectItem in localReceipt.receiptRejectRequestList) {
                        if (rejectItem.processId == item.processedPackage.processId) {
                            item.isChecked = false
                            item.remarks = rejectItem.remarks
                            break
                        }
                    }
                }
                // The items were changed in place, so a full refresh is needed to redraw them.
                adapter?.notifyDataSetChanged()
            })
            .setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { _, _ ->
                receiptSelectRepository.removeLocalReceipt(localReceipt.receiptId)
            }).show()
    }

    private fun commitReceipt() {
        // The loading indicator stays up until receiptCommitObserver dismisses it.
        showLoading()
        receiptSelectRepository.commitReceipt(receiptId, "",checkablePackages)
    }

    private fun loadReceiptDetail() {
        // 1: loading
        loadingHolder.showLoadingStatus(1)
        // The result arrives through receiptDetailObserver, which moves the holder to state 2 or
        // 3.
        receiptSelectRepository.loadReceiptDetail(receiptId)
    }
}
