package app.ui.widget

import android.view.View
import com.hjq.bar.OnTitleBarListener

/**
 * Gives empty onTitleClick and onRightClick, so subclasses override only what they need.
 */
abstract class ViewListenerAdapter : OnTitleBarListener {
    override fun onTitleClick(view: View?) {

    }

    override fun onRightClick(view: View?) {

    }

}
