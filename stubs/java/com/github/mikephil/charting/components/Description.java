// Stand-in for MPAndroidChart v3.1 (com.github.mikephil.charting), which no registry serves here:
// the chart's description; the stand-in draws none, so it is only switched off by its callers.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
