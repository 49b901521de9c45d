// Stand-in for MPAndroidChart's IValueFormatter (com.github.mikephil.charting), which no registry here
// serves. The method the app's value formatter implements.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public interface IValueFormatter {

    /** The text drawn beside one data point. */
    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
