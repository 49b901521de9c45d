// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting), which no registry here serves.
// Written from the app's calls only: the custom entries are for a drawn legend, and this stand-in does not draw.
package com.github.mikephil.charting.components;

import java.util.List;

public class Legend {

    /** Shape drawn beside a legend label. */
    public enum LegendForm {
        CIRCLE
    }

    public void setCustom(LegendEntry[] entries) {
    }

    public void setCustom(List<LegendEntry> entries) {
    }
}
