package app.adapter.recycling

import android.content.Context
import app.receipt.scan.StatusQuery
import s.a.a.b.c

class RecyclingStatusAdapter(context: Context, statuses: List<StatusQuery>):
    c<StatusQuery>(statuses, context)  {
    /**
     * Each status query is shown by its text.
     */
    override fun a(data: StatusQuery): String = data.text
}
