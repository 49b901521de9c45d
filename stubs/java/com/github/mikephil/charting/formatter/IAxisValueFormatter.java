// Stand-in for MPAndroidChart's IAxisValueFormatter (com.github.mikephil.charting), which no registry here
// serves. The two methods the app's formatters implement.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    /** The label shown at this position of the axis. */
    String getFormattedValue(float value, AxisBase axis);

    int getDecimalDigits();
}
