package app.adapter.recycling

import android.content.Context
import app.receipt.scan.DepartmentQuery
import s.a.a.b.c

class RecyclingDepartmentAdapter(context: Context, departments: List<DepartmentQuery>):
    c<DepartmentQuery>(departments, context) {
    /**
     * Each department query is shown by its text.
     */
    override fun a(data: DepartmentQuery): String = data.text
}
