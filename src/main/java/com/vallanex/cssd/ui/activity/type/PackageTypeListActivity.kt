/*
 * Shows a paged, pull-to-refresh list of package types, filtered by a name and a base type id, and
 * opens the package list for a tapped row. Requests go through loadPage, which the refresh layout
 * calls on pull and on scrolling to the end. Results come back through one LiveData observer that
 * replaces or extends packageList and then resets the loading flag and the refresh indicators. The
 * title bar's right button opens the query screen for a result; when it returns, the new filter is
 * stored and page 1 is reloaded, and reloadPending discards any response still in flight.
 */
package com.vallanex.cssd.ui.activity.type

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.PackageListResponse
import com.vallanex.cssd.repository.type.PackageRepository
import com.vallanex.cssd.ui.adapter.list.PackageTypeListAdapter
import com.vallanex.cssd.ui.common.CommonActivity
import app.ui.widget.ViewListenerAdapter
import app.net.api.result.ResultModel as ApiResult
import app.net.api.result.ListResult
import androidx.recyclerview.widget.DividerItemDecoration
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_package_type_list.*

class PackageTypeListActivity : CommonActivity() {
    private val packageRepository: PackageRepository by viewModels()

    private var packageTypeName: String? = null
    // Base type filter sent with each request; 0 matches the "all" entry that the query screen
    // puts first.
    private var typeId: Int = 0
    // Keeps at most one request outstanding; only resultObserver clears it.
    private var loading = false
    // Set when a new filter comes back while a request is pending; its result is then dropped.
    private var reloadPending = false
    // Last page received; starts at 0 so the first load-more would ask for page 1.
    private var pageIndex = 0
    // The adapter is built on this same list, so it is changed in place and then the adapter is
    // notified.
    private val packageList: MutableList<PackageListResponse> = mutableListOf()

    private lateinit var adapter: PackageTypeListAdapter

    private val resultObserver = Observer<ApiResult<List<PackageListResponse>>> { resultModel ->
        if (reloadPending) {
            reloadPending = false
            loading = false
            // The response just received used the old filter, so it is dropped; loading is cleared
            // first or loadPage would return without requesting.
            return@Observer loadPage(1)
        }
        if (resultModel.errorCode == 0) {
            // Assumes every successful result is a ListResult carrying pageInfo.
            val listResult = resultModel as ListResult
            // Page 1 replaces the list, e.g. a refresh after three loaded pages clears all of them
            // first.
            if (listResult.pageInfo.page == 1) {
                packageList.clear()
            }
            // For example, page 2 with totalPages 2 turns load-more off, while page 2 of 5 leaves
            // it on.
            pageIndex = listResult.pageInfo.page
            // No more data once the last page has been reached
            refreshLayout.setNoMoreData(
                listResult.pageInfo.page >= listResult.pageInfo.totalPages
            )
            packageList.addAll(resultModel.data)
            adapter.notifyDataSetChanged()
        } else {
            ToastUtils.showShort(resultModel.errorMsg)
        }

        // Also cleared on error, so a later pull or load-more can try again.
        loading = false

        dismissLoading()
        // Ends whichever indicator started this request.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(0)
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore()
        }
    }

    private fun loadPage(page: Int) {
        // Calls made while a request is pending are ignored.
        if (loading) return
        loading = true
        packageRepository.loadPackageListResponseList(packageTypeName, typeId, page)
    }

    private val refreshListener = object : OnRefreshLoadMoreListener {
        // Load the next page
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            loadPage(pageIndex + 1)
        }

        // Reload from the first page
        override fun onRefresh(refreshLayout: RefreshLayout) {
            loadPage(1)
        }
    }

    // position indexes packageList directly, which works because the adapter shows this same list.
    private val itemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
        val data = packageList[position]
        startActivity(
            PackageListActivity.createIntent(
                this,
                data.definitionId,
                data.name,
                data.baseTypeName,
                data.department,
                data.isHasInstance
            )
        )
    }

    private val titleBarListener = object : ViewListenerAdapter() {
        override fun onTitleClick(view: View?) {
            recyclerView.smoothScrollToPosition(0)
        }

        override fun onRightClick(view: View?) {
            // 273 must match the request code checked in onActivityResult.
            startActivityForResult(
                PackageTypeQueryActivity.createIntent(
                    this@PackageTypeListActivity,
                    packageTypeName,
                    typeId
                ),
                273,
                ActivityOptions
                    .makeCustomAnimation(
                        this@PackageTypeListActivity,
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                    )
                    .toBundle()
            )
        }

        override fun onLeftClick(view: View) {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 273 && resultCode == RESULT_OK) {
            data?.let {
                // Keys must match the ones PackageTypeQueryActivity.returnResult writes.
                packageTypeName = data.getStringExtra("package_type_name.result")
                typeId = data.getIntExtra("type_id.result", 0)
            }
            showLoading()
            // If a request is pending, loadPage below does nothing; the flag makes the observer
            // discard that response and then ask for page 1 with the new filter.
            reloadPending = loading
            loadPage(1)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_package_type_list
    }

    override fun initViews() {
        titleBar.setOnTitleBarListener(titleBarListener)
        refreshLayout.setOnRefreshLoadMoreListener(refreshListener)
        adapter = PackageTypeListAdapter(packageList)
        adapter.setOnItemClickListener(itemClickListener)
        adapter.setEmptyView(R.layout.layout_list_no_data, recyclerView)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        // Registered before initData triggers the first load, so no result is missed.
        packageRepository.packageResult.observe(this, resultObserver)
    }

    override fun initData() {
        // Starts the refresh animation and calls onRefresh, which loads page 1.
        refreshLayout.autoRefresh()
    }

    override fun prepare(savedInstanceState: Bundle?) {

    }

    companion object Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(context, PackageTypeListActivity::class.java)
        }
    }
}
