/*
 * Shows one receipt's processed packages as a checklist in which a checked item counts as received
 * and an unchecked one as rejected, and then commits the choices, saves them locally or discards
 * them. prepare reads the receipt id, initViews wires the buttons, the optional scanner and three
 * repository observers, and initData starts the detail load. The detail observer either hands off
 * to ReceiptDetailActivity or fills the header and builds checkableList, then offers to restore a
 * locally saved copy. Taps, scanner broadcasts and the restore dialog all change the same
 * checkableList, and the header counts are worked out again from it after each change.
 */
package com.vallanex.cssd.ui.activity.receipt

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.bar.TitleBar
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.other.ScanResult
import com.vallanex.cssd.net.model.response.ReceiptDetail
import com.vallanex.cssd.net.model.response.Receipt
import com.vallanex.cssd.net.model.response.ReceiptMode
import com.vallanex.cssd.net.model.save.LocalReceipt
import com.vallanex.cssd.repository.receipt.ReceiptSelectRepository
import com.vallanex.cssd.ui.adapter.list.ReceiptSelectAdapter
import com.vallanex.cssd.ui.common.CommonActivity
import app.net.api.result.ResultModel
import app.net.api.SessionStore
import app.receipt.scan.AppHelper
import app.receipt.capture.ReceiptListRefresher
import app.ui.widget.NoBottomDividerItemDecoration
import app.ui.widget.ViewListenerAdapter
import app.base.core.model.item.ReceiptSelectItem
import app.util.release
import com.billy.android.loading.Gloading
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReceiptSelectActivity : CommonActivity() {

    /**
     * Obtained through viewModels(), so the repository is a ViewModel scoped to this activity and
     * outlives configuration changes, and its results reach the activity only through the LiveData
     * observers registered in initViews.
     */
    private val receiptSelectRepository: ReceiptSelectRepository by viewModels()
    private lateinit var loadingHolder: Gloading.Holder
    /**
     * Holds one entry per processed package, in the order the detail response lists them. The
     * click listeners index it by adapter position, so its order must match the adapter's rows.
     */
    private val checkableList: MutableList<ReceiptSelectItem> = mutableListOf()
    private var receiptDetail: ReceiptDetail? = null
    /**
     * Stays -1 until prepare fills it from the saved state or the launching intent.
     */
    private var receiptId: Int = -1
    var receiptAdapter: ReceiptSelectAdapter? = null

    // 未选中的条目点击后可以设置备注
    val onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
        val checkableItem: ReceiptSelectItem = checkableList[position]
        // Checked (received) items ignore the tap, so remarks can only be edited on unchecked
        // items, the ones that are rejected.
        if (checkableItem.isChecked) return@OnItemClickListener
        showRemarksDialog(checkableItem)
    }

    // 切换条目的选中状态
    val onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, _, position ->
        val checkableItem = checkableList[position]
        checkableItem.isChecked = !checkableItem.isChecked
        adapter.notifyDataSetChanged()
        // 处于选中状态，代表已经收货
        val receiveCount = checkableList.count { it.isChecked }
        // Every item not checked counts as rejected, so with 5 items of which 3 are checked the
        // header reads 3 received and 2 rejected.
        val rejectCount = checkableList.size - receiveCount
        findViewById<TextView>(R.id.receiptText).text =
            getString(R.string.format_receipt_receive_count, receiveCount)
        findViewById<TextView>(R.id.rejectText).text =
            getString(R.string.format_receipt_reject_count, rejectCount)
        // 重新刷新列表
        findViewById<RecyclerView>(R.id.recyclerView).post(ReceiptListRefresher(this))
    }

    private val receiptDetailObserver by lazy {
        Observer<ResultModel<ReceiptDetail>> { resultModel ->
            if (resultModel.errorCode == 0) {
                // 显示内容
                loadingHolder.showLoadingStatus(2)
                receiptDetail = resultModel.data
                // Only receipts still in STATUS_NOT_SENT can be selected here; any other status
                // opens the read-only detail screen and closes this one.
                if (receiptDetail!!.status != Receipt.STATUS_NOT_SENT) {
                    startActivity(
                        ReceiptDetailActivity.createIntent(
                            this,
                            receiptDetail!!.receiptId
                        )
                    )
                    finish()
                } else {
                    // Inside run, receiptId resolves to the ReceiptDetail's property, which is why
                    // the local lookup below qualifies the activity's own receiptId explicitly.
                    receiptDetail?.run {
                        findViewById<TextView>(R.id.numberText).text =
                            getString(R.string.format_receipt_id, receiptId)
                        findViewById<TextView>(R.id.timeText).text =
                            getString(R.string.format_receipt_delivery_time, deliveryDate)
                        findViewById<TextView>(R.id.statusText).text = ReceiptDetail.getStatusString(this)
                        findViewById<TextView>(R.id.countText).text = "$allCount"
                        // The header starts at allCount received and 0 rejected, and later changes
                        // recompute these figures from checkableList.
                        findViewById<TextView>(R.id.receiptText).text =
                            getString(R.string.format_receipt_receive_count, allCount)
                        findViewById<TextView>(R.id.rejectText).text =
                            getString(R.string.format_receipt_reject_count, 0)
                        // Entries are appended to checkableList, one per processed package, and
                        // the adapter built next is given that same list.
                        processedPackageList.run {
                            forEach { processedPackage ->
                                checkableList.add(
                                    // 禁用点击监听跟启用两个状态
                                    // 禁用的情况下item跟itemChild的点击事件都不会触发
                                    // 启用的情况下一般点击item触发对话框，itemChild进行条目点击切换选中状态，
                                    // 但是当前手机不启用可以更改item点击为itemChild点击
                                    ReceiptSelectItem(
                                        processedPackage,
                                        !isScannerEnabled(),
                                        null
                                    )
                                )
                            }
                        }
                        receiptAdapter = ReceiptSelectAdapter(checkableList)
                        receiptAdapter!!.setOnItemClickListener(onItemClickListener)
                        receiptAdapter!!.setOnItemChildClickListener(onItemChildClickListener)
                        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
                            NoBottomDividerItemDecoration(this@ReceiptSelectActivity)
                        )
                        findViewById<RecyclerView>(R.id.recyclerView).adapter = receiptAdapter
                        // The local lookup runs on the IO dispatcher and the result comes back on
                        // the main thread to show the dialog; lifecycleScope cancels the coroutine
                        // if the activity is destroyed first.
                        lifecycleScope.launch {
                            // 异步加载缓存到本地的数据
                            val localReceipt = withContext(Dispatchers.IO) {
                                receiptSelectRepository.findLocalReceipt(this@ReceiptSelectActivity.receiptId)
                            }
                            if (localReceipt != null) {
                                showRestoreDialog(localReceipt)
                            }
                        }
                    }
                }
            } else {
                // 显示错误
                loadingHolder.showLoadingStatus(3)
            }
        }
    }

    private val receiptCommitObserver by lazy {
        Observer<ResultModel<Boolean>> { resultModel ->
            dismissLoading()
            if (resultModel.errorCode == 0) {
                // Uses the activity's receiptId from prepare, since the commit result carries only
                // a Boolean.
                startActivity(ReceiptDetailActivity.createIntent(this, receiptId))
                finish()
            } else {
                ToastUtils.showShort(resultModel.errorMsg)
            }
        }
    }

    private val localReceiptSaveObserver by lazy {
        Observer<Boolean> { result ->
            if (result) {
                // A successful local save ends the screen, while a failure leaves the user on it
                // with their selections intact.
                finish()
            } else {
                ToastUtils.showShort(R.string.toast_receipt_save_error)
            }
        }
    }

    private val broadcastReceiver by lazy {
        // 接收扫码设备的广播，在列表中查找扫到的加工条目
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val action = intent?.action
                if ("com.android.scancontext" == action || "com.android.scanservice.scancontext" == action) {
                    // Returns quietly when the broadcast extras cannot be parsed into a
                    // ScanResult.
                    val scanResult = ScanResult.fromBundle(intent!!.extras) ?: return
                    // 遍历内容条目
                    val checkableItem =
                        checkableList.find {
                            // A scan matches an item when its processId as text equals the scanned
                            // content, for example processId 1024 matches content "1024";
                            // TextUtils.equals also copes with a null content.
                            TextUtils.equals(it.processedPackage.processId.toString(), scanResult.content)
                        }
                    if (checkableItem == null) {
                        // 在列表中没有该加工条目
                        ToastUtils.showShort(R.string.toast_receipt_scan_no_this_package)
                    } else if (checkableItem.isChecked) {
                        // 条目已经被选中
                        ToastUtils.showShort(R.string.toast_receipt_scan_confirmed)
                    } else {
                        // 可以进行状态更改
                        checkableItem.isChecked = true
                        // A scan can only mark an item as received, never clear it, unlike the tap
                        // toggle, which flips the state both ways.
                        receiptAdapter?.notifyDataSetChanged()
                        showCounts()
                        ToastUtils.showShort(
                            getString(
                                R.string.toast_receipt_scan_confirm_ok,
                                scanResult.content
                            )
                        )
                    }
                }
            }
        }
    }

    companion object {
        fun createIntent(context: Context, receiptId: Int) =
            Intent(context, ReceiptSelectActivity::class.java).apply {
                // The same key is read back in prepare and written again in onSaveInstanceState,
                // so all three uses must stay identical.
                putExtra("receipt_id.extra", receiptId)
            }
    }

    override fun prepare(savedInstanceState: Bundle?) {
        // A saved instance state takes priority over the launching intent, which falls back to -1
        // when the extra is absent.
        receiptId = savedInstanceState?.getInt("receipt_id.extra")
            ?: intent.getIntExtra("receipt_id.extra", -1)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_receipt_select
    }

    override fun initViews() {
        findViewById<TitleBar>(R.id.titleBar).setOnTitleBarListener(object : ViewListenerAdapter() {
            override fun onLeftClick(view: View) {
                // 保存提示
                showSaveDialog()
            }
        })
        // loading状态适配器工厂创建，并且设置重试事件回调
        loadingHolder = Gloading.getDefault()
            .wrap(findViewById<ConstraintLayout>(R.id.container))
        // Retrying from the error view repeats the full detail load.
        loadingHolder.withRetry {
            loadReceiptDetail()
        }
        // 保存到本地
        findViewById<Button>(R.id.saveButton).setOnClickListener {
            // Saves the current selections; the result arrives through saveSuccess and
            // localReceiptSaveObserver.
            receiptSelectRepository.saveLocalReceipt(receiptId, "", checkableList)
        }
        // 提交登记
        findViewById<Button>(R.id.commitButton).setOnClickListener {
            // 先进行对话框显示
            showLoading()
            // 开始接单
            receiptSelectRepository.commitReceipt(receiptId, "", checkableList)
        }
        // The receiver is registered only under this check, and onDestroy unregisters it under the
        // same check, so both calls depend on isScannerEnabled giving the same answer each time.
        if (isScannerEnabled()) {
            enableScanner()
            registerReceiver(
                broadcastReceiver,
                IntentFilter("com.android.scanservice.scancontext")
            )
        }
        // All three observers are bound to this activity's lifecycle, so they stop getting updates
        // once it is destroyed.
        receiptSelectRepository.receiptDetailResult.observe(this, receiptDetailObserver)
        receiptSelectRepository.commitResult.observe(this, receiptCommitObserver)
        // 本地缓存
        receiptSelectRepository.saveSuccess.observe(this, localReceiptSaveObserver)
    }

    override fun initData() {
        // 加载列表数据
        loadReceiptDetail()
    }

    private fun loadReceiptDetail() {
        // 显示加载中
        loadingHolder.showLoadingStatus(1)
        // The response comes back through receiptDetailResult to receiptDetailObserver.
        receiptSelectRepository.loadReceiptDetail(receiptId)
    }

    /**
     * 开启扫码设备
     */
    private fun enableScanner() {
        // Sends two broadcasts: one to switch scanning on and one, with the Scan_button_enabled
        // extra, to enable the hardware scan button.
        sendBroadcast(Intent("com.android.scanservice.scan.on"))
        sendBroadcast(Intent("com.android.scanservice.scan.button.enabled").apply {
            putExtra("Scan_button_enabled", true)
        })
    }

    /**
     * 是否启用扫码设备
     */
    private fun isScannerEnabled(): Boolean {
        // Both conditions must hold: the device check and a session receipt mode of SCAN;
        // SessionStore is read afresh on every call.
        return AppHelper.isC5000L() && SessionStore.receiptMode == ReceiptMode.SCAN
    }

    /**
     * 显示保存提示对话框
     */
    private fun showSaveDialog() {
        // 需要保存提示的对话框
        AlertDialog.Builder(this).apply {
            setTitle(R.string.title_dialog_receipt_save)
            setMessage(R.string.message_dialog_receipt_save)
            setCancelable(true)
            setPositiveButton(R.string.quit) { _, _ ->
                receiptSelectRepository.removeLocalReceipt(receiptId)
                onBackPressedDispatcher.onBackPressed()
            }
            setNegativeButton(R.string.cancel, null)
        }.show()
    }

    /**
     * Every back press goes through the save dialog; only its quit button actually leaves the
     * screen.
     */
    override fun onBackPressed() {
        // 拦截回退
        showSaveDialog()
    }

    override fun onDestroy() {
        if (isScannerEnabled()) {
            unregisterReceiver(broadcastReceiver)
        }
        // 释放适配器
        receiptAdapter.release()
        receiptAdapter = null
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the receipt id so that prepare can read it back after the activity is recreated.
        outState.putInt("receipt_id.extra", receiptId)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // This check looks only at the device, not at the receipt mode, so the scanner is switched
        // on again whenever the window gains focus on such a device.
        if (hasFocus && AppHelper.isC5000L()) {
            // 获取焦点的时候重新开启一下扫码设备
            enableScanner()
        }
    }

    private fun showCounts() {
        // Uses the same calculation as the tap handler: rejected equals list size minus checked
        // items.
        val receiveCount = checkableList.count { it.isChecked }
        findViewById<TextView>(R.id.receiptText).text =
            getString(R.string.format_receipt_receive_count, receiveCount)
        findViewById<TextView>(R.id.rejectText).text =
            getString(R.string.format_receipt_reject_count, checkableList.size - receiveCount)
    }

    private fun showRemarksDialog(checkableItem: ReceiptSelectItem) {
        MaterialDialog(this).show {
            title(R.string.title_dialog_receipt_remarks)
            // The callback runs only on the positive button, refuses empty text and allows at most
            // 32 characters, and it prefills whatever remark the item already has.
            input(
                hintRes = R.string.prompt_remarks,
                prefill = checkableItem.remarks,
                inputType = InputType.TYPE_CLASS_TEXT,
                prefillRes = null,
                waitForPositiveButton = true,
                callback = { _: MaterialDialog, text: CharSequence ->
                    // 加工登记备注
                    checkableItem.remarks = text.toString()
                    // 重新刷新条目
                    receiptAdapter!!.notifyDataSetChanged()
                },
                maxLength = 32,
                allowEmpty = false
            )
            positiveButton(res = R.string.ok)
            negativeButton(res = R.string.cancel)
        }
    }

    private fun showRestoreDialog(localReceipt: LocalReceipt) {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.title_dialog_receipt_restore)
            setMessage(R.string.message_dialog_receipt_restore)
            // The dialog cannot be dismissed, so the user must choose between restoring and
            // discarding.
            setCancelable(false)
            setPositiveButton(R.string.ok) { _, _ ->
                // 用数据恢复界面视图
                checkableList.forEach { checkableItem ->
                    // 先在请求列表中寻找，是否存在响应的拒收数据
                    for (item in localReceipt.receiptRejectRequestList) {
                        if (item.processId == checkableItem.processedPackage.processId) {
                            // 拒收的条目恢复为未选中，并恢复备注
                            checkableItem.isChecked = false
                            checkableItem.remarks = item.remarks
                            break
                        }
                    }
                }
                receiptAdapter?.notifyDataSetChanged()
                // The header counts follow the restored choices
                showCounts()
            }
            // Declining the restore deletes the saved copy, so the question is not asked again for
            // this receipt.
            setNegativeButton(R.string.cancel) { _, _ ->
                // 不需要数据恢复
                receiptSelectRepository.removeLocalReceipt(localReceipt.receiptId)
            }
        }.show()
    }
}
