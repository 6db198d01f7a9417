// Stand-in for baiiu DropDownMenu (com.baiiu.filter), which no registry serves here:
// the menus of a DropDownMenu: their count, tab titles and drop-down panels.
package com.baiiu.filter.adapter;

import android.view.View;
import android.widget.FrameLayout;

public interface MenuAdapter {
    int getMenuCount();

    String getMenuTitle(int position);

    /** Room in px left below the panel, where the content stays visible. */
    int getBottomMargin(int position);

    View getView(int position, FrameLayout parentContainer);
}
