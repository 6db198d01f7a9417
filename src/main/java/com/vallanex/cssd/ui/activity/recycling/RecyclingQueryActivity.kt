/*
 * Shows a paged, searchable list of recycling records that the user narrows by search text,
 * status, department and date range. Each trigger goes through loadPage, which reads the current
 * filter fields and asks the repository view model for one page: a dropdown pick, the search key,
 * pull-to-refresh, load-more or a chosen date range. Results come back through a LiveData observer
 * registered in initViews. It replaces the list on page 1, appends on later pages and sets the
 * refresh layout's no-more-data state. loadPage and the observer share isLoading and
 * reloadPending, so only one request runs at a time and a page-1 request made mid-load runs again
 * once the pending result arrives.
 */
package com.vallanex.cssd.ui.activity.recycling

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import com.blankj.utilcode.util.Utils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.Recycling
import com.vallanex.cssd.repository.recycling.RecyclingQueryRepository
import com.vallanex.cssd.ui.adapter.list.RecyclingAdapter
import com.vallanex.cssd.ui.common.CommonActivity
import com.vallanex.cssd.util.RecyclingQueryHelper
import app.net.api.result.ResultModel as ApiResult
import app.net.api.result.ListResult
import app.receipt.scan.DepartmentQuery
import app.receipt.scan.StatusQuery
import app.adapter.recycling.RecyclingDepartmentAdapter
import app.adapter.recycling.RecyclingStatusAdapter
import app.upgrade.DateRangeFragment
import com.baiiu.filter.adapter.MenuAdapter
import com.baiiu.filter.interfaces.OnFilterItemClickListener
import com.baiiu.filter.typeview.SingleListView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_recycling_query.*
import org.joda.time.DateTime

class RecyclingQueryActivity : CommonActivity(), DateRangeFragment.DateRangeListener {

    private val recyclingQueryRepository by viewModels<RecyclingQueryRepository>()

    private val statusItems: List<StatusQuery> = RecyclingQueryHelper.getQueryStatusList()
    private val departmentItems: List<DepartmentQuery> = RecyclingQueryHelper.getDepartmentFilterItems()
    /**
     * Both selections start at the first entry of each helper list, so those lists must be
     * non-empty or construction throws.
     */
    private var selectedStatus: StatusQuery = statusItems[0]
    private var selectedDepartment: DepartmentQuery = departmentItems[0]

    private val menuAdapter = object : MenuAdapter {
        val titles: Array<String> =
            Utils.getApp().resources.getStringArray(R.array.title_item_recycling_query)

        // Menu 0 filters by status, the other menu by department
        override fun getMenuCount(): Int = titles.size

        override fun getMenuTitle(position: Int): String = titles[position]

        // A new single-choice list is built whenever the dropdown asks for one. Position 0 gets
        // the status list and any other position gets the department list. Picking an item stores
        // it, closes the dropdown and reloads from page 1.
        override fun getView(position: Int, parentContainer: FrameLayout): View {
            val listView: SingleListView<*>
            if (position == 0) {
                val statusListView = SingleListView<StatusQuery>(this@RecyclingQueryActivity)
                val statusAdapter = RecyclingStatusAdapter(this@RecyclingQueryActivity, statusItems)
                statusListView.adapter(statusAdapter)
                statusListView.onItemClick(object : OnFilterItemClickListener<StatusQuery> {
                    override fun onItemClick(item: StatusQuery) {
                        selectedStatus = item
                        dropDown.close()
                        loadPage(1)
                    }
                })
                listView = statusListView
            } else {
                val departmentListView = SingleListView<DepartmentQuery>(this@RecyclingQueryActivity)
                val departmentAdapter = RecyclingDepartmentAdapter(this@RecyclingQueryActivity, departmentItems)
                departmentListView.adapter(departmentAdapter)
                departmentListView.onItemClick(object : OnFilterItemClickListener<DepartmentQuery> {
                    override fun onItemClick(item: DepartmentQuery) {
                        selectedDepartment = item
                        dropDown.close()
                        loadPage(1)
                    }
                })
                listView = departmentListView
            }
            // Row 0 is checked on every newly built view, matching the initial selection at index
            // 0.
            listView.setItemChecked(0, true)
            return listView
        }

        override fun getBottomMargin(position: Int): Int {
            return 0
        }
    }

    private var currentPage = 1
    private val recyclingList: MutableList<Recycling> = mutableListOf()


    private val itemRecyclingListObserver by lazy {
        Observer<ApiResult<List<Recycling>>> { resultModel ->
            if (reloadPending) {
                reloadPending = false
                isLoading = false
                return@Observer loadPage(1)
            }
            if (resultModel.errorCode == 0) {
                val listResult = resultModel as ListResult
                // currentPage follows the page the server reports, and load-more asks for
                // currentPage + 1. For example, page 2 of 5 sets no-more-data to false so the next
                // load-more requests page 3, while page 5 of 5 sets it to true.
                currentPage = listResult.pageInfo.page
                if (listResult.pageInfo.page == 1) {
                    // Page 1 replaces the list instead of appending to it, and the view jumps to
                    // the top so the new first row is visible.
                    recyclingList.clear()
                    recyclerView.scrollToPosition(0)
                }
                if (listResult.pageInfo.page >= listResult.pageInfo.totalPages) {
                    refreshLayout.setNoMoreData(true)
                } else {
                    refreshLayout.setNoMoreData(false)
                }
                recyclingList.addAll(resultModel.data)
                adapter?.notifyDataSetChanged()
            } else {
                ToastUtils.showShort(resultModel.errorMsg)
            }
            // This runs after both success and error results, so loadPage is unlocked either way.
            // Both the refresh and load-more indicators are finished, so neither stays open
            // whichever gesture started the request.
            isLoading = false
            dismissLoading()
            if (refreshLayout.isRefreshing) {
                refreshLayout.finishRefresh(0)
            }
            if (refreshLayout.isLoading) {
                refreshLayout.finishLoadMore()
            }
        }
    }

    private val refreshListener = object : OnRefreshLoadMoreListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            loadPage(1)
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            // After an error currentPage is unchanged, so a further load-more asks for the same
            // next page again.
            loadPage(currentPage + 1)
        }
    }

    private val editorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            loadPage(1)
        }
        // Returning true consumes every editor action, not only the search action.
        true
    }


    private var isLoading = false
    // Set when a filter changes while a request is pending; its result is then dropped.
    private var reloadPending = false
    private var adapter: RecyclingAdapter? = null
    private var startDate: DateTime? = null
    private var endDate: DateTime? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_recycling_query
    }

    override fun prepare(bundle: Bundle?) {
    }

    override fun initViews() {
        backButton.setOnClickListener { finish() }
        filterButton.setOnClickListener { showDateFilter() }
        dropDown.setMenuAdapter(menuAdapter)
        adapter = RecyclingAdapter(recyclingList)
        adapter!!.setOnItemClickListener { _, _, position -> openDetail(position) }
        recyclerView.adapter = adapter
        searchEdit.requestFocus()
        searchEdit.setOnEditorActionListener(editorActionListener)
        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(this, R.drawable.space)?.let { decoration.setDrawable(it) }
        recyclerView.addItemDecoration(decoration)
        refreshLayout.setOnRefreshLoadMoreListener(refreshListener)
        // The observer is created lazily here and tied to this activity's lifecycle, so results
        // are delivered only while the activity is at least started.
        recyclingQueryRepository.recyclingResults.observe(this, itemRecyclingListObserver)
    }

    override fun initData() {
    }

    /**
     * The chosen range is kept, so later searches, filter picks and page loads also use it until
     * another range is chosen.
     */
    override fun onRangeSelected(startDate: DateTime, endDate: DateTime) {
        this.startDate = startDate
        this.endDate = endDate
        loadPage(1)
    }

    private fun openDetail(position: Int) {
        // position indexes recyclingList directly, the same list the adapter displays.
        this.startActivity(RecyclingDetailActivity.newIntent(this, recyclingList[position].orderId))
    }

    /**
     * While a request is in flight, every further call returns without loading; a filter change
     * made during a load loads page 1 once the result is in. The flag is cleared only by the
     * results observer, after both success and error results.
     */
    private fun loadPage(page: Int) {
        if (this.isLoading) {
            if (page == 1) reloadPending = true
            return
        }
        this.isLoading = true
        // The filters are read when the request is made, so each page uses whatever text, status,
        // department and range are current at that moment. The dates are formatted as yyyy-MM-dd
        // and stay null until a range has been chosen.
        val queryParam = searchEdit.text.toString()
        val startDateString = startDate?.toString("yyyy-MM-dd")
        val endDateString = endDate?.toString("yyyy-MM-dd")
        recyclingQueryRepository.loadItemRecyclingList(queryParam, selectedStatus.code, page,
                selectedDepartment.ids, startDateString, endDateString)
    }

    private fun showDateFilter() {
        // 关闭软键盘
        KeyboardUtils.hideSoftInput(searchEdit)
        // The tag lookup keeps a second date filter from being stacked when the button is tapped
        // while one is already shown. With addToBackStack, the back key removes the fragment and
        // plays the pop-exit animation, while the enter animation plays when it is added.
        if (supportFragmentManager.findFragmentByTag("date_filter.tag") == null) {
            supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                            R.anim.anim_in_dialog_recycling_date_filter, 0,
                            0, R.anim.anim_out_dialog_recycling_date_filter
                    )
                    .add(R.id.filterContainer, DateRangeFragment(), "date_filter.tag")
                    .addToBackStack("date_filter.tag")
                    .commit()
        }
    }

    companion object {
        /**
         * This is the only entry point here for opening the screen, and it needs no extras because
         * prepare reads nothing from the bundle.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, RecyclingQueryActivity::class.java)
        }
    }

}
