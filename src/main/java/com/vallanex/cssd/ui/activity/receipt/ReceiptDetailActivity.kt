/*
 * Shows one receipt's details, identified by an integer id, with a loading state over the refresh
 * layout. The id comes from the launching intent, or from the saved state after recreation.
 * initViews wires navigation, the Gloading holder and the observer, and initData then requests the
 * detail through the repository. On success the observer fills the header fields and the
 * processed-package list; on failure it shows the failure state, and a retry reloads the same id.
 */
package com.vallanex.cssd.ui.activity.receipt

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import app.net.api.result.ResultModel
import app.ui.widget.NoBottomDividerItemDecoration
import app.ui.widget.ViewListenerAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.ReceiptDetail
import com.vallanex.cssd.repository.receipt.ReceiptDetailRepository
import com.vallanex.cssd.ui.adapter.list.ReceiptProcessedPackageAdapter
import com.vallanex.cssd.ui.common.CommonActivity
import kotlinx.android.synthetic.main.activity_receipt_detail.*
import com.billy.android.loading.Gloading

class ReceiptDetailActivity : CommonActivity() {

    private val receiptDetailRepository by viewModels<ReceiptDetailRepository>()

    // Status codes passed to showLoadingStatus(): 1 loading, 2 success, 3 failure
    private lateinit var loadingHolder: Gloading.Holder

    private var receiptDetail: ReceiptDetail? = null

    private var processedPackageAdapter: ReceiptProcessedPackageAdapter? = null

    /**
     * Stays -1 when the activity is launched without the extra, and that value is still sent to
     * the repository.
     */
    private var receiptId: Int = -1

    /**
     * Stores the id so prepare can restore it when the activity is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(extra_receipt_id, receiptId)
    }

    override fun initViews() {
        titleBar.setOnTitleBarListener(object : ViewListenerAdapter() {
            override fun onLeftClick(view: View) {
                finish()
            }
        })
        // The observer makes this button visible only after a successful load.
        backButton.setOnClickListener {
            finish()
        }

        loadingHolder = Gloading.getDefault().wrap(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        loadingHolder.withRetry {
            loadReceiptDetail()
        }

        receiptDetailRepository.mappedResult.observe(this, resultObserver)
    }

    override fun initData() {
        loadReceiptDetail()
    }

    /**
     * Needs loadingHolder to be set by initViews first; it serves both the first load and retry.
     */
    private fun loadReceiptDetail() {
        loadingHolder.showLoadingStatus(1)
        receiptDetailRepository.loadReceiptDetail(receiptId)
    }

    override fun prepare(savedInstanceState: Bundle?) {
        // A saved bundle takes priority over the intent. For example, createIntent(context, 42)
        // gives 42 on first start, and the same 42 comes back from the bundle after rotation.
        receiptId = savedInstanceState?.getInt(extra_receipt_id) ?: intent.getIntExtra(extra_receipt_id, -1)
    }

    override fun getLayoutId(): Int = R.layout.activity_receipt_detail

    private val resultObserver = Observer<ResultModel<ReceiptDetail>> { resultModel ->
        if (resultModel.errorCode == 0) {
            loadingHolder.showLoadingStatus(2)
            receiptDetail = resultModel.data
            // Inside apply, this refers to the ReceiptDetail, so receiveTime and the counts are
            // its fields, while the shown number comes from the activity's receiptId.
            receiptDetail?.apply {
                backButton.visibility = View.VISIBLE

                numberText.text = getString(R.string.format_receipt_id, receiptId)
                timeText.text = getString(R.string.format_receipt_submission_time, receiveTime)
                statusText.text = ReceiptDetail.getStatusString(this)

                countText.text = allCount.toString()
                receiptText.text = getString(R.string.format_receipt_receive_count, receiveCount)
                rejectText.text = getString(R.string.format_receipt_reject_count, rejectCount)

                processedPackageAdapter =
                    ReceiptProcessedPackageAdapter(processedPackageList)
                // Takes the activity as context, hence the qualified this rather than the
                // ReceiptDetail receiver.
                recyclerView.addItemDecoration(NoBottomDividerItemDecoration(this@ReceiptDetailActivity))
                recyclerView.adapter = processedPackageAdapter
            }
        } else {
            loadingHolder.showLoadingStatus(3)
        }
    }

    companion object {

        private const val extra_receipt_id = "receipt_id.extra"

        fun createIntent(context: Context, receiptId: Int): Intent {
            val intent = Intent(context, ReceiptDetailActivity::class.java)
            intent.putExtra(extra_receipt_id, receiptId)
            return intent
        }
    }
}
