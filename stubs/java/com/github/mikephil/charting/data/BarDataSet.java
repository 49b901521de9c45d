// Stand-in for MPAndroidChart's BarDataSet (com.github.mikephil.charting), which no registry here serves.
// Written from the app's calls only: the bars of one labelled set and the colours resolved for them.
package com.github.mikephil.charting.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {

    private final List<BarEntry> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    /** Resolves the colour resource ids with the context; they are used in order and repeat. */
    @SuppressWarnings("deprecation")
    public void setColors(int[] colorResIds, Context context) {
        colors.clear();
        for (int id : colorResIds) {
            colors.add(context.getResources().getColor(id));
        }
    }

    public List<Integer> getColors() {
        return colors;
    }
}
