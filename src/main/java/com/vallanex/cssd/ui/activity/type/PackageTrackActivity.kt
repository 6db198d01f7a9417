/*
 * Shows a package's details above a paged list of its tracking events, grouped under date headers,
 * and reacts when an event is tapped. Arguments come from the launch intent or, after recreation,
 * from the saved bundle. initViews fills the header, wires the list and subscribes to the
 * repository's two LiveData streams before initData starts the first refresh. Page requests go
 * through loadPage to the repository, and resultObserver then rebuilds or extends the shared
 * sections list through addTracks. Tapping a receipt event asks the repository for a receipt id,
 * and turnAroundObserver opens that receipt.
 */
package com.vallanex.cssd.ui.activity.type

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import app.net.api.result.ResultModel as ApiResult
import app.net.api.result.ListResult
import app.net.api.result.ResultModel
import app.ui.widget.ViewListenerAdapter
import app.receipt.scan.AppHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.PackageTrack
import com.vallanex.cssd.net.model.section.PackageTrackSection
import com.vallanex.cssd.repository.type.PackageTrackRepository
import com.vallanex.cssd.ui.activity.receipt.ReceiptDetailActivity
import com.vallanex.cssd.ui.adapter.list.PackageTrackAdapter
import com.vallanex.cssd.ui.common.CommonActivity
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.decoration.recycler.LineDecoration
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_package_track.*

class PackageTrackActivity : CommonActivity() {

    companion object {

        private const val PACKAGE_TYPE_ID = "package_type_id.extra"
        private const val NAME = "name.extra"
        private const val BASE_TYPE = "base_type.extra"
        private const val DEPARTMENT = "department.extra"
        private const val INSTANCE_ID = "instance_id.args"
        private const val TURN_AROUND_ID = "definition_id.args"

        /**
         * A null instanceId or turnAroundId is stored as a null extra, and getLongExtra then
         * returns its default, so a missing id reaches readArguments as 0.
         */
        fun createIntent(context: Context, packageTypeId: Long, name: String, baseType: String, department: String, instanceId: Long?, turnAroundId: Long?): Intent {
            return Intent(context, PackageTrackActivity::class.java)
                .putExtra(PACKAGE_TYPE_ID, packageTypeId)
                .putExtra(NAME, name)
                .putExtra(BASE_TYPE, baseType)
                .putExtra(DEPARTMENT, department)
                .putExtra(INSTANCE_ID, instanceId)
                .putExtra(TURN_AROUND_ID, turnAroundId)
        }

    }

    // Obtained through viewModels, so the repository belongs to this activity and outlives
    // configuration changes; its results reach the observers registered in initViews.
    private val packageTrackRepository by viewModels<PackageTrackRepository>()

    // Last page number confirmed by a successful result, 0 until one arrives; load-more requests
    // the page after it.
    private var pageIndex = 0
    // True while a page request is in flight; loadPage sets it and resultObserver clears it after
    // either outcome.
    private var loading = false

    // -1 marks a package type id that was not supplied.
    private var packageTypeId: Long = -1
    private var packageName: String? = null
    private var baseType: String? = null
    private var department: String? = null
    // For instanceId and turnAroundId, 0 means absent; initViews shows whichever one is set.
    private var instanceId: Long = 0
    private var turnAroundId: Long = 0

    // Flat list of date headers and track items that backs the adapter; it is changed in place and
    // followed by notifyDataSetChanged.
    private val sections = ArrayList<PackageTrackSection>()

    private lateinit var adapter: PackageTrackAdapter

    override fun getLayoutId(): Int = R.layout.activity_package_track

    override fun prepare(savedInstanceState: Bundle?) {
        // A null bundle means a fresh launch, so values come from the intent; on recreation they
        // come from the keys written by onSaveInstanceState.
        if (savedInstanceState == null) {
            packageTypeId = intent.getLongExtra(PACKAGE_TYPE_ID, -1)
            packageName = intent.getStringExtra(NAME)
            baseType = intent.getStringExtra(BASE_TYPE)
            department = intent.getStringExtra(DEPARTMENT)
            instanceId = intent.getLongExtra(INSTANCE_ID, 0)
            turnAroundId = intent.getLongExtra(TURN_AROUND_ID, 0)
        } else {
            packageTypeId = savedInstanceState.getLong(PACKAGE_TYPE_ID)
            packageName = savedInstanceState.getString(NAME)
            baseType = savedInstanceState.getString(BASE_TYPE)
            department = savedInstanceState.getString(DEPARTMENT)
            instanceId = savedInstanceState.getLong(INSTANCE_ID)
            turnAroundId = savedInstanceState.getLong(TURN_AROUND_ID)
        }
    }

    // Uses the same keys as the intent, so prepare reads either source the same way.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(PACKAGE_TYPE_ID, packageTypeId)
        outState.putString(NAME, packageName)
        outState.putString(BASE_TYPE, baseType)
        outState.putString(DEPARTMENT, department)
        outState.putLong(INSTANCE_ID, instanceId)
        outState.putLong(TURN_AROUND_ID, turnAroundId)
    }

    override fun initViews() {
        titleBar.setOnTitleBarListener(object: ViewListenerAdapter() {
            override fun onLeftClick(view: View?) {
                finish()
            }
        })
        nameText.text = packageName
        definitionIdText.text = packageTypeId.toString()
        baseTypeText.text = baseType
        departmentText.text = department
        // An instance id wins over a turn-around id when both are non-zero; with neither set,
        // finish() closes the screen, though the rest of this method still runs.
        if (instanceId != 0L) {
            instanceOrTurnAroundIdLabel.text = StringUtils.getString(R.string.text_label_package_instance_id)
            instanceOrTurnAroundIdText.text = instanceId.toString()
        } else if (turnAroundId != 0L) {
            instanceOrTurnAroundIdLabel.text = StringUtils.getString(R.string.text_label_package_turn_around_id)
            instanceOrTurnAroundIdText.text = turnAroundId.toString()
        } else {
            finish()
        }

        refreshLayout.setOnRefreshLoadMoreListener(refreshListener)
        val decorationBuilder = LineDecoration.Builder(1092)
        decorationBuilder.includeFirst = true
        decorationBuilder.drawableRes = R.drawable.line_use
        decorationBuilder.includeLast = true
        recyclerView.addItemDecoration(LineDecoration(decorationBuilder))
        adapter = PackageTrackAdapter(sections)
        adapter.setEmptyView(R.layout.layout_list_no_data, recyclerView)
        adapter.setOnItemClickListener(itemClickListener)
        recyclerView.adapter = adapter

        // Both streams are observed with this activity as lifecycle owner, so results are
        // delivered only while it is at least started.
        packageTrackRepository.tracks.observe(this, resultObserver)
        packageTrackRepository.receiptId.observe(this, turnAroundObserver)
    }

    override fun initData() {
        // autoRefresh fires the listener's onRefresh, which requests page 1.
        refreshLayout.autoRefresh()
    }

    // The parameter shadows the pageIndex field. Requests made while loading is true are dropped,
    // so a pull-to-refresh during a load-more, or the reverse, does not start a second request.
    private fun loadPage(pageIndex: Int) {
        if (!loading) {
            loading = true
            packageTrackRepository.loadTurnAroundEvents(packageTypeId, instanceId, turnAroundId, pageIndex)
        }
    }

    private val refreshListener = object: OnRefreshLoadMoreListener {

        // pageIndex holds the last loaded page, so after page 2 arrives this asks for page 3.
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            loadPage(pageIndex + 1)
        }

        override fun onRefresh(refreshLayout: RefreshLayout) {
            loadPage(1)
        }

    }

    /**
     * Groups the tracks under date headers; tracks without a usable date go under
     * the no-date header at the top of the list.
     */
    private fun addTracks(list: List<PackageTrack>) {
        // Each track is placed by the first ten characters of createDate, its day key; empty or
        // shorter values count as undated.
        list.forEach { track ->
            if (TextUtils.isEmpty(track.createDate) || track.createDate.length < 10) {
                var headerIndex = -1
                // Finds an existing no-date header by comparing its text.
                for (index in 0 until sections.size) {
                    val section = sections[index]
                    if (section.isHeader && section.header == StringUtils.getString(R.string.text_use_title_header_no_date)) {
                        headerIndex = index
                        break
                    }
                }
                if (headerIndex != -1) {
                    // Inserting right after the header puts each later undated track above the
                    // earlier ones.
                    sections.add(headerIndex + 1, PackageTrackSection(track))
                } else {
                    // The first undated track creates the header at the top, with the track
                    // directly below it.
                    sections.add(0, PackageTrackSection(StringUtils.getString(R.string.text_use_title_header_no_date)))
                    sections.add(1, PackageTrackSection(track))
                }
            } else {
                // The list's last entry is always a track, never a header, because every header is
                // added together with a track after it; that is what lets the cast below hold.
                if (sections.isEmpty()) {
                    sections.add(PackageTrackSection(track.createDate.substring(0, 10)))
                } else {
                    val lastCreateDate = (sections[sections.size - 1].t as PackageTrack).createDate
                    val lastDate = if (TextUtils.isEmpty(lastCreateDate) || lastCreateDate.length < 10) null else lastCreateDate.substring(0, 10)
                    val thisDate = track.createDate.substring(0, 10)
                    // A header is added only when the day differs from the track just before, so
                    // tracks that arrive out of date order can put the same day under two headers.
                    if (lastDate != thisDate) {
                        sections.add(PackageTrackSection(track.createDate.substring(0, 10)))
                    }
                }
                sections.add(PackageTrackSection(track))
            }
        }
    }

    // A successful result must be a ListResult, since its page info is read through a cast.
    private val resultObserver = Observer<ApiResult<List<PackageTrack>>> {
        if (it.errorCode == 0) {
            val pageInfo = (it as ListResult).pageInfo
            this.pageIndex = pageInfo.page
            // Page 1 means a refresh, so the old entries are dropped; later pages are appended.
            if (pageInfo.page == 1) {
                sections.clear()
            }
            // For example, page 3 of 3 turns off further load-more.
            refreshLayout.setNoMoreData(pageInfo.page >= pageInfo.totalPages)
            addTracks(it.data)
            adapter.notifyDataSetChanged()
        } else {
            ToastUtils.showShort(it.errorMsg)
        }
        // Runs after both success and error, so the next request is not blocked and whichever
        // spinner is running stops.
        loading = false
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore()
        }
        if (refreshLayout.isRefreshing()) {
            // The 0 finishes the refresh with no delay.
            refreshLayout.finishRefresh(0)
        }
    }

    // position indexes sections directly because the adapter was built over the same list;
    // headers, and event types other than the two below, do nothing.
    private val itemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
        val section = sections[position]
        if (!section.isHeader) {
            val item = section.t as PackageTrack
            when (item.turnAroundEventTypeId) {
                // Opens the receipt that belongs to this turn-around
                PackageTrack.EVENT_RECEIPT -> {
                    // The loading indicator stays up until turnAroundObserver receives the receipt
                    // id.
                    showLoading()
                    packageTrackRepository.loadReceiptIdByTurnAroundId(item.turnAroundId)
                }
                // Copies the turn-around id
                PackageTrack.EVENT_PACKAGE -> {
                    // The toast appears only when the copy reports success.
                    if (AppHelper.copyToClipboard(item.turnAroundId.toString())) {
                        ToastUtils.showShort(R.string.toast_package_track_turn_around_id_copied)
                    }
                }
            }
        }
    }

    // Receives the receipt id found for a tapped receipt event and opens that receipt's detail
    // screen; an error only shows its message.
    private val turnAroundObserver = Observer<ResultModel<Int>> {
        dismissLoading()
        if (it.errorCode == 0) {
            startActivity(ReceiptDetailActivity.createIntent(this, it.data))
        } else {
            ToastUtils.showShort(it.errorMsg)
        }
    }

}
