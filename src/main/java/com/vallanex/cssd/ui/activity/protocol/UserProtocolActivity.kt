/*
 * Loads the user protocol text through a ViewModel and shows a loading, success or failure state
 * over the refresh layout. initViews wraps that layout in a Gloading holder and subscribes to the
 * repository's mapped result. initData then marks the holder as loading and asks the repository to
 * load, and the observer switches the state and fills the text when a result arrives. initData
 * relies on initViews having run first, because loadingHolder is lateinit and throws if read
 * unset.
 */
package com.vallanex.cssd.ui.activity.protocol

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import app.net.api.result.ResultModel
import app.ui.widget.ViewListenerAdapter
import com.hjq.bar.TitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.vallanex.cssd.R
import com.vallanex.cssd.repository.protocol.UserProtocolRepository
import com.vallanex.cssd.ui.common.CommonActivity
import kotlinx.android.synthetic.main.activity_user_protocol.*
import com.billy.android.loading.Gloading

class UserProtocolActivity : CommonActivity() {

    /**
     * Obtained through viewModels, so it is scoped to this activity and its result survives
     * configuration changes.
     */
    private val userProtocolRepository by viewModels<UserProtocolRepository>()

    // Status codes passed to showLoadingStatus(): 1 loading, 2 success, 3 failure
    private lateinit var loadingHolder: Gloading.Holder

    override fun initViews() {
        loadingHolder = Gloading.getDefault().wrap(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        // A retry from the failure state starts the same load again through initData.
        loadingHolder.withRetry {
            loadingHolder.showLoadingStatus(1)
            initData()
        }

        val titleBar = findViewById<TitleBar>(R.id.titleBar)
        titleBar.setOnTitleBarListener(object : ViewListenerAdapter() {
            override fun onTitleClick(view: View?) {
                nestedScrollView.smoothScrollTo(0, 0)
            }

            override fun onLeftClick(view: View) {
                finish()
            }
        })

        userProtocolRepository.mappedResult.observe(this, resultObserver)
    }

    override fun initData() {
        loadingHolder.showLoadingStatus(1)
        userProtocolRepository.loadUserProtocol()
    }

    override fun prepare(savedInstanceState: Bundle?) {}

    override fun getLayoutId(): Int = R.layout.activity_user_protocol

    /**
     * Initialized during construction, so it already exists when initViews registers it. errorCode
     * 0 is treated as success; any other code shows the failure state and leaves the text
     * unchanged.
     */
    private val resultObserver = Observer<ResultModel<String>> { resultModel ->
        if (resultModel.errorCode == 0) {
            loadingHolder.showLoadingStatus(2)
            contentText.text = resultModel.data
        } else {
            loadingHolder.showLoadingStatus(3)
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, UserProtocolActivity::class.java)
        }
    }
}
