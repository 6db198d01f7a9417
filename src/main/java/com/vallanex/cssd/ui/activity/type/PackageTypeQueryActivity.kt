/*
 * Lets the user edit a package type name and pick a base type, then returns both to the calling
 * screen as a result. The caller's current values arrive as extras from createIntent. The name
 * fills the text field at once, but the base type selection waits until the list from the
 * repository reaches resultObserver. The spinner list always starts with an "all" entry of id 0.
 * Both the title bar's right button and the commit button send the chosen id and the field's text
 * back with RESULT_OK.
 */
package com.vallanex.cssd.ui.activity.type

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.vallanex.cssd.R
import com.vallanex.cssd.net.model.response.BaseType
import com.vallanex.cssd.repository.type.PackageTypeQueryRepository
import com.vallanex.cssd.ui.common.CommonActivity
import app.ui.widget.ViewListenerAdapter
import app.adapter.list.BaseTypeAdapter
import app.net.api.result.ResultModel as ApiResult
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_package_type_query.*

class PackageTypeQueryActivity : CommonActivity() {
    private val packageTypeQueryRepository: PackageTypeQueryRepository by viewModels()

    // The "all" entry with id 0 comes first, and server types are appended after it, so position 0
    // is always "all".
    private val baseTypes: MutableList<BaseType> = mutableListOf<BaseType>().apply {
        addAll(arrayOf(BaseType(0, StringUtils.getString(R.string.text_package_base_type_all))))
    }

    private lateinit var baseTypeAdapter: BaseTypeAdapter

    private val resultObserver = Observer<ApiResult<List<BaseType>>> { resultModel ->
        dismissLoading()

        if (resultModel.errorCode == 0) {
            baseTypes.addAll(resultModel.data)
            baseTypeAdapter.notifyDataSetChanged()
            // Shows the base type the list screen is currently filtering by.
            val typeId = intent.getIntExtra("type_id.extra", 0)
            // indexOfFirst gives -1 when no type matches, e.g. typeId 7 missing from the list, and
            // coercing turns that into 0, the "all" entry.
            baseTypeSpinner.setSelection(baseTypes.indexOfFirst { it.id == typeId }.coerceAtLeast(0))
        } else {
            ToastUtils.showShort(resultModel.errorMsg)
        }
    }

    private fun returnResult() {
        val resultIntent = Intent()
        // The spinner position indexes baseTypes; before the list loads, only "all" exists, so id
        // 0 is returned.
        val selectedIndex = baseTypeSpinner.selectedItemPosition
        // Read back by PackageTypeListActivity.onActivityResult under these same keys.
        resultIntent.putExtra("type_id.result", baseTypes[selectedIndex].id)
        resultIntent.putExtra(
            "package_type_name.result",
            packageTypeNameEdit.textWithoutBlanks
        )
        setResult(RESULT_OK, resultIntent)
        finish()
        // Fade-out exit matches the fade animation the list screen used to open this screen.
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_package_type_query
    }

    override fun initViews() {
        titleBar.setOnTitleBarListener(object : ViewListenerAdapter() {
            override fun onRightClick(view: View?) {
                returnResult()
            }

            override fun onLeftClick(view: View) {
                // The list screen only reloads on RESULT_OK, so cancelling leaves its filter
                // unchanged.
                setResult(RESULT_CANCELED)
                finish()
                overridePendingTransition(0, android.R.anim.fade_out)
            }
        })
        commitButton.setOnClickListener {
            returnResult()
        }
        packageTypeNameEdit.setText(intent.getStringExtra("package_type_name.extra"))
        // Put the cursor at the end of the restored text
        packageTypeNameEdit.setSelection(packageTypeNameEdit.text!!.length)

        baseTypeAdapter = BaseTypeAdapter(this@PackageTypeQueryActivity, baseTypes)
        baseTypeSpinner.adapter = baseTypeAdapter
        packageTypeQueryRepository.baseTypeLiveData.observe(this, resultObserver)
    }

    override fun initData() {
        // The response reaches resultObserver, which was registered in initViews.
        packageTypeQueryRepository.loadBaseTypeList()
    }

    override fun prepare(savedInstanceState: Bundle?) {

    }

    companion object QueryLauncher {
        /**
         * Input keys end in ".extra", while result keys end in ".result"; the two sets are not
         * interchangeable.
         */
        fun createIntent(context: Context, packageTypeName: String?, typeId: Int): Intent {
            val intent = Intent(context, PackageTypeQueryActivity::class.java)

            intent.putExtra("package_type_name.extra", packageTypeName)
            intent.putExtra("type_id.extra", typeId)

            return intent
        }
    }
}
