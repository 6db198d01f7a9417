/*
 * Shows one type of receipt as a paged list, with pull-to-refresh and load-more. Loads go through
 * a view-model repository, and its LiveData results arrive in one observer. That observer merges
 * each page into the fragment's item list and notifies the adapter. On a fresh fragment, onCreate
 * reads the type and subscribes, onViewCreated wires the refresh listener and adapter, and
 * onResume starts a page-1 refresh while the list is empty. Tapping a receipt that is not yet sent
 * leads to a select or scan screen, chosen by a receipt mode. The mode comes from the session, or
 * is fetched once and then cached there.
 */
package com.vallanex.cssd.ui.fragment.receipt

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.Receipt
import com.vallanex.cssd.net.model.response.ReceiptMode
import com.vallanex.cssd.net.model.section.ReceiptDivider
import com.vallanex.cssd.repository.receipt.ReceiptListRepository
import com.vallanex.cssd.ui.activity.receipt.ReceiptDetailActivity
import com.vallanex.cssd.ui.activity.receipt.ReceiptScanSelectActivity
import com.vallanex.cssd.ui.activity.receipt.ReceiptSelectActivity
import com.vallanex.cssd.ui.adapter.list.ReceiptAdapter
import app.ui.base.BaseFragment
import app.receipt.permission.ReceiptScanPermissions
import app.net.api.SessionStore
import app.net.api.result.ListResult
import app.net.api.result.ResultModel
import app.receipt.scan.AppHelper
import app.util.release
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormatterBuilder

class ReceiptFragment : BaseFragment() {



    companion object {
        /**
         * The same key holds the type in both the creation arguments and the saved-state bundle.
         */
        private const val TYPE_ARGS = "type.args"

        /**
         * The type is kept in arguments, so it survives recreation by the system; onCreate reads
         * it back.
         */
        fun newInstance(type: Int): ReceiptFragment {
            val fragment = ReceiptFragment()
            fragment.arguments = bundleOf(TYPE_ARGS to type)
            return fragment
        }

    }

    /**
     * This value is passed to every list request. A value of 10 skips the dated divider.
     */
    private var type = 0

    /**
     * The observer appends to this list, the adapter is built over it, and the click handler
     * indexes it by position. Being a fragment field, it outlives the view, so onResume skips
     * reloading when it is non-empty.
     */
    private val items = ArrayList<MultiItemEntity>()

    private var adapter: ReceiptAdapter? = null
    /**
     * This is the last page applied, and 0 before any load, so a first load-more asks for page 1.
     */
    private var currentPage = 0
    /**
     * While set, new refresh or load-more requests are ignored. It is cleared after any result,
     * success or error, and in onDestroyView.
     */
    private var loading = false

    private val receiptListRepository : ReceiptListRepository by viewModels ()

    /**
     * Refresh always asks for page 1 and replaces the list. Load-more asks for the page after the
     * last one applied.
     */
    private val refreshListener = object : OnRefreshLoadMoreListener {

        override fun onRefresh(refreshLayout: RefreshLayout) {
            if (!loading) {
                loading = true
                receiptListRepository.loadReceiptList(type,1)
            }
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            if (!loading) {
                loading = true
                receiptListRepository.loadReceiptList(type,currentPage+1)
            }
        }

    }
    /**
     * An errorCode of 0 means success, and the result is then cast to ListResult to read pageInfo.
     * With currentPage 2, page 3 or page 1 is accepted, while page 5 is dropped.
     */
    private val resultObserver = Observer<ResultModel<List<Receipt>>> { resultModel ->
        if (resultModel.errorCode == 0) {
            resultModel as ListResult
            // A later page replayed into a recreated fragment's empty list is dropped; onResume loads page 1.
            if (resultModel.pageInfo.page != 1 && resultModel.pageInfo.page != currentPage + 1) return@Observer
            currentPage = resultModel.pageInfo.page
            if (resultModel.pageInfo.page == 1) {
                items.clear()
            }
            // Getting page 3 of 3 turns off load-more; a later page-1 refresh re-evaluates it.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(currentPage >= resultModel.pageInfo.totalPages)


            // The divider is inserted at most once per list. Page 1 clears items, so the divider
            // is worked out again on refresh.
            if (type == 10 || items.contains(ReceiptDivider)) {
                items.addAll(resultModel.data)
            } else {
                // A divider goes before the first receipt delivered more than 90 days ago
                val cutoff = LocalDateTime.now().minusDays(90)
                var hasDivider = false
                resultModel.data.forEach {
                    if (hasDivider) {
                        items.add(it)
                    } else {
                        // deliveryDate must match this pattern; otherwise Joda's parse throws
                        // IllegalArgumentException.
                        val receiptDate = LocalDateTime.parse(it.deliveryDate,
                            DateTimeFormatterBuilder().appendPattern("yyyy-MM-dd HH:mm:ss").toFormatter())
                        // A receipt delivered 91 days ago gets the divider placed just before it.
                        // Later receipts in this page are added without parsing, and later pages
                        // are too, because items then contains the divider.
                        if (receiptDate.isBefore(cutoff)){
                            hasDivider = true
                            items.add(ReceiptDivider)
                            items.add(it)
                        } else {
                            items.add(it)
                        }
                    }

                }

            }
            // The whole list is refreshed at once after the page is merged.
            adapter!!.notifyDataSetChanged()
        } else {
            ToastUtils.showShort(resultModel.errorMsg)

        }
        // These run after both branches, so whichever indicator the user started is stopped. The
        // refresh finishes with no delay.
        loading = false
        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).isRefreshing) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(0)
        }
        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).isLoading) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over arguments. If neither is present, arguments!! throws, so creation
        // should go through newInstance.
        type = when {
            savedInstanceState != null -> {
                savedInstanceState.getInt(TYPE_ARGS, 0)
            }
            else -> {
                arguments!!.getInt(TYPE_ARGS, 0)
            }
        }
        // The fragment is the lifecycle owner here, so the observer is registered once per
        // fragment instance rather than once per view.
        receiptListRepository.receiptListResult.observe(this, resultObserver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.refresh_recycler, container, false)
    }

    /**
     * The adapter is released and dropped along with the view, but items are kept for the next
     * view. loading is reset so that view can load again.
     */
    override fun onDestroyView() {
        loading = false
        adapter.release()
        adapter = null
        super.onDestroyView()
    }

    /**
     * Passes the grant results to ReceiptScanPermissions, which owns the permission request
     * started in openByType.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        ReceiptScanPermissions.onRequestPermissionsResult(
            this,
            requestCode,
            grantResults
        )
    }

    /**
     * autoRefresh fires refreshListener.onRefresh, which loads page 1. It only runs while nothing
     * has been loaded yet.
     */
    override fun onResume() {
        super.onResume()
        if (items.isEmpty()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(TYPE_ARGS, type)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener has to be in place before onResume calls autoRefresh, or the first load
        // would not happen.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(refreshListener)

        adapter = ReceiptAdapter(items)

        adapter!!.setOnItemClickListener { _, _, position ->
            val item = items[position]
            // Divider rows do nothing when tapped.
            if (item !is Receipt) {
                return@setOnItemClickListener
            }
            // Receipts not yet sent open the mode-dependent flow; all others open the detail
            // screen.
            if (item.status == Receipt.STATUS_NOT_SENT) {
                // A null here means no mode is cached yet, so one is fetched before opening.
                val receiptMode = SessionStore.getReceiptMode()
                if (receiptMode == null) {
                    // Only the latest tap's observer is kept, so it opens the receipt tapped last.
                    receiptListRepository.receiptModeResult.removeObservers(this)
                    receiptListRepository.receiptModeResult.observe(this,
                        Observer<ResultModel<Int>> { resultModel: ResultModel<Int> ->
                            if (resultModel.errorCode == 0) {
                                // The fetched mode is cached under the current hospital's
                                // definitionId, so a hospital must be in the session.
                                SessionStore.saveReceiptMode(
                                    SessionStore.getHospital()!!.definitionId,
                                    resultModel.data
                                )
                                receiptListRepository.receiptModeResult
                                    .removeObservers(this)
                                // The observer removes itself first, so later emissions of the
                                // same LiveData do not reopen a screen.
                                openByType(resultModel.data as Int, item.receiptId)
                            } else {
                                ToastUtils.showShort(resultModel.errorMsg)
                            }
                        })
                    // This only starts the fetch; the observer above handles the reply.
                    receiptListRepository.loadReceiptMode()
                } else {
                    openByType(receiptMode, item.receiptId)
                }
            } else {
                startActivity(
                    ReceiptDetailActivity.createIntent(
                        context!!,
                        item.receiptId
                    )
                )
            }
        }

        // This layout appears whenever the adapter has no items, including before the first load
        // finishes.
        adapter!!.setEmptyView(R.layout.layout_list_no_data, requireView().findViewById(R.id.recyclerView))


        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // If the space drawable cannot be loaded, the decoration keeps its default divider
        // drawable.
        val divider = DividerItemDecoration(context, LinearLayout.VERTICAL)
        val drawable = ContextCompat.getDrawable(Utils.getApp(), R.drawable.space)
        if (drawable != null) {
            divider.setDrawable(drawable)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(divider)
    }

    /**
     * Opens the scan selection screen directly, with no camera or permission check of its own;
     * openByType does those before taking the ReceiptScanPermissions path.
     */
    fun startScanSelectActivity(receiptId: Int) {
        startActivity(
            ReceiptScanSelectActivity.createIntent(
                activity!!,
                receiptId
            )
        )
    }


    /**
     * Mode 1, or mode 2 on a C5000L, opens the select
     * screen. Other devices in mode 2 need a camera and a permission check. Any other mode does
     * nothing.
     */
    private fun openByType(receiptMode: Int, receiptId: Int) {
        // The when has no else branch, so any unmatched mode falls through silently.
        when (receiptMode) {
            ReceiptMode.MANUAL -> {
                startActivity(
                    ReceiptSelectActivity.createIntent(
                        context!!,
                        receiptId
                    )
                )
            }
            ReceiptMode.SCAN -> {
                if (AppHelper.isC5000L()) {
                    startActivity(
                        ReceiptSelectActivity.createIntent(
                            context!!,
                            receiptId
                        )
                    )
                } else {
                    // Devices without a camera get a toast instead of a permission request.
                    val packageManager = Utils.getApp().packageManager
                    if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {

                        ReceiptScanPermissions.startScanSelectWithPermissionCheck(
                            this,
                            receiptId
                        )
                    } else {
                        ToastUtils.showShort(R.string.toast_receipt_feature_no_camera)
                    }
                }
            }
        }
    }

}
