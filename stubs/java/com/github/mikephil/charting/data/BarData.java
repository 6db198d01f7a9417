// Stand-in for MPAndroidChart v3.1 (com.github.mikephil.charting), which no registry serves here:
// the bars of a bar chart and their width in x units.
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
    private float barWidth = 0.85f;

    public BarData(BarDataSet set) {
        dataSets.add(set);
    }

    public float getBarWidth() { return barWidth; }

    public void setBarWidth(float width) { barWidth = width; }

    public void setValueTextSize(float size) {
        for (BarDataSet set : dataSets) set.setValueTextSize(size);
    }

    public void setValueTextColor(int color) {
        for (BarDataSet set : dataSets) set.setValueTextColor(color);
    }
}
