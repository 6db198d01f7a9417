/*
 * Shows a paged list of Expiration records in a pull-to-refresh list. The refresh layout's
 * callbacks ask the repository for page 1 or for the next page, and the observer on the
 * repository's result LiveData either replaces or appends to the shared expirations list. The
 * observer also updates currentPage and the no-more-data flag, then ends whichever animation is
 * running. The loading flag keeps at most one request in flight, and only a delivered result
 * clears it.
 */
package com.vallanex.cssd.ui.activity.expiration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.lifecycle.Observer

import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.Expiration
import com.vallanex.cssd.repository.expiration.ExpirationRepository
import com.vallanex.cssd.ui.adapter.list.ExpirationAdapter
import com.vallanex.cssd.ui.common.CommonActivity

import app.net.api.result.ListResult
import app.net.api.result.ResultModel
import app.ui.widget.ViewListenerAdapter

import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_expiration.*

class ExpirationActivity : CommonActivity() {
    // Obtained through viewModels(), so it is scoped to this activity and its result LiveData
    // outlives configuration changes.
    val expirationRepository: ExpirationRepository by viewModels()
    private val expirations = mutableListOf<Expiration>()
    // Page number of the last successful result. It stays 0 until a result arrives, so a load-more
    // before then requests page 1.
    private var currentPage: Int = 0
    // Set before each request and cleared only in the observer, so a pull or load-more started
    // while a request is pending is dropped.
    private var loading = false
    private lateinit var adapter: ExpirationAdapter

    private val refreshListener = object : OnRefreshLoadMoreListener {
        // load the next page
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            // After page 2 has arrived, currentPage is 2 and this requests page 3.
            val page = currentPage + 1
            if (!loading) {
                loading = true
                expirationRepository.loadExpiration(page)
            }
        }

        // reload from the first page
        override fun onRefresh(refreshLayout: RefreshLayout) {
            if (!loading) {
                loading = true
                expirationRepository.loadExpiration(1)
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_expiration

    override fun prepare(savedInstanceState: Bundle?) {
    }

    override fun initViews() {
        titleBar.setOnTitleBarListener(object : ViewListenerAdapter() {
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onTitleClick(v: View?) {
                recyclerView.smoothScrollToPosition(0)
            }
        })
        refreshLayout.setOnRefreshLoadMoreListener(refreshListener)
        adapter = ExpirationAdapter(expirations)
        adapter.setEmptyView(R.layout.layout_list_no_data, recyclerView)
        recyclerView.adapter = adapter
        expirationRepository.getExpirationResult().observe(this, expirationObserver)
    }

    override fun initData() {
        // autoRefresh fires onRefresh on refreshListener, so the first page loads by the same path
        // as a user pull.
        refreshLayout.autoRefresh()
    }

    private val expirationObserver = Observer<ResultModel<List<Expiration>>> {
        if (it.errorCode == 0) {
            val result = it as ListResult<List<Expiration>>
            currentPage = result.pageInfo.page
            // Page 1 means a refresh, so the old rows are dropped first. Any other page is
            // appended to them.
            if (result.pageInfo.page == 1) {
                expirations.clear()
            }
            // no more data once the last page has been loaded
            refreshLayout.setNoMoreData(result.pageInfo.page >= result.pageInfo.totalPages)
            expirations.addAll(it.data)
            adapter.notifyDataSetChanged()
        } else {
            ToastUtils.showShort(it.errorMsg)
        }
        // Cleared on errors too, so after a failed request the user can pull again.
        loading = false
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore()
        }
        if (refreshLayout.isRefreshing()) {
            // A delay of 0 ends the refresh animation at once.
            refreshLayout.finishRefresh(0)
        }
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, ExpirationActivity::class.java)
    }
}
