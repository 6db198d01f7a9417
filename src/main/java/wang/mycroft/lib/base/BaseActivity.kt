/*
 * Base activity that fixes a start-up order: subclass prepare, platform onCreate, layout, loading
 * helper, then views and data.
 */
package wang.mycroft.lib.base

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ui.loading.DialogCreator
import wang.mycroft.lib.R

abstract class BaseActivity : AppCompatActivity() {
    private var loadingHelper: LoadingDialogHelper? = null

    open fun createLoadingDialog(): Dialog {
        val dialog = Dialog(this, R.style.LoadingDialog)
        dialog.setContentView(R.layout.common_dialog)
        return dialog
    }

    abstract fun prepare(savedInstanceState: Bundle?)
    abstract fun getLayoutId(): Int
    abstract fun initViews()
    abstract fun initData()

    fun showLoading() {
        loadingHelper?.showLoading()
    }

    fun dismissLoading() {
        loadingHelper?.hideDialog()
    }

    /**
     * Final, so subclasses hook in through the abstract steps rather than overriding onCreate.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so no content view is set yet.
        prepare(savedInstanceState)
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // Set before initViews and initData, so showLoading works from them; calls before this
        // point do nothing because of the null check.
        loadingHelper = LoadingDialogHelper(this, object : DialogCreator {
            override fun createDialog(): Dialog = createLoadingDialog()
        })
        initViews()
        initData()
    }
}
