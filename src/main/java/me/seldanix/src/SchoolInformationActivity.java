package me.seldanix.src;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import me.seldanix.src.models.mSRCUser;

/**
 * Shows the head teacher's school from the static mSRCUser school fields, in the same layout as the
 * circuit supervisor's school details.
 */
public class SchoolInformationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cs_view_school_details);
        setTitle(mSRCUser.school_name);

        ((TextView) findViewById(R.id.schoolHeadTeacherName)).setText(String.format("%s %s", mSRCUser.first_name, mSRCUser.last_name));
        ((TextView) findViewById(R.id.schoolShift)).setText("1".equals(mSRCUser.school_shift) ? "YES" : "NO");
        ((TextView) findViewById(R.id.schoolGESCode)).setText(mSRCUser.school_ges_code);
        ((TextView) findViewById(R.id.schoolGhLang)).setText(mSRCUser.school_ghanaian_language);
        ((TextView) findViewById(R.id.schoolCategory)).setText(mSRCUser.school_category);
        ((TextView) findViewById(R.id.schoolAddress)).setText(mSRCUser.school_address);
        ((TextView) findViewById(R.id.schoolEmail)).setText(mSRCUser.school_email);
        ((TextView) findViewById(R.id.schoolPhone)).setText(mSRCUser.school_phone_number);
        ((TextView) findViewById(R.id.schoolInclusive)).setText(mSRCUser.school_current_state_of_school_inclusiveness);
        ((TextView) findViewById(R.id.schoolTeachingAndLearning)).setText(mSRCUser.school_current_state_of_teaching_and_learning);
        ((TextView) findViewById(R.id.schoolHealthy)).setText(mSRCUser.school_current_state_of_healthy_level);
        ((TextView) findViewById(R.id.schoolSafeProtective)).setText(mSRCUser.school_current_state_of_safety_and_protection);
        ((TextView) findViewById(R.id.schoolGenderFriendliness)).setText(mSRCUser.school_current_state_of_friendliness_to_boys_girls);
        ((TextView) findViewById(R.id.schoolCommInvolvement)).setText(mSRCUser.school_current_state_of_community_involvement);
        // The refresh re-reads a circuit supervisor's schools; it has no use here.
        findViewById(R.id.refreshSchoolButton).setVisibility(View.GONE);
    }
}
