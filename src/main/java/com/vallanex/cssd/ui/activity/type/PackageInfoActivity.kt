/*
 * Shows one package definition's details and its component list, loaded through
 * PackageInfoRepository by definition id. prepare takes the id from saved state or the launching
 * intent, and onSaveInstanceState writes it back so a recreated screen reloads the same item.
 * initData and the retry action both show the loading state and start a load. The repository's
 * LiveData feeds resultObserver, which switches the loading view to success or failure; on success
 * it fills the header texts and the shared components list.
 */
package com.vallanex.cssd.ui.activity.type

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.PackageInfo
import com.vallanex.cssd.repository.type.PackageInfoRepository
import com.vallanex.cssd.ui.adapter.list.PackageComponentAdapter
import com.vallanex.cssd.ui.common.CommonActivity
import app.ui.widget.ViewListenerAdapter
import app.net.api.result.ResultModel
import kotlinx.android.synthetic.main.activity_package_info.*
import com.billy.android.loading.Gloading

class PackageInfoActivity : CommonActivity() {

    private lateinit var loadingHolder: Gloading.Holder
    private lateinit var adapter: PackageComponentAdapter

    private val packageInfoRepository by viewModels<PackageInfoRepository>()
    /**
     * Stays -1 when the launching intent carries no id.
     */
    private var definitionId: Long = -1
    private val components = arrayListOf<PackageInfo.PackageComponent>()
    override fun getLayoutId(): Int {
        return R.layout.activity_package_info
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(DEFINITION_ID_EXTRA, definitionId)
    }

    override fun initViews() {
        titleBar.setOnTitleBarListener(object : ViewListenerAdapter() {
            override fun onLeftClick(view: View?) {
                finish()
            }
        })
        // The retry lambda reads loadingHolder itself; it only runs after this assignment has
        // finished, so the lateinit is set by then.
        loadingHolder = Gloading.getDefault().wrap(container).apply {
            this.withRetry {
                loadingHolder.showLoadingStatus(1)
                packageInfoRepository.loadPackageInfo(definitionId)
            }
        }

        // The adapter holds this same list, which bindPackageInfo clears and refills in place
        // before notifying it.
        adapter = PackageComponentAdapter(components)
        adapter.setEmptyView(R.layout.layout_list_no_data, recyclerView)
        recyclerView.adapter = adapter
        packageInfoRepository
            .packageInfoResult
            .observe(this, resultObserver)
    }

    override fun initData() {
        // Uses loadingHolder, so initViews must already have run.
        loadingHolder.showLoadingStatus(1)
        packageInfoRepository.loadPackageInfo(definitionId)
    }

    override fun prepare(bundle: Bundle?) {
        definitionId = bundle?.getLong(DEFINITION_ID_EXTRA) ?: intent.getLongExtra(
            DEFINITION_ID_EXTRA,
            -1
        )
    }

    // 状态：1 加载中，2 成功，3 失败
    private val resultObserver = Observer<ResultModel<PackageInfo>> { resultModel ->
        if (resultModel.errorCode == 0) {
            loadingHolder.showLoadingStatus(2)
            bindPackageInfo(resultModel.data)
        } else {
            // Any non-zero errorCode shows the failure state, whose retry reloads with the same
            // definitionId.
            loadingHolder.showLoadingStatus(3)
        }
    }

    private fun bindPackageInfo(packageInfo: PackageInfo) {
        val packageDetail = packageInfo.packageDetail

        nameText.text = packageDetail.name

        departmentText.text = packageInfo.department
        packageTypeIdText.text = packageDetail.definitionId.toString()
        baseTypeText.text = packageDetail.baseTypeName
        subTypeText.text = packageDetail.typeName
        componentCountText.text = packageDetail.sumComponentCount.toString()

        createDateText.text = packageDetail.createdDate

        components.clear()
        // A null component list leaves the list empty, so the adapter shows the no-data layout set
        // in initViews.
        packageInfo.packageComponentList?.let {
            components.addAll(it)
        }
        adapter.notifyDataSetChanged()
    }

    companion object Launcher {
        private const val DEFINITION_ID_EXTRA = "definition_id.extra"
        fun createIntent(context: Context, definitionId: Long): Intent {
            return Intent(context, PackageInfoActivity::class.java).apply {
                putExtra(DEFINITION_ID_EXTRA, definitionId)
            }
        }
    }
}
