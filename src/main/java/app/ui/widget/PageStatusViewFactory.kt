package app.ui.widget

import android.view.View
import s.a.b.c.b
import s.a.b.c.c

class PageStatusViewFactory : b {
    override fun a(holder: c?, view: View?, status: Int): View? {
        // Reuses an existing PageStatusView; building a new one requires a non-null holder.
        val statusView = if (view is PageStatusView) view else PageStatusView(holder!!.b, holder.c)
        statusView.setStatus(status)
        return statusView
    }
}
