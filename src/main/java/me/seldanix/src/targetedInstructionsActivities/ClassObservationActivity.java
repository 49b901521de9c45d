/*
 * Collects one class observation (teacher, level, subject, date, enrolled and absent counts for P4
 * to P6 with their totals, duration and an attendance summary), stores it in the local database
 * and in session preferences, then opens ClassObservationFormActivity. onCreate reads any stored
 * observation JSON and, when its is_sent flag is 0, copies each value into a string field;
 * initialiseLayout then pushes those strings into the text fields and spinner selections.
 * GenericTextWatcher instances on the six per-level count fields keep the enrolled and absent
 * totals current. Pressing save runs the spinner check, then the empty-field check, and only then
 * writes the database row and the session JSON, which gets the new row id and is_sent set to 0.
 */
package me.seldanix.src.targetedInstructionsActivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import me.seldanix.src.CheckAndSetSpinner;
import me.seldanix.src.R;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.MkClassObservation;
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.HT_CommonUtils;
import me.seldanix.src.utils.SessionManager;

/**
 * The screen's state lives in fields shared across onCreate, initialiseLayout,
 * saveClassObservationData and the inner watcher, so their call order matters.
 */
public class ClassObservationActivity extends Activity {

    // Debug Identifier
    private static final String TAG = ClassObservationActivity.class.getSimpleName();

    // Widget Objects
    private BootstrapEditText enrolledP4EditText;
    private BootstrapEditText enrolledP5EditText;
    private BootstrapEditText enrolledP6EditText;
    private BootstrapEditText enrolledTotalEditText;
    private BootstrapEditText absentP4EditText;
    private BootstrapEditText absentP5EditText;
    private BootstrapEditText absentP6EditText;
    private BootstrapEditText absentTotalEditText;
    private BootstrapEditText durationEditText;
    private BootstrapEditText attendanceSummaryEditText;
    private Spinner teacherNameSpinner;
    private Spinner levelSpinner;
    private Spinner subjectSpinner;
    private Spinner daySpinner;
    private Spinner monthSpinner;
    private Spinner yearSpinner;
    private Button saveNextButton;


    // Variables holding text to be parsed
    private String teacherName;
    private String level;
    private String subject;
    private String dayText;
    private String monthText;
    private String yearText;
    private String enrolledP4Text;
    private String enrolledP5Text;
    private String enrolledP6Text;
    private String enrolledTotalText;
    private String absentP4Text;
    private String absentP5Text;
    private String absentP6Text;
    private String absentTotalText;
    private String durationText;
    private String attendanceSummaryText;
    private String academicSubject;
    private String academicLevel;

    // Data holding variables
    private GPSLocationData mLocation;
    /**
     * Shared JSON for the observation: onCreate either loads it from the session or creates an
     * empty object, so it is never null by the time saveClassObservationData adds properties to
     * it.
     */
    private JsonObject mClassObservationData;
    /**
     * Loaded in onCreate; in this class its school_type value is only read for logging in
     * initialiseLayout.
     */
    private JsonObject mSchoolTypeData;

    // Session Manager Class
    SessionManager sessionManager;
    /**
     * Its checkSpinnerSelectedItems result is compared against the string "valid" before any field
     * is read on save.
     */
    CheckAndSetSpinner spinnerValidator = new CheckAndSetSpinner();
    /**
     * Filled at the end of onCreate, after initialiseLayout has looked up the spinners; building
     * it before that call would store six null references.
     */
    Spinner[] validityChecks ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Call the super IMPORTANT
        super.onCreate(savedInstanceState);

        // Set the Content View
        setContentView(R.layout.activity_ti_class_observation);

        // Create a New Session
        sessionManager = new SessionManager(ClassObservationActivity.this);

        // Get the Latitude and Longitude Co-ordinates
        mLocation = new GPSLocationData(this);

        // Get Previously Saved ClassObservation Data
        mClassObservationData =  sessionManager.fetchClassObservationData(ClassObservationActivity.this);
        // Loaded here so initialiseLayout can log it; it plays no part in the restore below.
        mSchoolTypeData =  sessionManager.fetchSchoolTypeData(ClassObservationActivity.this);

        // A null fetch result falls to the else branch, which supplies an empty object so later
        // addProperty calls have a target.
        if (mClassObservationData != null) {
            // Restore happens only for a non-empty object carrying is_sent, and only when is_sent
            // is 0, which is the value saveClassObservationData writes; any other value leaves
            // every string field null and the form blank.
            if (!mClassObservationData.toString().equals("{}") && mClassObservationData.has("is_sent")){
                if (mClassObservationData.get("is_sent").getAsInt() == 0) {
                    // Show Layout to acknowledge unsent entries
                    LinearLayout v = (LinearLayout)findViewById(R.id.is_sent_layout);
                    // The is_sent layout stays in its layout-defined state unless an entry with
                    // is_sent 0 is being restored.
                    v.setVisibility(View.VISIBLE);
                    // Pre-Populate the previously saved entries
                    teacherName = mClassObservationData.get("class_ob_teacher_name").getAsString();
                    // These keys match the ones saveClassObservationData writes; Gson's get
                    // returns null for a missing member, so each of them must be present or the
                    // getAsString call throws and onCreate aborts.
                    level = mClassObservationData.get("class_ob_level").getAsString();
                    subject = mClassObservationData.get("class_ob_subject").getAsString();
                    dayText = mClassObservationData.get("class_ob_day").getAsString();
                    monthText = mClassObservationData.get("class_ob_month").getAsString();
                    yearText = mClassObservationData.get("class_ob_year").getAsString() ;
                    enrolledP4Text = mClassObservationData.get("class_ob_enrolled_p_four").getAsString();
                    enrolledP5Text = mClassObservationData.get("class_ob_enrolled_p_five").getAsString();
                    enrolledP6Text = mClassObservationData.get("class_ob_enrolled_p_six").getAsString();
                    enrolledTotalText = mClassObservationData.get("class_ob_enrolled_p_total").getAsString();
                    absentP4Text =  mClassObservationData.get("class_ob_absent_p_four").getAsString();
                    absentP5Text = mClassObservationData.get("class_ob_absent_p_five").getAsString();
                    absentP6Text = mClassObservationData.get("class_ob_absent_p_six").getAsString();
                    absentTotalText = mClassObservationData.get("class_ob_absent_p_total").getAsString();
                    durationText = mClassObservationData.get("class_ob_duration").getAsString();
                    attendanceSummaryText = mClassObservationData.get("class_ob_attendance_summary").getAsString();
                }
            }
        } else{
            // A brand-new object means nothing was restored, so all string fields stay null and
            // initialiseLayout shows defaults.
            mClassObservationData = new JsonObject();
        }

        // Initialise Layout after checking for previously saved data
        initialiseLayout();

        // Set up the spinners for validation
        validityChecks = new Spinner[] {teacherNameSpinner, levelSpinner, subjectSpinner, daySpinner, monthSpinner, yearSpinner};
    }

    /**
     * Looks up every view, copies any restored strings into them, builds the six spinner adapters
     * and selects restored values, attaches the total watchers and wires the two buttons. It must
     * run after onCreate has filled the restore fields and before validityChecks is built.
     */
    private void initialiseLayout() {
        // Start by Initializing the Spinner and EditText Views
        teacherNameSpinner = (Spinner) findViewById(R.id.teacherName);
        levelSpinner = (Spinner) findViewById(R.id.pupilLevel);
        subjectSpinner = (Spinner) findViewById(R.id.subject);
        daySpinner = (Spinner) findViewById(R.id.inputDateDay);
        monthSpinner = (Spinner) findViewById(R.id.inputDateMonth);
        yearSpinner = (Spinner) findViewById(R.id.inputDateYear);
        enrolledP4EditText = (BootstrapEditText) findViewById(R.id.enrolledP4);
        enrolledP5EditText = (BootstrapEditText) findViewById(R.id.enrolledP5);
        enrolledP6EditText = (BootstrapEditText) findViewById(R.id.enrolledP6);
        enrolledTotalEditText = (BootstrapEditText) findViewById(R.id.enrolledTotal);
        absentP4EditText = (BootstrapEditText) findViewById(R.id.absentP4);
        absentP5EditText = (BootstrapEditText) findViewById(R.id.absentP5);
        absentP6EditText = (BootstrapEditText) findViewById(R.id.absentP6);
        absentTotalEditText = (BootstrapEditText) findViewById(R.id.absentTotal);
        durationEditText = (BootstrapEditText) findViewById(R.id.duration);
        attendanceSummaryEditText = (BootstrapEditText) findViewById(R.id.attendance_summary);


        // Log the school type if it is available
        if (mSchoolTypeData != null) {
            // Guarded by has() because the stored school type object may exist without this key.
            if (mSchoolTypeData.has("school_type")) {
                Log.e(TAG, "initialiseLayout: School Type Data " + mSchoolTypeData.get("school_type").getAsString());
            }
        }

        // Set Saved Data if they are available
        if (enrolledP4Text != null) {
            // Each restored string is null unless onCreate found an unsent entry, so every guard
            // in this run leaves the layout's own text in place otherwise.
            enrolledP4EditText.setText(enrolledP4Text);
        }

        if (enrolledP5Text != null) {
            enrolledP5EditText.setText(enrolledP5Text);
        }

        if (enrolledP6Text != null) {
            enrolledP6EditText.setText(enrolledP6Text);
        }

        if (absentP4Text != null) {
            absentP4EditText.setText(absentP4Text);
        }

        if (absentP5Text != null) {
            absentP5EditText.setText(absentP5Text);
        }

        if (absentP6Text != null) {
            absentP6EditText.setText(absentP6Text);
        }

        if (durationText != null) {
            durationEditText.setText(durationText);
        }

        if (attendanceSummaryText != null) {
            attendanceSummaryEditText.setText(attendanceSummaryText);
        }

        if (absentTotalText != null) {
            absentTotalEditText.setText(absentTotalText);
        }

        // Totals are restored as saved rather than recomputed; the watchers that recompute them
        // are attached only further down, so none of these setText calls triggers them.
        if (enrolledTotalText != null) {
            enrolledTotalEditText.setText(enrolledTotalText);
        }

        // Now Set up the Level Spinner
        ArrayAdapter<String> levelSpinnerArrayAdapter = new ArrayAdapter<String>(ClassObservationActivity.this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.entries_ti_level));
        // Each spinner uses the platform's simple item and dropdown layouts, so selected items are
        // plain strings whose toString is what gets saved.
        levelSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        levelSpinner.setAdapter(levelSpinnerArrayAdapter);

        // Set Spinner based on stored variable
        if (level != null) {
            // The same string array backs both the adapter and the index lookup, so the returned
            // position lines up with the adapter's entries.
            levelSpinner.setSelection(HT_CommonUtils.getSpinnerArrayIndex(getResources().getStringArray(R.array.entries_ti_level), level));
        }

        // Now Set up the Subject Spinner
        ArrayAdapter<String> subjectSpinnerArrayAdapter = new ArrayAdapter<String>(ClassObservationActivity.this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.entries_ti_subject));
        subjectSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subjectSpinner.setAdapter(subjectSpinnerArrayAdapter);

        // Set Spinner based on stored variable
        if (subject != null) {
            // The subject selection is restored the same way as the level, against the same array
            // the adapter uses.
            subjectSpinner.setSelection(HT_CommonUtils.getSpinnerArrayIndex(getResources().getStringArray(R.array.entries_ti_subject), subject));
        }

        // Now Set up the Teacher Name Spinner
        JsonArray teacherDataFromPreference = sessionManager.fetchPreferenceTeacherDetails(ClassObservationActivity.this);
        String [] tempStringContainer;
        // A null or empty teacher list yields a one-entry array holding "No Teachers", so the
        // spinner is never empty.
        if (teacherDataFromPreference == null || teacherDataFromPreference.toString().equals("[]")) {
            tempStringContainer = new String[] {"No Teachers"};
        }else{
            // Each display name is last_name, a space, then first_name, e.g. last_name "B" and
            // first_name "A" give "B A"; each element must be an object holding both keys.
            tempStringContainer = new String[ teacherDataFromPreference.size() ];
            for(int i = 0; i < teacherDataFromPreference.size(); i++){
                String nativeTeacherName = teacherDataFromPreference.get(i).getAsJsonObject().get("last_name").getAsString()
                        +" "+teacherDataFromPreference.get(i).getAsJsonObject().get("first_name").getAsString();
                // Assign teacher name to temp char array container
                tempStringContainer[i] = nativeTeacherName;
            }
        }

        ArrayAdapter<String> teacherNameSpinnerArrayAdapter = new ArrayAdapter<String>(ClassObservationActivity.this,
                android.R.layout.simple_spinner_item, tempStringContainer);
        teacherNameSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The adapter is built from the composed names, so the value saved later from
        // getSelectedItem is this "last first" string.
        teacherNameSpinner.setAdapter(teacherNameSpinnerArrayAdapter);

        // Set Spinner based on stored variable
        if (teacherName != null) {
            // The restored teacherName is matched against the names composed above, so a stored
            // name matches only if the preference list still yields the identical string.
            teacherNameSpinner.setSelection(HT_CommonUtils.getSpinnerArrayIndex(tempStringContainer, teacherName));
        }


        // Now Set up the Day Spinner
        ArrayAdapter<String> daySpinnerArrayAdapter = new ArrayAdapter<String>(ClassObservationActivity.this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.dateDays));
        daySpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        daySpinner.setAdapter(daySpinnerArrayAdapter);

        // Set Spinner based on stored variable
        if (dayText != null) {
            // Day, month and year follow the same pattern: adapter and index lookup share one
            // resource array.
            daySpinner.setSelection(HT_CommonUtils.getSpinnerArrayIndex(getResources().getStringArray(R.array.dateDays), dayText));
        }

        // Now Set up the Month Spinner
        ArrayAdapter<String> monthSpinnerArrayAdapter = new ArrayAdapter<String>(ClassObservationActivity.this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.dateMonths));
        monthSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(monthSpinnerArrayAdapter);

        // Set Spinner based on stored variable
        if (monthText != null) {
            monthSpinner.setSelection(HT_CommonUtils.getSpinnerArrayIndex(getResources().getStringArray(R.array.dateMonths), monthText));
        }

        // Now Set up the Year Spinner
        ArrayAdapter<String> yearSpinnerArrayAdapter = new ArrayAdapter<String>(ClassObservationActivity.this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.academicYearGrant));
        yearSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearSpinnerArrayAdapter);

        // Set Spinner based on stored variable
        if (yearText != null) {
            // The year spinner is backed by the academicYearGrant array, so a saved year restores
            // only if it appears in that array.
            yearSpinner.setSelection(HT_CommonUtils.getSpinnerArrayIndex(getResources().getStringArray(R.array.academicYearGrant), yearText));
        }

        // Keep the totals updated as the counts change
        enrolledP4EditText.addTextChangedListener(new GenericTextWatcher(enrolledP4EditText));
        // Only the six per-level count fields get watchers; the two total fields are written by
        // the watchers and have none of their own.
        enrolledP5EditText.addTextChangedListener(new GenericTextWatcher(enrolledP5EditText));
        enrolledP6EditText.addTextChangedListener(new GenericTextWatcher(enrolledP6EditText));
        absentP4EditText.addTextChangedListener(new GenericTextWatcher(absentP4EditText));
        absentP5EditText.addTextChangedListener(new GenericTextWatcher(absentP5EditText));
        absentP6EditText.addTextChangedListener(new GenericTextWatcher(absentP6EditText));

        // Initialize the save next and back buttons
        saveNextButton = (Button) findViewById(R.id.saveNext);
        // The back button is a local variable because nothing outside this listener needs it.
        Button backButton = (Button) findViewById(R.id.back);

        // Set OnClickListener Back Button
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Go back to the previous screen and close this one
                onBackPressed();
                finish();
                return;
            }
        });

        // Set OnClickListener Save Button
        saveNextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Save Data to Shared Preference
                saveClassObservationData();
                return;
            }
        });

    }

    /**
     * Validates the spinners and then the text fields, builds an MkClassObservation for the local
     * database, mirrors the same values plus user ids, location, row id and is_sent 0 into the
     * session JSON, then moves on to the form. A failed check only shows a toast and keeps the
     * user on this screen.
     */
    private void saveClassObservationData() {
        // Verify the value of the spinners.

        if (spinnerValidator.checkSpinnerSelectedItems(validityChecks).equals("valid")) {
            // If all entry fields are not empty
            String enrolledP4 = enrolledP4EditText.getText().toString();
            String enrolledP5 = enrolledP5EditText.getText().toString();
            String enrolledP6 = enrolledP6EditText.getText().toString();
            String enrolledTotal = enrolledTotalEditText.getText().toString();
            String absentP4 = absentP4EditText.getText().toString();
            String absentP5 = absentP5EditText.getText().toString();
            String absentP6 = absentP6EditText.getText().toString();
            String absentTotal = absentTotalEditText.getText().toString();
            String duration = durationEditText.getText().toString();
            String attendanceSummary = attendanceSummaryEditText.getText().toString();
            // Safe to read only after the spinner check, because the check runs first and each
            // spinner's selection is taken as a string through toString.
            String teacherName = teacherNameSpinner.getSelectedItem().toString();
            String subject = subjectSpinner.getSelectedItem().toString();
            String level = levelSpinner.getSelectedItem().toString();
            String day = daySpinner.getSelectedItem().toString();
            String month = monthSpinner.getSelectedItem().toString();
            String year = yearSpinner.getSelectedItem().toString();

            // All ten text fields must be non-empty; their contents are not parsed here, so the
            // totals are saved exactly as displayed.
            if( TextUtils.isEmpty(enrolledP4) ||  TextUtils.isEmpty(enrolledP5) ||  TextUtils.isEmpty(enrolledP6) ||
                    TextUtils.isEmpty(enrolledTotal) ||  TextUtils.isEmpty(absentP4) ||  TextUtils.isEmpty(absentP5) ||
                    TextUtils.isEmpty(absentP6) || TextUtils.isEmpty(absentTotal)  ||
                    TextUtils.isEmpty(duration)  || TextUtils.isEmpty(attendanceSummary)  ) {
                Toast.makeText(ClassObservationActivity.this, " Please complete entry fields.", Toast.LENGTH_LONG).show();
            }else{
                // Get the user details and add to classObservation Json
                JsonObject userData = sessionManager.fetchPreferenceUserDetails(ClassObservationActivity.this);
                // The user details object must hold id, type, school_id, district_id, circuit_id,
                // country_id and region_id, since each get result is dereferenced directly.
                mClassObservationData.addProperty("data_collector_id",userData.get("id").getAsString());
                mClassObservationData.addProperty("data_collector_type",userData.get("type").getAsString());
                mClassObservationData.addProperty("school_id",userData.get("school_id").getAsString());
                mClassObservationData.addProperty("district_id",userData.get("district_id").getAsString());
                mClassObservationData.addProperty("circuit_id",userData.get("circuit_id").getAsString());
                mClassObservationData.addProperty("country_id",userData.get("country_id").getAsString());
                mClassObservationData.addProperty("region_id",userData.get("region_id").getAsString());

                // Create a ClassObservation Model Item
                MkClassObservation mkClassObservation = new MkClassObservation();
                // The model receives every form value as a string, including the counts and
                // totals, plus the collector id and type and the current coordinates.
                mkClassObservation.setTeacherName(teacherName);
                mkClassObservation.setLevel(level);
                mkClassObservation.setSubject(subject);
                mkClassObservation.setDay(day);
                mkClassObservation.setMonth(month);
                mkClassObservation.setYear(year);
                mkClassObservation.setEnrolledFour(enrolledP4);
                mkClassObservation.setEnrolledFive(enrolledP5);
                mkClassObservation.setEnrolledSix(enrolledP6);
                mkClassObservation.setEnrolledTotal(enrolledTotal);
                mkClassObservation.setAbsentFour(absentP4);
                mkClassObservation.setAbsentFive(absentP5);
                mkClassObservation.setAbsentSix(absentP6);
                mkClassObservation.setAbsentTotal(absentTotal);
                mkClassObservation.setDuration(duration);
                mkClassObservation.setAttendanceSummary(attendanceSummary);
                mkClassObservation.setDataCollectorId(userData.get("id").getAsString());
                mkClassObservation.setDataCollectorType(userData.get("type").getAsString());
                // Coordinates are read from the GPSLocationData created in onCreate, so they are
                // whatever that object held when the screen opened.
                mkClassObservation.setLongitude(String.valueOf(mLocation.longitude));
                mkClassObservation.setLatitude(String.valueOf(mLocation.latitude));

                // Save Values to the local database.
                M4dDatabaseManager m4dDatabaseManager =  new M4dDatabaseManager(ClassObservationActivity.this);
                // The returned local id is kept so the session copy can point back to this
                // database row.
                int liteId = m4dDatabaseManager.saveMkClassObservationData(mkClassObservation);

                // Save Data to Shared Preference
                mClassObservationData.addProperty("class_ob_teacher_name", teacherName);
                // These property names are exactly the keys onCreate reads back, so renaming one
                // on either side breaks pre-filling.
                mClassObservationData.addProperty("class_ob_level", level);
                mClassObservationData.addProperty("class_ob_subject", subject);
                mClassObservationData.addProperty("class_ob_day", day);
                mClassObservationData.addProperty("class_ob_month", month);
                mClassObservationData.addProperty("class_ob_year", year);
                mClassObservationData.addProperty("class_ob_enrolled_p_four", enrolledP4);
                mClassObservationData.addProperty("class_ob_enrolled_p_five", enrolledP5);
                mClassObservationData.addProperty("class_ob_enrolled_p_six", enrolledP6);
                mClassObservationData.addProperty("class_ob_enrolled_p_total", enrolledTotal);
                mClassObservationData.addProperty("class_ob_absent_p_four", absentP4);
                mClassObservationData.addProperty("class_ob_absent_p_five", absentP5);
                mClassObservationData.addProperty("class_ob_absent_p_six", absentP6);
                mClassObservationData.addProperty("class_ob_absent_p_total", absentTotal);
                mClassObservationData.addProperty("class_ob_duration", duration);
                mClassObservationData.addProperty("class_ob_attendance_summary", attendanceSummary);
                // Add Location Data
                mClassObservationData.addProperty("longitude", Double.valueOf(mLocation.longitude));
                // Location is stored as numbers in the JSON, while the database model receives the
                // same values as strings.
                mClassObservationData.addProperty("latitude", Double.valueOf(mLocation.latitude));
                // Add the local database id to reference class observation if required later
                mClassObservationData.addProperty("id",liteId );
                // Add a is_sent object to avoid accidental sending of data when it has already been sent.
                mClassObservationData.addProperty("is_sent",0);

                // With is_sent at 0, the next launch of this screen reads this object back and
                // pre-fills the form from it.
                sessionManager.saveClassObservationData(ClassObservationActivity.this, mClassObservationData);

                // Start Class Observation Form Intent
                Intent classObservationFormIntent = new Intent(ClassObservationActivity.this, ClassObservationFormActivity.class);
                // finish follows startActivity so going back from the form does not return to this
                // screen.
                startActivity(classObservationFormIntent);
                finish();
            }
        } else {
            // Reached when the spinner check returns anything other than "valid"; no field is read
            // and nothing is stored.
            Toast.makeText(ClassObservationActivity.this, " All values must be set in the options here." +
                    " The ' -' is a default character. Please choose an appropriate option", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a dialog with the school type radio group: Cancel dismisses it, Submit stores the
     * checked option's text under school_type in the session and opens
     * ClassObservationFormActivity, closing this screen.
     */
    private void showSchoolTypeDialog(Context mContext) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        final View v = getLayoutInflater().inflate(R.layout.dialog_school_type, null);
        alert.setView(v);
        alert.setTitle("School Type");
        alert.setCancelable(true).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }).setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    // Retrieve Values Of Objects
                    RadioGroup rg = (RadioGroup) v.findViewById(R.id.school_type);
                    // With no option checked, getCheckedRadioButtonId returns -1, the lookup
                    // yields null and the resulting exception goes to the catch below, so nothing
                    // is saved and the form does not open.
                    String school_type_value = ((RadioButton) v.findViewById(rg.getCheckedRadioButtonId())).getText().toString();

                    // Save Value
                    JsonObject schoolTypeDAta = new JsonObject();
                    schoolTypeDAta.addProperty("school_type",school_type_value);
                    // Save Data
                    sessionManager.saveSchoolTypeData(ClassObservationActivity.this, schoolTypeDAta);

                    // Create Intent
                    Intent classObservationFormIntent = new Intent(ClassObservationActivity.this, ClassObservationFormActivity.class);
                    startActivity(classObservationFormIntent);
                    finish();

                }catch (Exception e){
                    // Any failure in the submit path is only printed, and the dialog still closes
                    // as the positive button dismisses it.
                    e.printStackTrace();
                }
            }
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * One instance is attached to each per-level count field; the stored view's id picks which row
     * of counts to sum and which total field to overwrite.
     */
    public class GenericTextWatcher implements TextWatcher {

        private View view;
        /**
         * The view passed in must be the same field the watcher is attached to, since only its id
         * is consulted.
         */
        private GenericTextWatcher(View view) {
            this.view = view;
        }

        /**
         * Only the after-change callback is needed, so this and onTextChanged are left empty.
         */
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Recomputes a total only when all three counts in the edited row are non-empty, e.g.
         * enrolled 12, 15 and 9 give 36. If any of the three is blank, the total keeps its
         * previous text. Integer.parseInt throws on text that is not a whole number or exceeds the
         * int range, so these fields must hold plain digits.
         */
        public void afterTextChanged(Editable s) {
            String text = s.toString();

            // An id matching none of the six cases leaves both totals unchanged.
            switch (view.getId()){
                // The three enrolled cases share one body, so the same sum is produced whichever
                // of P4, P5 or P6 was edited.
                case R.id.enrolledP4 : {
                    // Find Total
                    if(!TextUtils.isEmpty(enrolledP4EditText.getText().toString())
                            && !TextUtils.isEmpty(enrolledP5EditText.getText().toString())
                            && !TextUtils.isEmpty(enrolledP6EditText.getText().toString())) {
                        List<Integer> numbers = Arrays.asList(Integer.parseInt(enrolledP4EditText.getText().toString()),
                                Integer.parseInt(enrolledP5EditText.getText().toString()), Integer.parseInt(enrolledP6EditText.getText().toString()));
                        int total = 0;
                        for(int i: numbers ) {
                            total += i;
                        }
                        // Set Total
                        enrolledTotalEditText.setText(String.valueOf(total));
                    }
                    break;
                }
                // The same enrolled sum as the P4 case, triggered by edits to the P5 count.
                case R.id.enrolledP5 : {
                    // Find Total
                    if(!TextUtils.isEmpty(enrolledP4EditText.getText().toString())
                            && !TextUtils.isEmpty(enrolledP5EditText.getText().toString())
                            && !TextUtils.isEmpty(enrolledP6EditText.getText().toString())) {
                        List<Integer> numbers = Arrays.asList(Integer.parseInt(enrolledP4EditText.getText().toString()),
                                Integer.parseInt(enrolledP5EditText.getText().toString()), Integer.parseInt(enrolledP6EditText.getText().toString()));
                        int total = 0;
                        for(int i: numbers ) {
                            total += i;
                        }
                        // Set Total
                        enrolledTotalEditText.setText(String.valueOf(total));
                    }
                    break;
                }
                // The same enrolled sum again, triggered by edits to the P6 count.
                case R.id.enrolledP6 : {
                    // Find Total
                    if(!TextUtils.isEmpty(enrolledP4EditText.getText().toString())
                            && !TextUtils.isEmpty(enrolledP5EditText.getText().toString())
                            && !TextUtils.isEmpty(enrolledP6EditText.getText().toString())) {
                        List<Integer> numbers = Arrays.asList(Integer.parseInt(enrolledP4EditText.getText().toString()),
                                Integer.parseInt(enrolledP5EditText.getText().toString()), Integer.parseInt(enrolledP6EditText.getText().toString()));
                        int total = 0;
                        for(int i: numbers ) {
                            total += i;
                        }
                        // Set Total
                        enrolledTotalEditText.setText(String.valueOf(total));
                    }
                    break;
                }
                // The absent cases mirror the enrolled ones but read the absent fields and write
                // the absent total; nothing compares absent counts against enrolled counts.
                case R.id.absentP4 : {
                    // Find Total
                    if(!TextUtils.isEmpty(absentP4EditText.getText().toString())
                            && !TextUtils.isEmpty(absentP5EditText.getText().toString())
                            && !TextUtils.isEmpty(absentP6EditText.getText().toString())) {
                        List<Integer> numbers = Arrays.asList(Integer.parseInt(absentP4EditText.getText().toString()),
                                Integer.parseInt(absentP5EditText.getText().toString()), Integer.parseInt(absentP6EditText.getText().toString()));
                        int total = 0;
                        for(int i: numbers ) {
                            total += i;
                        }
                        // Set Total
                        absentTotalEditText.setText(String.valueOf(total));
                    }
                    break;
                }

                // The same absent sum as the P4 case, triggered by edits to the P5 count.
                case R.id.absentP5 : {
                    // Find Total
                    if(!TextUtils.isEmpty(absentP4EditText.getText().toString())
                            && !TextUtils.isEmpty(absentP5EditText.getText().toString())
                            && !TextUtils.isEmpty(absentP6EditText.getText().toString())) {
                        List<Integer> numbers = Arrays.asList(Integer.parseInt(absentP4EditText.getText().toString()),
                                Integer.parseInt(absentP5EditText.getText().toString()), Integer.parseInt(absentP6EditText.getText().toString()));
                        int total = 0;
                        for(int i: numbers ) {
                            total += i;
                        }
                        // Set Total
                        absentTotalEditText.setText(String.valueOf(total));
                    }
                    break;
                }

                // The same absent sum again, triggered by edits to the P6 count.
                case R.id.absentP6 : {
                    // Find Total
                    if(!TextUtils.isEmpty(absentP4EditText.getText().toString())
                            && !TextUtils.isEmpty(absentP5EditText.getText().toString())
                            && !TextUtils.isEmpty(absentP6EditText.getText().toString())) {
                        List<Integer> numbers = Arrays.asList(Integer.parseInt(absentP4EditText.getText().toString()),
                                Integer.parseInt(absentP5EditText.getText().toString()), Integer.parseInt(absentP6EditText.getText().toString()));
                        int total = 0;
                        for(int i: numbers ) {
                            total += i;
                        }
                        // Set Total
                        absentTotalEditText.setText(String.valueOf(total));
                    }
                    break;
                }
            }
        }
    }

}
