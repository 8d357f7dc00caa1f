/*
 * Stand-in for MPAndroidChart's pie data set (an outside library): the entries and their colours,
 * slice i taking colour i. The styling options h, g and b(boolean) are taken but not drawn by the
 * stand-in chart.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    public final List<PieEntry> entries;
    public final String label;
    public List<Integer> colors = new ArrayList<>();

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void b(List<Integer> colors) {
        this.colors = colors;
    }

    public void h(float value) {
    }

    public void g(float value) {
    }

    public void b(boolean enabled) {
    }
}
