// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting), which no registry here serves.
// Written from the app's calls only.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** The side of the chart a data set is plotted against. */
    public enum AxisDependency {
        LEFT
    }
}
