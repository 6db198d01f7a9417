/*
 * Shows one tab of complaints in a pull-to-refresh list that mixes complaints saved on the device
 * with pages of complaints from the server. Two LiveData observers feed one shared items list: the
 * local observer keeps saved complaints at the head, and the server observer replaces or appends
 * complaint pages after them. requestComplaints starts each server load, and the isLoading flag
 * lets only one request run until complaintObserver resets it. Tapping an item opens either the
 * detail or the addition screen, and a child click on a saved complaint asks before deleting it.
 */
package com.vallanex.cssd.ui.fragment.complaint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.Complaint
import com.vallanex.cssd.net.model.save.LocalComplaint
import com.vallanex.cssd.repository.complaint.ComplaintListRepository
import com.vallanex.cssd.repository.complaint.LocalComplaintListRepository
import com.vallanex.cssd.ui.activity.complaint.ComplaintAdditionActivity
import com.vallanex.cssd.ui.activity.complaint.ComplaintDetailActivity
import com.vallanex.cssd.ui.adapter.list.ComplaintWithSavedAdapter
import app.complaint.all.ComplaintDeleteListener
import app.net.api.result.ResultModel as ApiResult
import app.net.api.result.ListResult
import app.ui.base.BaseFragment
import app.util.release
import kotlinx.android.synthetic.main.refresh_recycler.*
import com.billy.android.loading.Gloading

class ComplaintAllFragment : BaseFragment() {

    /**
     * Tab type, read from the arguments in onCreate and sent with every page request.
     */
    private var type = 0

    private var loadingHolder: Gloading.Holder? = null

    private var adapter: ComplaintWithSavedAdapter? = null

    /**
     * Set in requestComplaints and cleared only in complaintObserver, so a refresh or load-more
     * made while a request is pending is dropped.
     */
    private var isLoading = false
    /**
     * Last page number applied to the list; load-more asks for the one after it.
     */
    private var currentPage = 0

    /**
     * Scoped to the activity, so the saved complaints it holds are shared with the hosting
     * activity's other fragments.
     */
    val localComplaintListRepository by activityViewModels<LocalComplaintListRepository>()
    private val complaintListRepository by viewModels<ComplaintListRepository>()

    /**
     * Backing list the adapter was given; both observers change it in place and then call
     * notifyDataSetChanged.
     */
    private val items: MutableList<MultiItemEntity> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needs the bundle that newInstance builds; without arguments the !! throws.
        type = arguments!!.getInt(ARGS_TYPE, 0)
        // Both are observed with the fragment as owner, so a recreated fragment gets the last
        // value again, even before its view exists.
        localComplaintListRepository.getLocalComplaints().observe(this, localComplaintObserver)
        complaintListRepository.getComplaints().observe(this, complaintObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.refresh_recycler, container, false)
        // The retry handler shows the loading state and then asks for page 1.
        val holder = Gloading.getDefault().wrap(root)

        holder.withRetry {
            //加载中
            loadingHolder?.showLoadingStatus(1)
            //初始化第一页
            requestComplaints(1)
        }
        loadingHolder = holder

        return holder.wrapper
    }

    override fun onDestroy() {
        adapter.release()
        adapter = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Only server complaints count here, so a list holding only saved drafts still triggers a
        // page-1 load.
        val complaints = items.filter { it !is LocalComplaint }
        //没拉下来数据，则重新拉
        if (complaints.isEmpty()) {
            requestComplaints(1)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        refreshLayout.setOnRefreshLoadMoreListener(refreshListener)

        //adapter
        adapter = ComplaintWithSavedAdapter(items)
        adapter!!.run {
            setOnItemClickListener(itemClickListener)
            setOnItemChildClickListener(itemChildClickListener)
            setEmptyView(R.layout.layout_list_no_data, recyclerView)
        }

        //RecyclerView
        recyclerView.run {
            adapter = this@ComplaintAllFragment.adapter
            DividerItemDecoration(
                this@ComplaintAllFragment.context!!,
                DividerItemDecoration.VERTICAL
            ).run {
                val space = ContextCompat.getDrawable(this@ComplaintAllFragment.context!!, R.drawable.space)
                setDrawable(space!!)
                addItemDecoration(this)
            }
        }

        // The list is only filled if an observer ran before the view was made, so this picks the
        // loading state or the content state.
        if (items.isEmpty()) {
            //加载中
            loadingHolder?.showLoadingStatus(1)
        } else {
            //显示内容
            loadingHolder?.showLoadingStatus(2)
        }
    }

    /**
     * 刷新控件
     */
    private val refreshListener = object : OnRefreshLoadMoreListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            //刷新第一页
            loadPage(1)
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            //加载下一页
            loadPage(currentPage + 1)
        }
    }

    /**
     * 保存在本地的投诉信息
     */
    private val localComplaintObserver = Observer<List<LocalComplaint>> { localComplaintList ->
        dismissLoading()
        //移除列表中所有本地保存的数据
        items.removeAll { it is LocalComplaint }
        //将所有本地保存的投诉放在所有数据的前面
        val data: List<LocalComplaint> = when {
            // The data is reversed and then each item is inserted at index 0, which keeps the
            // original order. For example, [A,B,C] becomes [C,B,A], and inserting C, then B, then
            // A gives A,B,C ahead of the server items.
            localComplaintList.size <= 1 -> localComplaintList.toList()
            else -> localComplaintList.toMutableList().apply {
                reverse()
            }
        }

        data.forEach { complaint ->
            items.add(0, complaint)
        }

        //刷新
        adapter?.notifyDataSetChanged()
    }

    /**
     * 从接口获取的投诉信息
     */
    private val complaintObserver = Observer<ApiResult<List<Complaint>>> { resultModel ->
        when (resultModel.errorCode) {
            0 -> {
                // A success code is taken to mean a paged result; any other type fails this cast.
                resultModel as ListResult
                // A later page replayed into a recreated fragment's empty list is dropped; onResume loads page 1.
                if (resultModel.pageInfo.page != 1 && resultModel.pageInfo.page != currentPage + 1) return@Observer
                //第一页清空接口获取的旧数据
                if (resultModel.pageInfo.page == 1) {
                    //显示内容
                    loadingHolder?.showLoadingStatus(2)
                    items.removeAll { it is Complaint }
                }

                // For example, with currentPage 2 a page-3 result is appended and a page-5 result
                // is dropped by the check above.
                currentPage = resultModel.pageInfo.page

                //是否可以加载下一页
                refreshLayout.setNoMoreData(resultModel.pageInfo.page >= resultModel.pageInfo.totalPages)

                items.addAll(resultModel.data)
                //刷新adapter
                adapter?.notifyDataSetChanged()
            }
            else -> {
                // On failure with nothing shown, the error state offers retry. If the list already
                // has content, it stays and only a toast reports the message.
                if (items.isEmpty()) {
                    //加载失败
                    loadingHolder?.showLoadingStatus(3)
                } else {
                    loadingHolder?.showLoadingStatus(2)
                    ToastUtils.showShort(resultModel.errorMsg)
                }
            }
        }
        // Clears the request guard on success and on failure, so the next refresh or load-more can
        // run.
        isLoading = false
        //停止下拉刷新与结束上拉加载
        refreshLayout.run {
            if (isRefreshing) {
                finishRefresh(0)
            }
            // Inside run, isLoading resolves to the refresh layout's own load-more state, not the
            // fragment's flag cleared just above.
            if (isLoading) {
                finishLoadMore()
            }
        }
    }

    /**
     * 列表项点击事件
     */
    private val itemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
        when (val item = items[position]) {
            is Complaint -> startActivity(ComplaintDetailActivity.createIntent(context!!, item.id))
            is LocalComplaint -> startActivity(ComplaintAdditionActivity.createIntent(context!!, item))
        }
    }

    /**
     * 列表项子View点击事件
     */
    private val itemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
        val item = items[position]
        // Only saved complaints react to child clicks; server complaints ignore them.
        when (item) {
            is LocalComplaint -> {
                // Confirming passes this fragment and the saved item to ComplaintDeleteListener.
                AlertDialog.Builder(context!!)
                    .setCancelable(true)
                    .setMessage(R.string.message_dialog_complaint_delete)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, ComplaintDeleteListener(this, item))
                    .show()
            }
        }
    }

    /**
     * 获取对应的投诉信息
     * @param page 页码
     */
    private fun requestComplaints(page: Int) {
        // A page request made while another is pending is ignored and not queued.
        if (isLoading) {
            return
        }
        isLoading = true
        complaintListRepository.loadComplaintList(type, page)
    }

    /**
     * 加载对应的页
     */
    private fun loadPage(page: Int) {
        requestComplaints(page)
    }

    /**
     * 关闭对话框等待
     */
    private fun dismissLoading() {
        loadingHelper?.hideDialog()
    }

    /**
     * 打开对话框等待
     */
    fun showLoading() {
        loadingHelper?.showLoading()
    }

    companion object {

        private const val ARGS_TYPE = "type.args"

        /**
         * Creates the fragment with its type in the arguments; onCreate needs this bundle.
         */
        fun newInstance(type: Int): ComplaintAllFragment {
            val arguments = bundleOf(
                ARGS_TYPE to type //保存的类型
            )
            return ComplaintAllFragment().apply {
                this.arguments = arguments
            }
        }
    }
}
