/*
 * Supplies the complaint screen's pager with one fragment per title in the tab_complaint string
 * array. The first page is an all-complaints fragment and each later page is a list fragment built
 * from a numeric type code; only the page on screen is resumed.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.Utils
import com.vallanex.cssd.R
import com.vallanex.cssd.ui.fragment.complaint.ComplaintAllFragment
import com.vallanex.cssd.ui.fragment.complaint.ComplaintListFragment
import androidx.fragment.app.FragmentPagerAdapter

class ComplaintPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val tabTitles = Utils.getApp().resources.getStringArray(R.array.tab_complaint)
    override fun getCount() = tabTitles.size

    override fun getItem(position: Int): Fragment {
        if (position == 0) {
            return ComplaintAllFragment.newInstance(0)
        }
        // Position 1 maps to 22, 2 to 24 and 3 to 11, and any later position falls back to 0.
        val type = when (position) {
            1 -> 22
            2 -> 24
            3 -> 11
            else -> 0
        }
        return ComplaintListFragment.newInstance(type)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabTitles[position]
    }
}
