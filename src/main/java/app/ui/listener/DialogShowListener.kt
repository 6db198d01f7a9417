package app.ui.listener

import android.content.DialogInterface
import app.dialog.DialogHolder
import g.u.v

class DialogShowListener(private val host: DialogHolder) : DialogInterface.OnShowListener {

    /**
     * The dialog argument is unused; only the holder's showListeners and the holder itself are
     * passed on.
     */
    override fun onShow(dialog: DialogInterface?) {
        v.a(host.showListeners, host)
    }

}
