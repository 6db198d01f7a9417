package com.vallanex.cssd.ui.activity.points

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.net.api.result.ResultModel
import app.points.promotion.PromotionImageClickListener
import app.ui.widget.PageStatusViewFactory
import app.ui.widget.ViewListenerAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.bar.TitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.PromotionInfo
import com.vallanex.cssd.repository.points.PointsRepository
import com.vallanex.cssd.ui.activity.image.ImageViewerActivity
import com.vallanex.cssd.ui.activity.user.AddressActivity
import com.vallanex.cssd.ui.adapter.list.ProductAdapter
import com.vallanex.cssd.ui.common.CommonActivity
import d.f.a.a.n
import m.a.a.s.g
import s.a.b.c.c

class PointsActivity : CommonActivity() {

    companion object Launcher {

        fun newIntent(context: Context): Intent = Intent(context, PointsActivity::class.java)

    }

    // page state holder: 1 loading, 2 content, 3 error, 4 empty
    private lateinit var loadingHolder: c

    private var promotionInfo: PromotionInfo? = null
    private var points: Int = 0

    private val pointsRepository by viewModels<PointsRepository>()

    private val promotionObserver = Observer<ResultModel<PromotionInfo>> { result ->
        if (result.errorCode == 0) {
            if (result.data === null) {
                loadingHolder.a(4)
            } else {
                loadingHolder.a(2)
                this.promotionInfo = result.data!!
                g.a(this)
                    .a(promotionInfo!!.headerImagePath)
                    .a(R.drawable.common_placeholder)
                    .a(findViewById<ImageView>(R.id.headImage))
                g.a(this)
                    .a(result.data!!.bodyImagePath)
                    .a(findViewById<ImageView>(R.id.contentImage))
                findViewById<ImageView>(R.id.contentImage).setOnClickListener(
                    PromotionImageClickListener(this)
                )
                val adapter = ProductAdapter(
                    promotionInfo!!.footerImagePath,
                    promotionInfo!!.promotionItems
                )
                adapter.setOnItemChildClickListener(this.itemChildClickListener)
                adapter.setOnItemClickListener(this.itemClickListener)
                findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            }
        } else {
            loadingHolder.a(3)
        }
    }

    private val pointsObserver = Observer<ResultModel<Int>> { result ->
        if (result.errorCode == 0) {
            this.points = result.data!!
            findViewById<TextView>(R.id.pointsText).text = this.points.toString()
        }
    }

    private val acquireObserver = Observer<ResultModel<Boolean>> { result ->
        reloadPage()
        if (result.errorCode == 0) {
            if (result.data!!) {
                n.a(R.string.toast_points_acquired_success)
                // After a successful acquire, promotion info is fetched again so the item list
                // reflects the new state.
                pointsRepository.loadPromotionInfo()
            } else {
                n.a(R.string.toast_points_acquired_fail)
            }
        } else {
            n.a(result.errorMsg)
        }
    }

    private val itemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
        startActivity(
            ImageViewerActivity.newIntent(
                this,
                promotionInfo!!.promotionItems.map { product -> Uri.parse(product.imagePath) },
                position
            )
        )
    }

    private var selectedProductId: Int = -1

    private val itemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            val product = promotionInfo!!.promotionItems[position]
            // Stock is checked before points. points stays 0 until pointsObserver first succeeds,
            // so until then an item needing 100 points reads as not enough.
            if (product.remainingQuantity <= 0) {
                n.a(R.string.toast_points_no_remaining)
            } else if (points < product.pointsNeeded) {
                n.a(R.string.toast_points_not_enough)
            } else {
                selectedProductId = product.id
                // 273: request code for choosing a shipping address
                startActivityForResult(
                    AddressActivity.newIntent(this@PointsActivity, AddressActivity.Mode.CHOOSE),
                    273
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Points are fetched on every resume, so the balance refreshes after returning from the
        // history or address screen.
        pointsRepository.loadPromotionPoints()
    }

    override fun loadArguments(argument: Bundle?) {
    }

    override fun initViews() {
        findViewById<TitleBar>(R.id.titleBar).a(object : ViewListenerAdapter() {
            override fun onRightClick(view: View) {
                startActivity(AcquireHistoryActivity.newIntent(this@PointsActivity))
            }

            override fun onBackClicked(view: View) {
                finish()
            }
        })
        loadingHolder = s.a.b.c.a().apply { a = PageStatusViewFactory() }
            .a(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
            .apply {
                // retry action
                c = Runnable {
                    // Retry returns to the loading state and reloads promotion info only, not
                    // points.
                    loadingHolder.a(1)
                    pointsRepository.loadPromotionInfo()
                }
            }
        // Observers use this activity as lifecycle owner, so results are delivered only while it
        // is active.
        pointsRepository.promotionInfoResult.observe(this, promotionObserver)
        pointsRepository.promotionPointsResult.observe(this, pointsObserver)
        pointsRepository.acquireResult.observe(this, acquireObserver)
    }

    override fun initListeners() {
        loadingHolder.a(1)
        pointsRepository.loadPromotionInfo()
    }

    override fun getLayoutId(): Int = R.layout.activity_points

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This must match the request code passed with AddressActivity. A cancelled pick leaves
        // the selection unused.
        if (requestCode == 273 && resultCode == Activity.RESULT_OK) {
            // selectedProductId stays -1 until an item passes the stock and points checks, so a
            // returned address with no chosen product sends no request.
            if (selectedProductId <= 0) return
            showLoading()
            pointsRepository.acquireProduct(
                promotionInfo!!.id,
                selectedProductId,
                data!!.getParcelableExtra(AddressActivity.RESULT_ADDRESS)!!
            )
        }
    }

}
