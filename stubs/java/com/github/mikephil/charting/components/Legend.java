// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting), which no registry here serves.
// Written from the app's calls only: it keeps the custom entries the app sets.
package com.github.mikephil.charting.components;

import java.util.List;

public class Legend {

    /** Shape drawn beside a legend label. */
    public enum LegendForm {
        CIRCLE
    }

    private LegendEntry[] entries = new LegendEntry[0];

    public void setCustom(LegendEntry[] entries) {
        this.entries = entries.clone();
    }

    public void setCustom(List<LegendEntry> entries) {
        this.entries = entries.toArray(new LegendEntry[0]);
    }

    public LegendEntry[] getEntries() {
        return entries;
    }
}
