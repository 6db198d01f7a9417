/*
 * Lists Site entries as single-line text rows showing each site's name. Rows are recycled through
 * a ViewHolder stored in the row view's tag.
 */
package app.adapter.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.vallanex.cssd.net.model.response.Site

class SiteAdapter(
    val context: Context,
    val sites: List<Site>
) : BaseAdapter() {
    /**
     * Caches the row's text view so recycled rows skip findViewById.
     */
    class ViewHolder(val root: View) {
        val textView: TextView = root.findViewById(android.R.id.text1)
    }

    override fun getCount() = sites.size

    override fun getItem(position: Int): Any = sites[position]

    /**
     * The id is just the position, so ids change when the list changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled convertView is assumed to carry a ViewHolder in its tag, which holds only for
        // rows this method inflated.
        val holder = if (convertView == null) {
            LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false)
                .let(::ViewHolder)
                .apply { root.tag = this }
        } else (convertView.tag as ViewHolder)

        holder.textView.text = sites[position].siteName

        return holder.root
    }

}
