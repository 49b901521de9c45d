// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting), which no registry here serves.
// Written from the app's calls only: it keeps the chart's description text; the text size is a drawing
// setting, and this stand-in does not draw charts.
package com.github.mikephil.charting.components;

public class Description {

    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTextSize(float size) {
    }
}
