/*
 * Shows the details of one redeemed promotion item, carried in as a Parcelable extra that
 * createIntent puts on the launch intent. prepare reads the record back: from the saved-state
 * bundle after the activity is recreated, otherwise from the intent. onSaveInstanceState writes it
 * again under the same key. initViews then fills the title, image, item text, acquisition date,
 * shipping status, express number and a parsed shipping address from that record. initData has
 * nothing to do.
 */
package com.vallanex.cssd.ui.activity.points

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.allen.library.SuperTextView
import com.bumptech.glide.Glide
import com.hjq.bar.TitleBar
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.PromotionAcquisition
import com.vallanex.cssd.ui.common.CommonActivity
import app.receipt.scan.AppHelper
import app.ui.widget.ViewListenerAdapter
import common.util.CoroutineBuilders.getString as resString
import app.ext.toFieldList
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormatterBuilder

class AcquireDetailActivity : CommonActivity() {

    companion object {

        /**
         * The launch intent and the saved-state bundle both use this one key, so both branches of
         * prepare read the same entry.
         */
        private const val EXTRA_PROMOTION_ACQUISITION = "promotion_acquisition.extra"

        fun createIntent(context: Context, promotionAcquisition: PromotionAcquisition): Intent {
            return Intent(context, AcquireDetailActivity::class.java).apply {
                putExtra(EXTRA_PROMOTION_ACQUISITION, promotionAcquisition)
            }
        }

    }

    /**
     * initViews reads this, so prepare must have assigned it first; otherwise access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var promotionAcquisition: PromotionAcquisition

    override fun prepare(bundle: Bundle?) {
        // The bundle is non-null only when the activity is restored, and then the saved copy is
        // used. Either `!!` throws if the entry is missing, so the activity must be started
        // through createIntent.
        promotionAcquisition = if (bundle == null) {
            intent.getParcelableExtra<PromotionAcquisition>(EXTRA_PROMOTION_ACQUISITION)!!
        } else {
            bundle.getParcelable<PromotionAcquisition>(EXTRA_PROMOTION_ACQUISITION)!!
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // prepare takes the bundle branch whenever a bundle exists, so a recreated activity would
        // fail on `!!` without this entry.
        outState.putParcelable(EXTRA_PROMOTION_ACQUISITION, promotionAcquisition)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_acquire_detail
    }

    override fun initViews() {
        findViewById<TitleBar>(R.id.titleBar).setOnTitleBarListener(object : ViewListenerAdapter() {
            override fun onLeftClick(view: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.titleText).apply {
            text = promotionAcquisition.promotionActivityTitle
        }
        // image
        Glide.with(findViewById<ImageView>(R.id.image))
            .load(promotionAcquisition.promotionItemImgUrl)
            .placeholder(R.drawable.common_placeholder)
            .into(findViewById<ImageView>(R.id.image))
        // name and description
        findViewById<TextView>(R.id.nameText).apply {
            text = promotionAcquisition.promotionItemTitle
        }
        findViewById<TextView>(R.id.descriptionText).apply {
            text = promotionAcquisition.promotionItemDescription
        }
        // label and section
        findViewById<SuperTextView>(R.id.dateText).apply {
            // acquisitionDate must match "yyyy-MM-dd HH:mm:ss", or parse throws outside any try
            // here. Only the date part is shown and the time of day is dropped.
            val dateTime = LocalDateTime.parse(
                promotionAcquisition.acquisitionDate,
                DateTimeFormatterBuilder().appendPattern("yyyy-MM-dd HH:mm:ss").toFormatter()
            )
            setCenterString(dateTime.toString("yyyy-MM-dd"))
        }
        findViewById<SuperTextView>(R.id.statusText).apply {
            setCenterString(
                resString(
                    if (promotionAcquisition.isShipped)
                        R.string.text_points_status_shipped
                    else
                        R.string.text_points_status_not_shipped
                )
            )
        }
        // A null or empty number shows the placeholder text, clears the right-hand text and
        // removes its background so no copy control appears. Otherwise the number and a copy label
        // with its background drawable are shown.
        if (promotionAcquisition.shippingExpressNumber.isNullOrEmpty()) {
            findViewById<SuperTextView>(R.id.expressText).apply {
                setCenterString(resString(R.string.text_points_express_number_placeholder))
            }
            findViewById<SuperTextView>(R.id.expressText).setRightString(null)
            findViewById<SuperTextView>(R.id.expressText).rightTextView.background = null
        } else {
            findViewById<SuperTextView>(R.id.expressText).apply {
                setCenterString(promotionAcquisition.shippingExpressNumber)
            }
            findViewById<SuperTextView>(R.id.expressText).apply {
                setRightString(resString(R.string.text_points_copy))
                rightTextView.setBackgroundResource(R.drawable.bg_points_express_number_copy)
            }
        }
        // try to parse address
        try {
            // The address is stored as "recipient|phone|address". With limit 3, extra "|"
            // characters stay in the last part, so "Ann|555|Road|Unit 2" gives recipient "Ann",
            // phone "555" and address "Road|Unit 2". The phone number is masked by AppHelper
            // before display.
            val (recipient, phoneNumber, shippingAddress) = promotionAcquisition.shippingAddress
                .split("|", limit = 3).toFieldList()
            findViewById<SuperTextView>(R.id.contactText).apply {
                setLeftString(recipient)
                setCenterString(AppHelper.maskPhoneNumber(phoneNumber))
            }
            findViewById<TextView>(R.id.addressText).apply {
                text = shippingAddress
            }
        } catch (e: Throwable) {
            findViewById<SuperTextView>(R.id.addressLabel).visibility = View.GONE
            findViewById<SuperTextView>(R.id.contactText).visibility = View.GONE
            findViewById<TextView>(R.id.addressText).visibility = View.GONE
        }
    }

    /**
     * The record passed in carries all the content, so no load is needed.
     */
    override fun initData() {

    }
}
