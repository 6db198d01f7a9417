/*
 * Builds the recycling screen's pager from the tab_item_recycling titles. Position 0 shows the
 * all-items fragment, and positions 1 to 3 each show a RecyclingFragment given its own position
 * number.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.Utils
import com.vallanex.cssd.R
import com.vallanex.cssd.ui.fragment.recycling.RecyclingAllFragment
import com.vallanex.cssd.ui.fragment.recycling.RecyclingFragment
import androidx.fragment.app.FragmentPagerAdapter

class RecyclingPagerAdapter(
    fm: FragmentManager
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val tabTitles: Array<String> = Utils.getApp().resources.getStringArray(R.array.tab_item_recycling)

    override fun getCount() = tabTitles.size

    override fun getItem(position: Int): Fragment {
        // Any position outside 1..3, including 0, gets RecyclingAllFragment, so a fifth title
        // would repeat the all-items page.
        return when (position) {
            1 -> RecyclingFragment.newInstance(1)
            2 -> RecyclingFragment.newInstance(2)
            3 -> RecyclingFragment.newInstance(3)
            else -> RecyclingAllFragment.newInstance()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabTitles[position]
    }
}
