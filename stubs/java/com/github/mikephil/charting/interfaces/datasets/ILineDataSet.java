// Stand-in for MPAndroidChart's ILineDataSet (com.github.mikephil.charting), which no registry here serves.
// The app uses it only as the element type of the list it hands to LineData.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
