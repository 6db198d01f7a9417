/*
 * Shows one use record fetched by its id. The id comes from createIntent's extra, or from saved
 * state after recreation. initViews wires the title bar, a permission-gated link to the package
 * list and a Gloading wrapper. initData then asks the repository to load. Results arrive through
 * the repository's LiveData into detailObserver, which switches the loading status and fills the
 * text views. loadingHolder is lateinit, so initViews must run before any load or retry.
 */
package com.vallanex.cssd.ui.activity.use

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import app.net.api.result.ResultModel
import app.net.api.SessionStore
import app.ui.widget.ViewListenerAdapter
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.Permission
import com.vallanex.cssd.net.model.response.UseDetail
import com.vallanex.cssd.repository.use.UseDetailRepository
import com.vallanex.cssd.ui.activity.type.PackageListActivity
import com.vallanex.cssd.ui.common.CommonActivity
import com.blankj.utilcode.util.StringUtils
import kotlinx.android.synthetic.main.activity_use_detail.*
import com.billy.android.loading.Gloading

class UseDetailActivity : CommonActivity() {

  /**
   * Set only from a successful result and null until then, which the detail link's click handler
   * relies on.
   */
  var useDetail: UseDetail? = null
  private lateinit var loadingHolder: Gloading.Holder

  /**
   * Stays -1 when the intent carries no id, and that value is still passed to the repository
   * unchanged.
   */
  private var useId: Int = -1

  private val useDetailRepository by viewModels<UseDetailRepository>()

  override fun getLayoutId(): Int = R.layout.activity_use_detail

  override fun initViews() {
    titleBar.setOnTitleBarListener(object : ViewListenerAdapter() {
      override fun onLeftClick(view: View) {
        finish()
      }
    })

    // The detail link is only offered to users allowed to read item trace info
    val canDetail = SessionStore.getUserInfo()?.grantedOperations
      ?.contains(Permission("App_ItemTraceInfo", "Read")) ?: false
    if (canDetail) {
      detailText.visibility = View.VISIBLE
      detailText.setOnClickListener {
        // Nothing to open while the record is loading or failed to load.
        val detail = useDetail ?: return@setOnClickListener
        startActivity(PackageListActivity.createIntent(this@UseDetailActivity,
          detail.definitionId,detail.name,
          detail.baseTypeName,detail.ownerDepartment,detail.isHasInstance))
      }
    } else {
      detailText.visibility = View.GONE
    }

    backButton.setOnClickListener {
      finish()
    }

    // Wrapping refreshLayout lets the holder swap its status views in; retry reruns the same load
    // path.
    loadingHolder = Gloading.getDefault().wrap(refreshLayout)
    loadingHolder.withRetry { loadUseDetail() }

    useDetailRepository.useDetail.observe(this, detailObserver)
  }

  override fun initData() {
    loadUseDetail()
  }

  override fun prepare(savedInstanceState: Bundle?) {
    // A saved id takes precedence over the intent extra, so a recreated activity reloads the same
    // record.
    useId = savedInstanceState?.getInt(EXTRA_USE_ID) ?: intent.getIntExtra(EXTRA_USE_ID, -1)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Stored under the intent's key so prepare can read either source the same way.
    outState.putInt(EXTRA_USE_ID, useId)
  }

  private fun loadUseDetail() {
    // Status 1: loading
    loadingHolder.showLoadingStatus(1)
    useDetailRepository.loadUseDetail(useId)
  }

  private val detailObserver = Observer<ResultModel<UseDetail>> {
    // Only errorCode 0 counts as success; any other code shows the failed status and leaves the
    // earlier text and useDetail as they were.
    if (it.errorCode == 0) {
      // Status 2: loaded
      loadingHolder.showLoadingStatus(2)
      backButton.visibility = View.VISIBLE

      useDetail = it.data
      useDetail?.apply {
        packageText.text = name
        numberText.text = turnAroundId.toString()
        countText.text = totalInstrumentCount.toString()
        // A null expiry date shows as empty text.
        effectiveDateText.text = expiryDate ?: ""
        nameText.text = patientName
        // "1" maps to male and "2" to female; any other value, including null, shows the unknown
        // label.
        genderText.text =
          when (patientGender) {
            "1" -> StringUtils.getString(R.string.male)
            "2" -> StringUtils.getString(R.string.female)
            else -> StringUtils.getString(R.string.gender_unknown)
          }
        medicalNumberText.text = patientNumber
        departmentText.text = departmentName
        operationRoomNumberText.text = operationRoomNumber
        surgicalNumberText.text = operationNumber
        surgicalDateText.text = createdDateTime
      }
    } else {
      // Status 3: failed
      loadingHolder.showLoadingStatus(3)
    }
  }

  companion object {
    private const val EXTRA_USE_ID = "use_id.extra"

    /**
     * Callers open this screen through here so the id lands under the private key that prepare
     * reads.
     */
    fun createIntent(context: Context, useId: Int): Intent {
      val intent = Intent(context, UseDetailActivity::class.java)
      intent.putExtra(EXTRA_USE_ID, useId)
      return intent
    }
  }
}
