// Stand-in for MPAndroidChart v3.1 (com.github.mikephil.charting), which no registry serves here:
// the horizontal axis; the stand-in labels it below the plot (the callers' position).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /**
     * The library adds BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE.
     */
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;

    public XAxisPosition getPosition() { return position; }

    public void setPosition(XAxisPosition position) { this.position = position; }
}
