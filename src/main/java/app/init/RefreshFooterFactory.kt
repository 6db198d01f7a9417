/*
 * Supplies SmartRefreshLayout's default load-more footer through the library's creator hook.
 */
package app.init

import android.content.Context
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator

/** Default load-more footer of every SmartRefreshLayout. */
object RefreshFooterFactory : DefaultRefreshFooterCreator {
    /**
     * Returns a new view for each layout, because an Android view can have only one parent.
     */
    override fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter =
        ClassicsFooter(context)
}
