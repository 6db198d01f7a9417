/*
 * Runs a points-redemption page that loads promotion info (header image, body image, product list)
 * and the user's points balance from a view-model repository, and lets the user redeem a product
 * after choosing a shipping address. initViews builds the page-status holder and registers the
 * three observers. initData shows the loading state and requests promotion info, and onResume
 * refreshes the balance. A product child-click checks stock and balance, remembers the product and
 * opens the address chooser with request code 273. onActivityResult then sends the acquire
 * request, and its observer shows a toast and reloads both promotion info and points.
 */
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
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.billy.android.loading.Gloading

class PointsActivity : CommonActivity() {

    companion object Launcher {

        fun newIntent(context: Context): Intent = Intent(context, PointsActivity::class.java)

    }

    /**
     * Holds only a reference to this activity and is handed to PromotionImageClickListener on the
     * body image.
     */
    class PromotionInfoCallback(val activity: PointsActivity)

    // page state holder: 1 loading, 2 content, 3 error, 4 empty
    private lateinit var loadingHolder: Gloading.Holder

    /**
     * Assigned only when a promotion load succeeds with data; the click listeners and
     * onActivityResult dereference it with !!, so they depend on that first successful load.
     */
    var promotionInfo: PromotionInfo? = null
    /**
     * Stays 0 until the first successful points result; it is compared with pointsNeeded before
     * any acquire starts.
     */
    private var points: Int = 0

    private val pointsRepository by viewModels<PointsRepository>()

    /**
     * Maps results to page states: errorCode 0 with null data shows 4 (empty), errorCode 0 with
     * data shows 2 and binds the views, and any other errorCode shows 3, whose retry reloads the
     * page.
     */
    private val promotionObserver = Observer<ResultModel<PromotionInfo>> { result ->
        if (result.errorCode == 0) {
            if (result.data === null) {
                loadingHolder.showLoadingStatus(4)
            } else {
                loadingHolder.showLoadingStatus(2)
                this.promotionInfo = result.data!!
                Glide.with(this)
                    .load(promotionInfo!!.headerImagePath)
                    .placeholder(R.drawable.common_placeholder)
                    .into(findViewById<ImageView>(R.id.headImage))
                Glide.with(this)
                    .load(result.data!!.bodyImagePath)
                    .into(findViewById<ImageView>(R.id.contentImage))
                findViewById<ImageView>(R.id.contentImage).setOnClickListener(
                    PromotionImageClickListener(PromotionInfoCallback(this))
                )
                // A new adapter is built on every successful result, including the reload after an
                // acquire, so both listeners are attached again each time.
                val adapter = ProductAdapter(
                    promotionInfo!!.footerImagePath,
                    promotionInfo!!.promotionItems
                )
                adapter.setOnItemChildClickListener(this.itemChildClickListener)
                adapter.setOnItemClickListener(this.itemClickListener)
                findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            }
        } else {
            loadingHolder.showLoadingStatus(3)
        }
    }

    /**
     * A nonzero errorCode is ignored, which leaves the previous balance on screen.
     */
    private val pointsObserver = Observer<ResultModel<Int>> { result ->
        if (result.errorCode == 0) {
            this.points = result.data!!
            findViewById<TextView>(R.id.pointsText).text = this.points.toString()
        }
    }

    /**
     * dismissLoading closes the dialog opened by showLoading in onActivityResult, whichever branch
     * follows.
     */
    private val acquireObserver = Observer<ResultModel<Boolean>> { result ->
        dismissLoading()
        if (result.errorCode == 0) {
            if (result.data!!) {
                ToastUtils.showShort(R.string.toast_points_acquired_success)
                // After a successful acquire, promotion info and points are fetched again so the
                // item list and the balance reflect the new state.
                pointsRepository.loadPromotionInfo()
                pointsRepository.loadPromotionPoints()
            } else {
                ToastUtils.showShort(R.string.toast_points_acquired_fail)
            }
        } else {
            ToastUtils.showShort(result.errorMsg)
        }
    }

    /**
     * The viewer receives every product image, and the tapped position is used as the starting
     * index.
     */
    private val itemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
        startActivity(
            ImageViewerActivity.newIntent(
                this,
                promotionInfo!!.promotionItems.map { product -> Uri.parse(product.imagePath) },
                position
            )
        )
    }

    /**
     * -1 means no product is chosen; the value is set only after the stock and balance checks
     * pass, and it is read when the address chooser returns.
     */
    private var selectedProductId: Int = -1

    private val itemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            val product = promotionInfo!!.promotionItems[position]
            // Stock is checked before balance: remainingQuantity 0 gives the no-remaining toast
            // even with enough points, and with points 50 and pointsNeeded 80 the not-enough toast
            // is shown.
            if (product.remainingQuantity <= 0) {
                ToastUtils.showShort(R.string.toast_points_no_remaining)
            } else if (points < product.pointsNeeded) {
                ToastUtils.showShort(R.string.toast_points_not_enough)
            } else {
                selectedProductId = product.id
                // 273: request code for choosing a shipping address
                startActivityForResult(
                    AddressActivity.createIntent(this@PointsActivity, AddressActivity.Mode.CHOOSE),
                    273
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the activity returns to the foreground, for example after the address
        // chooser or the history page, so the balance is refreshed.
        pointsRepository.loadPromotionPoints()
    }

    override fun prepare(savedInstanceState: Bundle?) {
    }

    override fun initViews() {
        findViewById<TitleBar>(R.id.titleBar).setOnTitleBarListener(object : ViewListenerAdapter() {
            override fun onRightClick(view: View?) {
                startActivity(AcquireHistoryActivity.createIntent(this@PointsActivity))
            }

            override fun onLeftClick(view: View) {
                finish()
            }
        })
        // Wraps the refresh layout so that the status views replace it; the retry action only
        // reloads promotion info, not points.
        loadingHolder = Gloading.from(PageStatusViewFactory())
            .wrap(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
            .apply {
                // retry action
                withRetry {
                    loadingHolder.showLoadingStatus(1)
                    pointsRepository.loadPromotionInfo()
                }
            }
        // The observers use this activity as lifecycle owner, so results arrive only while it is
        // active.
        pointsRepository.promotionInfoResult.observe(this, promotionObserver)
        pointsRepository.promotionPointsResult.observe(this, pointsObserver)
        pointsRepository.acquireResult.observe(this, acquireObserver)
    }

    /**
     * Uses loadingHolder, which initViews assigns; reaching this before initViews would throw
     * UninitializedPropertyAccessException.
     */
    override fun initData() {
        loadingHolder.showLoadingStatus(1)
        pointsRepository.loadPromotionInfo()
    }

    override fun getLayoutId(): Int = R.layout.activity_points

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed address for request 273 starts an acquire, and the <= 0 check skips the
        // initial -1 selection.
        if (requestCode == 273 && resultCode == Activity.RESULT_OK) {
            if (selectedProductId <= 0) return
            showLoading()
            // The address extra is read with !!, so a RESULT_OK reply without RESULT_ADDRESS would
            // throw here.
            pointsRepository.acquireProduct(
                promotionInfo!!.id,
                selectedProductId,
                data!!.getParcelableExtra(AddressActivity.RESULT_ADDRESS)!!
            )
        }
    }

}
