/*
 * Collects one attendance record (term, year, level, week, subject, pupil count and the two
 * average attendance figures) and stores and submits it. onCreate loads the last stored attendance
 * JSON from the session and, if it has keys and its is_sent flag is 0, shows the is_sent_layout
 * and pre-fills the form from it. Save & Next validates the spinners and text fields, then
 * takeEnglishAssessmentData writes the values into the shared mAttendanceData object and fills the
 * mkAttendance and message fields that showConfirmDialog reads. SUBMIT stores the model in the
 * local database, puts the returned id into the JSON, saves the JSON to the session and, when
 * online, hands it to the BackgroundSubmission service.
 */
package me.seldanix.src.targetedInstructionsActivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.google.gson.JsonObject;

import me.seldanix.src.CheckAndSetSpinner;
import me.seldanix.src.R;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.MkAttendance;
import me.seldanix.src.utils.BackgroundSubmission;
import me.seldanix.src.utils.ConnectionDetector;
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.HT_CommonUtils;
import me.seldanix.src.utils.SessionManager;

public class AttendanceActivity extends Activity {
    private static final String TAG = AttendanceActivity.class.getSimpleName();

    SessionManager sessionManager;
    CheckAndSetSpinner spinnerValidator = new CheckAndSetSpinner();
    /**
     * The spinners passed to checkSpinnerSelectedItems; onCreate builds this array after
     * initialiseLayout because the spinner fields are null until then.
     */
    Spinner[] validityChecks;

    /**
     * Built by takeEnglishAssessmentData and written to the database by the SUBMIT listener, so it
     * must be set before the confirmation dialog is shown.
     */
    private MkAttendance mkAttendance;

    /**
     * One JSON record shared by every method; it starts as the stored record, or an empty object,
     * so keys from the last save such as "id" carry into the next one.
     */
    private JsonObject mAttendanceData;
    private Spinner academicTermSpinner, academicYearSpinner, levelSpinner, weeklySpinner, subjectSpinner;
    private BootstrapEditText pupilLevelEditText, pupilAvgEditText, teacherAvgEditText;
    private Button saveNextButton;

    /**
     * The academic and number fields stay null unless restored from an unsent stored record;
     * message holds the confirmation text built for the dialog.
     */
    private String message, academicTerm, academicYear, academicLevel, pupilLevelNo, pupilAvgNo, teacherAvgNo, academicWeek, academicSubject;
    /**
     * Its longitude and latitude are read when the record is built, not when the activity opens.
     */
    private GPSLocationData mLocation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_attendance);

        sessionManager = new SessionManager(this);
        mLocation = new GPSLocationData(this);
        mAttendanceData = sessionManager.fetchAttendanceData(this);
        if (mAttendanceData != null) {
            // The "{}" test comes first because Gson's get returns null for a missing key, so
            // reading is_sent on an empty object would throw; a record with is_sent other than 0
            // leaves the form on its defaults.
            if (!mAttendanceData.toString().equals("{}") && mAttendanceData.get("is_sent").getAsInt() == 0) {
                LinearLayout layout  = (LinearLayout)findViewById(R.id.is_sent_layout);
                layout.setVisibility(View.VISIBLE);

                academicYear = mAttendanceData.get("attendance_academic_year").getAsString();
                academicTerm = mAttendanceData.get("attendance_academic_term").getAsString();
                academicLevel = mAttendanceData.get("attendance_academic_level").getAsString();
                academicWeek = mAttendanceData.get("attendance_academic_week").getAsString();
                academicSubject = mAttendanceData.get("attendance_academic_subject").getAsString();
                pupilLevelNo = mAttendanceData.get("attendance_no_pupil_level").getAsString();
                pupilAvgNo = mAttendanceData.get("attendance_no_pupil_avg").getAsString();
                teacherAvgNo = mAttendanceData.get("attendance_no_teacher_avg").getAsString();
            }
        } else {
            // An empty object gives the later addProperty calls a target when nothing was stored.
            mAttendanceData = new JsonObject();
        }

        // Must run after the restored values are read, because initialiseLayout uses them to
        // pre-fill the views.
        initialiseLayout();
        validityChecks = new Spinner[]{ academicTermSpinner, academicYearSpinner, levelSpinner, subjectSpinner, weeklySpinner };

    }

    private void initialiseLayout(){
        academicTermSpinner = (Spinner) findViewById(R.id.pupilAggregatedTerm);
        academicYearSpinner = (Spinner)findViewById(R.id.pupilAggregatedYear);
        levelSpinner = (Spinner)findViewById(R.id.pupilLevel);
        weeklySpinner = (Spinner)findViewById(R.id.pupilWeekly);
        subjectSpinner = (Spinner)findViewById(R.id.subject);

        pupilLevelEditText = (BootstrapEditText)findViewById(R.id.editTextNoLevel);
        pupilAvgEditText = (BootstrapEditText)findViewById(R.id.editTextPupilAvg);
        teacherAvgEditText = (BootstrapEditText)findViewById(R.id.editTextTeacherAvg);

        // A null here means no unsent record was restored, so the field keeps its layout default.
        if (pupilLevelNo != null){
            pupilLevelEditText.setText(pupilLevelNo);
        }

        if (pupilAvgNo != null){
            pupilAvgEditText.setText(pupilAvgNo);
        }

        if (teacherAvgNo != null){
            teacherAvgEditText.setText(teacherAvgNo);
        }

        saveNextButton = (Button) findViewById(R.id.saveNext);

        //Building Pupil terms spinner
        ArrayAdapter<String> academicTermAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.academic_terms_option_two));
        academicTermAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        academicTermSpinner.setAdapter(academicTermAdapter);
        // Check to see if the academic term is already saved
        if (academicTerm != null) {
            // The index is looked up in the same string array that backs the adapter, so it
            // matches the adapter position; the same pattern repeats for the other four spinners.
            int genSpinnerPosition = HT_CommonUtils.getSpinnerArrayIndex(getResources().getStringArray(R.array.academic_terms_option_two), academicTerm);
            academicTermSpinner.setSelection(genSpinnerPosition);
        }

        //Building Pupil Year
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.academicYear));
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        academicYearSpinner.setAdapter(yearAdapter);
        // Check to see if the academic year is already saved
        if (academicYear != null) {
            int yearSpinnerPosition = HT_CommonUtils.getSpinnerArrayIndex(getResources().getStringArray(R.array.academicYear), academicYear);
            academicYearSpinner.setSelection(yearSpinnerPosition);
        }

        //Building Pupil Level
        ArrayAdapter<String> levelAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.entries_ti_level));
        levelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        levelSpinner.setAdapter(levelAdapter);
        // Check to see if the level is already saved
        if (academicLevel != null) {
            int levelSpinnerPosition = HT_CommonUtils.getSpinnerArrayIndex(getResources().getStringArray(R.array.entries_ti_level), academicLevel);
            levelSpinner.setSelection(levelSpinnerPosition);
        }


        //Building Pupil Weekly
        ArrayAdapter<String> weeklyAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.entries_ti_academic_week));
        weeklyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        weeklySpinner.setAdapter(weeklyAdapter);
        // Check to see if the week is already saved
        if (academicWeek != null) {
            int weeklySpinnerPosition = HT_CommonUtils.getSpinnerArrayIndex(getResources().getStringArray(R.array.entries_ti_academic_week), academicWeek);
            weeklySpinner.setSelection(weeklySpinnerPosition);
        }

        //Building Subject
        ArrayAdapter<String> subjectAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.entries_ti_subject));
        subjectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subjectSpinner.setAdapter(subjectAdapter);
        // Check to see if lesson subject is already saved
        if (academicSubject != null) {
            int subjectSpinnerPosition = HT_CommonUtils.getSpinnerArrayIndex(getResources().getStringArray(R.array.entries_ti_subject), academicSubject);
            subjectSpinner.setSelection(subjectSpinnerPosition);
        }

        Button back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Leaves the screen without saving; anything typed is discarded.
                onBackPressed();
                finish();
            }
        });

        saveNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAttendanceData();
            }
        });

    }

    private void saveAttendanceData(){
        // Any result other than the exact string "valid" stops the save before the text fields are
        // read.
        String validity = spinnerValidator.checkSpinnerSelectedItems(validityChecks);

        if (!validity.equals("valid")) {
            Toast.makeText(this, " All values must be set in the options here. The ' -' is a default character. Please choose an appropriate option", Toast.LENGTH_LONG).show();
            return;
        }

        String pupilLevel = pupilLevelEditText.getText().toString();
        String pupilAvg = pupilAvgEditText.getText().toString();
        String teacherAvg = teacherAvgEditText.getText().toString();

        String term = academicTermSpinner.getSelectedItem().toString();
        String year = academicYearSpinner.getSelectedItem().toString();
        String level = levelSpinner.getSelectedItem().toString();
        String week = weeklySpinner.getSelectedItem().toString();
        String subject = subjectSpinner.getSelectedItem().toString();

        // TextUtils.isEmpty is true for null or zero length, so a value of only spaces passes this
        // check.
        if (TextUtils.isEmpty(pupilLevel )|| TextUtils.isEmpty(pupilAvg) || TextUtils.isEmpty(teacherAvg) || TextUtils.isEmpty(term) || TextUtils.isEmpty(year) || TextUtils.isEmpty(level) || TextUtils.isEmpty(week) || TextUtils.isEmpty(subject)) {
            Toast.makeText(this, "Please complete all attendance field.", Toast.LENGTH_SHORT).show();
        } else {
            // The method changes mAttendanceData in place and returns the same object, so this
            // assignment keeps the field unchanged.
            mAttendanceData = takeEnglishAssessmentData( pupilLevel, pupilAvg, teacherAvg, term, year, level, week, subject);

            // Passes the message field that takeEnglishAssessmentData has just rebuilt; nothing is
            // stored until SUBMIT is pressed.
            showConfirmDialog(this, message);
        }
    }

    /**
     * Builds the confirmation text one labelled line per value, for example a pupil count of 40
     * adds "Total No. Pupils: 40", while writing each value into mAttendanceData and into a new
     * MkAttendance model.
     */
    private JsonObject takeEnglishAssessmentData( String pupilLevel, String pupilAvg, String teacherAvg, String term, String year, String level, String week, String subject){
        // Assigned, not appended, so each press of Save & Next starts a fresh message.
        message = "Please confirm your inputs \n\n";
        message += "Academic Term: "+ term +"\n";
        mAttendanceData.addProperty("attendance_academic_term", term);

        message += "Academic Year: "+ year +"\n";
        mAttendanceData.addProperty("attendance_academic_year", year );

        message += "Subject: "+ subject +"\n";
        mAttendanceData.addProperty("attendance_academic_subject", subject );

        message += "Week Number: "+ week +"\n";
        mAttendanceData.addProperty("attendance_academic_week", week );

        message += "Level: "+ level +"\n";
        mAttendanceData.addProperty("attendance_academic_level", level );

        message += "Total No. Pupils: "+ pupilLevel +"\n";
        mAttendanceData.addProperty("attendance_no_pupil_level", pupilLevel );

        message += "Pupils Avg. Attendance: "+ pupilAvg +"\n";
        mAttendanceData.addProperty("attendance_no_pupil_avg", pupilAvg );

        message += "Teacher Avg. Attendance: "+ teacherAvg +"\n";
        mAttendanceData.addProperty("attendance_no_teacher_avg", teacherAvg);

        // Each key read below must exist in the stored user details, since get returns null and
        // getAsString on it would throw.
        JsonObject  userDetailsObj = sessionManager.fetchPreferenceUserDetails(this);
        mAttendanceData.addProperty("data_collector_id", userDetailsObj.get("id").getAsString() );
        mAttendanceData.addProperty("data_collector_type", userDetailsObj.get("type").getAsString() );
        mAttendanceData.addProperty("school_id", userDetailsObj.get("school_id").getAsString() );
        mAttendanceData.addProperty("district_id", userDetailsObj.get("district_id").getAsString() );
        mAttendanceData.addProperty("circuit_id", userDetailsObj.get("circuit_id").getAsString() );
        mAttendanceData.addProperty("country_id", userDetailsObj.get("country_id").getAsString() );
        mAttendanceData.addProperty("region_id", userDetailsObj.get("region_id").getAsString() );
        // The raw coordinates go into the JSON, while the model below gets them as strings through
        // String.valueOf.
        mAttendanceData.addProperty("longitude", mLocation.longitude );
        mAttendanceData.addProperty("latitude", mLocation.latitude);
        // Marks the record as not yet sent; onCreate restores the form only for records with this
        // flag at 0.
        mAttendanceData.addProperty("is_sent", 0);

        message += "\n----------------------------------\n";


        //Create object to save in model
        mkAttendance = new MkAttendance();
        mkAttendance.setAttendanceAcademicLevel(level);
        mkAttendance.setAttendanceAcademicTerm(term);
        mkAttendance.setAttendanceAcademicWeek(week);
        mkAttendance.setAttendanceAcademicSubject(subject);
        mkAttendance.setAttendanceAcademicYear(year);
        mkAttendance.setAttendanceNoPupilLevel(pupilLevel);
        mkAttendance.setAttendanceNoPupilAvg(pupilAvg);
        mkAttendance.setAttendanceNoTeacherAvg(teacherAvg);
        mkAttendance.setDataCollectorId(userDetailsObj.get("id").getAsString());
        mkAttendance.setDataCollectorType(userDetailsObj.get("type").getAsString());

        mkAttendance.setLongitude(String.valueOf(mLocation.longitude));
        mkAttendance.setLatitude(String.valueOf(mLocation.latitude));
        // The id comes from the record last saved to the session; when it is missing or 0 the new
        // model's id is not set.
        if (mAttendanceData.has("id")){
            if (mAttendanceData.get("id").getAsInt() != 0)
                mkAttendance.setId(mAttendanceData.get("id").getAsInt());
        }

        return mAttendanceData;
    }
    private void showConfirmDialog(Context context, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Confirmation of Inputs");
        builder.setMessage(message)
                .setCancelable(true)
                .setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                        // Cancelling leaves the values already written to mAttendanceData in
                        // memory but stores nothing.
                        dialog.cancel();
                            }
                        })
                .setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The id returned by the database save is used both in the stored JSON
                            // and in the service request.
                            int id = new M4dDatabaseManager(AttendanceActivity.this).saveMkAttendanceData(mkAttendance);
                            // The id is added before the session save, so the next opening of this
                            // screen carries it into the model.
                            mAttendanceData.addProperty("id", id);
                            sessionManager.saveAttendanceData(AttendanceActivity.this, mAttendanceData);
                            sendAttendanceData(mAttendanceData, id);

                            onBackPressed();
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * Starts the upload service only when a connection is reported; offline, the record stays in
     * the database and session with is_sent at 0.
     */
    private void sendAttendanceData(JsonObject jsonObject, int id) {
        ConnectionDetector cd = new ConnectionDetector(this);
        boolean isConnected = cd.isConnectingToInternet(); // true or false
        if (isConnected) {
            // start service
            Intent service_intent = new Intent(this, BackgroundSubmission.class);
            // The whole JSON record travels as a string extra, together with the item label,
            // target URL, model name and database id.
            service_intent.putExtra("jsonObject", jsonObject.toString());
            service_intent.putExtra("item", "Attendance");
            service_intent.putExtra("time", "the week");
            service_intent.putExtra("url", "https://api.example/api/ti/save/attendance");
            service_intent.putExtra("model", "MkAttendance");
            service_intent.putExtra("id", id);
            startService(service_intent);
        }

    }
}
