// Stand-in for MPAndroidChart's AxisBase (com.github.mikephil.charting), which no registry here serves.
// Written from the app's calls only: it keeps the label formatter the app sets; granularity, grid lines and
// enabling are drawing settings, and this stand-in does not draw charts.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase {

    private IAxisValueFormatter valueFormatter;

    public void setGranularity(float granularity) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setEnabled(boolean enabled) {
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
