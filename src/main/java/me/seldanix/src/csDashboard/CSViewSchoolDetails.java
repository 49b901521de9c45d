/*
 * Shows one school's details, taken from the static school object that a screen in this package
 * sets before launching. onCreate titles the screen with the school name and looks up the head
 * teacher's name in local storage by headteacher_id. It then fills the TextViews; for shift, a
 * value of "1" shows YES and any other value shows NO. The refresh button asks the server handler
 * to fetch and save schools, but the fields on screen are filled only once, in onCreate, and are
 * not reloaded by that request.
 */
package me.seldanix.src.csDashboard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.google.gson.JsonObject;

import me.seldanix.src.R;
import me.seldanix.src.csDashboard.cs_utils.CSServerRequestHandler;
import me.seldanix.src.csDashboard.cs_utils.CSStorageHelper;

import static me.seldanix.src.csDashboard.cs_utils.CS_CommonUtils.getJsonString;

public class CSViewSchoolDetails extends Activity {
    /**
     * Package-private and static, so only classes in this package can hand a school over, and it
     * must be set before onCreate runs.
     */
    static JsonObject school;
    CSStorageHelper storageHelper;
    CSServerRequestHandler requestHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cs_view_school_details);
        setTitle(getJsonString(school, "name"));
        requestHandler = new CSServerRequestHandler(CSViewSchoolDetails.this);

        storageHelper = new CSStorageHelper(this);
        // The head teacher may be missing from storage. In that case the lookup is null, and the
        // name view keeps whatever text the layout gives it.
        JsonObject headteacher = storageHelper.getOneHeadTeacherById(getJsonString(school, "headteacher_id"));
        TextView headteacherTV = (TextView) findViewById(R.id.schoolHeadTeacherName);


        if (headteacher != null) {
            headteacherTV.setText(String.format("%s %s", getJsonString(headteacher, "first_name"), getJsonString(headteacher, "last_name")));
        }
        ((TextView) findViewById(R.id.schoolShift)).setText(getJsonString(school, "shift").equals("1") ? "YES" : "NO");
        ((TextView) findViewById(R.id.schoolGESCode)).setText(getJsonString(school, "ges_code"));
        ((TextView) findViewById(R.id.schoolGhLang)).setText(getJsonString(school, "ghanaian_language"));
        ((TextView) findViewById(R.id.schoolCategory)).setText(getJsonString(school, "category"));
        ((TextView) findViewById(R.id.schoolAddress)).setText(getJsonString(school, "address"));
        ((TextView) findViewById(R.id.schoolEmail)).setText(getJsonString(school, "email"));
        ((TextView) findViewById(R.id.schoolPhone)).setText(getJsonString(school, "phone_number"));
        ((TextView) findViewById(R.id.schoolInclusive)).setText(getJsonString(school, "current_state_of_school_inclusiveness"));
        ((TextView) findViewById(R.id.schoolTeachingAndLearning)).setText(getJsonString(school, "current_state_of_teaching_and_learning"));
        ((TextView) findViewById(R.id.schoolHealthy)).setText(getJsonString(school, "current_state_of_healthy_level"));
        ((TextView) findViewById(R.id.schoolSafeProtective)).setText(getJsonString(school, "current_state_of_safety_and_protection"));
        ((TextView) findViewById(R.id.schoolGenderFriendliness)).setText(getJsonString(school, "current_state_of_friendliness_to_boys_girls"));
        ((TextView) findViewById(R.id.schoolCommInvolvement)).setText(getJsonString(school, "current_state_of_community_involvement"));


        BootstrapButton refreshButton = (BootstrapButton) findViewById(R.id.refreshSchoolButton);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast is shown before the request is made and whatever the request's result.
                Toast.makeText(CSViewSchoolDetails.this, "School is currently up to date", Toast.LENGTH_SHORT).show();
                requestHandler.getCSSchoolsAndSave();

            }
        });

    }
}
