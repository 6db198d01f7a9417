// Stand-in for MPAndroidChart v3.1 (com.github.mikephil.charting), which no registry serves here:
// a vertical axis (left or right of the plot).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
