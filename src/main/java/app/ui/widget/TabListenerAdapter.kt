package app.ui.widget

import com.google.android.material.tabs.TabLayout

/**
 * Gives empty a and c, so subclasses override only what they need.
 */
abstract class TabListenerAdapter : TabLayout.e {
    override fun a(tab: TabLayout.h_2?) {
    }

    override fun c(tab: TabLayout.h_2?) {
    }
}
