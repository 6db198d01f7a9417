/*
 * Shows one recycling order fetched by its id and lets the user cancel a pending application or
 * re-edit a canceled one. The id is read in prepare. initViews then wires the title bar, the
 * loading wrapper and two LiveData observers. initData starts the request, and detailObserver
 * fills the views and picks the title bar's right action. loadDetail uses loadingHolder, which
 * only initViews assigns, so initViews must run before initData. A successful cancel triggers a
 * fresh load through the same detail observer.
 */
package com.vallanex.cssd.ui.activity.recycling

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.Department
import com.vallanex.cssd.net.model.response.RecyclingDetail
import com.vallanex.cssd.net.model.response.RecyclingPackageType
import com.vallanex.cssd.net.model.response.Recycling
import com.vallanex.cssd.net.model.save.LocalRecycling
import com.vallanex.cssd.repository.recycling.RecyclingDetailRepository
import com.vallanex.cssd.ui.adapter.list.RecyclingPackageTypeItemAdapter
import com.vallanex.cssd.ui.common.CommonActivity
import app.ui.widget.ViewListenerAdapter
import app.viewmodel.CountablePackageType
import app.viewmodel.LabeledCountablePackageType
import app.net.api.SessionStore
import app.net.api.result.ResultModel
import com.blankj.utilcode.util.ToastUtils
import common.util.CoroutineBuilders
import kotlinx.android.synthetic.main.activity_recycling_detail.*
import com.billy.android.loading.Gloading

/**
 * 回收详情界面
 */
class RecyclingDetailActivity : CommonActivity() {

    companion object Navigator {

        /**
         * Stores the id under the same key that prepare reads back.
         */
        fun newIntent(context: Context, recyclingId: Int): Intent {
            return Intent(context, RecyclingDetailActivity::class.java).also {
                it.putExtra("recycling_id.extra", recyclingId)
            }
        }

    }

    /**
     * Stays -1 when neither the saved state nor the intent carries an id, and is then passed to
     * the repository unchanged.
     */
    private var recyclingId = -1
    /**
     * Holds the last successfully loaded detail, which the right-click handler and editRecycling
     * read.
     */
    private var recyclingDetail: RecyclingDetail? = null

    /**
     * Obtained through viewModels, so the repository and its LiveData survive configuration
     * changes of this activity.
     */
    private val recyclingDetailRepository by viewModels<RecyclingDetailRepository>()
    private lateinit var loadingHolder: Gloading.Holder

    override fun prepare(savedInstanceState: Bundle?) {
        // A non-null saved state is used even when it lacks the key, giving -1. The intent extra is
        // read only when it is null.
        recyclingId = savedInstanceState?.getInt("recycling_id.extra", -1)
            ?: intent.getIntExtra("recycling_id.extra", -1)
    }

    override fun getLayoutId(): Int = R.layout.activity_recycling_detail

    override fun initData() {
        loadDetail()
    }

    /**
     * Status 1 shows the loading view; the result arrives later through detailResult and is
     * handled by detailObserver.
     */
    private fun loadDetail() {
        // 1: loading
        loadingHolder.showLoadingStatus(1)
        recyclingDetailRepository.loadRecyclingDetail(recyclingId)
    }

    /**
     * Built lazily so that one observer instance is registered in initViews.
     */
    private val detailObserver by lazy {
        Observer<ResultModel<RecyclingDetail>> {
            dismissLoading()
            // An errorCode of 0 is treated as success; any other code shows status 3, whose retry
            // calls loadDetail again.
            if (it.errorCode == 0) {
                backButton.visibility = View.VISIBLE
                // 2: loaded successfully
                loadingHolder.showLoadingStatus(2)

                recyclingDetail = it.data
                recyclingDetail?.also { detail ->
                    countText.setRightString(detail.recyclingPackageTypeInfoResponseList.sumBy { packageType -> packageType.quantity }
                        .toString())
                    statusText.setRightString(RecyclingDetail.getStatusText(detail))
                    // The matched Department is kept in the view's tag so editRecycling can reuse
                    // it. With no hospital in the session or no matching id, the tag and text are
                    // left as they were.
                    SessionStore.hospital?.also { hospital ->
                        hospital.departments.firstOrNull { department ->
                            detail.departmentId == department.id
                        }?.also { department ->
                            departmentText.tag = department
                            departmentText.setRightString(department.name)
                        }
                    }
                    timeText.setRightString(detail.deliveryDate)
                    // Only the value 1 counts as preprocessed; any other value shows the
                    // not-preprocessed text.
                    preProcessingText.setRightString(
                        if (detail.preProcessing == 1) CoroutineBuilders.getString(R.string.text_preprocessed)
                        else CoroutineBuilders.getString(R.string.text_not_preprocessed)
                    )
                    remarksText.text = detail.note
                    recyclerView.adapter = RecyclingPackageTypeItemAdapter(detail.recyclingPackageTypeInfoResponseList)
                    // Applied and not yet picked up offers cancellation, canceled offers
                    // re-editing, and every other state clears the right action.
                    if (detail.orderStatus == Recycling.STATUS_ORDER_APPLIED && detail.pickStatus == Recycling.STATUS_PICKUP_NOT) {
                        titleBar.setRightTitle(R.string.cancel_application)
                    } else if (detail.orderStatus == Recycling.STATUS_ORDER_CANCELED) {
                        titleBar.setRightTitle(R.string.text_recycling_re_edit)
                    } else {
                        titleBar.setRightTitle(null)
                    }
                }
            } else {
                // 3: loading failed
                loadingHolder.showLoadingStatus(3)
            }
        }
    }

    /**
     * On success the right action is cleared and the detail is reloaded; the loading dialog is
     * then dismissed by detailObserver when that reload returns. On failure it is dismissed here
     * and the server message is shown.
     */
    private val recyclingCancelApplicationObserver by lazy {
        Observer<ResultModel<Boolean>> {
            if (it.errorCode == 0) {
                titleBar.setRightTitle(null)
                recyclingDetailRepository.loadRecyclingDetail(recyclingId)
                ToastUtils.showShort(R.string.toast_recycling_cancel_application_success)
            } else {
                dismissLoading()
                ToastUtils.showShort(it.errorMsg)
            }
        }
    }

    override fun initViews() {
        titleBar.setOnTitleBarListener(object : ViewListenerAdapter() {
            override fun onRightClick(view: View?) {
                // The right title is only shown for canceled orders, which open the editor, and
                // for applied, unpicked orders, which get the cancel confirmation.
                if (Recycling.STATUS_ORDER_CANCELED == recyclingDetail!!.orderStatus) {
                    editRecycling()
                } else {
                    showCancelConfirmDialog()
                }
            }

            override fun onLeftClick(view: View?) {
                finish()
            }
        })
        backButton.setOnClickListener { finish() }

        // Wraps refreshLayout so the loading, success and failure statuses replace its content.
        loadingHolder = Gloading.getDefault().wrap(refreshLayout).also {
            it.withRetry { loadDetail() }
        }

        // Both observers are bound to this activity's lifecycle, so results are delivered only
        // while it is active.
        recyclingDetailRepository.detailResult.observe(this, detailObserver)
        recyclingDetailRepository.cancelResult.observe(this, recyclingCancelApplicationObserver)
    }

    private fun editRecycling() {
        // Builds a new local draft from the loaded detail: the id is set to 0, and the department,
        // note and preprocessing flag are copied. Each package type is rebuilt with its quantity
        // and note before the addition screen is opened with it.
        val localRecycling = LocalRecycling()
        recyclingDetail?.also { detail ->
            localRecycling.id = 0
            localRecycling.department = departmentText.tag as Department
            localRecycling.remarks = detail.note
            localRecycling.preProcessing = detail.preProcessing == 1
            localRecycling.hospitalDefinitionId = SessionStore.hospital!!.id
            localRecycling.labeledCountablePackageTypeList =
                detail.recyclingPackageTypeInfoResponseList.map {
                    LabeledCountablePackageType(
                        CountablePackageType(
                            RecyclingPackageType().also { packageType ->
                                packageType.id = it.id
                                packageType.name = it.name
                                packageType.definitionId = it.definitionId
                                packageType.typeName = it.typeName
                            }, it.quantity
                        ), it.note
                    )
                }
            startActivity(RecyclingAdditionActivity.createIntent(this, localRecycling))
        }
    }

    /**
     * Confirming shows loading and requests cancellation, whose result goes to
     * recyclingCancelApplicationObserver; the negative button only closes the dialog.
     */
    private fun showCancelConfirmDialog() {
        AlertDialog.Builder(this).also {
            it.setTitle(R.string.title_dialog_recycling_cancel_application)
            it.setMessage(R.string.message_dialog_recycling_cancel_application)
            it.setNegativeButton(R.string.cancel, null)
            it.setPositiveButton(R.string.ok) { _, _ ->
                showLoading()
                recyclingDetailRepository.cancelRecyclingApplication(recyclingId)
            }
        }.show()
    }

}
