package app.adapter.list

import android.content.Context
import android.widget.ArrayAdapter

/**
 * Each row shows the string as is in the platform text1 view.
 */
class StringArrayAdapter(context: Context, items: Array<String>): ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1, items)
