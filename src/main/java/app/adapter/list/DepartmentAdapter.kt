/*
 * Shows each Department from the given list as a single-line text row, labelled by its toString().
 */
package app.adapter.list

import android.content.Context
import android.widget.ArrayAdapter
import com.vallanex.cssd.net.model.response.Department

class DepartmentAdapter(context: Context, departmentList: List<Department>) :
    ArrayAdapter<Department>(context, android.R.layout.simple_list_item_1, android.R.id.text1, departmentList)
