// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting), which no registry here serves.
// Written from the app's calls only: it keeps the chart's description text and size.
package com.github.mikephil.charting.components;

public class Description {

    private String text = "";
    private float textSize = 8f;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }
}
