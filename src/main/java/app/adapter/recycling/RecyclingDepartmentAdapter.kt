package app.adapter.recycling

import android.content.Context
import app.receipt.scan.DepartmentQuery
import com.baiiu.filter.adapter.SimpleTextAdapter

class RecyclingDepartmentAdapter(context: Context, departments: List<DepartmentQuery>):
    SimpleTextAdapter<DepartmentQuery>(departments, context) {
    /**
     * Each department query is shown by its text.
     */
    override fun provideText(data: DepartmentQuery): String = data.text
}
