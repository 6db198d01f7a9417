/*
 * Wraps a TextView in a Runnable that sets it to GONE when run.
 */
package app.receipt.scan

import android.view.View
import android.widget.TextView

internal class HideViewRunnable(val view: TextView) : Runnable {

    override fun run() {
        view.visibility = View.GONE
    }

}
