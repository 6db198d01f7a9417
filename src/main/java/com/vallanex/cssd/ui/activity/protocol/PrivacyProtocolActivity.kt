/*
 * Shows the privacy protocol screen. The title bar's back button closes the activity, and tapping
 * the title scrolls the content back to its top; there is no data to load and no state to restore.
 */
package com.vallanex.cssd.ui.activity.protocol

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.widget.ViewListenerAdapter
import com.hjq.bar.TitleBar
import com.vallanex.cssd.R
import com.vallanex.cssd.ui.common.CommonActivity
import kotlinx.android.synthetic.main.activity_privacy_protocol.*

class PrivacyProtocolActivity : CommonActivity() {

    override fun initViews() {
        val titleBar = findViewById<TitleBar>(R.id.titleBar)
        titleBar.setOnTitleBarListener(object : ViewListenerAdapter() {
            override fun onTitleClick(view: View?) {
                // Scrolls to 0 on both axes with animation, so the reader returns to the start of
                // the text.
                nestedScrollView.smoothScrollTo(0, 0)
            }

            override fun onLeftClick(view: View) {
                finish()
            }
        })
    }

    override fun initData() {}

    override fun prepare(savedInstanceState: Bundle?) {}

    override fun getLayoutId(): Int = R.layout.activity_privacy_protocol

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, PrivacyProtocolActivity::class.java)
        }
    }
}
