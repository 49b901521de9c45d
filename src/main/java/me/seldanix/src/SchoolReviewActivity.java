package me.seldanix.src;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import me.seldanix.src.helpers.UIHelper;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.schoolReviewActivities.SchoolInclusivenessActivity;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.HT_CommonUtils;

/**
 * School review hub: needs a logged-in user and a chosen itinerary, shows the school and starts the
 * first of the six review sections. The review screens come back here with Back.
 */
public class SchoolReviewActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sch_hub);
        setTitle("School Review");
        findViewById(R.id.hub_start).setOnClickListener(this);
        findViewById(R.id.hub_choose_itinerary).setOnClickListener(this);
        // The last review screen reads Constants.setItinerary.id on every click.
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
            startActivity(new Intent(this, SchoolInclusivenessActivity.class));
        } else {
            startActivity(new Intent(this, ChooseItineraryActivity.class));
        }
    }
}
