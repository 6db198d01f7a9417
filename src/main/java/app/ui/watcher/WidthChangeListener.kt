/*
 * Sends a view's measured width to the callback each time it changes across layout passes, and
 * skips passes where either dimension is zero. On the first pass whose width equals the last one
 * reported, it unregisters itself.
 */
package app.ui.watcher

import android.view.View
import android.view.ViewTreeObserver

class WidthChangeListener(
    private val view: View,
    private val callback: (View) -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {

    private var lastWidth: Int? = null

    override fun onGlobalLayout() {
        // Width already reported and unchanged: stop listening
        if (lastWidth != null && lastWidth == view.measuredWidth) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            return
        }
        if (view.measuredWidth > 0 && view.measuredHeight > 0) {
            if (lastWidth == null || lastWidth != view.measuredWidth) {
                lastWidth = view.measuredWidth
                callback(view)
            }
        }
    }

}
