package me.seldanix.src;

import android.os.Bundle;

import me.seldanix.src.schoolReviewActivities.SchoolInclusivenessActivity;

/**
 * School review hub: SchVisit's checks and screen, starting the first of the six review sections.
 * The review screens come back here with Back.
 */
public class SchoolReviewActivity extends SchVisit {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("School Review");
    }

    @Override
    protected Class<?> firstSection() {
        return SchoolInclusivenessActivity.class;
    }
}
