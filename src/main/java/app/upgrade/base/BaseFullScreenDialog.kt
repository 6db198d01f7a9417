package app.upgrade.base

import android.app.Dialog
import android.os.Bundle
import com.vallanex.cssd.R
import g.l.a.c

abstract class BaseFullScreenDialog : c() {
    override fun a(savedInstanceState: Bundle?): Dialog {
        val dialog = super.a(savedInstanceState)
        // Skipped when the dialog has no window.
        dialog.window?.attributes?.windowAnimations = R.style.FullScreenDialogStyle
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // normal style with the full-screen dialog theme
        e_3 = 0
        if (e_3 == 2 || e_3 == 3) {
            f_3 = android.R.style.Theme_Panel
        }
        // This assignment comes last, so f_3 always ends as FullScreenDialogStyle whatever the
        // branch above set.
        f_3 = R.style.FullScreenDialogStyle
    }
}
