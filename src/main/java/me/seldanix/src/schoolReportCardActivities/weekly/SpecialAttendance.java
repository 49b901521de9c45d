/*
 * Collects a week's attendance counts of special-need pupils for each class level, boys and girls
 * from KG1 to JHS3. It checks them against saved special enrolment multiplied by the days in
 * session, stores them locally, and submits them together with that enrolment. onCreate builds one
 * shared JSON object from the session user's details, a GPS reading and the year, term and week
 * held in Constants. That object is the request body for the teacher-list calls and also the
 * submission payload. onClick validates the counts, saves them and shows a confirmation dialog;
 * its SUBMIT queues offline copies, posts through BackgroundSubmission when online, and opens the
 * SRC_weekly activity.
 */
package me.seldanix.src.schoolReportCardActivities.weekly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import me.seldanix.src.CheckAndSetSpinner;
import me.seldanix.src.R;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.helpers.UIHelper;
import me.seldanix.src.models.SchoolReportCard.AttendanceModel;
import me.seldanix.src.models.SchoolReportCard.TeacherRegistrationModel;
import me.seldanix.src.models.SchoolReportCard.UserDataInfo;
import me.seldanix.src.models.Schools;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.schoolReviewActivities.AlbumStorageDirFactory;
import me.seldanix.src.schoolReviewActivities.BaseAlbumDirFactory;
import me.seldanix.src.schoolReviewActivities.FroyoAlbumDirFactory;
import me.seldanix.src.utils.BackgroundSubmission;
import me.seldanix.src.utils.CompoundSubmission;
import me.seldanix.src.utils.ConnectionDetector;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.DialogClass;
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.MsrcSystemUser;
import me.seldanix.src.utils.SendTakenPicture;
import me.seldanix.src.utils.SessionManager;
import me.seldanix.src.utils.SpecialAttendanceManager;
import me.seldanix.src.utils.SpecialEnrollmentManager;

/**
 * Registered as the click listener of the next button only, so every click reaching onClick is a
 * submission attempt. Several fields are shared between steps: specialAttendanceJson,
 * specialAttendanceArray, specialEnrolmentArray and message are filled by takeAttendanceData and
 * read by onClick, the dialog and postAttendanceData.
 */
public class SpecialAttendance
        extends Activity
        implements View.OnClickListener
{

    private final String TAG = SpecialAttendance.class.getSimpleName();
    mSRCUser user = new mSRCUser();
    Schools currentSchool = new Schools();
    DialogClass confirmationDialog = new DialogClass();

    AttendanceModel eachItem;
    /**
     * Each database use in the teacher callbacks assigns a new M4dDatabaseManager to this field
     * before calling it, so no earlier instance is reused there.
     */
    M4dDatabaseManager m4dManager;
    /**
     * Chosen in onCreate by SDK level; getAlbumDir asks it for the directory that camera photos
     * are written into.
     */
    private AlbumStorageDirFactory mAlbumStorageDirFactory = null;
    /**
     * Containers for the KG/primary rows and the JHS rows; onCreate only ever makes them visible,
     * based on the school category, so otherwise the layout's own visibility applies.
     */
    LinearLayout primary, jhs;
    private Button nextButton;
    private Spinner termSpinner, attendanceYear, schoolSessionDays, weekNumber;
    /**
     * One input per class level and gender; takeAttendanceData reads each of them by field, while
     * populateWithOldSubmissions and onClick reach the same views by resource id.
     */
    private BootstrapEditText KG1Boys, KG1Girls, KG2Boys, KG2Girls, P1Boys, P1Girls, P2Boys, P2Girls, P3Boys, P3Girls,
    P4Boys, P4Girls, P5Boys, P5Girls, P6Boys, P6Girls, JHS1Boys, JHS1Girls, JHS2Boys, JHS2Girls, JHS3Boys, JHS3Girls;
    /**
     * Snapshots of the input texts taken by takeAttendanceData at the moment it runs; they are
     * overwritten on every call.
     */
    private String KG1BoysText, KG1GirlsText, KG2BoysText, KG2GirlsText, P1BoysText, P1GirlsText, P2BoysText,
    P2GirlsText, P3BoysText, P3GirlsText, P4BoysText, P4GirlsText, P5BoysText, P5GirlsText,
            P6BoysText, P6GirlsText, JHS1BoysText, JHS1GirlsText, JHS2BoysText, JHS2GirlsText,
            JHS3BoysText, JHS3GirlsText, schoolSessionText, weekNumberText;

    CheckAndSetSpinner spinnerValidator = new CheckAndSetSpinner();
    Spinner [] validityChecks;

    /**
     * Absolute path of the file the camera app is told to write into; it survives activity
     * recreation through the saved instance state, so onActivityResult can still hand it to
     * SendTakenPicture.
     */
    String mCurrentPhotoPath, school;
    /**
     * user_id, school, myStrings and weekTermAndYear are forwarded unchanged as extras to the next
     * activity when SUBMIT is pressed; user_id stays at its default of 0 unless something else
     * sets it.
     */
    int user_id;
    String [] allData;
    String [] myStrings;
    String [] weekTermAndYear;
    SharedPreferences preferences;
    SessionManager  sessionManager;
    MsrcSystemUser details;
    /**
     * The shared payload: starts as the session user's details, gains collector, GPS and period
     * keys in onCreate, then gets special_attendance and special_enrolment arrays in
     * takeAttendanceData. The teacher requests send it as their body in whatever state it is in at
     * that moment.
     */
    JsonObject specialAttendanceJson;
    /**
     * specialAttendanceArray is rebuilt from the inputs on each takeAttendanceData call;
     * specialEnrolmentArray comes from the stored "Special Enrolment" JSON. postAttendanceData
     * queues both for offline sync.
     */
    JsonArray specialAttendanceArray, specialEnrolmentArray;
    /**
     * Text of the confirmation dialog; takeAttendanceData appends a table to it and the click and
     * submit paths reset it afterwards.
     */
    String message;

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back, so a camera round trip that destroys
        // the activity does not lose the target file path.
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Restored before anything else so that a photo result arriving after recreation still
        // finds its file.
        if (savedInstanceState != null)
        {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }
        setContentView(R.layout.activity_attendance);


        sessionManager = new SessionManager(this);
        details = new MsrcSystemUser(this);

        specialAttendanceJson = new JsonObject();
        specialAttendanceArray = new JsonArray();
        primary = (LinearLayout) findViewById(R.id.enrolmentKGHidden);
        jhs = (LinearLayout) findViewById(R.id.attendanceJHSHidden);

        // Private "Storage" preferences; takeAttendanceData later reads the "Special Enrolment"
        // entry from here.
        preferences = getSharedPreferences("Storage", MODE_PRIVATE);

        // FROYO and later use FroyoAlbumDirFactory; earlier releases fall back to
        // BaseAlbumDirFactory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
            mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
        } else
        {
            mAlbumStorageDirFactory = new BaseAlbumDirFactory();
        }

        // Header of the confirmation text; the first takeAttendanceData call appends the class
        // table below it.
        message = "Please confirm your inputs \n";
        // Three empty slots that nothing in this activity fills; the array is passed on as it is
        // to the next activity.
        weekTermAndYear = new String [3];


        TextView schoolName = (TextView) findViewById(R.id.textSchowingSchoolName);
        // Replaces the empty object created above with the stored user details; the later lookups
        // expect "id", "type", "school_name" and "school_id" in it, and getAsString on a missing
        // key fails with a NullPointerException.
        specialAttendanceJson = sessionManager.fetchPreferenceUserDetails(this);

        // Copies the user id and type under collector keys; onClick later compares
        // data_collector_type with "circuit_supervisor" to choose which dialog text to build.
        specialAttendanceJson.addProperty("data_collector_id", specialAttendanceJson.get("id").getAsString());
        specialAttendanceJson.addProperty("data_collector_type", specialAttendanceJson.get("type").getAsString());
        specialAttendanceJson.addProperty("question_reference_code", "SGS");

        // Location is read once, when the activity is created; the coordinates stored are whatever
        // GPSLocationData holds at construction and are not refreshed before submission.
        GPSLocationData gps = new GPSLocationData(SpecialAttendance.this);
        specialAttendanceJson.addProperty("long", gps.longitude);
        specialAttendanceJson.addProperty("lat", gps.latitude);

        //Initialising layout in case it is a head teacher, primary or jhs
        if (mSRCUser.school_category.toLowerCase().contains("primary")
                                                || mSRCUser.school_category.toLowerCase().contains("kg"))
        {
            primary.setVisibility(View.VISIBLE);
        }
        if (mSRCUser.school_category.toLowerCase().contains("jhs"))
        {
            jhs.setVisibility(View.VISIBLE);
        }

        // The period keys and the header texts are only set when the number of session days is
        // known. Otherwise a denial dialog is shown, but the rest of onCreate still runs,
        // including binding the inputs and the teacher fetch.
        if (Constants.num_school_days_in_session != null)
        {
            specialAttendanceJson.addProperty("year", Constants.year);
            specialAttendanceJson.addProperty("term", sessionManager.formatTerm(Constants.term));
            // The same week value is stored under both "week" and "week_number", so consumers of
            // either key see the same number.
            specialAttendanceJson.addProperty("week", Constants.week);
            specialAttendanceJson.addProperty("week_number", Constants.week);
            specialAttendanceJson.addProperty("school_session_days", Constants.num_school_days_in_session);

            // Shows the school name from the session details; this lookup fails if the stored
            // details have no "school_name".
            schoolName.setText(specialAttendanceJson.get("school_name").getAsString());
            initialiseSetParams();
        } else
        {
            DialogClass.accessDenialDialogSRC(SpecialAttendance.this,
                                                     "Please Ensure you specify the year, term, week details. ");
        }

        // Binding happens after the period check, so takeAttendanceData can read these fields
        // whichever branch was taken above.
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

        nextButton = (Button) findViewById(R.id.attendanceActivityNext);
        nextButton.setOnClickListener(this);

        // Starts an asynchronous request whose body is the payload as it stands now, that is user,
        // collector, GPS and period data, with no attendance arrays yet.
        fetchTeacherDataFromServer();
        Log.e("TEST 1", "passed");

        // Built last, from the spinner fields as they are when onCreate finishes.
        validityChecks = new Spinner [] {attendanceYear, termSpinner, weekNumber, schoolSessionDays};
    }

    /**
     * Refills the inputs from the map that onClick saved through SpecialAttendanceManager; it is
     * reached from the "populate" menu item.
     */
    private void populateWithOldSubmissions()
    {
        // Key order is all boys from KG1 to JHS3, then all girls; index x here must match index x
        // in allAttendanceViews below and the matching arrays in onClick, or counts land in the
        // wrong boxes.
        String[] allAttendanceData = new String[22];
        allAttendanceData[0] = "KG1Boys";
        allAttendanceData[1] = "KG2Boys";
        allAttendanceData[2] = "P1Boys";
        allAttendanceData[3] = "P2Boys";
        allAttendanceData[4] = "P3Boys";
        allAttendanceData[5] = "P4Boys";
        allAttendanceData[6] = "P5Boys";
        allAttendanceData[7] = "P6Boys";
        allAttendanceData[8] = "JHS1Boys";
        allAttendanceData[9] = "JHS2Boys";
        allAttendanceData[10] = "JHS3Boys";
        allAttendanceData[11] = "KG1Girls";
        allAttendanceData[12] = "KG2Girls";
        allAttendanceData[13] = "P1Girls";
        allAttendanceData[14] = "P2Girls";
        allAttendanceData[15] = "P3Girls";
        allAttendanceData[16] = "P4Girls";
        allAttendanceData[17] = "P5Girls";
        allAttendanceData[18] = "P6Girls";
        allAttendanceData[19] = "JHS1Girls";
        allAttendanceData[20] = "JHS2Girls";
        allAttendanceData[21] = "JHS3Girls";

        // View ids in exactly the same boys-then-girls order as the keys above.
        int[] allAttendanceViews = {
        R.id.inputAttendanceKG1Boys, R.id.inputAttendanceKG2Boys, R.id.inputAttendanceP1Boys, R.id.inputAttendanceP2Boys,
        R.id.inputAttendanceP3Boys, R.id.inputAttendanceP4Boys, R.id.inputAttendanceP5Boys, R.id.inputAttendanceP6Boys,
        R.id.inputAttendanceJHS1Boys, R.id.inputAttendanceJHS2Boys, R.id.inputAttendanceJHS3Boys,

        R.id.inputAttendanceKG1Girls, R.id.inputAttendanceKG2Girls, R.id.inputAttendanceP1Girls, R.id.inputAttendanceP2Girls,
        R.id.inputAttendanceP3Girls, R.id.inputAttendanceP4Girls, R.id.inputAttendanceP5Girls, R.id.inputAttendanceP6Girls,
        R.id.inputAttendanceJHS1Girls, R.id.inputAttendanceJHS2Girls, R.id.inputAttendanceJHS3Girls,
        };

        SpecialAttendanceManager specialAttendanceManager = new SpecialAttendanceManager(SpecialAttendance.this);
        // Map from keys such as "P3Girls" to the counts saved by the last validated click; empty
        // fields were stored as 0.
        HashMap<String, Integer> myattendance = specialAttendanceManager.getAttendance();
        //Set data in the views
        for (int x = 0; x < myattendance.size(); x++)
        {
            // Saved zeros come back as empty fields (setTextToEditText blanks "0"). This includes
            // fields that onClick stored as 0 because they were empty. The loop runs over the map
            // size, so the map must hold no more than 22 entries and every key used must be present.
            String attend = myattendance.get(allAttendanceData[x]).toString().equals("0") ? "0" : myattendance.get(allAttendanceData[x]).toString();

            // Puts the saved count into the view at the same index as its key.
            UIHelper.setTextToEditText(SpecialAttendance.this, allAttendanceViews[x], attend);
        }

    }

    /**
     * Builds the attendance array from the inputs, adds a row to the confirmation text for each
     * level, attaches the stored enrolment array and returns the shared payload object itself, not
     * a copy.
     */
    private JsonObject takeAttendanceData()
    {
        JsonObject eachSpecialAttendance;
        // A fresh array on each call keeps rows from piling up, since onClick and the SUBMIT
        // button each call this method once per submission.
        specialAttendanceArray = new JsonArray();

        // Appends to the current message; each level below adds one row whether or not it goes
        // into the array.
        message += "class  boys  girls\n";

        //Getting KG1 attendance
        eachSpecialAttendance = new JsonObject();
        KG1BoysText = KG1Boys.getText().toString();
        KG1GirlsText = KG1Girls.getText().toString();
        eachSpecialAttendance.addProperty("level", "KG1");
        eachSpecialAttendance.addProperty("boys", KG1BoysText);
        eachSpecialAttendance.addProperty("girls", KG1GirlsText);
        message += "KG1   " + KG1BoysText + "       " + KG1GirlsText + " \n";

        // A level is sent only when both counts are non-empty; for example boys "3" with girls ""
        // keeps KG1 out of the array, although its row still appears in the message. Counts are
        // sent as the strings typed, not as numbers.
        if (!eachSpecialAttendance.get("boys").getAsString().isEmpty()
                                                                            && !eachSpecialAttendance.get("girls")
                                                                                                                   .getAsString()
                                                                                                                   .isEmpty())
            specialAttendanceArray.add(eachSpecialAttendance);

        //Getting KG2 attendance
        eachSpecialAttendance = new JsonObject();
        KG2BoysText = KG2Boys.getText().toString();
        KG2GirlsText = KG2Girls.getText().toString();
        eachSpecialAttendance.addProperty("level", "KG2");
        eachSpecialAttendance.addProperty("boys", KG2BoysText);
        eachSpecialAttendance.addProperty("girls", KG2GirlsText);
        message += "KG2   " + KG2BoysText + "       " + KG2GirlsText + " \n";

        if (!eachSpecialAttendance.get("boys").getAsString().isEmpty()
                                                                            && !eachSpecialAttendance.get("girls")
                                                                                                                   .getAsString()
                                                                                                                   .isEmpty())
            specialAttendanceArray.add(eachSpecialAttendance);

        //Getting P1 attendance
        eachSpecialAttendance = new JsonObject();
        P1BoysText = P1Boys.getText().toString();
        P1GirlsText = P1Girls.getText().toString();
        eachSpecialAttendance.addProperty("level", "P1");
        eachSpecialAttendance.addProperty("boys", P1BoysText);
        eachSpecialAttendance.addProperty("girls", P1GirlsText);
        message += "P1     " + P1BoysText + "       " + P1GirlsText + " \n";

        if (!eachSpecialAttendance.get("boys").getAsString().isEmpty()
                                                                            && !eachSpecialAttendance.get("girls")
                                                                                                                   .getAsString()
                                                                                                                   .isEmpty())
            specialAttendanceArray.add(eachSpecialAttendance);

        //Getting P2 attendance
        eachSpecialAttendance = new JsonObject();
        P2BoysText = P2Boys.getText().toString();
        P2GirlsText = P2Girls.getText().toString();
        eachSpecialAttendance.addProperty("level", "P2");
        eachSpecialAttendance.addProperty("boys", P2BoysText);
        eachSpecialAttendance.addProperty("girls", P2GirlsText);
        message += "P2     " + P2BoysText + "       " + P2GirlsText + " \n";

        if (!eachSpecialAttendance.get("boys").getAsString().isEmpty()
                                                                            && !eachSpecialAttendance.get("girls")
                                                                                                                   .getAsString()
                                                                                                                   .isEmpty())
            specialAttendanceArray.add(eachSpecialAttendance);

        //Getting P3 attendance
        eachSpecialAttendance = new JsonObject();
        P3BoysText = P3Boys.getText().toString();
        P3GirlsText = P3Girls.getText().toString();
        eachSpecialAttendance.addProperty("level", "P3");
        eachSpecialAttendance.addProperty("boys", P3BoysText);
        eachSpecialAttendance.addProperty("girls", P3GirlsText);
        message += "P3     " + P3BoysText + "       " + P3GirlsText + " \n";

        if (!eachSpecialAttendance.get("boys").getAsString().isEmpty()
                                                                            && !eachSpecialAttendance.get("girls")
                                                                                                                   .getAsString()
                                                                                                                   .isEmpty())
            specialAttendanceArray.add(eachSpecialAttendance);

        //Getting P4 attendance
        eachSpecialAttendance = new JsonObject();
        P4BoysText = P4Boys.getText().toString();
        P4GirlsText = P4Girls.getText().toString();
        eachSpecialAttendance.addProperty("level", "P4");
        eachSpecialAttendance.addProperty("boys", P4BoysText);
        eachSpecialAttendance.addProperty("girls", P4GirlsText);
        message += "P4     " + P4BoysText + "       " + P4GirlsText + " \n";

        if (!eachSpecialAttendance.get("boys").getAsString().isEmpty()
                                                                            && !eachSpecialAttendance.get("girls")
                                                                                                                   .getAsString()
                                                                                                                   .isEmpty())
            specialAttendanceArray.add(eachSpecialAttendance);

        //Getting P5 attendance
        eachSpecialAttendance = new JsonObject();
        P5BoysText = P5Boys.getText().toString();
        P5GirlsText = P5Girls.getText().toString();
        eachSpecialAttendance.addProperty("level", "P5");
        eachSpecialAttendance.addProperty("boys", P5BoysText);
        eachSpecialAttendance.addProperty("girls", P5GirlsText);
        message += "P5     " + P5BoysText + "       " + P5GirlsText + " \n";

        if (!eachSpecialAttendance.get("boys").getAsString().isEmpty()
                                                                            && !eachSpecialAttendance.get("girls")
                                                                                                                   .getAsString()
                                                                                                                   .isEmpty())
            specialAttendanceArray.add(eachSpecialAttendance);

        //Getting P6 attendance
        eachSpecialAttendance = new JsonObject();
        P6BoysText = P6Boys.getText().toString();
        P6GirlsText = P6Girls.getText().toString();
        eachSpecialAttendance.addProperty("level", "P6");
        eachSpecialAttendance.addProperty("boys", P6BoysText);
        eachSpecialAttendance.addProperty("girls", P6GirlsText);
        message += "P6     " + P6BoysText + "       " + P6GirlsText + " \n";

        if (!eachSpecialAttendance.get("boys").getAsString().isEmpty()
                                                                            && !eachSpecialAttendance.get("girls")
                                                                                                                   .getAsString()
                                                                                                                   .isEmpty())
            specialAttendanceArray.add(eachSpecialAttendance);

        // JHS levels follow the same pattern; they are read even when the JHS container is hidden,
        // in which case they are normally empty and so are left out.
        eachSpecialAttendance = new JsonObject();
        JHS1BoysText = JHS1Boys.getText().toString();
        JHS1GirlsText = JHS1Girls.getText().toString();
        eachSpecialAttendance.addProperty("level", "JHS1");
        eachSpecialAttendance.addProperty("boys", JHS1BoysText);
        eachSpecialAttendance.addProperty("girls", JHS1GirlsText);
        message += "JHS1   " + JHS1BoysText + "       " + JHS1GirlsText + " \n";

        if (!eachSpecialAttendance.get("boys").getAsString().isEmpty()
                                                                            && !eachSpecialAttendance.get("girls")
                                                                                                                   .getAsString()
                                                                                                                   .isEmpty())
            specialAttendanceArray.add(eachSpecialAttendance);

        eachSpecialAttendance = new JsonObject();
        JHS2BoysText = JHS2Boys.getText().toString();
        JHS2GirlsText = JHS2Girls.getText().toString();
        eachSpecialAttendance.addProperty("level", "JHS2");
        eachSpecialAttendance.addProperty("boys", JHS2BoysText);
        eachSpecialAttendance.addProperty("girls", JHS2GirlsText);
        message += "JHS2   " + JHS2BoysText + "       " + JHS2GirlsText + " \n";

        if (!eachSpecialAttendance.get("boys").getAsString().isEmpty()
                                                                            && !eachSpecialAttendance.get("girls")
                                                                                                                   .getAsString()
                                                                                                                   .isEmpty())
            specialAttendanceArray.add(eachSpecialAttendance);

        eachSpecialAttendance = new JsonObject();
        JHS3BoysText = JHS3Boys.getText().toString();
        JHS3GirlsText = JHS3Girls.getText().toString();
        eachSpecialAttendance.addProperty("level", "JHS3");
        eachSpecialAttendance.addProperty("boys", JHS3BoysText);
        eachSpecialAttendance.addProperty("girls", JHS3GirlsText);
        message += "JHS3   " + JHS3BoysText + "       " + JHS3GirlsText + " \n";

        if (!eachSpecialAttendance.get("boys").getAsString().isEmpty()
                                                                            && !eachSpecialAttendance.get("girls")
                                                                                                                   .getAsString()
                                                                                                                   .isEmpty())
            specialAttendanceArray.add(eachSpecialAttendance);

        //ADDING SPECIAL ATTENDANCE AND ENROLMENT TO ONE SYNCED 'SPECIAL NEED DATA'
        specialAttendanceJson.add("special_attendance", specialAttendanceArray);
        // Reads the enrolment JSON that was stored in preferences under "Special Enrolment" and
        // takes its "SchoolEnrolmentData" array.
        String specialEnrolmentString = preferences.getString("Special Enrolment", null);
        JsonObject specialEnrolment = (JsonObject) new JsonParser().parse(specialEnrolmentString);

        specialEnrolmentArray = specialEnrolment.getAsJsonArray("SchoolEnrolmentData");
        specialAttendanceJson.add("special_enrolment", specialEnrolmentArray);

        // The returned object is the specialAttendanceJson field, so callers assigning it back to
        // that field keep the same instance.
        return specialAttendanceJson;
    }

    /**
     * Stores both arrays for offline sync first and then, only when a connection is detected,
     * hands the whole payload to the BackgroundSubmission service.
     */
    private void postAttendanceData(JsonObject specialAttendanceJson)
    {
        // The offline key is the plain concatenation of the formatted year, term, week and session
        // days: if formatYear returns "2016", the term is "1st", the week "3" and the days "5",
        // the key is "20161st35".
        String year = new SessionManager(SpecialAttendance.this).formatYear(Constants.year);
        CompoundSubmission compoundSubmission = new CompoundSubmission(SpecialAttendance.this);
        // Both arrays go under the same key with different names, and this happens before the
        // connectivity check, so they are queued whether or not the device is online.
        compoundSubmission.addOffLineDataArray(
        year + Constants.term + Constants.week + Constants.num_school_days_in_session, "special_attendance",
        specialAttendanceArray);
        compoundSubmission.addOffLineDataArray(
        year + Constants.term + Constants.week + Constants.num_school_days_in_session, "special_enrolment",
        specialEnrolmentArray);
        Log.e("VIEW SPECIAL", specialAttendanceJson.toString());

        ConnectionDetector connectionDetector = new ConnectionDetector(SpecialAttendance.this);
        // When offline nothing else is done here; the data exists only in the CompoundSubmission
        // entries written above.
        if (connectionDetector.isConnectingToInternet())
        {

            String uri = getResources().getString(R.string.url_special_enrolment);
            //Submit data to the server
            Intent localIntent = new Intent(SpecialAttendance.this, BackgroundSubmission.class);
            // The service receives the payload as a JSON string together with a label, the
            // "weekly" frequency and the endpoint URL from resources.
            localIntent.putExtra("jsonObject", specialAttendanceJson.toString());
            localIntent.putExtra("item", "Special Attendance and Enrolment");
            localIntent.putExtra("time", "weekly");
            localIntent.putExtra("url", uri);

            //Start service
            startService(localIntent);
        }
    }

    /**
     * Checks each count against enrolment multiplied by the days in session, saves the counts,
     * builds the payload and opens the confirmation dialog; nothing is posted until SUBMIT is
     * pressed.
     */
    @Override
    public void onClick(View v)
    {
        // Same boys-then-girls order as in populateWithOldSubmissions; index x pairs a view with
        // the key at the same index in allAttendanceData.
        int[] allAttendanceViews = {
        R.id.inputAttendanceKG1Boys, R.id.inputAttendanceKG2Boys, R.id.inputAttendanceP1Boys, R.id.inputAttendanceP2Boys,
        R.id.inputAttendanceP3Boys, R.id.inputAttendanceP4Boys, R.id.inputAttendanceP5Boys, R.id.inputAttendanceP6Boys,
        R.id.inputAttendanceJHS1Boys, R.id.inputAttendanceJHS2Boys, R.id.inputAttendanceJHS3Boys,

        R.id.inputAttendanceKG1Girls, R.id.inputAttendanceKG2Girls, R.id.inputAttendanceP1Girls, R.id.inputAttendanceP2Girls,
        R.id.inputAttendanceP3Girls, R.id.inputAttendanceP4Girls, R.id.inputAttendanceP5Girls, R.id.inputAttendanceP6Girls,
        R.id.inputAttendanceJHS1Girls, R.id.inputAttendanceJHS2Girls, R.id.inputAttendanceJHS3Girls,
        };

        String[] allAttendanceData = {
        "KG1Boys", "KG2Boys", "P1Boys", "P2Boys", "P3Boys", "P4Boys", "P5Boys", "P6Boys", "JHS1Boys", "JHS2Boys",
        "JHS3Boys",
        "KG1Girls", "KG2Girls", "P1Girls", "P2Girls", "P3Girls", "P4Girls", "P5Girls", "P6Girls", "JHS1Girls", "JHS2Girls",
        "JHS3Girls"
        };

        // Validating that attendance submitted isn't greater than expected.
        // Getting enrolment for constraint checker
        SpecialEnrollmentManager specialEnrollmentManager = new SpecialEnrollmentManager(this);
        // Enrolment per key such as "KG1Boys"; it is the upper bound for attendance in the check
        // below.
        HashMap<String, Integer> validator = specialEnrollmentManager.getAttendance();

        // The session days text must be a whole number here, or Integer.parseInt throws a
        // NumberFormatException.
        int schoolDays = Integer.parseInt(Constants.num_school_days_in_session);

        // The loop runs over the enrolment map's size, which therefore must not exceed the 22
        // views. Empty inputs count as 0.
        for (int x = 0; x < validator.size(); x++)
        {
            String sData = UIHelper.getTextFromEditTextView(this, allAttendanceViews[x]); // Get data from UI
            int attendanceItem = (sData != null && !sData.equals("")) ? Integer.parseInt(sData) : 0;

            // The limit is enrolment times session days: 4 pupils over 5 days allow at most 20, so
            // entering 21 shows the error and returns before anything is saved or shown.
            if ((validator.get(allAttendanceData[x]) * schoolDays) < attendanceItem)
            {
                new DialogClass().accessDenialDialog(this, "Error", allAttendanceData[x] + " " + "actual special need students attendance shouldn't be more than " + allAttendanceData[x] + " expected special need students attendance");
                return;
            }
        }

        //Saving the entered attendance so it can be repopulated later
        SpecialAttendanceManager specialAttendanceManager = new SpecialAttendanceManager(this);
        // The previous saved attendance is cleared, then the enrolment map is reused as the
        // container and each entry is overwritten with the entered count, empty as 0, before it is
        // stored.
        specialAttendanceManager.clear();
        for (int x = 0; x < allAttendanceViews.length; x++)
        {
            String attendance = UIHelper.getTextFromEditTextView(this, allAttendanceViews[x]);
            attendance = (attendance != null && !attendance.equals("")) ? attendance : "0";
            validator.put(allAttendanceData[x], Integer.parseInt(attendance));
        }
        specialAttendanceManager.putAttendance(validator);


        // The payload is built here mainly to fill the message; SUBMIT builds it again from the
        // inputs as they are at that time.
        specialAttendanceJson = takeAttendanceData();
        // Circuit supervisors also trigger a teacher refresh, which runs in the background while
        // the dialog shows the table built in takeAttendanceData. Other users see text formatted
        // by SessionManager from the attendance array instead.
        if (specialAttendanceJson.get("data_collector_type").getAsString()
                                                                          .equals("circuit_supervisor"))
        {
            fetchTeacherData();
            bringDialogSpecialAttendance(SpecialAttendance.this, message, "SRC_weekly", user_id, school,
                                         myStrings, weekTermAndYear);
            // Cleared so that the next takeAttendanceData call does not append a second table to
            // this one.
            message = "";
        } else
        {
            message = new SessionManager(SpecialAttendance.this).formDisplayMessage(specialAttendanceArray);
            bringDialogSpecialAttendance(SpecialAttendance.this, message, "SRC_weekly", user_id, school,
                                         myStrings, weekTermAndYear);
            message = new String();
        }

    }

    /**
     * Fills the header with the week, term, year and session days from Constants; onCreate calls
     * it only when the session days are set.
     */
    private void initialiseSetParams()
    {

        // This local TextView shadows the weekNumber Spinner field inside this method.
        TextView weekNumber = (TextView) findViewById(R.id.headerWeek);
        weekNumber.setText(String.format("Week %s", Constants.week));

        TextView term = (TextView) findViewById(R.id.headerTerm);
        term.setText(String.format("%s Term", Constants.term));

        TextView year = (TextView) findViewById(R.id.headerYear);
        year.setText(Constants.year);

        TextView daysInSession = (TextView) findViewById(R.id.headerDaysInSession);
        // Only the exact text "1" gives the singular: "1" shows "1 Day", while "5" shows "5 Days".
        String dayInPlural = Constants.num_school_days_in_session.equals("1") ? "Day" : "Days";
        daysInSession.setText(String.format("%s %s", Constants.num_school_days_in_session, dayInPlural));

    }

    /**
     * Posts the payload to the registered-teacher endpoint and saves each teacher in the reply's
     * "all_teachers" array to the local database, adding rows without deleting the existing ones.
     */
    private void fetchTeacherDataFromServer()
    {
        ConnectionDetector cnct = new ConnectionDetector(SpecialAttendance.this);
        if (cnct.isConnectingToInternet())
        {
            try
            {
                String uri = getResources().getString(R.string.getting_registered_teacher);
                // The request is asynchronous; the try around it only covers building and sending
                // it, because the callback runs later and any exception thrown there is outside
                // this catch.
                Ion.with(SpecialAttendance.this)
                   .load(uri)
                   .setJsonObjectBody(this.specialAttendanceJson)
                   .asJsonObject()
                   .setCallback(new FutureCallback <JsonObject>()
                   {

                       @Override
                       public void onCompleted(Exception e, JsonObject results)
                       {
                           // A null result, for example after a network failure, is only logged,
                           // and the local table is left as it is.
                           if (results != null)
                           {
                               m4dManager = new M4dDatabaseManager(SpecialAttendance.this);

                               Log.e("FETCH RESULTS", results.toString());
                               JsonArray registeredTeachers = results.getAsJsonArray("all_teachers");
                               // An empty array, whose text is "[]", is skipped as well as a
                               // missing one.
                               if (registeredTeachers != null && !registeredTeachers.toString().equals("[]"))
                               {
                                   for (int x = 0; x < registeredTeachers.size(); x++)
                                   {
                                       m4dManager = new M4dDatabaseManager(SpecialAttendance.this);
                                       JsonObject singleTeacher = registeredTeachers.get(x).getAsJsonObject();
                                       // Every field is read with getAsString, so a teacher
                                       // missing any of these keys throws inside the callback.
                                       // Here the school id comes from the teacher object itself.
                                       TeacherRegistrationModel teacherRegistrationModel = new TeacherRegistrationModel(
                                       Integer.parseInt(singleTeacher.get("id").getAsString()),
                                       singleTeacher.get("first_name").getAsString(),
                                       singleTeacher.get("last_name").getAsString(),
                                       singleTeacher.get("category").getAsString(),
                                       singleTeacher.get("gender").getAsString(),
                                       singleTeacher.get("level_taught").getAsString(),
                                       singleTeacher.get("class_taught").getAsString(),
                                       singleTeacher.get("class_subject_taught").getAsString(),
                                       singleTeacher.get("class_subject_taught").getAsString(),
                                       singleTeacher.get("rank").getAsString(),
                                       singleTeacher.get("staff_number").getAsString(),
                                       singleTeacher.get("highest_academic_qualification").getAsString(),
                                       singleTeacher.get("highest_professional_qualification").getAsString(),
                                       singleTeacher.get("school_id").getAsString(),
                                       singleTeacher.get("years_in_the_school").getAsString(),
                                       singleTeacher.get("id").getAsString());
                                       m4dManager.saveTeacherRegistrationModel(teacherRegistrationModel);
                                       Log.e("What was saved", teacherRegistrationModel.toString());

                                       m4dManager = new M4dDatabaseManager(SpecialAttendance.this);
                                       // Logs the teachers now stored for the payload's school_id
                                       // after each insert.
                                       Log.e("DB TEACHERS", m4dManager.getAllTeacherRegistrationWithNames(
                                       specialAttendanceJson.get("school_id").getAsString()).toString());
                                   }
                               }
                           } else
                           {
                               Log.e("TEACHERRRRRRRRRR", "NOTHING RETURNED");
                           }
                       }

                   });
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
     * Selects the spinner entries that match the stored UserDataInfo by finding each value's index
     * in the matching string array. Any exception on the way is reported as missing details from
     * the normal enrolment form.
     */
    private void setDetails()
    {
        try
        {
            m4dManager = new M4dDatabaseManager(SpecialAttendance.this);
            UserDataInfo newTerm = m4dManager.getUserDataInfo();
            String[] dayInSession = getResources().getStringArray(R.array.scaleDaysInAWeek);
            int position = Arrays.asList(dayInSession).indexOf(newTerm.school_session);
            schoolSessionDays.setSelection(position);

            String[] weekNumberInYear = getResources().getStringArray(R.array.scaleWeeksInAYear);
            int position_weeks = Arrays.asList(weekNumberInYear).indexOf(newTerm.week_number);
            weekNumber.setSelection(position_weeks);

            String[] year = getResources().getStringArray(R.array.academicYear);
            int position_year = Arrays.asList(year).indexOf(newTerm.year);
            attendanceYear.setSelection(position_year);

            String[] term = getResources().getStringArray(R.array.scaleTerm);
            // Term values map as "first_term" to "1st" and "third_term" to "3rd"; any other value,
            // including "second_term", becomes "2nd".
            String selectedTerm = newTerm.term.equals("first_term")
                                                  ? "1st"
                                                  : newTerm.term.equals("third_term")
                                                        ? "3rd"
                                                        : "2nd";

            int position_term = Arrays.asList(term).indexOf(selectedTerm);
            termSpinner.setSelection(position_term);
        } catch (Exception e)
        {
            DialogClass.accessDenialDialogSRC(SpecialAttendance.this,
                                                     "You have not filled some details. Please click the back button\non your device to fill the normal enrolment form before proceeding ");
        }
    }

    /**
     * CANCEL only closes the dialog. SUBMIT rebuilds the payload from the current inputs, clears
     * the message, posts, then starts the activity named newClass inside this activity's package.
     */
    private void bringDialogSpecialAttendance(final Context bringDialog, String message, final String newClass,
                                              final int user_id,
                                              final String school, final String[] allData, final String[] weekTermAndYear)
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(bringDialog);
        alertDialog.setTitle("Confirmation of Inputs");
        alertDialog.setMessage(message)
                   .setCancelable(true)
                   .setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
                   {

                       @Override
                       public void onClick(DialogInterface dialog, int which)
                       {
                           dialog.cancel();
                       }
                   })
                   .setPositiveButton("SUBMIT", new DialogInterface.OnClickListener()
                   {

                       @Override
                       public void onClick(DialogInterface dialog, int which)
                       {
                           Class<?> next;

                           try
                           {
                               // Rebuilding here picks up edits made after the validation in
                               // onClick, which are not checked again against enrolment.
                               specialAttendanceJson = takeAttendanceData();
                               SpecialAttendance.this.message = "";
                               // Posting happens before the class lookup, so the data is queued
                               // and possibly sent even if the next activity cannot be found.
                               postAttendanceData(specialAttendanceJson);
                               // With newClass "SRC_weekly" the loaded class is
                               // "me.seldanix.src.schoolReportCardActivities.weekly.SRC_weekly";
                               // if it does not exist, the exception is only printed and the user
                               // stays on this screen.
                               next = Class.forName("me.seldanix.src.schoolReportCardActivities.weekly." + newClass);
                               Intent intent = new Intent(bringDialog, next);
                               intent.putExtra("user_id", user_id);
                               intent.putExtra("school", school);
                               // The school is sent under both "school" and "school_main".
                               intent.putExtra("school_main", school);
                               intent.putExtra("all_details", allData);
                               intent.putExtra("weekTermAndYear", weekTermAndYear);

                               bringDialog.startActivity(intent);
                           } catch (ClassNotFoundException e)
                           {
                               e.printStackTrace();
                           }

                       }

                   });

        alertDialog.create().show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.camera_capture_upload_menu, menu);
        return true;
    }

    /**
     * Both photo routes tag the upload "others"; results other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case Constants.REQUEST_UPLOAD_IMAGE: // picked from gallery
                if (resultCode == Activity.RESULT_OK)
                    new SendTakenPicture(SpecialAttendance.this).sendPicture(requestCode, resultCode, data, "others");
                return;
            case Constants.REQUEST_IMAGE_CAPTURE: // taken with camera
                if (resultCode == Activity.RESULT_OK)
                    new SendTakenPicture(SpecialAttendance.this).sendPicture(mCurrentPhotoPath, data, "others");
                return;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        if (item.getItemId() == R.id.populate)
        {
            populateWithOldSubmissions();
            return true;
        }

        Intent intent;
        switch (item.getItemId())
        {

            // The file is created first so its Uri can be passed as EXTRA_OUTPUT. If that creation
            // fails, the path is cleared and the camera is still started, without an output
            // target.
            case R.id.picture:
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = null;
                try
                {
                    file = setUpPhotoFile();
                    mCurrentPhotoPath = file.getAbsolutePath();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                } catch (IOException e)
                {
                    e.printStackTrace();
                    mCurrentPhotoPath = null;
                }
                startActivityForResult(intent, Constants.REQUEST_IMAGE_CAPTURE);
                return true;

            case R.id.upload:
                // Gallery picks come back under REQUEST_UPLOAD_IMAGE, and onActivityResult passes
                // the returned data to SendTakenPicture.
                intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, Constants.REQUEST_UPLOAD_IMAGE);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Records the new file's path in mCurrentPhotoPath as a side effect of creating it.
     */
    private File setUpPhotoFile() throws IOException
    {
        File f = createImageFile();
        mCurrentPhotoPath = f.getAbsolutePath();
        return f;
    }

    /**
     * The name is the prefix, a timestamp such as "20240101_093000", "_", random digits added by
     * createTempFile, then the suffix. If the album directory is null, createTempFile uses the
     * system temp directory.
     */
    private File createImageFile() throws IOException
    {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = Constants.JPEG_FILE_PREFIX + timeStamp + "_";
        File albumF = getAlbumDir();
        return File.createTempFile(imageFileName, Constants.JPEG_FILE_SUFFIX, albumF);
    }

    /**
     * Returns null when storage is not mounted read/write or when the directory cannot be created.
     */
    private File getAlbumDir()
    {
        File storageDir = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {

            storageDir = mAlbumStorageDirFactory.getAlbumStorageDir(getAlbumName());

            if (storageDir != null)
            {
                // mkdirs also returns false when the directory already exists, so the exists check
                // separates that case from a real failure.
                if (!storageDir.mkdirs())
                {
                    if (!storageDir.exists())
                    {
                        Log.d("CameraSample", "failed to create directory");
                        return null;
                    }
                }
            }

        } else
        {
            Log.v(getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
        }

        return storageDir;
    }

    private String getAlbumName()
    {
        return getString(R.string.album_name);
    }

    /**
     * Replaces the local teacher table with the reply's "teachers" array. If deletion fails, the
     * error is logged and saving continues on top of the old rows.
     */
    private void fetchTeacherData()
    {
        ConnectionDetector cnct = new ConnectionDetector(SpecialAttendance.this);
        if (cnct.isConnectingToInternet())
        {
            try
            {
                String uri = getResources().getString(R.string.getting_registered_teacher);
                // The body is the payload as it is at this point; onClick calls this after
                // takeAttendanceData, so it already carries the special attendance and enrolment
                // arrays.
                Ion.with(SpecialAttendance.this)
                   .load(uri)
                   .setJsonObjectBody(specialAttendanceJson)
                   .asJsonObject()
                   .setCallback(new FutureCallback <JsonObject>()
                   {

                       @Override
                       public void onCompleted(Exception e, JsonObject results)
                       {
                           Log.e("WHAT I SENT TO SERVER", specialAttendanceJson.toString());
                           if (results != null)
                           {
                               m4dManager = new M4dDatabaseManager(SpecialAttendance.this);
                               try
                               {
                                   m4dManager.deleteAllTeachers();
                               } catch (Exception e1)
                               {
                                   e1.printStackTrace();
                               }

                               m4dManager = new M4dDatabaseManager(SpecialAttendance.this);
                               // This reply is read under "teachers", while
                               // fetchTeacherDataFromServer reads "all_teachers".
                               JsonArray registeredTeachers = results.getAsJsonArray("teachers");
                               Log.e("TEACHERS FROM SERVER ", registeredTeachers.toString());

                               for (int x = 0; x < registeredTeachers.size(); x++)
                               {
                                   m4dManager = new M4dDatabaseManager(SpecialAttendance.this);
                                   JsonObject singleTeacher = registeredTeachers.get(x).getAsJsonObject();
                                   // Here the school id is taken from the payload rather than from
                                   // each teacher object, so every saved row carries the current
                                   // school's id.
                                   TeacherRegistrationModel teacherRegistrationModel = new TeacherRegistrationModel(
                                   Integer.parseInt(singleTeacher.get("id").getAsString()),
                                   singleTeacher.get("first_name").getAsString(),
                                   singleTeacher.get("last_name").getAsString(),
                                   singleTeacher.get("category").getAsString(),
                                   singleTeacher.get("gender").getAsString(),
                                   singleTeacher.get("level_taught").getAsString(),
                                   singleTeacher.get("class_taught").getAsString(),
                                   singleTeacher.get("class_subject_taught").getAsString(),
                                   singleTeacher.get("class_subject_taught").getAsString(),
                                   singleTeacher.get("rank").getAsString(),
                                   singleTeacher.get("staff_number").getAsString(),
                                   singleTeacher.get("highest_academic_qualification").getAsString(),
                                   singleTeacher.get("highest_professional_qualification").getAsString(),
                                   specialAttendanceJson.get("school_id").getAsString(),
                                   singleTeacher.get("years_in_the_school").getAsString(),
                                   singleTeacher.get("id").getAsString());
                                   m4dManager.saveTeacherRegistrationModel(teacherRegistrationModel);
                                   Log.e("What was saved", teacherRegistrationModel.toString());

                                   m4dManager = new M4dDatabaseManager(SpecialAttendance.this);
                                   Log.e("DB TEACHERS", m4dManager.getAllTeacherRegistrationWithNames(
                                   specialAttendanceJson.get("school_id").getAsString()).toString());
                               }
                           } else
                           {
                               Log.e("TEACHERRRRRRRRRR", "NOTHING RETURNED");
                           }
                       }
                   });
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }
}
