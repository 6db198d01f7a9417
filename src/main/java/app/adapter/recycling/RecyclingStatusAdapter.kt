package app.adapter.recycling

import android.content.Context
import app.receipt.scan.StatusQuery
import com.baiiu.filter.adapter.SimpleTextAdapter

class RecyclingStatusAdapter(context: Context, statuses: List<StatusQuery>):
    SimpleTextAdapter<StatusQuery>(statuses, context)  {
    /**
     * Each status query is shown by its text.
     */
    override fun provideText(data: StatusQuery): String = data.text
}
