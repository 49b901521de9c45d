/*
 * Collects one week's pupil attendance for each class level, boys and girls, checks it against
 * stored enrolment and the week's session days, then saves and sends it. onCreate builds a JSON
 * payload from the session's user details, the GPS position and the week settings in Constants,
 * and shows only the class blocks that match the school category. On the Next button, onClick
 * checks every entry, stores the counts with AttendanceManager and calls takeAttendanceData to put
 * the attendance and stored enrolment arrays into that payload before a confirmation dialog
 * appears. SUBMIT rebuilds the payload from the inputs, and postAttendanceData merges it into the
 * week's stored compound bundle and starts a background upload when online; then the next weekly
 * screen opens. The shared attendanceJson, attendanceArray and enrolmentArray fields carry data
 * between these steps, so takeAttendanceData must run before postAttendanceData.
 */
package me.seldanix.src.schoolReportCardActivities.weekly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.seldanix.src.CheckAndSetSpinner;
import me.seldanix.src.DraftSubmissions;
import me.seldanix.src.R;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.helpers.UIHelper;
import me.seldanix.src.models.SchoolReportCard.AttendanceModel;
import me.seldanix.src.models.SchoolReportCard.UserDataInfo;
import me.seldanix.src.models.SchoolReportCard.UserDataInfoTerm;
import me.seldanix.src.models.Schools;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.schoolReviewActivities.AlbumStorageDirFactory;
import me.seldanix.src.schoolReviewActivities.BaseAlbumDirFactory;
import me.seldanix.src.schoolReviewActivities.FroyoAlbumDirFactory;
import me.seldanix.src.utils.AttendanceManager;
import me.seldanix.src.utils.BackgroundSubmission;
import me.seldanix.src.utils.CompoundSubmission;
import me.seldanix.src.utils.ConnectionDetector;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.DialogClass;
import me.seldanix.src.utils.EnrolmentManager;
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.MsrcSystemUser;
import me.seldanix.src.utils.SessionManager;

/**
 * The activity handles the Next button itself, while the dialog buttons use anonymous listeners
 * that write back into the message and confirmer fields.
 */
public class AttendanceActivity extends Activity implements View.OnClickListener {
    private final String TAG = AttendanceActivity.class.getSimpleName();
    DraftSubmissions savedDataDueToConnectivity;

    Schools currentSchool;
    mSRCUser user;
    /**
     * Shows the blocking notices that appear when the week details or the stored enrolment are
     * missing.
     */
    DialogClass confirmationDialog;


    Spinner[] validityChecks;


    private Spinner attendanceYear, termSpinner, weekNumber, schoolSessionDays;
    String school;
    private String schoolName, schoolSessionText, weekNumberText;
    MsrcSystemUser details;

    private Button nextButton;

    /**
     * Holds the last text read from each input; takeAttendanceData refreshes these on every call,
     * so they match the fields only after it has run.
     */
    private String KG1BoysText, KG1GirlsText,
            KG2BoysText, KG2GirlsText,
            P1BoysText, P1GirlsText,
            P2BoysText, P2GirlsText,
            P3BoysText, P3GirlsText,
            P4BoysText, P4GirlsText,
            P5BoysText, P5GirlsText,
            P6BoysText, P6GirlsText,
            JHS1BoysText, JHS1GirlsText,
            JHS2BoysText, JHS2GirlsText,
            JHS3BoysText, JHS3GirlsText;

    /**
     * Count inputs bound in onCreate; onClick reads the same views again by id through UIHelper
     * rather than through these fields.
     */
    private BootstrapEditText KG1Boys, KG1Girls,
            KG2Boys, KG2Girls,
            P1Boys, P1Girls,
            P2Boys, P2Girls,
            P3Boys, P3Girls,
            P4Boys, P4Girls,
            P5Boys, P5Girls,
            P6Boys, P6Girls,
            JHS1Boys, JHS1Girls,
            JHS2Boys, JHS2Girls,
            JHS3Boys, JHS3Girls;

    /**
     * Layout blocks that onCreate makes visible according to the school category.
     */
    LinearLayout primary;
    LinearLayout jhs;

    int user_id;
    Spinner level_taught;
    String mCurrentPhotoPath;


    UserDataInfoTerm allTheInfoToTransmit;
    UserDataInfo generalInformationToStore;


    /**
     * Confirmation text that takeAttendanceData appends to; onClick replaces it with the formatted
     * display and clears it once the dialog is shown.
     */
    String message;
    /**
     * Set to "submit" or "cancel" by the confirmation dialog's buttons.
     */
    String confirmer = "cancel";
    /**
     * attendanceArray holds only levels whose boys and girls counts are both filled, and
     * enrolmentArray is parsed from the stored "Enrolment" preference; takeAttendanceData refills
     * both and postAttendanceData reads them afterwards.
     */
    JsonArray enrolmentArray, attendanceArray;
    AttendanceModel eachItem;

    M4dDatabaseManager m4dManager;

    String[] allData;
    String[] myStrings;
    String[] weekTermAndYear;
    /**
     * The private "Storage" preferences, from which the enrolment JSON is read under the key
     * "Enrolment".
     */
    SharedPreferences preferences;


    /**
     * Payload that starts as the session's user details and then gains collector, location, week
     * and class data; takeAttendanceData changes and returns this same object.
     */
    JsonObject attendanceJson;
    SessionManager sessionManager;

    private AlbumStorageDirFactory mAlbumStorageDirFactory = null;

    CheckAndSetSpinner spinnerValidator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        spinnerValidator = new CheckAndSetSpinner();
        savedDataDueToConnectivity = new DraftSubmissions();
        user = new mSRCUser();
        currentSchool = new Schools();
        confirmationDialog = new DialogClass();
        attendanceArray = new JsonArray();
        enrolmentArray = new JsonArray();
        sessionManager = new SessionManager(this);

        details = new MsrcSystemUser(this);
        preferences = getSharedPreferences("Storage", MODE_PRIVATE);

        primary = (LinearLayout) findViewById(R.id.enrolmentKGHidden);
        jhs = (LinearLayout) findViewById(R.id.attendanceJHSHidden);


        // API level 8 or later gets the Froyo album factory, and older releases get the base one.
        if (Build.VERSION.SDK_INT >= 8) {
            mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
        } else {
            mAlbumStorageDirFactory = new BaseAlbumDirFactory();
        }


        message = "Please confirm your inputs \n";
        weekTermAndYear = new String[3];
        TextView schoolNameTextView = (TextView) findViewById(R.id.textSchowingSchoolName);

        /**
         * All Specific details are here
         */
        attendanceJson = sessionManager.fetchPreferenceUserDetails(this);
        /**
         * Specific Additional data i.e unimportant to endusers but helps the server identify the problem asked
         **/
        attendanceJson.addProperty("data_collector_id", attendanceJson.get("id").getAsString());
        // Collector id and type copy the "id" and "type" entries of the user details, so both must
        // exist there, or get returns null and the getAsString call throws.
        attendanceJson.addProperty("data_collector_type", attendanceJson.get("type").getAsString());
        attendanceJson.addProperty("question_reference_code", "SGS");

        // Here the exact location is determined.
        GPSLocationData locationUserData = new GPSLocationData(this);
        // Coordinates are copied once, from whatever GPSLocationData holds when it is built, and
        // are not refreshed before submission.
        attendanceJson.addProperty("long", locationUserData.longitude);
        attendanceJson.addProperty("lat", locationUserData.latitude);


        // The category is matched by substring with case ignored, so a category naming both
        // primary and jhs shows both blocks, and one naming neither leaves both hidden.
        if (mSRCUser.school_category.toLowerCase().contains("primary") || mSRCUser.school_category.toLowerCase().contains("kg")) {
            primary.setVisibility(View.VISIBLE);
        }
        if (mSRCUser.school_category.toLowerCase().contains("jhs")) {
            jhs.setVisibility(View.VISIBLE);
        }


        // With session days set, the week details go into the payload and the header; the week is
        // written under both "week" and "week_number", and the user details must already hold
        // "school_name".
        if (Constants.num_school_days_in_session != null) {
            attendanceJson.addProperty("year", Constants.year);
            attendanceJson.addProperty("term", sessionManager.formatTerm(Constants.term));
            attendanceJson.addProperty("week", Constants.week);
            attendanceJson.addProperty("week_number", Constants.week);
            attendanceJson.addProperty("school_session_days", Constants.num_school_days_in_session);
            schoolNameTextView.setText(attendanceJson.get("school_name").getAsString());
            initialiseSetParams();
        } else {
            // Without session days the header stays empty, but the inputs below are still bound.
            // onClick checks the same days value before it parses it.
            confirmationDialog.accessDenialDialogSRC(this, "Please Ensure you specify the year, term, week details. ");

        }


        //set values
        KG1Boys = (BootstrapEditText) findViewById(R.id.inputAttendanceKG1Boys);
        KG1Girls = (BootstrapEditText) findViewById(R.id.inputAttendanceKG1Girls);
        KG2Boys = (BootstrapEditText) findViewById(R.id.inputAttendanceKG2Boys);
        KG2Girls = (BootstrapEditText) findViewById(R.id.inputAttendanceKG2Girls);
        P1Boys = (BootstrapEditText) findViewById(R.id.inputAttendanceP1Boys);
        P1Girls = (BootstrapEditText) findViewById(R.id.inputAttendanceP1Girls);
        P2Boys = (BootstrapEditText) findViewById(R.id.inputAttendanceP2Boys);
        P2Girls = (BootstrapEditText) findViewById(R.id.inputAttendanceP2Girls);
        P3Boys = (BootstrapEditText) findViewById(R.id.inputAttendanceP3Boys);
        P3Girls = (BootstrapEditText) findViewById(R.id.inputAttendanceP3Girls);
        P4Boys = (BootstrapEditText) findViewById(R.id.inputAttendanceP4Boys);
        P4Girls = (BootstrapEditText) findViewById(R.id.inputAttendanceP4Girls);
        P5Boys = (BootstrapEditText) findViewById(R.id.inputAttendanceP5Boys);
        P5Girls = (BootstrapEditText) findViewById(R.id.inputAttendanceP5Girls);
        P6Boys = (BootstrapEditText) findViewById(R.id.inputAttendanceP6Boys);
        P6Girls = (BootstrapEditText) findViewById(R.id.inputAttendanceP6Girls);
        JHS1Boys = (BootstrapEditText) findViewById(R.id.inputAttendanceJHS1Boys);
        JHS1Girls = (BootstrapEditText) findViewById(R.id.inputAttendanceJHS1Girls);
        JHS2Boys = (BootstrapEditText) findViewById(R.id.inputAttendanceJHS2Boys);
        JHS2Girls = (BootstrapEditText) findViewById(R.id.inputAttendanceJHS2Girls);
        JHS3Boys = (BootstrapEditText) findViewById(R.id.inputAttendanceJHS3Boys);
        JHS3Girls = (BootstrapEditText) findViewById(R.id.inputAttendanceJHS3Girls);


        // onClick below runs the checks and the confirmation for this button.
        nextButton = (Button) findViewById(R.id.attendanceActivityNext);
        nextButton.setOnClickListener(this);

        validityChecks = new Spinner[4];
        validityChecks[0] = attendanceYear;
        validityChecks[1] = termSpinner;
        validityChecks[2] = weekNumber;
        validityChecks[3] = schoolSessionDays;
    }

    /**
     * Fills the header from Constants and relies on the null check in onCreate, since
     * num_school_days_in_session is dereferenced here.
     */
    private void initialiseSetParams() {
        ((TextView) findViewById(R.id.headerWeek)).setText(String.format("Week %s", Constants.week));
        ((TextView) findViewById(R.id.headerTerm)).setText(String.format("%s Term", Constants.term));
        ((TextView) findViewById(R.id.headerYear)).setText(Constants.year);
        TextView view = (TextView) findViewById(R.id.headerDaysInSession);
        // Only the exact text "1" takes the singular: "1" gives "1 Day", while "5" gives "5 Days".
        String days = (Constants.num_school_days_in_session.equals("1") ? "Day" : "Days");
        view.setText(String.format("%s %s", Constants.num_school_days_in_session, days));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.enrolments, menu);
        return true;
    }

    /**
     * The populate item refills the inputs from the attendance counts saved on the last Next
     * press; any other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.populate) {
            populateWithOldSubmissions();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Refills the count inputs from the AttendanceManager map; getIDs and levels are parallel
     * tables, so entry i of one names the same class and sex as entry i of the other.
     */
    private void populateWithOldSubmissions() {
        int[] getIDs = {
                R.id.inputAttendanceKG1Boys,
                R.id.inputAttendanceKG2Boys,
                R.id.inputAttendanceP1Boys,
                R.id.inputAttendanceP2Boys,
                R.id.inputAttendanceP3Boys,
                R.id.inputAttendanceP4Boys,
                R.id.inputAttendanceP5Boys, R.id.inputAttendanceP6Boys, R.id.inputAttendanceJHS1Boys, R.id.inputAttendanceJHS2Boys, R.id.inputAttendanceJHS3Boys,


                R.id.inputAttendanceKG1Girls,
                R.id.inputAttendanceKG2Girls,
                R.id.inputAttendanceP1Girls,
                R.id.inputAttendanceP2Girls,
                R.id.inputAttendanceP3Girls,
                R.id.inputAttendanceP4Girls,
                R.id.inputAttendanceP5Girls,
                R.id.inputAttendanceP6Girls, R.id.inputAttendanceJHS1Girls, R.id.inputAttendanceJHS2Girls, R.id.inputAttendanceJHS3Girls};
        String[] levels = {"KG1Boys", "KG2Boys", "P1Boys", "P2Boys", "P3Boys", "P4Boys", "P5Boys", "P6Boys", "JHS1Boys", "JHS2Boys", "JHS3Boys",
                "KG1Girls", "KG2Girls", "P1Girls", "P2Girls", "P3Girls", "P4Girls", "P5Girls", "P6Girls", "JHS1Girls", "JHS2Girls", "JHS3Girls"};

        AttendanceManager attendanceManager = new AttendanceManager(this);
        HashMap<String, Integer> enrolment = attendanceManager.getAttendance();
        // The loop count comes from the stored map's size and each value is looked up by level
        // name; onClick stores one entry under each of the 22 level names.
        for (int i = 0; i < enrolment.size(); i++) {
            // Both branches yield the stored value's text, so a stored 0 is written back as "0".
            String entry = (enrolment.get(levels[i]).toString().equals("0") ? "0" : enrolment.get(levels[i]).toString());
            UIHelper.setTextToEditText(this, getIDs[i], entry);
        }
    }

    /**
     * Reads each class pair from its inputs, appends a row to message, and adds the pair to
     * attendanceArray only when both boys and girls are non-empty, keeping counts as strings. For
     * example, KG1 boys "12" with girls left empty still prints a KG1 row but sends no KG1 object.
     * It then attaches the stored enrolment array, and since both keys are replaced on each call,
     * a second call leaves the payload matching the latest inputs.
     */
    private JsonObject takeAttendanceData() {
        // A fresh array on every call stops levels from an earlier call being added twice.
        attendanceArray = new JsonArray();
        message += "class  boys  girls\n";

        JsonObject kg1 = new JsonObject();
        KG1BoysText = KG1Boys.getText().toString();
        KG1GirlsText = KG1Girls.getText().toString();
        kg1.addProperty("level", "KG1");
        kg1.addProperty("boys", KG1BoysText);
        kg1.addProperty("girls", KG1GirlsText);
        message += "KG1   " + KG1BoysText + "       " + KG1GirlsText + " \n";
        if (!kg1.get("boys").getAsString().isEmpty() && !kg1.get("girls").getAsString().isEmpty()) {
            attendanceArray.add(kg1);
        }

        JsonObject kg2 = new JsonObject();
        KG2BoysText = KG2Boys.getText().toString();
        KG2GirlsText = KG2Girls.getText().toString();
        kg2.addProperty("level", "KG2");
        kg2.addProperty("boys", KG2BoysText);
        kg2.addProperty("girls", KG2GirlsText);
        message += "KG2   " + KG2BoysText + "       " + KG2GirlsText + " \n";
        if (!kg2.get("boys").getAsString().isEmpty() && !kg2.get("girls").getAsString().isEmpty()) {
            attendanceArray.add(kg2);
        }

        JsonObject p1 = new JsonObject();
        P1BoysText = P1Boys.getText().toString();
        P1GirlsText = P1Girls.getText().toString();
        p1.addProperty("level", "P1");
        p1.addProperty("boys", P1BoysText);
        p1.addProperty("girls", P1GirlsText);
        message += "P1     " + P1BoysText + "       " + P1GirlsText + " \n";
        if (!p1.get("boys").getAsString().isEmpty() && !p1.get("girls").getAsString().isEmpty()) {
            attendanceArray.add(p1);
        }

        JsonObject p2 = new JsonObject();
        P2BoysText = P2Boys.getText().toString();
        P2GirlsText = P2Girls.getText().toString();
        p2.addProperty("level", "P2");
        p2.addProperty("boys", P2BoysText);
        p2.addProperty("girls", P2GirlsText);
        message += "P2     " + P2BoysText + "       " + P2GirlsText + " \n";
        if (!p2.get("boys").getAsString().isEmpty() && !p2.get("girls").getAsString().isEmpty()) {
            attendanceArray.add(p2);
        }

        JsonObject p3 = new JsonObject();
        P3BoysText = P3Boys.getText().toString();
        P3GirlsText = P3Girls.getText().toString();
        p3.addProperty("level", "P3");
        p3.addProperty("boys", P3BoysText);
        p3.addProperty("girls", P3GirlsText);
        message += "P3     " + P3BoysText + "       " + P3GirlsText + " \n";
        if (!p3.get("boys").getAsString().isEmpty() && !p3.get("girls").getAsString().isEmpty()) {
            attendanceArray.add(p3);
        }

        JsonObject p4 = new JsonObject();
        P4BoysText = P4Boys.getText().toString();
        P4GirlsText = P4Girls.getText().toString();
        p4.addProperty("level", "P4");
        p4.addProperty("boys", P4BoysText);
        p4.addProperty("girls", P4GirlsText);
        message += "P4     " + P4BoysText + "       " + P4GirlsText + " \n";
        if (!p4.get("boys").getAsString().isEmpty() && !p4.get("girls").getAsString().isEmpty()) {
            attendanceArray.add(p4);
        }

        JsonObject p5 = new JsonObject();
        P5BoysText = P5Boys.getText().toString();
        P5GirlsText = P5Girls.getText().toString();
        p5.addProperty("level", "P5");
        p5.addProperty("boys", P5BoysText);
        p5.addProperty("girls", P5GirlsText);
        message += "P5     " + P5BoysText + "       " + P5GirlsText + " \n";
        if (!p5.get("boys").getAsString().isEmpty() && !p5.get("girls").getAsString().isEmpty()) {
            attendanceArray.add(p5);
        }

        JsonObject p6 = new JsonObject();
        P6BoysText = P6Boys.getText().toString();
        P6GirlsText = P6Girls.getText().toString();
        p6.addProperty("level", "P6");
        p6.addProperty("boys", P6BoysText);
        p6.addProperty("girls", P6GirlsText);
        message += "P6     " + P6BoysText + "       " + P6GirlsText + " \n";
        if (!p6.get("boys").getAsString().isEmpty() && !p6.get("girls").getAsString().isEmpty()) {
            attendanceArray.add(p6);
        }

        /**
         * JHS Levels
         */

        JsonObject jhs1 = new JsonObject();
        JHS1BoysText = JHS1Boys.getText().toString();
        JHS1GirlsText = JHS1Girls.getText().toString();
        jhs1.addProperty("level", "JHS1");
        jhs1.addProperty("boys", JHS1BoysText);
        jhs1.addProperty("girls", JHS1GirlsText);
        message += "JHS1   " + JHS1BoysText + "       " + JHS1GirlsText + " \n";
        if (!jhs1.get("boys").getAsString().isEmpty() && !jhs1.get("girls").getAsString().isEmpty()) {
            attendanceArray.add(jhs1);
        }

        JsonObject jhs2 = new JsonObject();
        JHS2BoysText = JHS2Boys.getText().toString();
        JHS2GirlsText = JHS2Girls.getText().toString();
        jhs2.addProperty("level", "JHS2");
        jhs2.addProperty("boys", JHS2BoysText);
        jhs2.addProperty("girls", JHS2GirlsText);
        message += "JHS2   " + JHS2BoysText + "       " + JHS2GirlsText + " \n";
        if (!jhs2.get("boys").getAsString().isEmpty() && !jhs2.get("girls").getAsString().isEmpty()) {
            attendanceArray.add(jhs2);
        }

        JsonObject jhs3 = new JsonObject();
        JHS3BoysText = JHS3Boys.getText().toString();
        JHS3GirlsText = JHS3Girls.getText().toString();
        jhs3.addProperty("level", "JHS3");
        jhs3.addProperty("boys", JHS3BoysText);
        jhs3.addProperty("girls", JHS3GirlsText);
        message += "JHS3   " + JHS3BoysText + "       " + JHS3GirlsText + " \n";
        message += "--------------------------------";
        if (!jhs3.get("boys").getAsString().isEmpty() && !jhs3.get("girls").getAsString().isEmpty()) {
            attendanceArray.add(jhs3);
        }
        // The stored enrolment JSON must be present; onClick returns early when it is null, so
        // this parse never gets null, and the enrolment list comes from its "SchoolEnrolmentData"
        // array.
        String out = preferences.getString("Enrolment", null);
        enrolmentArray = new JsonParser().parse(out).getAsJsonObject().getAsJsonArray("SchoolEnrolmentData");
        // Both arrays go into the shared payload, which is also the return value, so callers get
        // the very object attendanceJson refers to.
        attendanceJson.add("normal_attendance", attendanceArray);
        attendanceJson.add("normal_enrolment", enrolmentArray);
        return attendanceJson;
    }

    /**
     * Here we post the data to the internet respectively
     *
     * @param toPost
     */
    private void postAttendanceData(JsonObject toPost) {
        JsonObject enrolmentAndAttendance = new JsonObject();
        enrolmentAndAttendance.add("normal_enrolment", enrolmentArray);
        enrolmentAndAttendance.add("normal_attendance", attendanceArray);
        // The week's compound bundle is keyed by the formatted year, term, week and session days
        // joined with no separator; for example, term "1st", week "3" and days "5" append "1st35"
        // to the year part.
        String dateSubmitted = new SessionManager(this).formatYear(Constants.year);
        CompoundSubmission initializeCompoundSubmissionObject = new CompoundSubmission(this);
        String weeklyKey = dateSubmitted + Constants.term + Constants.week + Constants.num_school_days_in_session;
        // Arrays that other forms of the week stored before (e.g. teacher_punctuality) are kept.
        JsonObject weeklyBundle = new JsonParser().parse(attendanceJson.toString()).getAsJsonObject();
        // The copy made just above, by serialising and reparsing attendanceJson, lets stored
        // entries merge in without changing the payload that is uploaded.
        JsonObject storedBundle = initializeCompoundSubmissionObject.retrieveCompoundDataForSubmission(weeklyKey);
        if (storedBundle != null) {
            // Only stored arrays whose keys the new payload lacks are carried over, so the fresh
            // normal_attendance, normal_enrolment and all scalar fields come from this submission;
            // a stored bundle holding teacher_punctuality and an older normal_attendance keeps the
            // first and loses the second.
            for (Map.Entry<String, JsonElement> entry : storedBundle.entrySet()) {
                if (entry.getValue().isJsonArray() && !weeklyBundle.has(entry.getKey())) weeklyBundle.add(entry.getKey(), entry.getValue());
            }
        }
        // The merged bundle is stored whether or not a connection is available.
        initializeCompoundSubmissionObject.initiateWeeklyCompoundSubmissionObject(weeklyKey, weeklyBundle);

        Log.e("VIEW ATTENDANCE", toPost.toString());

        ConnectionDetector cd = new ConnectionDetector(this);
        // Without a connection no upload starts here, and the data stays in the stored weekly
        // bundle.
        if (cd.isConnectingToInternet()) {

            String url = getResources().getString(R.string.url_enrolment);
            // BackgroundSubmission runs as a service and gets the payload as a JSON string, with a
            // label, the "weekly" schedule and the enrolment endpoint from resources.
            Intent intent = new Intent(this, BackgroundSubmission.class);
            intent.putExtra("jsonObject", toPost.toString());
            intent.putExtra("item", "Enrolment & Attendance");
            intent.putExtra("time", "weekly");
            intent.putExtra("url", url);
            startService(intent);
        }
    }

    /**
     * Sets the spinners from the stored user data info.
     */
    private void setDetails() {
        try {
            m4dManager = new M4dDatabaseManager(this);
            UserDataInfo generalInformationToStore = m4dManager.getUserDataInfo();

            List<String> items = Arrays.asList(getResources().getStringArray(R.array.scaleDaysInAWeek));
            int index = items.indexOf(generalInformationToStore.school_session);
            schoolSessionDays.setSelection(index);

            //Then Week Number
            List<String> items2 = Arrays.asList(getResources().getStringArray(R.array.scaleWeeksInAYear));
            int index2 = items2.indexOf(generalInformationToStore.week_number);
            weekNumber.setSelection(index2);
            //Then Year

            List<String> items3 = Arrays.asList(getResources().getStringArray(R.array.academicYear));
            int index3 = items3.indexOf(generalInformationToStore.year);
            attendanceYear.setSelection(index3);

            //Then Term.
            String[] allTerms = getResources().getStringArray(R.array.scaleTerm);
            String terming = "";
            if (generalInformationToStore.term.equals("first_term")) {
                terming = "1st";
            } else if (generalInformationToStore.term.equals("third_term")) {
                terming = "3rd";
            } else {
                terming = "2nd";
            }

            int index4 = Arrays.asList(allTerms).indexOf(terming);
            termSpinner.setSelection(index4);

        } catch (Exception e) {
            confirmationDialog.accessDenialDialogSRC(AttendanceActivity.this, "You have not filled some Constants. Please click the back button\non your device to fill the normal enrolment form before proceeding ");

        }
    }


    /**
     * Runs in order: two guards, the check against enrolment, saving the counts, rebuilding the
     * payload and showing the confirmation; a failed check shows a dialog and returns before
     * anything is stored.
     */
    @Override
    public void onClick(View v) {
        // Same parallel id and level tables as populateWithOldSubmissions; index i must pair the
        // same input and level name in both.
        int[] getIDs = {R.id.inputAttendanceKG1Boys,
                R.id.inputAttendanceKG2Boys,
                R.id.inputAttendanceP1Boys,
                R.id.inputAttendanceP2Boys,
                R.id.inputAttendanceP3Boys,
                R.id.inputAttendanceP4Boys,
                R.id.inputAttendanceP5Boys, R.id.inputAttendanceP6Boys, R.id.inputAttendanceJHS1Boys, R.id.inputAttendanceJHS2Boys, R.id.inputAttendanceJHS3Boys,


                R.id.inputAttendanceKG1Girls,
                R.id.inputAttendanceKG2Girls,
                R.id.inputAttendanceP1Girls,
                R.id.inputAttendanceP2Girls,
                R.id.inputAttendanceP3Girls,
                R.id.inputAttendanceP4Girls,
                R.id.inputAttendanceP5Girls,
                R.id.inputAttendanceP6Girls, R.id.inputAttendanceJHS1Girls, R.id.inputAttendanceJHS2Girls, R.id.inputAttendanceJHS3Girls};
        String[] levels = {"KG1Boys", "KG2Boys", "P1Boys", "P2Boys", "P3Boys", "P4Boys", "P5Boys", "P6Boys", "JHS1Boys", "JHS2Boys", "JHS3Boys",
                "KG1Girls", "KG2Girls", "P1Girls", "P2Girls", "P3Girls", "P4Girls", "P5Girls", "P6Girls", "JHS1Girls", "JHS2Girls", "JHS3Girls"};

        /**
         * Check that actual attendance does not exceed the expected attendance (enrolment times days in session)
         */
        if (Constants.num_school_days_in_session == null) {
            // Session days are parsed as a number below, so a missing value stops here.
            confirmationDialog.accessDenialDialogSRC(this, "Please Ensure you specify the year, term, week details. ");
            return;
        }
        // takeAttendanceData parses this stored enrolment, so the form can't go on until it
        // exists.
        if (preferences.getString("Enrolment", null) == null) {
            confirmationDialog.accessDenialDialogSRC(this, "Please click the back button\non your device to fill the normal enrolment form before proceeding ");
            return;
        }
        // A level's attendance may be at most its enrolment times the session days; for example,
        // 30 P1 boys over 5 days allow up to 150, and 151 stops the submission with an error
        // naming P1Boys.
        EnrolmentManager enrolmentManager = new EnrolmentManager(this);
        HashMap<String, Integer> enrolments = enrolmentManager.getEnrolment();

        // The loop runs over the enrolment map's size and looks enrolment up by level name; an
        // empty input counts as 0.
        for (int i = 0; i < enrolments.size(); i++) {
            String item = UIHelper.getTextFromEditTextView(this, getIDs[i]);
            int classItems = (item != null && !item.equals("") ? Integer.parseInt(item) : 0);
            int days = Integer.parseInt(Constants.num_school_days_in_session);
            if (enrolments.get(levels[i]) * days < classItems) {
                DialogClass log = new DialogClass();
                log.accessDenialDialog(this, "Error", levels[i] + " actual attendance shouldn't be more than " + levels[i] + " expected attendance");
                Log.e("Answers", (enrolments.get(levels[i]) * days) + " " + classItems);
                return;
            }
        }
        //Attendance Structure
        AttendanceManager attendanceManager = new AttendanceManager(this);
        // clear runs before putAttendance stores this press's counts, which
        // populateWithOldSubmissions later reads back through getAttendance.
        attendanceManager.clear();

        // The enrolment map is reused as the container: each of the 22 level keys is overwritten
        // with the entered attendance, blank inputs becoming 0, so after this loop it holds
        // attendance rather than enrolment.
        for (int i = 0; i < getIDs.length; i++) {
            String item = UIHelper.getTextFromEditTextView(this, getIDs[i]);
            if (item == null || item.equals(""))
                enrolments.put(levels[i], 0);
            else
                enrolments.put(levels[i], Integer.parseInt(item));
        }

        attendanceManager.putAttendance(enrolments);
        // This first build fills attendanceArray for the display text; SUBMIT rebuilds the payload
        // from the inputs before posting.
        attendanceJson = takeAttendanceData();
        attendanceJson.addProperty("general_name", "attendance");

        String display = new SessionManager(this).formDisplayMessage(attendanceArray);
        message = display;
        // The dialog doesn't block, so message is cleared right after it shows, before any button
        // is picked; SUBMIT then opens the SpecialEnrolment screen.
        bringDialogAttendance(this, display, "SpecialEnrolment", user_id, school, myStrings, weekTermAndYear);
        message = "";
    }


    /**
     * confirm details before send
     *
     * @param dialogContext
     * @param dialogMessage
     * @param newClass
     */
    private void bringDialogAttendance(final Context dialogContext, String dialogMessage, final String newClass, final int user_id, final String school, final String[] myStrings, String[] weekTermYear) {
        // newClass is resolved by simple name inside the weekly package when SUBMIT is pressed, so
        // it must name an Activity class there.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(dialogContext);
        alertDialogBuilder.setTitle("Confirmation of Inputs");
        // set dialog message
        alertDialogBuilder
                .setMessage(dialogMessage)
                .setCancelable(true)
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // CANCEL discards the pending text and closes the dialog; no payload is
                        // posted, though the counts saved by onClick remain.
                        confirmer = "cancel";
                        message = new String();


                        dialog.cancel();
                    }
                })
                .setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // collect relevant data  to send
                        try {
                            // The payload is rebuilt from the current inputs, so it matches what
                            // the fields hold when SUBMIT is pressed.
                            JsonObject toSend = takeAttendanceData();
                            postAttendanceData(toSend);

                            /**
                             * Here we want to open the relevant intent depending on what class was parsed as an arguement.
                             */
                            Class<?> secondClass = Class.forName("me.seldanix.src.schoolReportCardActivities.weekly." + newClass);
                            Intent intent = new Intent(dialogContext, secondClass);
                            dialogContext.startActivity(intent);


                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }

                        // confirmer becomes "submit" after the navigation attempt, including when
                        // the class lookup failed.
                        confirmer = "submit";
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();

    }


    @Override
    public void onBackPressed() {
        // Back closes this screen at once with finish, with no confirmation.
        finish();
    }

}
