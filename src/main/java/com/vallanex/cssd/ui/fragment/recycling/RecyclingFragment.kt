/*
 * Shows a paged list of Recycling records for one type, with pull-to-refresh and load-more. The
 * refresh listener asks the repository for a page, and the repository's pagedResult LiveData feeds
 * the list observer. The observer merges that page into recyclingList, updates the adapter and
 * ends the refresh widget's animation. The loading flag allows only one request at a time, and
 * currentPage records the last page that was accepted.
 */
package com.vallanex.cssd.ui.fragment.recycling

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.Recycling
import com.vallanex.cssd.repository.recycling.RecyclingListRepository
import com.vallanex.cssd.ui.activity.recycling.RecyclingDetailActivity
import com.vallanex.cssd.ui.adapter.list.RecyclingAdapter
import app.ui.base.BaseFragment
import app.net.api.result.ResultModel as ApiResult
import app.net.api.result.ListResult
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.refresh_recycler.*
import app.util.release

class RecyclingFragment : BaseFragment() {

    companion object {
        /**
         * The type is stored under "type.args", the same key that onCreate reads and
         * onSaveInstanceState writes.
         */
        fun newInstance(type: Int): RecyclingFragment = RecyclingFragment().apply {
            arguments = bundleOf(
                "type.args" to type
            )
        }
    }

    private var type: Int = 0

    private var adapter: RecyclingAdapter? = null
    /**
     * Set by the refresh listener before a request and cleared by the observer or onDestroyView;
     * while true, new refresh or load-more requests are ignored.
     */
    private var loading = false
    /**
     * Zero means no page accepted yet, so the first load-more would request page 1.
     */
    private var currentPage = 0

    /**
     * Scoped to the fragment rather than its view, so the repository and its results outlive view
     * recreation.
     */
    private val recyclingListRepository by viewModels<RecyclingListRepository>()
    /**
     * Kept across view destruction; each new adapter wraps this same list, so loaded data
     * survives.
     */
    private val recyclingList = arrayListOf<Recycling>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over arguments, and the type falls back to 0 if neither has it.
        type = (savedInstanceState ?: arguments)?.getInt("type.args") ?: 0
        // The owner is the fragment, so there is one observer per fragment instance, and it
        // receives values only while the fragment is at least started.
        recyclingListRepository.pagedResult.observe(this, listObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(
        R.layout.refresh_recycler,
        container,
        false
    )

    override fun onDestroyView() {
        // Reset so a refresh on the recreated view is not blocked by a request from the old view.
        loading = false
        adapter.release()
        adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // An existing list and page position are kept when returning to the fragment.
        if (recyclingList.isEmpty()) {
            refreshLayout.autoRefresh()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("type.args", type)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        refreshLayout.setOnRefreshLoadMoreListener(refreshListener)

        adapter = RecyclingAdapter(recyclingList).apply {
            setEmptyView(
                R.layout.layout_list_no_data,
                recyclerView
            )
        }

        recyclerView.adapter = adapter
        adapter!!.setOnItemClickListener(itemClickListener)

        recyclerView.addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                setDrawable(
                    ContextCompat.getDrawable(context!!, R.drawable.space)!!
                )
            }
        )
    }

    // 设置数据观察者
    private val listObserver = Observer<ApiResult<List<Recycling>>> { resultModel ->
        if (resultModel.errorCode == 0) {
            // Successful results are assumed to be ListResult, which carries pageInfo.
            resultModel as ListResult
            val pageInfo = resultModel.pageInfo
            // A later page replayed into a recreated fragment's empty list is dropped; onResume loads page 1.
            if (pageInfo.page != 1 && pageInfo.page != currentPage + 1) return@Observer
            if (pageInfo.page == 1) {
                recyclingList.clear()
            }
            currentPage = pageInfo.page
            // For example, page 3 of 3 turns off load-more.
            refreshLayout.setNoMoreData(
                pageInfo.page >= pageInfo.totalPages
            )
            recyclingList.addAll(resultModel.data)
            adapter?.notifyDataSetChanged()
        } else {
            ToastUtils.showShort(resultModel.errorMsg)
        }

        // 请求结束后重置加载标记与刷新控件状态
        loading = false
        refreshLayout.apply {
            if (isRefreshing) {
                finishRefresh(0)
            }
            if (isLoading) {
                finishLoadMore()
            }
        }
    }

    // 设置单击监听
    private val itemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
        startActivity(
            RecyclingDetailActivity.newIntent(
                context!!,
                recyclingList[position].orderId
            )
        )
    }

    // 下拉刷新加载第一页，上拉加载下一页
    private val refreshListener = object : OnRefreshLoadMoreListener {

        // With currentPage 2 this requests page 3, and currentPage advances only when the observer
        // accepts the result.
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            val page = currentPage + 1
            if (!loading) {
                loading = true
                recyclingListRepository.loadItemRecyclingList(type, page)
            }
        }

        override fun onRefresh(refreshLayout: RefreshLayout) {
            if (!loading) {
                loading = true
                // Always page 1; the observer clears the list when page 1 arrives.
                recyclingListRepository.loadItemRecyclingList(type, 1)
            }
        }
    }
}
