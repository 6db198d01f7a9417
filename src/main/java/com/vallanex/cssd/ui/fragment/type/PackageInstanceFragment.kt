/*
 * Shows a paged list of package instances for one package definition, where pull-to-refresh and
 * load-more both call loadPage, which asks the view-model repository for a page, and a single
 * observer merges each returned page into the shared list. Filters chosen in the query activity
 * are stored in fields and sent with every page request. isLoading lets only one request run at a
 * time, and reloadPending drops a result made with old filters and asks for page 1 again. Tapping
 * a row passes its instance id to the host, which must implement LongPairCallback.
 */
package com.vallanex.cssd.ui.fragment.type

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.request.InstanceListResponse
import com.vallanex.cssd.repository.type.PackageInstanceRepository
import com.vallanex.cssd.ui.activity.type.PackageInstanceQueryActivity
import com.vallanex.cssd.ui.adapter.list.PackageInstanceAdapter

import app.net.api.result.ResultModel as ApiResult
import app.net.api.result.ListResult
import app.ui.base.BaseFragment
import app.util.callback.LongPairCallback
import app.util.release
import com.blankj.utilcode.util.ToastUtils

import kotlinx.android.synthetic.main.fragment_package_instance.*

class PackageInstanceFragment : BaseFragment() {
    companion object {
        /**
         * One key serves both the creation argument and the saved state, so onCreate can read
         * either source with it.
         */
        private const val ARGUMENTS_PACKAGE_DEFINITION_ID = "package_definition_id.args"
        private const val REQUEST_CODE = 273
        private const val RESULT_INSTANCE_ID = "instance_id.result"
        private const val RESULT_TURN_AROUND_ID = "turn_around_id.result"
        private const val RESULT_STATUS = "status.result"

        fun newInstance(packageDefinitionId: Long): PackageInstanceFragment {
            return PackageInstanceFragment().apply {
                arguments = bundleOf(ARGUMENTS_PACKAGE_DEFINITION_ID to packageDefinitionId)
            }
        }
    }

    private lateinit var onPackageClickListener: LongPairCallback

    private var currentPage: Int = 0
    private var isLoading: Boolean = false
    // Set when new filters come back while a request is pending; its result is then dropped.
    private var reloadPending = false
    // Filters sent with every page request; they start at the same defaults used when a result
    // extra is missing.
    private var instanceId: Long = 0L
    private var turnAroundId: Long = 0L
    private var status: Int = -1

    private var adapter: PackageInstanceAdapter? = null
    private var packageDefinitionId: Long = -1L

    private val packageInstanceRepository: PackageInstanceRepository by viewModels()
    // The adapter gets this same list object, so the observer changes it in place and then only
    // has to notify the adapter.
    private val instances = mutableListOf<InstanceListResponse>()

    override
    fun onAttach(context: Context) {
        super.onAttach(context)
        // A failed cast is rethrown with a message, so attaching to a host without the callback
        // fails at once rather than on the first tap.
        onPackageClickListener = try {
            context as LongPairCallback
        } catch (e: Throwable) {
            throw Exception(
                "PackageListActivity must implement OnPackageClickListener",
                e
            )
        }
    }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state wins over the arguments; arguments!! throws if the fragment was built
        // without newInstance and has no saved state.
        packageDefinitionId = savedInstanceState
            ?.getLong(ARGUMENTS_PACKAGE_DEFINITION_ID)
            ?: arguments!!.getLong(ARGUMENTS_PACKAGE_DEFINITION_ID)

        // The fragment, not its view, owns this observation, so results can arrive while no view
        // exists; that is why the observer uses adapter?.
        packageInstanceRepository.instanceResult.observe(this@PackageInstanceFragment, resultObserver)
    }

    override
    fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) =
        inflater.inflate(R.layout.fragment_package_instance, container, false)

    override
    fun onDestroyView() {
        // The adapter is dropped with the view so it holds no destroyed views, and it is rebuilt
        // in onViewCreated.
        adapter.release()
        adapter = null

        super.onDestroyView()
    }

    override
    fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(ARGUMENTS_PACKAGE_DEFINITION_ID, packageDefinitionId)
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        refreshLayout.setOnRefreshLoadMoreListener(refreshListener)

        adapter = PackageInstanceAdapter(instances).apply {
            setOnItemClickListener(itemClickListener)
            setEmptyView(R.layout.layout_list_no_data, recyclerView)
        }

        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(
            DividerItemDecoration(context, RecyclerView.VERTICAL).apply {
                setDrawable(ContextCompat.getDrawable(context!!, R.drawable.line_use)!!)
            }
        )

        // Rows kept from an earlier view are shown again without a new request; only an empty list
        // triggers the first load.
        if (instances.isEmpty()) {
            refreshLayout.autoRefresh()
        }
    }

    override
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            instanceId = data.getLongExtra(RESULT_INSTANCE_ID, 0L)
            turnAroundId = data.getLongExtra(RESULT_TURN_AROUND_ID, 0L)
            status = data.getIntExtra(RESULT_STATUS, -1)

            // The refresh started below calls loadPage(1), which does nothing while a request is
            // running, so the flag makes the observer discard that old result and load page 1 with
            // the new filters.
            reloadPending = isLoading
            refreshLayout.autoRefresh()
        }
    }

    fun openQueryActivity() {
        val intent = PackageInstanceQueryActivity.createIntent(
            context = context!!,
            instanceId = instanceId,
            turnAroundId = turnAroundId,
            status = status
        )

        val options = ActivityOptions.makeCustomAnimation(
            context,
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )

        startActivityForResult(intent, REQUEST_CODE, options.toBundle())
    }

    private fun loadPage(page: Int) {
        // A refresh or load-more fired while a request is running is ignored rather than queued.
        if (!isLoading) {
            isLoading = true

            packageInstanceRepository.loadInstanceListResponseList(
                definitionId = packageDefinitionId,
                page = page,
                instanceId = instanceId,
                lastTurnAroundId = turnAroundId,
                status = status
            )
        }
    }

    private val resultObserver = Observer<ApiResult<List<InstanceListResponse>>> {
        // Example: filters change while page 2 loads; the page 2 result is thrown away and page 1
        // is requested with the new filters.
        if (reloadPending) {
            reloadPending = false
            isLoading = false
            return@Observer loadPage(1)
        }
        if (it.errorCode == 0) {
            // Success results are assumed to carry paging info, so they are cast to ListResult.
            val pageInfo = (it as ListResult<List<InstanceListResponse>>).pageInfo

            // Page 1 replaces the list, while later pages are appended.
            if (pageInfo.page == 1) {
                instances.clear()
            }

            currentPage = pageInfo.page

            // Example: page 3 of 3 turns load-more off, and page 2 of 3 keeps it on.
            refreshLayout.setNoMoreData(currentPage >= pageInfo.totalPages)

            instances.addAll(it.data)
            adapter?.notifyDataSetChanged()
        } else {
            ToastUtils.showShort(it.errorMsg)
        }

        isLoading = false

        // The refresh and load-more spinners are stopped after both success and error, so the
        // layout never stays busy.
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore()
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(0)
        }
    }

    // The position indexes the list directly, and no second value is passed.
    private val itemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
        onPackageClickListener.onValues(instances[position].instanceId, null)
    }

    private val refreshListener = object : OnRefreshLoadMoreListener {
        override
        fun onLoadMore(refreshLayout: RefreshLayout) {
            // currentPage starts at 0, so once page 2 has arrived this asks for page 3.
            loadPage(currentPage + 1)
        }

        override
        fun onRefresh(refreshLayout: RefreshLayout) {
            loadPage(1)
        }
    }
}
