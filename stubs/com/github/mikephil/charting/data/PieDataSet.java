/*
 * Stand-in for MPAndroidChart's pie data set (an outside library): the entries and their colours,
 * slice i taking colour i. The styling options setSliceSpace, setSelectionShift and setDrawIcons are
 * taken but not drawn by the stand-in chart.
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

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setSliceSpace(float spaceDp) {
    }

    public void setSelectionShift(float shiftDp) {
    }

    public void setDrawIcons(boolean enabled) {
    }
}
