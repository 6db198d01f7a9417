/*
 * Base fragment that owns a loading-dialog helper and hands view destruction to subclasses.
 */
package app.ui.loading

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.Fragment
import wang.mycroft.lib.R
import wang.mycroft.lib.base.LoadingDialogHelper

abstract class LoadingFragment : Fragment() {
    protected lateinit var loadingHelper: LoadingDialogHelper

    /**
     * Subclasses may override this to supply their own dialog; it needs an attached context when
     * the helper builds it.
     */
    open fun createLoadingDialog(): Dialog {
        val dialog = Dialog(context!!, R.style.LoadingDialog)
        dialog.setContentView(R.layout.common_dialog)
        return dialog
    }

    abstract fun onViewDestroyed()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, so loadingHelper must not be read before then; the helper observes this
        // fragment's lifecycle.
        loadingHelper = LoadingDialogHelper(this, object : DialogCreator {
            override fun createDialog(): Dialog = createLoadingDialog()
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onViewDestroyed()
    }
}
