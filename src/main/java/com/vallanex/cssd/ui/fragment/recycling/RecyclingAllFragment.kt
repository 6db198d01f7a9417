/*
 * Shows one list that merges locally saved recyclings with pages of remote recyclings, using a
 * pull-to-refresh layout to reload and page. Local items come from an activity-scoped repository
 * and are kept at the front of the shared items list, while remote pages come from a
 * fragment-scoped repository and replace the remote entries on page 1 or are appended on later
 * pages. The refresh listener and the page observer share requestInFlight and currentPage, so only
 * one load runs at a time and pages are applied in order. Observers are registered in onCreate,
 * the adapter is built over the same items list in onViewCreated, and onResume starts the first
 * load.
 */
package com.vallanex.cssd.ui.fragment.recycling

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.Recycling
import com.vallanex.cssd.net.model.save.LocalRecycling
import com.vallanex.cssd.repository.recycling.RecyclingListRepository
import com.vallanex.cssd.ui.activity.recycling.RecyclingAdditionActivity
import com.vallanex.cssd.ui.activity.recycling.RecyclingDetailActivity
import com.vallanex.cssd.ui.adapter.list.RecyclingWithSavedAdapter
import app.recycling.all.RecyclingDeleteListener
import app.ui.base.BaseFragment
import app.core.main.repository.recycling.LocalRecyclingRepository
import app.net.api.result.ResultModel as ApiResult
import app.net.api.result.ListResult
import app.util.release
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class RecyclingAllFragment : BaseFragment() {

    private val recyclingListRepository by viewModels<RecyclingListRepository>()
    /**
     * Scoped to the host activity, so its recyclingList is shared beyond this fragment.
     */
    val localRecyclingRepository by activityViewModels<LocalRecyclingRepository>()
    /**
     * Holds both LocalRecycling and Recycling entries, and the adapter wraps this same list, so
     * changing it and then calling notifyDataSetChanged updates the view.
     */
    private val items: MutableList<MultiItemEntity> = ArrayList()
    private var adapter: RecyclingWithSavedAdapter? = null
    /**
     * Set before each load and cleared by the page observer on success or error, and in
     * onDestroyView.
     */
    private var requestInFlight: Boolean = false
    /**
     * Last remote page applied, where 0 means none yet; load-more asks for currentPage + 1.
     */
    private var currentPage = 0

    // Saved (local) recyclings are always kept at the top of the list.
    private val localRecyclingListObserver = Observer<List<LocalRecycling>> { recyclingList ->
        dismissLoading()
        // Removing every local entry before inserting the new ones at index 0 keeps a re-emitted
        // list from showing duplicates.
        items.removeAll { it is LocalRecycling }
        items.addAll(0, recyclingList)
        adapter?.notifyDataSetChanged()
    }

    private val itemRecyclingListObserver by lazy {
        Observer<ApiResult<List<Recycling>>> {
            if (it.errorCode == 0) {
                // A successful result is expected to be a ListResult, which carries the pageInfo.
                val pageInfo = (it as ListResult<List<Recycling>>).pageInfo
                // A later page replayed into a recreated fragment's empty list is dropped; onResume loads page 1.
                if (pageInfo.page != 1 && pageInfo.page != currentPage + 1) return@Observer
                // For example, with currentPage 2, page 1 or page 3 is applied, while a replayed
                // page 2 or a page 5 returns early.
                currentPage = pageInfo.page
                // The first page replaces the previously loaded remote items.
                if (pageInfo.page == 1) {
                    items.removeAll { item -> item is Recycling }
                }
                requireView()
                        .findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .setNoMoreData(pageInfo.page >= pageInfo.totalPages)
                items.addAll(it.data)
                adapter?.notifyDataSetChanged()
            } else {
                ToastUtils.showShort(it.errorMsg)
            }
            // Cleared on both the success and error paths so the next refresh or load-more can
            // run.
            requestInFlight = false
            // Only the indicator that is actually running is finished, and the refresh one is
            // closed with no delay.
            if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).isRefreshing) {
                requireView()
                        .findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishRefresh(0)
            }
            if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).isLoading) {
                requireView()
                        .findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishLoadMore()
            }
        }
    }

    private val itemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
        val item = items[position]
        if (item is Recycling) {
            startActivity(RecyclingDetailActivity.newIntent(context!!, item.orderId))
        } else if (item is LocalRecycling) {
            // A saved entry reopens the addition screen with its data, started for a result with
            // request code 4369.
            startActivityForResult(RecyclingAdditionActivity.createIntent(context!!, item), 4369)
        }
    }

    private val itemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { _, _, position ->
                val item = items[position]
                if (item is LocalRecycling) {
                    // Ask for confirmation before deleting a saved recycling.
                    with(AlertDialog.Builder(context!!)) {
                        setTitle(R.string.title_dialog_recycling_delete)
                        setMessage(R.string.message_dialog_recycling_delete)
                        setNegativeButton(R.string.cancel, null)
                        // Deletion is handed to RecyclingDeleteListener, which receives this
                        // fragment and the chosen item.
                        setPositiveButton(R.string.delete, RecyclingDeleteListener(this@RecyclingAllFragment, item))
                        show()
                    }
                }
            }

    private val refreshListener = object : OnRefreshLoadMoreListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            if (!requestInFlight) {
                requestInFlight = true
                // A refresh always asks for page 1, and the observer then drops the old remote
                // entries.
                recyclingListRepository.loadItemRecyclingList(0, 1)
            }
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            // The next page is computed first, but no request is made while another one is
            // pending.
            val nextPage = currentPage + 1
            if (!requestInFlight) {
                requestInFlight = true
                recyclingListRepository.loadItemRecyclingList(0, nextPage)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.refresh_recycler, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is the lifecycle owner here, not the view, so these observers outlive view
        // recreation and can replay the last result into it.
        localRecyclingRepository.recyclingList.observe(this, localRecyclingListObserver)
        recyclingListRepository.pagedResult.observe(this, itemRecyclingListObserver)
    }

    override fun onResume() {
        super.onResume()
        // Load remote items automatically while none are shown yet.
        if (items.filterIsInstance(Recycling::class.java).isEmpty()) {
            requireView()
                    .findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .autoRefresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView()
                .findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .setOnRefreshLoadMoreListener(refreshListener)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The divider draws the space drawable, which spaces the rows apart.
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).also {
            it.setDrawable(ContextCompat.getDrawable(context!!, R.drawable.space)!!)
        })
        // The no-data layout is shown whenever items is empty.
        adapter = RecyclingWithSavedAdapter(items).also {
            it.setEmptyView(R.layout.layout_list_no_data, requireView().findViewById<RecyclerView>(R.id.recyclerView))
        }
        recyclerView.adapter = adapter
        adapter?.setOnItemClickListener(itemClickListener)
        adapter?.setOnItemChildClickListener(itemChildClickListener)
    }

    override fun onDestroyView() {
        // Clearing the flag lets a rebuilt view start a new load, and dropping the adapter makes
        // the next onViewCreated build a new one over the same items.
        requestInFlight = false
        adapter.release()
        adapter = null
        super.onDestroyView()
    }

    private fun dismissLoading() {
        // Called when the local list arrives, and safe to call when the base class has no loading
        // helper.
        loadingHelper?.hideDialog()
    }

    fun showLoading() {
        // Public counterpart of dismissLoading, a no-op when there is no loading helper.
        loadingHelper?.showLoading()
    }

    companion object {
        fun newInstance(): RecyclingAllFragment {
            return RecyclingAllFragment()
        }
    }
}
