/*
 * Passes the platform dialog's show event on to the MaterialDialog by running every listener in
 * its internal showListeners list with the host; the file-level suppression is what allows
 * reaching that internal list.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.listener

import android.content.DialogInterface
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.invokeAll

class DialogShowListener(private val host: MaterialDialog) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface?) {
        host.showListeners.invokeAll(host)
    }

}
