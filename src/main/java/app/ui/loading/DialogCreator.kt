/*
 * A single-method interface, so callers pass the dialog-building code as a lambda.
 */
package app.ui.loading

import android.app.Dialog

/**
 * Builds the loading dialog when it is first shown.
 */
fun interface DialogCreator {
    fun createDialog(): Dialog
}
