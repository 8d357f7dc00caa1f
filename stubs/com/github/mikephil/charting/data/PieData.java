/*
 * Stand-in for MPAndroidChart's pie data (an outside library): holds the one data set a PieChart
 * draws. The options setDrawValues and setHighlightEnabled are taken but not drawn by the stand-in chart.
 */
package com.github.mikephil.charting.data;

public class PieData {
    public final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setDrawValues(boolean enabled) {
    }

    public void setHighlightEnabled(boolean enabled) {
    }
}
