/*
 * A click listener that does nothing. The companion delegates to a private instance, so
 * EmptyClickListener itself can be passed wherever a listener is needed.
 */
package app.upgrade

import android.view.View

/**
 * 空的点击事件监听器
 */
class EmptyClickListener private constructor() : View.OnClickListener {

    override fun onClick(v: View?) {

    }

    companion object : View.OnClickListener by EmptyClickListener()

}
