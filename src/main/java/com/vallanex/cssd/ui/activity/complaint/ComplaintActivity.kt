/*
 * Shows complaints in tabbed pages. initViews wires the back button, attaches the pager adapter,
 * links the tabs to the pager, and shows the add button only when the session grants the create
 * permission.
 */
package com.vallanex.cssd.ui.activity.complaint

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.Permission
import com.vallanex.cssd.ui.common.CommonActivity
import app.ui.adapter.ComplaintPagerAdapter
import app.ui.widget.TabListenerAdapter
import app.ui.widget.ViewListenerAdapter
import app.net.api.SessionStore
import kotlinx.android.synthetic.main.activity_complaint.*

class ComplaintActivity : CommonActivity() {
    override fun getLayoutId() = R.layout.activity_complaint

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ComplaintActivity::class.java)
        }
    }

    override fun prepare(savedInstanceState: Bundle?) {

    }

    override fun initViews() {
        titleBar.setOnTitleBarListener(object : ViewListenerAdapter() {
            override fun onLeftClick(v: View) {
                finish()
            }
        })
        // The adapter must be set before setupWithViewPager, which builds the tabs from the
        // adapter's pages.
        viewPager.adapter = ComplaintPagerAdapter(supportFragmentManager)
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.addOnTabSelectedListener(object : TabListenerAdapter() {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Passing false switches pages without the scroll animation when a tab is tapped.
                viewPager.setCurrentItem(tab!!.position, false)
            }
        })
        // Only users allowed to create complaints get a working add button
        addButton.visibility = if (
            SessionStore.userInfo?.grantedOperations?.contains(Permission("App_Complain", "Create")) == true
        ) {
            // The click listener is attached only in the permitted branch, and null user info or
            // operations fall through to GONE.
            addButton.setOnClickListener {
                startActivity(ComplaintAdditionActivity.createIntent(this, null))
            }
            View.VISIBLE
        } else View.GONE
    }

    override fun initData() {

    }
}
