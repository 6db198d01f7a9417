// Stand-in for MPAndroidChart v3.1 (com.github.mikephil.charting), which no registry serves here:
// labels the whole x index i with values[i], other positions with "".
package com.github.mikephil.charting.formatter;

public class IndexAxisValueFormatter extends ValueFormatter {
    private final String[] values;

    public IndexAxisValueFormatter(String[] values) {
        this.values = values;
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        return index >= 0 && index < values.length && Math.abs(value - index) < 0.01f ? values[index] : "";
    }
}
