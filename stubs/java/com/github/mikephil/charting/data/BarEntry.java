// Stand-in for MPAndroidChart's BarEntry (com.github.mikephil.charting), which no registry here serves.
// Written from the app's calls only: a bar, either one value or a stack whose y is the stack's sum.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    private final float[] yVals;

    public BarEntry(float x, float y) {
        super(x, y);
        yVals = null;
    }

    public BarEntry(float x, float[] stack) {
        super(x, sum(stack));
        yVals = stack.clone();
    }

    private static float sum(float[] values) {
        float total = 0f;
        for (float value : values) {
            total += value;
        }
        return total;
    }

    /** The stacked values, or null for a single-value bar. */
    public float[] getYVals() {
        return yVals;
    }
}
