/*
 * Acts as a Gloading adapter that reuses a PageStatusView it is given, or builds one from the
 * holder's context and retry task, then passes the status to setStatus.
 */
package app.ui.widget

import android.view.View
import com.billy.android.loading.Gloading

class PageStatusViewFactory : Gloading.Adapter {
    override fun getView(holder: Gloading.Holder?, view: View?, status: Int): View? {
        val statusView = if (view is PageStatusView) view else PageStatusView(holder!!.context, holder.retryTask)
        statusView.setStatus(status)
        return statusView
    }
}
