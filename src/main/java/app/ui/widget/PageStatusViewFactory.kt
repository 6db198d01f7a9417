package app.ui.widget

import android.view.View
import lib.status.loading.core.Loading
import lib.status.loading.core.LoadingHolder

class PageStatusViewFactory : Loading.Adapter {
    override fun getView(holder: LoadingHolder?, view: View?, status: Int): View? {
        // Reuses an existing PageStatusView; building a new one requires a non-null holder.
        val statusView = if (view is PageStatusView) view else PageStatusView(holder!!.context, holder.retryTask)
        statusView.setStatus(status)
        return statusView
    }
}
