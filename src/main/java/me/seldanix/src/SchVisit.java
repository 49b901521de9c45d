package me.seldanix.src;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import me.seldanix.src.helpers.UIHelper;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.schoolVisitActivities.TeacherQuestionActivity;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.HT_CommonUtils;

/**
 * School visit hub: needs a logged-in user and a chosen itinerary, shows the school and starts the
 * first of the seven visit sections. The section screens come back here with Back.
 * SchoolReviewActivity is the same hub for the six review sections.
 */
public class SchVisit extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sch_hub);
        setTitle("School Visits");
        findViewById(R.id.hub_start).setOnClickListener(this);
        findViewById(R.id.hub_choose_itinerary).setOnClickListener(this);
        // Every visit screen closes on "Please select an itinerary first." without one, and the
        // last review screen reads Constants.setItinerary.id on every click.
        if (Constants.setItinerary == null && mSRCUser.id > 0) {
            startActivity(new Intent(this, ChooseItineraryActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        new HT_CommonUtils(this).reFetchAndAssignUser();
        if (mSRCUser.id < 1) {
            startActivity(new Intent(this, Login.class));
            finish();
            return;
        }
        UIHelper.displayTextInTextView(this, R.id.school, mSRCUser.school_name);
        UIHelper.displayTextInTextView(this, R.id.hub_itinerary,
                Constants.setItinerary == null ? "No itinerary selected" : Constants.setItinerary.name);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hub_start && Constants.setItinerary != null) {
            startActivity(new Intent(this, firstSection()));
        } else {
            startActivity(new Intent(this, ChooseItineraryActivity.class));
        }
    }

    /** The screen that Start opens. */
    protected Class<?> firstSection() {
        return TeacherQuestionActivity.class;
    }
}
