/*
 * Stand-in for MPAndroidChart's ComponentBase, the base of its legend and description (an outside
 * library): only their on/off switch setEnabled(enabled) is kept; the stand-in PieChart draws neither.
 */
package com.github.mikephil.charting.components;

public class ComponentBase {
    public boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
