// Stand-in for MPAndroidChart's ViewPortHandler (com.github.mikephil.charting), which no registry here
// serves. The app only names the type in its value formatter's signature.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
