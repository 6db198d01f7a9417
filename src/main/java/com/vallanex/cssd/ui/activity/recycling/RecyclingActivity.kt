/*
 * Hosts the recycling screen: a title bar, a tab strip bound to a view pager, and optional buttons
 * for creating records. The add and template buttons appear only when the session user holds a
 * create permission. Both buttons lead to RecyclingAdditionActivity. The add button opens it
 * empty, while the template button first loads templates from the local database and shows a
 * selection dialog. The dialog then calls back into onTemplateSelected, which fills in a record
 * from the chosen template.
 */
package com.vallanex.cssd.ui.activity.recycling

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.vallanex.cssd.R
import com.vallanex.cssd.dao.AppDataBase
import com.vallanex.cssd.net.model.response.Permission
import com.vallanex.cssd.net.model.save.LocalRecycling
import com.vallanex.cssd.net.model.save.LocalRecyclingTemplate
import com.vallanex.cssd.ui.common.CommonActivity
import com.vallanex.cssd.ui.dialog.RecyclingTemplateSelectDialogFragment
import app.net.api.SessionStore
import app.ui.adapter.RecyclingPagerAdapter
import app.ui.widget.TabListenerAdapter
import app.ui.widget.ViewListenerAdapter
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_recycling.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecyclingActivity : CommonActivity(), RecyclingTemplateSelectDialogFragment.OnRecyclingTemplateSelectListener {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, RecyclingActivity::class.java)
        }
    }

    override fun getLayoutId() = R.layout.activity_recycling

    override fun initViews() {
        titleBar.setOnTitleBarListener(object : ViewListenerAdapter() {
            override fun onRightClick(view: View?) {
                startActivity(RecyclingQueryActivity.createIntent(this@RecyclingActivity))
            }

            override fun onLeftClick(view: View?) {
                finish()
            }
        })
        viewPager.adapter = RecyclingPagerAdapter(supportFragmentManager)
        tabLayout.setupWithViewPager(viewPager)
        // Switches pages without the slide animation when a tab is picked; tab is assumed non-null
        // here.
        tabLayout.addOnTabSelectedListener(object : TabListenerAdapter() {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                viewPager.setCurrentItem(tab!!.position, false)
            }
        })
        // Builds a Permission from the two strings and checks grantedOperations with contains;
        // missing user info or a null list falls back to false, which hides the operation
        // container.
        val hasWritePermission =
                SessionStore.userInfo?.grantedOperations?.contains(
                        Permission(
                                "App_ItemSendBack",
                                "Create"
                        )
                )
                        ?: false
        if (hasWritePermission) {
            // add button
            addButton.setOnClickListener {
                startActivity(RecyclingAdditionActivity.createIntent(this, null))
            }
            // template button
            templateButton.setOnClickListener {
                loadTemplateList()
            }
            operationContainer.setVisibility(View.VISIBLE)
        } else {
            operationContainer.setVisibility(View.GONE)
        }
        // Opens on the page at index 1 instead of the first tab.
        viewPager.setCurrentItem(1, false)
    }

    override fun prepare(savedInstanceState: Bundle?) {
    }

    override fun initData() {
    }

    /**
     * 回收模板选择列表 dialog
     */
    fun showTemplateSelectDialog(templateList: List<LocalRecyclingTemplate>) {
        RecyclingTemplateSelectDialogFragment.newInstance(localRecyclingTemplateList = templateList)
                .show(supportFragmentManager, "template_select_list.tag")
    }

    /**
     * Runs the hospital-scoped query on the IO dispatcher and resumes on the main thread inside
     * lifecycleScope, so the toast or dialog is shown only while the activity's lifecycle is
     * active. SessionStore.hospital must be set, or the non-null assertion throws.
     */
    private fun loadTemplateList() {
        showLoading()
        lifecycleScope.launch {
            val recyclingTemplateList = withContext(Dispatchers.IO) {

                AppDataBase.recyclingTemplateDao().findByHospital(
                        SessionStore.hospital!!.definitionId
                )
            }
            dismissLoading()
            // An empty result shows a toast instead of an empty dialog.
            if (recyclingTemplateList.isEmpty()) {
                ToastUtils.showShort(R.string.toast_recycling_template_no_template)
            } else {
                showTemplateSelectDialog(recyclingTemplateList)
            }
        }
    }

    /**
     * Copies the template's department, package type list and hospital id into a LocalRecycling
     * with id 0, false and two empty strings; the add button passes null instead.
     */
    override fun onTemplateSelected(localRecyclingTemplate: LocalRecyclingTemplate) {
        val fakeRecycling = LocalRecycling(
                0L,
                localRecyclingTemplate.department,
                localRecyclingTemplate.labeledCountablePackageTypeList,
                false,
                "",
                "",
                localRecyclingTemplate.hospitalDefinitionId
        )
        startActivity(RecyclingAdditionActivity.createIntent(this, fakeRecycling))
    }
}
