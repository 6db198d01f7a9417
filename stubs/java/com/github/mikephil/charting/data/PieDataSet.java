// Stand-in for MPAndroidChart v3.1 (com.github.mikephil.charting), which no registry serves here:
// the slices of a pie chart, with the gap left between them.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    private float sliceSpace;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    /** In dp. */
    public float getSliceSpace() { return sliceSpace; }

    /**
     * Unclamped here; the library keeps it within 0 to 20.
     */
    public void setSliceSpace(float space) { sliceSpace = space; }
}
