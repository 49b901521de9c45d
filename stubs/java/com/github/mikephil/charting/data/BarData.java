// Stand-in for MPAndroidChart's BarData (com.github.mikephil.charting), which no registry here serves.
// Written from the app's calls only: the data set a bar chart shows (the bar width is a drawing setting).
package com.github.mikephil.charting.data;

import java.util.Collections;
import java.util.List;

public class BarData {

    private final List<BarDataSet> dataSets;

    public BarData(BarDataSet dataSet) {
        dataSets = Collections.singletonList(dataSet);
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }

    public void setBarWidth(float width) {
    }
}
