/*
 * Supplies SmartRefreshLayout's default pull-to-refresh header through the library's creator hook.
 */
package app.init

import android.content.Context
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator

/** Default pull-to-refresh header of every SmartRefreshLayout. */
object RefreshHeaderFactory : DefaultRefreshHeaderCreator {
    /**
     * Returns a new view for each layout, because an Android view can have only one parent.
     */
    override fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader =
        ClassicsHeader(context)
}
