/*
 * Stand-in for MPAndroidChart's IBarDataSet: what the bar chart reads of a data set to draw it.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {
    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** The colour of the bar at index. */
    int getColor(int index);

    String getLabel();

    boolean isDrawValuesEnabled();

    int getHighLightAlpha();
}
