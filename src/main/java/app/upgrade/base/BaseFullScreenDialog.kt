/*
 * Base for dialogs that fill the screen. onCreate sets the normal style with FullScreenDialogStyle
 * before the dialog is built. onCreateDialog applies the same style resource as the window's
 * animations.
 */
package app.upgrade.base

import android.app.Dialog
import android.os.Bundle
import com.vallanex.cssd.R
import androidx.fragment.app.DialogFragment

abstract class BaseFullScreenDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The safe calls mean nothing is set if the dialog has no window or attributes.
        dialog.window?.attributes?.windowAnimations = R.style.FullScreenDialogStyle
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // normal style with the full-screen dialog theme
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }
}
