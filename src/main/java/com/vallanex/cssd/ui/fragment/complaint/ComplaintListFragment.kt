/*
 * Shows a paged, pull-to-refresh list of complaints of one type and opens a detail screen when a
 * row is tapped. The refresh layout's listener asks the repository for a page. The one LiveData
 * observer registered in onCreate merges each result into the shared complaints list that the
 * adapter draws. A loading flag lets only one request run at a time; the observer clears it and
 * stops whichever spinner is showing.
 */
package com.vallanex.cssd.ui.fragment.complaint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.net.api.result.ResultModel as ApiResult
import app.net.api.result.ListResult
import app.ui.base.BaseFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.Complaint
import com.vallanex.cssd.repository.complaint.ComplaintListRepository
import com.vallanex.cssd.ui.activity.complaint.ComplaintDetailActivity
import com.vallanex.cssd.ui.adapter.list.ComplaintListAdapter
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import app.util.release

class ComplaintListFragment : BaseFragment() {

    private var type = 0

    private val complaintListRepository by viewModels<ComplaintListRepository>()

    private var adapter: ComplaintListAdapter? = null

    /**
     * The adapter is given this same list object, so changing it and calling notifyDataSetChanged
     * updates the rows; it outlives the view.
     */
    private val complaints = mutableListOf<Complaint>()

    /**
     * Last page merged into complaints; 0 means none yet.
     */
    private var pageIndex = 0

    private var loading = false

    private val refreshListener = object : OnRefreshLoadMoreListener {
        // Pull to refresh: reload from the first page
        override fun onRefresh(refreshLayout: RefreshLayout) {
            if (!loading) {
                loading = true
                complaintListRepository.loadComplaintList(type, 1)
            }
        }

        // Load more: request the page after the current one
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            // After page 3 has been merged, this asks for page 4.
            val next = pageIndex + 1
            if (!loading) {
                loading = true
                complaintListRepository.loadComplaintList(type, next)
            }
        }
    }

    private val itemClickListener = object : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            // Throws if the fragment is no longer attached.
            val context = context!!
            // The position indexes complaints directly, so adapter rows must match the list one to
            // one.
            startActivity(ComplaintDetailActivity.createIntent(context, complaints[position].id))
        }
    }

    private val resultObserver = object : Observer<ApiResult<List<Complaint>>> {
        override fun onChanged(resultModel: ApiResult<List<Complaint>>) {
            when (resultModel.errorCode) {
                0 -> {
                    // A success result is cast to ListResult to read its paging data; any other
                    // type throws here.
                    resultModel as ListResult
                    val pageInfo = resultModel.pageInfo
                    // A later page replayed into a recreated fragment's empty list is dropped; onResume loads page 1.
                    if (pageInfo.page != 1 && pageInfo.page != pageIndex + 1) return

                    // Page 1 replaces the list, so a refresh starts clean; later pages append.
                    if (pageInfo.page == 1) {
                        complaints.clear()
                    }

                    pageIndex = pageInfo.page
                    // Page 3 of 3 turns load-more off, and so does a totalPages of 0.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(pageInfo.page >= pageInfo.totalPages)

                    complaints.addAll(resultModel.data)

                    adapter?.notifyDataSetChanged()
                }
                else -> {
                    ToastUtils.showShort(resultModel.errorMsg)
                }
            }

            // Cleared on both success and error so later refresh or load-more requests are not
            // blocked.
            loading = false

            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
                // A delay of 0 ends the refresh animation at once.
                if (isRefreshing) finishRefresh(0)
            }

            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
                if (isLoading) finishLoadMore()
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // Bundle.getInt yields 0 for a missing key rather than null, so the arguments are read
        // only when there is no saved state.
        type = bundle?.getInt(TYPE_ARGS) ?: arguments?.getInt(TYPE_ARGS) ?: 0

        // The fragment, not its view, is the lifecycle owner, so this is registered once per
        // fragment instance.
        complaintListRepository.getComplaints().observe(this, resultObserver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.refresh_recycler, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(refreshListener)

        adapter = ComplaintListAdapter(complaints).apply {
            setOnItemClickListener(itemClickListener)
            setEmptyView(R.layout.layout_list_no_data, requireView().findViewById<RecyclerView>(R.id.recyclerView))
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(DividerItemDecoration(context,
                DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(context!!, R.drawable.space)!!)
        })
    }

    override fun onResume() {
        super.onResume()

        if (complaints.isEmpty()) {
            // autoRefresh fires onRefresh, which loads page 1; this covers the first display and
            // any return to an empty list.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        }
    }

    override fun onDestroyView() {
        // The adapter is rebuilt in onViewCreated, but complaints are kept, so onResume does not
        // reload a filled list.
        adapter.release()
        adapter = null

        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back first in onCreate when the fragment is recreated.
        outState.putInt(TYPE_ARGS, type)
    }

    companion object {
        private const val TYPE_ARGS = "type.args"

        /**
         * The type travels in the arguments so onCreate can read it when no saved state exists.
         */
        fun newInstance(type: Int) = ComplaintListFragment().apply {
            arguments = bundleOf(TYPE_ARGS to type)
        }
    }

}
