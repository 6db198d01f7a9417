/*
 * The workbench screen shows the current hospital's name, three count badges, and five tiles that
 * each open a feature screen only when the signed-in user holds that screen's Read permission. In
 * onCreate the fragment subscribes to three count results from WorkbenchRepository, using itself
 * as lifecycle owner. onResume refreshes the hospital name and asks the repository to reload all
 * three counts, so the badges update each time the screen returns. Each observer finds its badge
 * view and passes the result to setBadgeView, which picks visibility and text.
 */
package com.vallanex.cssd.ui.fragment.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.Permission
import com.vallanex.cssd.repository.main.WorkbenchRepository
import com.vallanex.cssd.ui.activity.complaint.ComplaintActivity
import com.vallanex.cssd.ui.activity.receipt.ReceiptActivity
import com.vallanex.cssd.ui.activity.recycling.RecyclingActivity
import com.vallanex.cssd.ui.activity.type.PackageTypeListActivity
import com.vallanex.cssd.ui.activity.use.UseActivity
import app.net.api.SessionStore
import app.net.api.result.ResultModel
import app.receipt.scan.AppHelper
import app.ui.base.BaseFragment
import com.blankj.utilcode.util.ToastUtils

class WorkbenchFragment : BaseFragment() {
    companion object {
        fun newInstance(): WorkbenchFragment {
            return WorkbenchFragment()
        }
    }

    /**
     * viewModels scopes this repository to the fragment, so the same instance and its results
     * outlive view recreation.
     */
    private val workbenchRepository by viewModels<WorkbenchRepository>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_workbench, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are registered once per fragment instance in onCreate rather than per view, so
        // recreating the view does not add duplicate observers.
        workbenchRepository.recyclingCountResult.observe(this, recyclingObserver)
        workbenchRepository.receiptCountResult.observe(this, receiptObserver)
        workbenchRepository.complaintCountResult.observe(this, complaintObserver)
    }

    override fun onResume() {
        super.onResume()
        // The name is read from the session on every resume; when getHospital returns null, the
        // TextView shows empty text.
        requireView().findViewById<TextView>(R.id.hospitalText).also {
            it.text = SessionStore.getHospital()?.name
        }
        // These loads run after the observers were attached in onCreate, so their results reach
        // the badges.
        workbenchRepository.loadRecyclingCount()
        workbenchRepository.loadReceiptCount()
        workbenchRepository.loadComplaintCount()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LinearLayout>(R.id.recyclingButton).setOnClickListener {
            val userInfo = SessionStore.getUserInfo()
            // A missing user or a missing grantedOperations list counts as not authorized through
            // the elvis fallback. The contains check builds a new Permission from the operation
            // name and "Read", so it depends on how Permission defines equality.
            val isAuthorized =
                userInfo?.grantedOperations?.contains(Permission("App_ItemSendBack", "Read")) ?: false
            if (isAuthorized) {
                startActivity(RecyclingActivity.createIntent(context!!))
            } else {
                ToastUtils.showShort(R.string.toast_permission_recycling_no_read)
            }
        }
        // Same gate as the recycling tile, keyed on App_ReceiveAssign. The listener is attached to
        // the layout with id receiptText.
        requireView().findViewById<LinearLayout>(R.id.receiptText).setOnClickListener {
            val userInfo = SessionStore.getUserInfo()
            val isAuthorized =
                userInfo?.grantedOperations?.contains(Permission("App_ReceiveAssign", "Read")) ?: false
            if (isAuthorized) {
                startActivity(ReceiptActivity.createIntent(context!!))
            } else {
                ToastUtils.showShort(R.string.toast_permission_receipt_no_read)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.complaintButton).setOnClickListener {
            val userInfo = SessionStore.getUserInfo()
            val isAuthorized =
                userInfo?.grantedOperations?.contains(Permission("App_Complain", "Read")) ?: false
            if (isAuthorized) {
                startActivity(ComplaintActivity.createIntent(context!!))
            } else {
                ToastUtils.showShort(R.string.toast_permission_complaint_no_read)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.useButton).setOnClickListener {
            val userInfo = SessionStore.getUserInfo()
            val isAuthorized =
                userInfo?.grantedOperations?.contains(Permission("App_PackageUsage", "Read")) ?: false
            if (isAuthorized) {
                startActivity(UseActivity.createIntent(context!!))
            } else {
                ToastUtils.showShort(R.string.toast_permission_use_no_read)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.packageButton).setOnClickListener {
            val userInfo = SessionStore.getUserInfo()
            val isAuthorized =
                userInfo?.grantedOperations?.contains(Permission("App_ItemTraceInfo", "Read")) ?: false
            if (isAuthorized) {
                startActivity(PackageTypeListActivity.createIntent(context!!))
            } else {
                ToastUtils.showShort(R.string.toast_permission_package_no_read)
            }
        }
        // Only runs on devices where AppHelper.isC5000L() is true. post waits until layout, so
        // getHeight returns a measured value. NestedScrollView clamps scrollTo to its scroll
        // range, so passing the view's own height lands at the bottom.
        if (AppHelper.isC5000L()) {
            // Scroll the workbench to the bottom once it has been laid out
            requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).post {
                requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)
                    .scrollTo(
                        0,
                        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)
                            .getHeight()
                    )
            }
        }
    }

    /**
     * UI处理
     */
    private fun setBadgeView(
        badge: TextView,
        result: ResultModel<Int>
    ) {
        // A non-zero errorCode leaves the badge exactly as it was, keeping the last good count.
        // For example, 150 shows the max-count string, 99 shows "99", 5 shows "5", and 0 or a
        // negative value hides the badge.
        if (result.errorCode == 0) {
            if (result.data > 99) {
                badge.visibility = View.VISIBLE
                badge.text = getString(R.string.text_workbench_max_count)
            } else if (result.data > 0) {
                badge.visibility = View.VISIBLE
                badge.text = result.data.toString()
            } else {
                badge.visibility = View.GONE
            }
        }
    }

    /**
     * The observers are fields initialized at construction, so they already exist when onCreate
     * passes them to observe. Each looks up its badge through requireView on every delivery, so it
     * relies on the view being present when a result arrives.
     */
    private val recyclingObserver = Observer<ResultModel<Int>> {
        val badge = requireView().findViewById<TextView>(R.id.recyclingBadge)
        setBadgeView(badge, it)
    }
    private val receiptObserver = Observer<ResultModel<Int>> {
        val badge = requireView().findViewById<TextView>(R.id.receiptBadge)
        setBadgeView(badge, it)
    }
    private val complaintObserver = Observer<ResultModel<Int>> {
        val badge = requireView().findViewById<TextView>(R.id.complaintBadge)
        setBadgeView(badge, it)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
