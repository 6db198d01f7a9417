// Stand-in for TitleBar 6.x (com.hjq.bar), which no registry serves here: the global look of every
// TitleBar (sizes in px).
package com.hjq.bar;

import android.graphics.drawable.Drawable;

public interface ITitleBarStyle {
    int getTitleGravity();
    int getDrawablePadding();
    int getChildPadding();
    int getTitleBarHeight();
    Drawable getBackground();
    Drawable getBackIcon();
    int getLeftColor();
    int getTitleColor();
    int getRightColor();
    float getLeftSize();
    float getTitleSize();
    float getRightSize();
    boolean isLineVisible();
    Drawable getLineDrawable();
    int getLineSize();
    Drawable getLeftBackground();
    Drawable getRightBackground();
}
