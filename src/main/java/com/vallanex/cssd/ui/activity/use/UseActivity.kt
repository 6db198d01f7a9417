/*
 * Shows a paged list of uses grouped under date headers, which can be filtered through a query
 * screen. initViews wires the title bar, the refresh and load-more listener, the adapter and an
 * observer on the repository's result LiveData. initData starts autoRefresh, which leads to
 * fetchUses(1). fetchUses asks UseRepository for one page with the current filter fields, and
 * resultObserver then replaces or extends sections through addUses and stops the spinners. The
 * loading flag gates every request and is cleared only in resultObserver, while reloadPending
 * reconciles filters that arrive while a request is still running.
 */
package com.vallanex.cssd.ui.activity.use

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.lifecycle.Observer

import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.Use
import com.vallanex.cssd.net.model.section.UseSection
import com.vallanex.cssd.repository.use.UseRepository
import com.vallanex.cssd.ui.adapter.list.UseAdapter
import com.vallanex.cssd.ui.common.CommonActivity

import app.net.api.result.ResultModel as ApiResult
import app.net.api.result.ListResult
import app.ui.widget.ViewListenerAdapter
import com.blankj.utilcode.util.ToastUtils

import com.decoration.recycler.LineDecoration

import common.util.CoroutineBuilders as ResourceStrings

import kotlinx.android.synthetic.main.activity_use.*

class UseActivity : CommonActivity() {
    private val useRepository by viewModels<UseRepository>()

    // These filter values are null when unset; they go with every page request and are handed to
    // the query screen, so it opens showing the current filters.
    private var medicalNumber: String? = null
    private var patientName: String? = null
    private var surgicalNumber: String? = null
    private var operationRoomNumber: String? = null
    private var startDate: String? = null
    private var endDate: String? = null

    // This flat list backs the adapter, with header sections (date strings or the no-date title)
    // placed between item sections; the adapter shares this list, so each change needs
    // notifyDataSetChanged.
    private val sections = mutableListOf<UseSection>()
    // Holds the page number reported by the server's last successful result, not the one
    // requested; load-more asks for page + 1.
    private var page = 1
    private var loading = false
    // Set when new filters come back while a request is pending; its result is then dropped.
    private var reloadPending = false

    override fun getLayoutId(): Int = R.layout.activity_use

    private var turnAroundId: String? = null

    private lateinit var adapter: UseAdapter

    override fun initData() {
        refreshLayout.autoRefresh()
    }

    // The result never returns here; it arrives only through getUseListResult, which initViews
    // observes with resultObserver.
    private fun fetchUses(page: Int) {
        // Only one request runs at a time; a call made during a request is dropped (a page-1
        // reload after a new query runs once the pending result is in).
        if (loading)
            return

        loading = true
        useRepository.loadUseList(
            page,
            turnAroundId,
            medicalNumber,
            patientName,
            surgicalNumber,
            operationRoomNumber,
            startDate,
            endDate
        )
    }

    // Request code 274 belongs to the addition screen, so a successful add also reloads page 1.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 273 is the request code used when opening the query screen
        if ((requestCode == 273 || requestCode == 274) &&
            resultCode == Activity.RESULT_OK
        ) {
            // On a non-null Intent, getStringExtra returns null for any missing extra, which
            // clears that filter.
            data?.also {
                turnAroundId =
                    it.getStringExtra("turn_around_id.result")
                medicalNumber =
                    it.getStringExtra("medical_number.result")
                patientName = it.getStringExtra("patient_name.result")
                surgicalNumber =
                    it.getStringExtra("surgical_number.result")
                operationRoomNumber =
                    it.getStringExtra("operation_room_number.result")
                startDate = it.getStringExtra("start_date.result")
                endDate = it.getStringExtra("end_date.result")
            }
            // While a request is in flight, fetchUses(1) below returns at once, so this flag makes
            // resultObserver discard the stale result and request page 1 with the new filters.
            reloadPending = loading
            fetchUses(1)
        }
    }

    override fun initViews() {
        titleBar.setOnTitleBarListener(object : ViewListenerAdapter() {
            override fun onLeftClick(view: View?) {
                finish()
            }

            override fun onRightClick(view: View?) {
                startActivityForResult(
                    UseQueryActivity.createIntent(
                        this@UseActivity,
                        turnAroundId,
                        medicalNumber,
                        patientName,
                        surgicalNumber,
                        operationRoomNumber,
                        startDate,
                        endDate
                    ),
                    273,
                    ActivityOptions.makeCustomAnimation(
                        this@UseActivity,
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                    ).toBundle()
                )
            }
        })

        refreshLayout.setOnRefreshLoadMoreListener(refreshListener)

        adapter = UseAdapter(sections)
        adapter.setOnItemClickListener(itemClickListener)
        // The empty layout shows when sections holds nothing, for example after page 1 returns no
        // uses.
        adapter.setEmptyView(R.layout.layout_list_no_data, recyclerView)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(
            LineDecoration(
                LineDecoration.Builder(1092).let {
                    it.drawableRes = R.drawable.line_use
                    it.includeFirst = true
                    it.includeLast = true
                    it
                })
        )

        addButton.setOnClickListener {
            startActivityForResult(UseAdditionActivity.createIntent(this), 274)
        }

        useRepository.getUseListResult().observe(this, resultObserver)
    }

    override fun prepare(savedInstanceState: Bundle?) {
    }

    private val itemClickListener =
        BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val currentItem = sections[position]
            if (currentItem.isHeader) {
                return@OnItemClickListener
            }
            startActivity(
                UseDetailActivity.createIntent(
                    this@UseActivity,
                    currentItem.t.id
                )
            )
        }

    private val refreshListener = object : OnRefreshLoadMoreListener {
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            fetchUses(page + 1)
        }

        override fun onRefresh(refreshLayout: RefreshLayout) {
            fetchUses(1)
        }
    }

    // With reloadPending set, loading is cleared so fetchUses is not blocked, and the observer
    // returns without touching the spinners; they stop when the follow-up result arrives.
    private val resultObserver = Observer<ApiResult<List<Use>>> {
        if (reloadPending) {
            reloadPending = false
            loading = false
            return@Observer fetchUses(1)
        }
        if (it.errorCode == 0) {
            // This cast assumes that a successful result is always a ListResult carrying pageInfo.
            val listResult = it as ListResult<List<Use>>
            // A page-1 result replaces the whole list, while any later page appends to it.
            if (listResult.pageInfo.page == 1)
                sections.clear()

            page = listResult.pageInfo.page
            // For example, page 3 of totalPages 3 gives true, and load-more is turned off until a
            // refresh resets it.
            refreshLayout.setNoMoreData(page >= listResult.pageInfo.totalPages)
            addUses(it.data)
            adapter.notifyDataSetChanged()
        } else {
            ToastUtils.showShort(it.errorMsg)
        }

        // Cleared on both the success and the error path, so a failed request does not block the
        // next refresh or load-more.
        loading = false
        if (refreshLayout.isRefreshing)
            refreshLayout.finishRefresh(0)

        if (refreshLayout.isLoading)
            refreshLayout.finishLoadMore()
    }

    // Uses whose createdDateTime has at least 10 characters are grouped by those first 10
    // characters; all other uses share one no-date group at the top. Each undated use is inserted
    // right after that header, so undated uses show in reverse arrival order.
    private fun addUses(uses: List<Use>) {
        for (use in uses) {
            if (use.createdDateTime.isNullOrEmpty() || use.createdDateTime.length < 10) {
                val noDateHeaderIndex = sections.indexOfFirst { currentSection ->
                    currentSection.isHeader && currentSection.header == ResourceStrings.getString(R.string.text_use_title_header_no_date)
                }
                if (noDateHeaderIndex != -1) {
                    sections.add(noDateHeaderIndex + 1, UseSection(use))
                } else {
                    sections.add(0, UseSection(ResourceStrings.getString(R.string.text_use_title_header_no_date)))
                    sections.add(1, UseSection(use))
                }
            } else {
                if (!sections.isNullOrEmpty()) {
                    // The last section is always an item, because every header added here is
                    // followed at once by its use. Only that last item is compared, so a date that
                    // comes back after a different date starts a second header.
                    val lastDateTime = sections[sections.lastIndex].t.createdDateTime
                    // The last entry may be an undated use, which starts no date group
                    if (lastDateTime.isNullOrEmpty() || lastDateTime.length < 10 ||
                        lastDateTime.substring(0, 10) != use.createdDateTime.substring(0, 10)
                    ) {
                        sections.add(UseSection(use.createdDateTime.substring(0, 10)))
                    }
                } else {
                    sections.add(UseSection(use.createdDateTime.substring(0, 10)))
                }
                sections.add(UseSection(use))
            }
        }
    }

    companion object {
        /**
         * The Intent carries no extras, so the filters start out null and initData loads page 1
         * unfiltered.
         */
        fun createIntent(context: Context): Intent = Intent(context, UseActivity::class.java)
    }
}
