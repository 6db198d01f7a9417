package app.ui.widget

import android.view.View
import d.l.a.b

/**
 * Gives empty a and b, so subclasses override only what they need.
 */
abstract class ViewListenerAdapter : b {
    override fun a(view: View?) {

    }

    override fun b(view: View?) {

    }

}
