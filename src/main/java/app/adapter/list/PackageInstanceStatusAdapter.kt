/*
 * Lists the string-array resource of package instance statuses as single-line text rows, reading
 * the array once when the adapter is constructed.
 */
package app.adapter.list

import android.content.Context
import android.widget.ArrayAdapter
import com.blankj.utilcode.util.StringUtils
import com.vallanex.cssd.R

class PackageInstanceStatusAdapter(context: Context):
    ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1,
        StringUtils.getStringArray(R.array.array_package_instance_status)
    )
