/*
 * Builds the receiving screen's pager with one ReceiptFragment per title in tab_receive, and
 * resumes only the visible page.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.blankj.utilcode.util.Utils
import com.vallanex.cssd.R
import com.vallanex.cssd.ui.fragment.receipt.ReceiptFragment

class ReceivePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val tabTitles = Utils.getApp().resources.getStringArray(R.array.tab_receive)

    override fun getCount() = tabTitles.size

    override fun getItem(position: Int): Fragment {
        // Position 0 passes type 0 and every other position passes 10, so a third title would
        // repeat type 10.
        return ReceiptFragment.newInstance(if (position == 0) 0 else 10)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabTitles[position]
    }
}
