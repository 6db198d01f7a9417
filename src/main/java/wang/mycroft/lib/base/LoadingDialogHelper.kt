/*
 * Shows and hides one lazily built dialog and drops it when the owner's lifecycle is destroyed.
 */
package wang.mycroft.lib.base

import android.app.Dialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ThreadUtils
import app.ui.loading.DialogCreator

class LoadingDialogHelper(lifecycleOwner: LifecycleOwner, private val dialogCreator: DialogCreator) :
    DefaultLifecycleObserver {
    private var dialog: Dialog? = null

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Builds the dialog on first use and reuses it afterwards; show is posted to the UI thread.
     */
    fun showDialog(cancelable: Boolean) {
        if (dialog == null) {
            dialog = dialogCreator.createDialog()
        }
        dialog!!.setCancelable(cancelable)
        ThreadUtils.runOnUiThread {
            dialog?.show()
        }
    }

    /**
     * A loading dialog cannot be dismissed by the user.
     */
    fun showLoading(): Unit = showDialog(false)

    /**
     * Cancels a visible dialog and clears the reference, so a later showDialog builds a fresh one.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        dialog?.apply {
            if (isShowing) {
                cancel()
            }
        }
        dialog = null
    }

    fun hideDialog() {
        // Checked on the UI thread, after a show posted before it has run.
        ThreadUtils.runOnUiThread {
            if (dialog?.isShowing == true) {
                dialog?.cancel()
            }
        }
    }
}
