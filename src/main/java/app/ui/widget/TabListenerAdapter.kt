package app.ui.widget

import com.google.android.material.tabs.TabLayout

/**
 * Gives empty onTabUnselected and onTabReselected, so subclasses override only what they need.
 */
abstract class TabListenerAdapter : TabLayout.OnTabSelectedListener {
    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
