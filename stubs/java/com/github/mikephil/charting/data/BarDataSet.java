// Stand-in for MPAndroidChart's BarDataSet (com.github.mikephil.charting), which no registry here serves.
// Written from the app's calls only: the bars of one set (its label and colours only show on a drawn chart).
package com.github.mikephil.charting.data;

import android.content.Context;

import java.util.List;

public class BarDataSet {

    private final List<BarEntry> entries;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public void setColors(int[] colorResIds, Context context) {
    }
}
