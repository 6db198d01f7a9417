/*
 * Lists the user's redeemed promotion items and opens AcquireDetailActivity for a tapped row. A
 * pull-to-refresh asks the AcquireHistoryRepository view model to load the list. resultObserver
 * watches its results LiveData, stops the refresh spinner, then either replaces the history list
 * or shows the error as a toast. The adapter wraps that same list instance, so updates work by
 * mutating it and notifying. initData starts the first load by triggering an automatic refresh.
 */
package com.vallanex.cssd.ui.activity.points

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.hjq.bar.TitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.PromotionAcquisition
import com.vallanex.cssd.repository.points.AcquireHistoryRepository
import com.vallanex.cssd.ui.adapter.list.AcquireHistoryAdapter
import com.vallanex.cssd.ui.common.CommonActivity
import app.ui.widget.ViewListenerAdapter
import app.net.api.result.ResultModel
import com.blankj.utilcode.util.ToastUtils

class AcquireHistoryActivity : CommonActivity() {

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, AcquireHistoryActivity::class.java)
        }
    }

    /**
     * The viewModels delegate creates this lazily, scopes it to the activity and keeps it across
     * configuration changes.
     */
    private val acquireHistoryRepository by viewModels<AcquireHistoryRepository>()

    /**
     * The adapter and the click handler share this list by reference, so it must be changed in
     * place and never reassigned.
     */
    private val history = mutableListOf<PromotionAcquisition>()
    private lateinit var adapter: AcquireHistoryAdapter

    /**
     * finishRefresh runs before the branch so the spinner stops on failure too. errorCode 0 means
     * success, and the whole list is replaced rather than appended. On an error the previous rows
     * stay.
     */
    private val resultObserver = Observer<ResultModel<List<PromotionAcquisition>>> { resultModel ->
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        if (resultModel.errorCode == 0) {
            history.clear()
            history.addAll(resultModel.data)
            adapter.notifyDataSetChanged()
        } else {
            ToastUtils.showShort(resultModel.errorMsg)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_acquire_history
    }

    override fun prepare(bundle: Bundle?) = Unit

    override fun initViews() {
        findViewById<TitleBar>(R.id.titleBar).setOnTitleBarListener(object : ViewListenerAdapter() {
            override fun onLeftClick(view: View?) {
                finish()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            acquireHistoryRepository.loadPromotionAcquisitionList()
        }
        adapter = AcquireHistoryAdapter(history)
        // Shown in the RecyclerView while history is empty.
        adapter.setEmptyView(
            R.layout.layout_list_no_data,
            findViewById<RecyclerView>(R.id.recyclerView)
        )
        // position indexes the same history list the adapter renders, so both stay aligned.
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(
                AcquireDetailActivity.createIntent(
                    this, history[position])
            )
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
                // The drawable serves as the spacing between rows. `!!` requires the resource to
                // resolve.
                setDrawable(ContextCompat.getDrawable(this@AcquireHistoryActivity, R.drawable.space)!!)
            }
        )
        // Tied to the activity lifecycle, so results arrive only while the activity is started,
        // and the observer is removed on destroy.
        acquireHistoryRepository.results.observe(this@AcquireHistoryActivity, resultObserver)
    }

    override fun initData() {
        // autoRefresh fires the listener set in initViews, which starts the load, so initViews
        // must have run first.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

}
