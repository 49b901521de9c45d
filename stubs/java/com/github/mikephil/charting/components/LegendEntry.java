// Stand-in for MPAndroidChart's LegendEntry (com.github.mikephil.charting), which no registry here serves.
// Written from the app's calls only: one label with its shape and colour, which only a drawn legend shows.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

public class LegendEntry {

    public LegendEntry(String label, Legend.LegendForm form, float formSize, float formLineWidth,
                       DashPathEffect formLineDashEffect, int formColor) {
    }
}
