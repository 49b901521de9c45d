/*
 * Collects three school record and performance answers, stores them on the device, and on
 * confirmation uploads them and then the whole school visit. onResume refreshes the user,
 * redirects to Login when there is none, and otherwise calls initialize to build the answer
 * objects and wire the buttons. Every click sets the visit itinerary fields and saves a new
 * mSRCUser before branching. On next, after validation, each answer is saved and this class's own
 * previewDisplay is shown. Its SUBMIT runs submitSchoolRecordPerformance, which builds the JSON,
 * starts SchBackgroundSubmission and opens MainMenu, and then constructs PostSchoolVisitDetails
 * with the MainMenu intent.
 */
package me.seldanix.src.schoolVisitActivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;

import java.util.List;

import me.seldanix.src.Login;
import me.seldanix.src.MainMenu;
import me.seldanix.src.R;
import me.seldanix.src.SchVisit;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.helpers.UIHelper;
import me.seldanix.src.models.Schools;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.models.schoolVisit.SchoolRecordAndPerformanceAnswer;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.DialogClass;
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.HT_CommonUtils;
import me.seldanix.src.utils.PostSchoolVisitDetails;
import me.seldanix.src.utils.SchBackgroundSubmission;
import me.seldanix.src.utils.Validators;

public class SchoolRecordAndPerformanceActivity extends Activity implements View.OnClickListener{
    /**
     * Question 3 is a toggle, and its current caption is stored as the answer text.
     */
    private ToggleButton school_record_answer3;
    private SchoolRecordAndPerformanceAnswer answer1, answer2, answer3;
    private String school;
    private Button back, next;

    private int user_id, school_id;
    private M4dDatabaseManager m4dManager;
    private String TAG = SchoolRecordAndPerformanceActivity.class.toString();

    /**
     * The save path in onClick uses this field, while the user save uses m4dManager.
     */
    private M4dDatabaseManager m4dManger;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_record_and_performance);
    }

    public void initialize(){
        school = mSRCUser.school_name;
        user_id = mSRCUser.id;
        // Integer.parseInt throws NumberFormatException when the school id is null or not numeric.
        school_id = Integer.parseInt(mSRCUser.school_id);
        ((TextView) findViewById(R.id.school)).setText(school);

        answer1 = new SchoolRecordAndPerformanceAnswer();
        answer1.question_type = "single_choice";
        answer1.question_code = "SRPQ1";
        answer1.school_id = school_id;
        answer2 = new SchoolRecordAndPerformanceAnswer();
        answer2.question_type = "single_choice";
        answer2.question_code = "SRPQ2";
        answer2.school_id = school_id;
        answer3 = new SchoolRecordAndPerformanceAnswer();
        answer3.question_type = "single_choice";
        answer3.question_code = "SRPQ3";
        answer3.school_id = school_id;

        school_record_answer3 = (ToggleButton) findViewById(R.id.school_record_answer3);
        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(this);

        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(this);
    }

    /**
     * Returns the caption of whichever of the three question 1 radio buttons is selected, as
     * reported by UIHelper.
     */
    public String getStringFromQuestion1Radio(){
        return UIHelper.getSelectedRadioGroupText(this, new int[]{ R.id.school_record_answer1a, R.id.school_record_answer1b, R.id.school_record_answer1c });
    }

    public String getStringFromQuestion2Radio(){
        return UIHelper.getSelectedRadioGroupText(this, new int[]{ R.id.school_record_answer2a, R.id.school_record_answer2b, R.id.school_record_answer2c });
    }

    public boolean isRadioGroupSelectedForQuestion1(){
        Validators v = new Validators(this);
        int[] q1Array = { R.id.school_record_answer1a, R.id.school_record_answer1b, R.id.school_record_answer1c };
        return v.isRadioGroupSelected(q1Array);
    }

    public boolean isRadioGroupSelectedForQuestion2(){
        Validators v = new Validators(this);
        int[] q2Array = { R.id.school_record_answer2a, R.id.school_record_answer2b, R.id.school_record_answer2c };
        return v.isRadioGroupSelected(q2Array);
    }

    /**
     * Only the two radio groups are checked, question 1 first; question 3 is a toggle and is not
     * validated.
     */
    public boolean isValidationSuccessful(){
        if(!isRadioGroupSelectedForQuestion1()){
            DialogClass dialog = new DialogClass();
            dialog.accessDenialDialog(this, "Error", "no radio selected for Question 1");
            return false;
        }
        if(!isRadioGroupSelectedForQuestion2()){
            DialogClass dialog = new DialogClass();
            dialog.accessDenialDialog(this, "Error", "no radio selected for Question 2");
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("school",school);
        intent.putExtra("user_id", user_id);
        intent.putExtra("school_id", school_id);
        // The default argument is evaluated before the call, so Constants.setItinerary must be
        // non-null on every click, even when the extra is present. onResume only shows a warning
        // when it is null.
        intent.putExtra("itinerary_id", getIntent().getIntExtra("itinerary_id", Constants.setItinerary.id));

        // These static visit fields are set on every click, including back, before the button is
        // identified.
        mSRCUser.visit_itinerary_id = Constants.setItinerary.id;
        mSRCUser.visit_term = "";

        m4dManager = new M4dDatabaseManager(this);
        // A newly constructed mSRCUser is saved on each click, whichever button was pressed.
        mSRCUser user = new mSRCUser();
        // Save the user to the database
        m4dManager.saveM4dUser(user);

        // NEW_TASK | CLEAR_TOP apply to whichever screen this intent is later aimed at.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        answer1.answer = getStringFromQuestion1Radio();
        answer2.answer = getStringFromQuestion2Radio();
        answer3.answer = school_record_answer3.getText().toString();

        switch (v.getId()){
            case R.id.back:
                intent.setClass(this, SchVisit.class);
                // finish runs before the start call, so this screen is removed and back from
                // SchVisit does not return here.
                finish();
                startActivity(intent);
                break;

            case R.id.next:
                if(!isValidationSuccessful()) {
                    return;
                }
                //begin storing data in the database
                m4dManger = new M4dDatabaseManager(this);
                m4dManger.saveSchoolRecordAndPerformanceAnswer(answer1);
                m4dManger = new M4dDatabaseManager(this);
                m4dManger.saveSchoolRecordAndPerformanceAnswer(answer2);
                m4dManger = new M4dDatabaseManager(this);
                m4dManger.saveSchoolRecordAndPerformanceAnswer(answer3);

                DialogClass dialog = new DialogClass(this);
                String playload="";
                playload += "(1) "+answer1.answer+"\n";
                playload += "(2) "+answer2.answer+"\n";
                playload += "(3) "+answer3.answer+"\n";
                // MainMenu is the target passed on to PostSchoolVisitDetails after SUBMIT.
                intent.setClass(SchoolRecordAndPerformanceActivity.this, MainMenu.class);
                previewDisplay(this, "School Record and Performance", playload, intent);
                break;
        }
    }

    /**
     * SUBMIT first uploads this section's answers, which also starts MainMenu, and then hands the
     * intent to PostSchoolVisitDetails. CANCEL only dismisses the dialog; the answers saved in
     * onClick stay in the database.
     */
    public void previewDisplay(Context context, String fieldName, String body, final Intent intent){

        new AlertDialog.Builder(context).setTitle(fieldName)
                .setMessage(body)
                .setCancelable(true)
                .setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        submitSchoolRecordPerformance(SchoolRecordAndPerformanceActivity.this);
                        submitAllSchoolVisitData(intent);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();

    }

    @Override
    protected void onResume() {
        super.onResume();
        HT_CommonUtils commonUtils = new HT_CommonUtils(this);
        commonUtils.reFetchAndAssignUser();
        // An id below 1 means no signed-in user, so the method returns before initialize.
        if(mSRCUser.id<1){
            startActivity(new Intent(SchoolRecordAndPerformanceActivity.this, Login.class));
            return;
        }
        // The warning does not block the screen; initialize still runs, but onClick needs the
        // itinerary.
        if(Constants.setItinerary == null){
            DialogClass.accessDenialDialogSRC(this, "Please select an itinerary first.");
        }
        initialize();
    }

    private void submitAllSchoolVisitData(Intent intent){
        // All the work happens in the PostSchoolVisitDetails constructor; the created object is
        // not kept.
        new PostSchoolVisitDetails(this, intent);
    }

    /**
     * This follows the same JSON layout as the other sections: the itinerary id string from
     * preferences ("0" if missing), school and collector details, and GPS coordinates. It uses the
     * category records_and_performance and puts the answers under
     * schoolRecordAndPerformanceAnswers. It ends by starting the upload service and then opening
     * MainMenu.
     */
    public void submitSchoolRecordPerformance(Context context) {
        M4dDatabaseManager dbM = new M4dDatabaseManager(context);
        SharedPreferences settings = getSharedPreferences("ID_ITINE", Context.MODE_PRIVATE);
        String ITEM_INS = settings.getString("ID_ITINE", "0");
        Schools schools = new Schools(new mSRCUser());
        List<SchoolRecordAndPerformanceAnswer> list = dbM.getAllSchoolRecordAndPerformance(schools);

        JsonObject jobj = new JsonObject();
        JsonObject childJobj = new JsonObject();
        JsonObject collJobj = new JsonObject();
        JsonObject parJobj = new JsonObject();
        JsonObject subJobj = new JsonObject();

        // get school object
        childJobj.addProperty("school_code", schools.school_code);
        childJobj.addProperty("phone_number", schools.phone_number);
        childJobj.addProperty("school_name", schools.name);
        childJobj.addProperty("school_id", schools.id);
        childJobj.addProperty("circuit_id", schools.circuit_id);
        childJobj.addProperty("district_id", schools.district_id);
        childJobj.addProperty("region_id", schools.region_id);
        childJobj.addProperty("headteacher_id", schools.headteacher_id);
        childJobj.addProperty("itenary_id", ITEM_INS);
        childJobj.addProperty("term", schools.term);

        // get data collector object
        collJobj.addProperty("id", mSRCUser.id);
        collJobj.addProperty("first_name", mSRCUser.first_name);
        collJobj.addProperty("last_name", mSRCUser.last_name);
        collJobj.addProperty("identity_code", mSRCUser.identity_code);
        collJobj.addProperty("type", mSRCUser.type);

        // For the getting location

        GPSLocationData gps = new GPSLocationData(context);
        collJobj.addProperty("long", gps.longitude);
        collJobj.addProperty("lat", gps.latitude);


        // Numbering starts at 1, so two stored answers give object1 and object2; no rows give an
        // empty object.
        int iter =0;
        for (SchoolRecordAndPerformanceAnswer member : list) {
            iter++;
            JsonObject obj = new JsonObject();
            obj.addProperty("id", String.valueOf(member.id));
            obj.addProperty("answer" , member.answer);
            obj.addProperty("comment" , member.comment);
            obj.addProperty("question_code" , member.question_code);
            obj.addProperty("question_type" , member.question_type);

            subJobj.add("object"+iter, obj);

        }


        parJobj.add("schoolRecordAndPerformanceAnswers", subJobj);
        jobj.addProperty("category", "records_and_performance");
        jobj.add("data_collector", collJobj);
        jobj.add("school", childJobj);
        jobj.add("schoolVisit", parJobj);

        // The full payload is logged at error level under the tag UPGRADES.
        Log.e("UPGRADES", jobj.toString());


        // startService returns right away, so the upload may still be running when MainMenu opens
        // below.
        Intent in = new Intent(this, SchBackgroundSubmission.class);
        in.putExtra("jsonObject", jobj.toString());
        in.putExtra("item", "School Record & Performance");
        in.putExtra("time", "School Visit");
        in.putExtra("url", "https://schoolvisits.example/api/school_visits/data");

        startService(in);
        nextActivity();
    }

    /**
     * This opens MainMenu with only user_id as an extra, without the flags set on the onClick
     * intent.
     */
    private void nextActivity(){
        Intent intent = new Intent(this, MainMenu.class);
        intent.putExtra("user_id", mSRCUser.id);
        startActivity(intent);
    }
}
