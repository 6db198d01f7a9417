// Stand-in for MPAndroidChart v3.1 (com.github.mikephil.charting), which no registry serves here:
// a chart part (description, legend, axis) that can be switched off.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
