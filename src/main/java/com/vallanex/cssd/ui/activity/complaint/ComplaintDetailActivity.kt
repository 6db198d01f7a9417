/*
 * Shows one complaint's details, loaded through ComplaintDetailRepository and drawn by a single
 * LiveData observer. prepare reads the complaint id from saved state or the launching intent.
 * initViews wires the title bar, wraps the refresh layout in a Gloading holder and hands the id to
 * the view model, and initData starts the first load. Every result emitted on detailResult goes
 * through resultObserver, which dismisses the progress dialog and then either fills the views or
 * reports the error. Cancelling and rating both show progress and call the view model, and in this
 * class only the observer dismisses that progress.
 */
package com.vallanex.cssd.ui.activity.complaint

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.SuperTextView
import com.hjq.bar.TitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.Complaint
import com.vallanex.cssd.net.model.response.ComplaintDetail
import com.vallanex.cssd.repository.complaint.ComplaintDetailRepository
import com.vallanex.cssd.ui.adapter.list.ComplaintImageAdapter
import com.vallanex.cssd.ui.common.CommonActivity
import app.complaint.addition.ImageItemClickListener
import app.complaint.addition.SatisfactionCheckListener
import app.ui.widget.ViewListenerAdapter
import app.net.api.SessionStore
import app.net.api.result.ResultModel
import common.util.CoroutineBuilders.getColor as color
import common.util.CoroutineBuilders.getString as string
import common.util.CoroutineBuilders.formatString as stringFormat
import com.blankj.utilcode.util.ToastUtils
import com.billy.android.loading.Gloading

class ComplaintDetailActivity : CommonActivity() {

    /**
     * Obtained through viewModels(), so the same repository instance outlives configuration
     * changes of this activity and keeps its complaintId and detailResult.
     */
    private val viewModel: ComplaintDetailRepository by viewModels()
    /**
     * Assigned in initViews, and both initData and the retry action use it, so initViews has to
     * run before either of them.
     */
    private lateinit var loadingHolder: Gloading.Holder

    /**
     * Stays -1 until prepare sets it from saved state or the intent, and initViews passes this
     * value on to the view model.
     */
    private var complaintId = -1

    /**
     * Holds the last successfully loaded detail. Whether it is null decides, on an error, between
     * the full failure page and a short toast.
     */
    private var complaintDetail: ComplaintDetail? = null

    /**
     * Handles each emission of detailResult. On errorCode 0 it replaces complaintDetail and
     * redraws every section from the new data, while any other code keeps what is already on
     * screen.
     */
    private val resultObserver = Observer<ResultModel<ComplaintDetail>> {
        dismissLoading()
        if (it.errorCode == 0) {
            // 2: content loaded
            loadingHolder.showLoadingStatus(2)
            complaintDetail = it.data
            complaintDetail?.also { data ->
                // Only the creator may cancel, and only in status 5 or 6
                if (data.createUserId == SessionStore.loginResponse!!.userId &&
                    (data.status == Complaint.STATUS_APPLIED || data.status == Complaint.STATUS_SURVEY)) {
                    findViewById<TitleBar>(R.id.titleBar).setRightTitle(R.string.cancel_application)
                } else {
                    findViewById<TitleBar>(R.id.titleBar).setRightTitle(null as CharSequence?)
                }
                // The rating listener is attached again on every successful load, each time as a
                // new SatisfactionCheckListener bound to this activity.
                findViewById<RadioGroup>(R.id.rateRadioGroup)
                    .setOnCheckedChangeListener(SatisfactionCheckListener(this@ComplaintDetailActivity))
                // In the result area, only the three review-related statuses show the reply, and
                // every other status hides the label, reply text, rating result, radio group and
                // spacer.
                when (data.status) {
                    Complaint.STATUS_SURVEY_REVIEW -> {
                        // Reply shown; the creator can rate it
                        findViewById<TextView>(R.id.resultLabel).isVisible = true
                        findViewById<TextView>(R.id.rateResult).isVisible = false
                        findViewById<TextView>(R.id.resultText).isVisible = true
                        // Only the complaint's creator gets the radio group, so other users see
                        // the reply with no way to rate it.
                        findViewById<RadioGroup>(R.id.rateRadioGroup).isVisible =
                            data.createUserId == SessionStore.loginResponse!!.userId
                        findViewById<View>(R.id.space2).isVisible = true
                        findViewById<TextView>(R.id.resultText).text = data.replyContent
                    }
                    // The complaint is already rated here, so the reply and a fixed rating text
                    // are shown and the radio group is hidden, which stops the rating from being
                    // changed.
                    Complaint.STATUS_SATISFIED -> {
                        findViewById<TextView>(R.id.resultLabel).isVisible = true
                        findViewById<TextView>(R.id.resultText).isVisible = true
                        findViewById<TextView>(R.id.rateResult).isVisible = true
                        findViewById<RadioGroup>(R.id.rateRadioGroup).isVisible = false
                        findViewById<TextView>(R.id.resultText).text = data.replyContent
                        findViewById<TextView>(R.id.rateResult).text = getString(R.string.text_satisfied)
                    }
                    Complaint.STATUS_NOT_SATISFIED -> {
                        findViewById<TextView>(R.id.resultLabel).isVisible = true
                        findViewById<TextView>(R.id.resultText).isVisible = true
                        findViewById<TextView>(R.id.rateResult).isVisible = true
                        findViewById<RadioGroup>(R.id.rateRadioGroup).isVisible = false
                        findViewById<TextView>(R.id.resultText).text = data.replyContent
                        findViewById<TextView>(R.id.rateResult).text = getString(R.string.text_not_satisfied)
                    }
                    else -> {
                        findViewById<TextView>(R.id.resultLabel).isVisible = false
                        findViewById<TextView>(R.id.resultText).isVisible = false
                        findViewById<TextView>(R.id.rateResult).isVisible = false
                        findViewById<RadioGroup>(R.id.rateRadioGroup).isVisible = false
                        findViewById<View>(R.id.space2).isVisible = false
                    }
                }
                // Applied and survey statuses are shown in yellow, while canceled and all other
                // statuses use the common text color.
                when (data.status) {
                    Complaint.STATUS_APPLIED,
                    Complaint.STATUS_SURVEY -> {
                        findViewById<TextView>(R.id.statusText).setTextColor(color(R.color.common_text_color_yellow))
                    }
                    Complaint.STATUS_CANCELED -> {
                        findViewById<TextView>(R.id.statusText).setTextColor(color(R.color.common_text_color))
                    }
                    else -> {
                        findViewById<TextView>(R.id.statusText).setTextColor(color(R.color.common_text_color))
                    }
                }
                findViewById<TextView>(R.id.statusText).text = Complaint.getStatusString(data.status)
                // The first match wins: a turn-around id beats an instance id, which beats a
                // non-empty name. For example, with turnAroundId 12 and instanceId 7 both set,
                // only the turn-around format with 12 is shown. With both ids null and an empty
                // name, the generic other text is used.
                findViewById<TextView>(R.id.complaintObjectText).text = when {
                        data.turnAroundId != null -> {
                            stringFormat(R.string.format_complaint_turn_around_id, data.turnAroundId!!)
                        }
                        data.instanceId != null -> {
                            stringFormat(R.string.format_complaint_instance_id, data.instanceId!!)
                        }
                        !TextUtils.isEmpty(data.name) -> {
                            stringFormat(R.string.format_complaint_package_name, data.name)
                        }
                        else -> string(R.string.format_complaint_other)
                    }
                findViewById<TextView>(R.id.nameText).text = data.createUserName
                findViewById<TextView>(R.id.descriptionText).text = data.description
                findViewById<SuperTextView>(R.id.departmentText).setRightString(data.departmentName)
                findViewById<SuperTextView>(R.id.categoryText).setRightString(data.getCategoryText())
                findViewById<SuperTextView>(R.id.levelText).setRightString(data.getLevelText())
                // When imageList is null no adapter is set. Otherwise a fresh adapter is built and
                // its click listener gets the same list, so clicked positions match the adapter's
                // images.
                data.imageList?.also { list ->
                    ComplaintImageAdapter(list).let {
                        findViewById<RecyclerView>(R.id.recyclerView).adapter = it
                        findViewById<RecyclerView>(R.id.recyclerView).isFocusableInTouchMode = false
                        it.setOnItemClickListener(
                            ImageItemClickListener(this@ComplaintDetailActivity, list)
                        )
                    }
                }
            }
        } else {
            // With no detail loaded yet there is nothing to keep, so the whole page switches to
            // the failure state with its retry. After a good load, a later failure only toasts
            // errorMsg and leaves the old content in place.
            if (complaintDetail == null) {
                // 3: load failed
                loadingHolder.showLoadingStatus(3)
            } else {
                ToastUtils.showShort(it.errorMsg)
            }
        }
    }

    /**
     * Asks for confirmation first. Only the positive button shows progress and asks the view model
     * to cancel, while the negative button just closes the dialog.
     */
    private fun showCancelDialog() {
        AlertDialog.Builder(this).run {
            setTitle(R.string.title_dialog_complaint_cancel_application)
            setMessage(R.string.message_dialog_complaint_cancel_application)
            setNegativeButton(R.string.cancel, null)
            setPositiveButton(R.string.ok) { _, _ ->
                showLoading()
                viewModel.cancelComplaintApplication()
            }
            show()
        }
    }

    /**
     * Clears the radio group's check before the request so no choice stays selected while it runs,
     * then asks the view model to record satisfied or not satisfied.
     */
    fun rateComplaint(satisfied: Boolean) {
        showLoading()
        findViewById<RadioGroup>(R.id.rateRadioGroup).clearCheck()
        viewModel.rateComplaint(satisfied)
    }

    override fun getLayoutId() = R.layout.activity_complaint_detail

    override fun initViews() {
        // The left action closes the screen, and the right action opens the cancel dialog whenever
        // it is clicked.
        findViewById<TitleBar>(R.id.titleBar).setOnTitleBarListener(object : ViewListenerAdapter() {
            override fun onLeftClick(view: View) {
                finish()
            }

            override fun onRightClick(view: View?) {
                showCancelDialog()
            }
        })
        // Wraps the refresh layout so Gloading can swap in the loading and failure states. The
        // retry action repeats exactly what initData does.
        loadingHolder = Gloading.getDefault().wrap(findViewById<SmartRefreshLayout>(R.id.refreshLayout)).apply {
            withRetry {
                // 1: loading
                loadingHolder.showLoadingStatus(1)
                viewModel.loadComplaintDetail()
            }
        }
        // The load calls pass no id, so the view model needs this value before any load starts.
        viewModel.complaintId = complaintId
        // Observing with this activity as owner ties delivery to its lifecycle, so results reach
        // resultObserver only while the activity is at least started.
        viewModel.detailResult.observe(this, resultObserver)
    }

    override fun initData() {
        // Shows the loading state first, and the outcome of the load arrives later through
        // resultObserver.
        loadingHolder.showLoadingStatus(1)
        viewModel.loadComplaintDetail()
    }

    override fun prepare(savedInstanceState: Bundle?) {
        // A restored Bundle without the key yields 0 here, not -1. Only the intent
        // path falls back to -1.
        complaintId = if (savedInstanceState != null) {
            savedInstanceState.getInt(COMPLAINT_ID_EXTRA)
        } else {
            intent.getIntExtra(COMPLAINT_ID_EXTRA, -1)
        }
    }

    /**
     * Saving the id lets prepare read it back after the activity is recreated, so the same
     * complaint is loaded again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(COMPLAINT_ID_EXTRA, complaintId)
    }

    companion object {
        private const val COMPLAINT_ID_EXTRA = "complaint_id.extra"

        /**
         * The extra key is private, so this builder is the way to launch the screen with an id
         * that prepare will find.
         */
        fun createIntent(context: Context, complaintId: Int): Intent {
            return Intent(context, ComplaintDetailActivity::class.java).apply {
                putExtra(COMPLAINT_ID_EXTRA, complaintId)
            }
        }
    }
}
