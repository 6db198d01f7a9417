/*
 * Shows a paged, pull-to-refresh list of turnaround records for one package definition, fetched
 * through a view-model repository whose LiveData result the fragment observes. Refresh asks for
 * page 1 and load-more asks for the next page, while a single loading flag lets only one request
 * run at a time. The observer clears or extends the shared dataList, sets the no-more-data state
 * and stops the refresh layout's animations. A query screen returns the turnAroundId and status
 * filters, which start a fresh reload, and tapping a row hands that row's lastTurnAroundId to the
 * host, which must implement LongPairCallback.
 */
package com.vallanex.cssd.ui.fragment.type

import android.app.Activity.RESULT_OK
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.DefinitionTurnAroundListResponse
import com.vallanex.cssd.repository.type.PackageTurnAroundRepository
import com.vallanex.cssd.ui.activity.type.PackageTurnAroundQueryActivity
import com.vallanex.cssd.ui.adapter.list.PackageTurnAroundAdapter

import app.net.api.result.ResultModel as ApiResult
import app.net.api.result.ListResult
import app.ui.base.BaseFragment
import app.util.callback.LongPairCallback

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import app.util.release
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.fragment_package_turn_around.*

class PackageTurnAroundFragment : BaseFragment() {

    // Scoped to this fragment through viewModels(), so its LiveData outlives view recreation.
    private val repository: PackageTurnAroundRepository by viewModels()
    private lateinit var onPackageClickListener: LongPairCallback
    private var adapter: PackageTurnAroundAdapter? = null

    private var turnAroundId: Long = 0L
    // Last page the server confirmed; load-more asks for currentPage + 1, so after page 3 arrives
    // the next request is page 4.
    private var currentPage = 0//当前请求的页码

    // True from loadPage until the observer handles a result; while it is set, further loadPage
    // calls do nothing.
    private var loading = false
    // Set when new filters come back while a request is pending; its result is then dropped.
    private var reloadPending = false
    // Stays -1 until onCreate reads it from saved state or arguments.
    private var packageDefinitionId: Long = -1//包定义的id
    private var status: Int = -1
    // Backs the adapter directly; the observer changes it in place and then notifies the adapter.
    private val dataList = ArrayList<DefinitionTurnAroundListResponse>()

    /*跳转到搜索页*/
    fun openQueryPage() {
        // Passes the current filters to the query page; the request code 0x111 is matched again in
        // onActivityResult.
        requireContext().also {
            startActivityForResult(
                PackageTurnAroundQueryActivity.createIntent(
                    it,
                    turnAroundId, status
                ), 0x111,
                ActivityOptions.makeCustomAnimation(it, android.R.anim.fade_in, android.R.anim.fade_out).toBundle()
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0x111 && resultCode == RESULT_OK && data != null) {
            turnAroundId = data.getLongExtra("turn_around_id.result", 0)
            status = data.getIntExtra("status.result", -1)
            // With a request in flight, the loadPage(1) started by autoRefresh would be skipped
            // because loading is true, so this flag makes the observer drop the stale response and
            // reload with the new filters.
            reloadPending = loading
            refreshLayout.autoRefresh()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            this.onPackageClickListener = context as LongPairCallback
        } catch (e: Throwable) {
            throw Exception("$context must implement OnPackageClickListener", e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over arguments; requireArguments throws if the fragment was built
        // without arguments.
        this.packageDefinitionId = savedInstanceState?.getLong(ARGS_PACKAGE_DEFINITION_ID) ?: let {
            requireArguments().getLong(ARGS_PACKAGE_DEFINITION_ID)
        }
        // Bound to the fragment's lifecycle, so one observer serves every view this fragment
        // creates.
        repository.turnArounds.observe(this, resultObserver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_package_turn_around, container, false)
    }

    override fun onDestroyView() {
        // dataList is kept, so a recreated view shows the old rows and skips the automatic refresh
        // below.
        adapter.release()
        adapter = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(ARGS_PACKAGE_DEFINITION_ID, packageDefinitionId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLayout.setOnRefreshLoadMoreListener(refreshListener)

        adapter = PackageTurnAroundAdapter(dataList)
        adapter!!.setEmptyView(R.layout.layout_list_no_data, recyclerView)
        adapter!!.setOnItemClickListener(
            itemClickListener
        )
        recyclerView.adapter = adapter!!
        recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), RecyclerView.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.line_use)!!)
        })

        //Auto Refresh When First Create
        if (dataList.isEmpty()) {
            refreshLayout.autoRefresh()
        }
    }

    // Calls made while loading is set are dropped, not queued.
    private fun loadPage(page: Int) {
        if (!loading) {
            loading = true
            repository.loadPackageTurnAroundList(
                packageDefinitionId,
                turnAroundId, status, page
            )
        }
    }

    private val refreshListener = object : OnRefreshLoadMoreListener {

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            loadPage(currentPage + 1)
        }

        override fun onRefresh(refreshLayout: RefreshLayout) {
            loadPage(1)
        }

    }

    private val resultObserver: Observer<ApiResult<List<DefinitionTurnAroundListResponse>>> =
        Observer<ApiResult<List<DefinitionTurnAroundListResponse>>> { resultModel ->
            if (reloadPending) {
                reloadPending = false
                loading = false
                return@Observer loadPage(1)
            }
            if (resultModel.errorCode == 0) {
                // A result with errorCode 0 is treated as a ListResult carrying pageInfo with page
                // and totalPages.
                val listResult = resultModel as ListResult
                // Page 1 replaces the list, and later pages append to it.
                if (listResult.pageInfo.page == 1) {
                    dataList.clear()
                }
                currentPage = listResult.pageInfo.page
                // For example, page 3 of 3 sets no-more-data and turns off further load-more.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(listResult.pageInfo.page >= listResult.pageInfo.totalPages)
                dataList.addAll(resultModel.data)
                adapter?.notifyDataSetChanged()
            } else {
                // On error, the list and currentPage stay unchanged, so the next load-more asks
                // for the same page again.
                ToastUtils.showShort(resultModel.errorMsg)
            }
            loading = false
            // Only the animation that is actually running is finished; finishRefresh(0) ends it
            // with no delay.
            if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).isLoading()) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
            if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).isRefreshing()) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(0)
            }
        }

    // position indexes dataList directly, because the adapter was built on that same list.
    private val itemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
        onPackageClickListener.onValues(null, dataList[position].lastTurnAroundId)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment
         */
        fun newInstance(packageDefinitionId: Long) =
            PackageTurnAroundFragment().apply {
                arguments = bundleOf(
                    ARGS_PACKAGE_DEFINITION_ID to packageDefinitionId
                )
            }

        /**
         * Same key for the creation arguments and the saved instance state.
         */
        private const val ARGS_PACKAGE_DEFINITION_ID = "package_definition_id.args"
    }
}
