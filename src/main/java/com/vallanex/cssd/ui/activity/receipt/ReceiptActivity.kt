/*
 * Shows receipts in tabs by linking a ViewPager, backed by ReceivePagerAdapter, to the TabLayout;
 * the title bar's back button finishes the activity. It loads no data of its own.
 */
package com.vallanex.cssd.ui.activity.receipt

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.adapter.ReceivePagerAdapter
import app.ui.widget.TabListenerAdapter
import app.ui.widget.ViewListenerAdapter
import com.google.android.material.tabs.TabLayout
import com.hjq.bar.TitleBar
import com.vallanex.cssd.R
import com.vallanex.cssd.ui.common.CommonActivity
import kotlinx.android.synthetic.main.activity_receipt.*

class ReceiptActivity : CommonActivity() {

    override fun initViews() {
        val titleBar = findViewById<TitleBar>(R.id.titleBar)
        titleBar.setOnTitleBarListener(object : ViewListenerAdapter() {
            override fun onLeftClick(view: View) {
                finish()
            }
        })
        viewPager.adapter = ReceivePagerAdapter(supportFragmentManager)

        // Linking fills the tabs from the pager adapter's pages and keeps the tab selection and
        // the page in step.
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.addOnTabSelectedListener(object : TabListenerAdapter() {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Passing false jumps straight to the chosen page without the swipe animation. The
                // tab is assumed non-null, so a null tab would throw here.
                viewPager.setCurrentItem(tab!!.position, false)
            }
        })
    }

    override fun initData() {}

    override fun prepare(savedInstanceState: Bundle?) {}

    override fun getLayoutId(): Int = R.layout.activity_receipt

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ReceiptActivity::class.java)
        }
    }
}
