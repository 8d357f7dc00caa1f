/*
 * Stand-in for MPAndroidChart's pie entry (an outside library): one slice's value and label. The
 * value is taken as any number (the report passes its per-kind totals boxed).
 */
package com.github.mikephil.charting.data;

public class PieEntry {
    public final float value;
    public final String label;

    public PieEntry(Number value, String label) {
        this.value = value.floatValue();
        this.label = label;
    }
}
