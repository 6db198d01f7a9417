/*
 * Shows one package type's header details (name, id, base type, department) and hosts one of two
 * list fragments, chosen by the instance-type flag. The five launch values come in as intent
 * extras built by createIntent. On recreation prepare restores them from the bundle that
 * onSaveInstanceState fills, and they must be set before initViews reads them. The title bar's
 * right button forwards to whichever fragment is shown. onValues, invoked through
 * LongPairCallback, opens the tracking screen with the received pair.
 */
package com.vallanex.cssd.ui.activity.type

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.util.callback.LongPairCallback
import app.ui.widget.ViewListenerAdapter
import com.vallanex.cssd.R
import com.vallanex.cssd.ui.common.CommonActivity
import com.vallanex.cssd.ui.fragment.type.PackageInstanceFragment
import com.vallanex.cssd.ui.fragment.type.PackageTurnAroundFragment
import kotlinx.android.synthetic.main.activity_package_list.*
import util.fragment.replaceFragment

class PackageListActivity : CommonActivity(), LongPairCallback {

    /**
     * -1 marks a missing id; both branches of prepare fall back to it.
     */
    private var packageTypeId: Long = -1L
    private var packageName: String? = null
    private var baseType: String? = null
    private var department: String? = null

    /**
     * 物品实例
     */
    private var isInstanceType = false

    override fun getLayoutId(): Int {
            return R.layout.activity_package_list
        }

    /**
     * On first creation the values come from the launch intent; after recreation they come from
     * the saved bundle, read with the same keys, so a restored screen matches the original.
     */
    override fun prepare(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            packageTypeId = intent.getLongExtra(KEY_ID, -1L)
            packageName = intent.getStringExtra(KEY_NAME)
            baseType = intent.getStringExtra(KEY_BASE_TYPE)
            department = intent.getStringExtra(KEY_DEPARTMENT)
            isInstanceType = intent.getBooleanExtra(KEY_IS_INSTANCE_TYPE, false)
        } else {
            packageTypeId = savedInstanceState.getLong(KEY_ID, -1L)
            packageName = savedInstanceState.getString(KEY_NAME)
            baseType = savedInstanceState.getString(KEY_BASE_TYPE)
            department = savedInstanceState.getString(KEY_DEPARTMENT)
            isInstanceType = savedInstanceState.getBoolean(KEY_IS_INSTANCE_TYPE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 273 && resultCode == Activity.RESULT_OK && data != null) {
            val instanceId = data.getLongExtra("instance_id.result", 0L)
            val turnAroundId = data.getLongExtra("turn_around_id.result", 0L)
            val status = data.getIntExtra("status.result", -1)
        }
    }

    /**
     * Writes all five launch values so that the restore branch of prepare can rebuild the same
     * header and fragment choice.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(KEY_ID, packageTypeId)
        outState.putString(KEY_NAME, packageName)
        outState.putString(KEY_BASE_TYPE, baseType)
        outState.putString(KEY_DEPARTMENT, department)
        outState.putBoolean(KEY_IS_INSTANCE_TYPE, isInstanceType)
    }

    override fun initViews() {
        with(titleBar) {
            setOnTitleBarListener(object : ViewListenerAdapter() {
                override fun onRightClick(v: View?) {
                    if (isInstanceType) {
                        // The fragment is looked up with its class name as tag. If none is found,
                        // or the one found is of the other type, the is-check fails and the click
                        // does nothing.
                        val fragment = supportFragmentManager.findFragmentByTag(PackageInstanceFragment::class.java.name)
                        if (fragment is PackageInstanceFragment) fragment.openQueryActivity()
                    } else {
                        val fragment = supportFragmentManager.findFragmentByTag(PackageTurnAroundFragment::class.java.name)
                        if (fragment is PackageTurnAroundFragment) fragment.openQueryPage()
                    }
                }

                override fun onLeftClick(v: View) {
                    finish()
                }
            })
        }

        // Opens the detail screen for the same package type id shown in the header.
        detailText.setOnClickListener { startActivity(PackageInfoActivity.createIntent(this, packageTypeId)) }

        with(nameText) { text = packageName }
        with(definitionIdText) { text = packageTypeId.toString() }
        with(baseTypeText) { text = baseType }
        with(departmentText) { text = department }

        // For example, isInstanceType true gives PackageInstanceFragment and false gives
        // PackageTurnAroundFragment. Both receive the type id, and the right-button handler above
        // must look up the same class.
        val fragment = if (isInstanceType) {
            PackageInstanceFragment.newInstance(packageTypeId)
        } else {
            PackageTurnAroundFragment.newInstance(packageTypeId)
        }
        replaceFragment(supportFragmentManager, fragment, wang.mycroft.lib.R.id.container, null, false, false)
    }

    /**
     * first and second are passed through unchanged and may be null. Name, base type and
     * department must be non-null here, which holds after a launch through createIntent; otherwise
     * the !! operators throw.
     */
    override fun onValues(first: Long?, second: Long?) {
        startActivity(PackageTrackActivity.createIntent(this, packageTypeId, packageName!!, baseType!!, department!!, first, second))
    }

    override fun initData() {}

    companion object {

        /**
         * These keys are shared by the launch intent extras and the saved-state bundle, so prepare
         * reads both sources the same way.
         */
        private const val KEY_ID = "package_type_id.extra"
        private const val KEY_NAME = "name.extra"
        private const val KEY_BASE_TYPE = "base_type.extra"
        private const val KEY_DEPARTMENT = "department.extra"
        private const val KEY_IS_INSTANCE_TYPE = "is_instance_type.extra"

        /**
         * Takes non-null strings, so a screen started through this builder always has the values
         * that onValues later dereferences.
         */
        fun createIntent(context: Context, id: Long, name: String, baseType: String, department: String, isInstanceType: Boolean): Intent {
            val intent = Intent(context, PackageListActivity::class.java)
            intent.putExtra(KEY_ID, id)
            intent.putExtra(KEY_NAME, name)
            intent.putExtra(KEY_BASE_TYPE, baseType)
            intent.putExtra(KEY_DEPARTMENT, department)
            intent.putExtra(KEY_IS_INSTANCE_TYPE, isInstanceType)
            return intent
        }
    }

}
