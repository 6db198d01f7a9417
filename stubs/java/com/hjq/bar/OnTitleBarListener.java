// Stand-in for TitleBar 6.x (com.hjq.bar), which no registry serves here: clicks on the bar's parts.
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {
    void onLeftClick(View v);
    void onTitleClick(View v);
    void onRightClick(View v);
}
