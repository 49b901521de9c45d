/*
 * Collects one pupil-aggregated record: academic term, year and grade from three spinners, plus
 * class size and the number of students assessed. onCreate loads any record kept by SessionManager
 * and, when its is_sent flag is 0, copies its values into fields that initialiseLayout then uses
 * to prefill the form. The Save & Next button checks the spinners and the two counts. It then
 * merges the entries, the user's details and the GPS coordinates into that same JsonObject, stores
 * it back through SessionManager and moves on to AssessmentActivity.
 */
package me.seldanix.src.targetedInstructionsActivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.HT_CommonUtils;
import me.seldanix.src.utils.SessionManager;

@SuppressWarnings("deprecation")
public class PupilAggregatedActivity extends Activity {
    private static final String TAG = PupilAggregatedActivity.class.getSimpleName();

    private Spinner academicTermSpinner;
    private Spinner academicYearSpinner;
    private Spinner gradeSpinner;

    private BootstrapEditText studentsGradeEditText;
    private BootstrapEditText studentsAssessedEditText;

    private Button saveNextButton;

    /**
     * The record being edited, reused on save. addProperty replaces only the keys written there,
     * so any other keys the stored object already had are kept.
     */
    private JsonObject mPupilAggregatedData;
    /**
     * Created in onCreate; its longitude and latitude are only read when the record is saved.
     */
    private GPSLocationData mLocation;

    /**
     * Values restored from an unsent stored record. They stay null when there is none, and
     * initialiseLayout prefills only the fields whose value is non-null.
     */
    private String academicYear;
    private String academicTerm;
    private String academicGrade;
    private String studentsAssessedNo;
    private String studentsGradeNo;

    CheckAndSetSpinner spinnerValidator = new CheckAndSetSpinner();
    /**
     * The spinners handed to CheckAndSetSpinner on save; filled at the end of onCreate.
     */
    Spinner validityChecks[];
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_pupil_aggregated);
        sessionManager = new SessionManager(this);
        mLocation = new GPSLocationData(this);

        mPupilAggregatedData = sessionManager.fetchPupilAggregatedData(this);
        Log.e(TAG, "onCreate: Pupil Aggregated " + mPupilAggregatedData);

        if (mPupilAggregatedData != null) {
            //restore the stored, not yet sent data
            if (!mPupilAggregatedData.toString().equals("{}")) {
                if (mPupilAggregatedData.has("is_sent")) {
                    int isSent = mPupilAggregatedData.get("is_sent").getAsInt();
                    // Only a record flagged 0 (saved but not yet sent) is restored; any other flag
                    // leaves the form blank. The five keys below are read without has() checks, so
                    // such a record is expected to carry all of them.
                    if (isSent == 0) {
                        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.is_sent_layout);
                        linearLayout.setVisibility(View.VISIBLE);

                        academicYear = mPupilAggregatedData.get("academic_year").getAsString();
                        academicTerm = mPupilAggregatedData.get("academic_term").getAsString();
                        academicGrade = mPupilAggregatedData.get("grade").getAsString();
                        studentsAssessedNo = mPupilAggregatedData.get("no_student_assessed").getAsString();
                        studentsGradeNo = mPupilAggregatedData.get("no_student_grade").getAsString();
                    }
                }
            }
        } else {
            // With nothing stored, a fresh object is used so that saving has something to add
            // properties to.
            mPupilAggregatedData = new JsonObject();
        }

        // Must run after the restore above, because it reads the restored strings to prefill the
        // form.
        initialiseLayout();

        // Built after initialiseLayout, because the spinner fields are only assigned there and
        // would still be null before it.
        validityChecks = new Spinner[]{
                academicTermSpinner,
                academicYearSpinner,
                gradeSpinner
        };
    }

    private void initialiseLayout() {
        academicTermSpinner = (Spinner) findViewById(R.id.pupilAggregatedTerm);
        academicYearSpinner = (Spinner) findViewById(R.id.pupilAggregatedYear);
        gradeSpinner = (Spinner) findViewById(R.id.pupilAggregatedGrade);

        studentsGradeEditText = (BootstrapEditText) findViewById(R.id.editTextStudentGrade);
        studentsAssessedEditText = (BootstrapEditText) findViewById(R.id.editTextStudentAssessed);

        if (studentsAssessedNo != null)
            studentsAssessedEditText.setText(studentsAssessedNo);

        if (studentsGradeNo != null)
            studentsGradeEditText.setText(studentsGradeNo);

        saveNextButton = (Button) findViewById(R.id.saveNext);

        //*** Setup the spinner
        //*************************************************************************************************************************
        //Academic terms spinner
        ArrayAdapter<String> academicTermAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.academic_terms));
        academicTermAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        academicTermSpinner.setAdapter(academicTermAdapter);
        // getSpinnerArrayIndex gets the same resource array the adapter was built from, so the
        // index it returns is the restored term's position in the spinner.
        if (academicTerm != null)
            academicTermSpinner.setSelection(HT_CommonUtils.getSpinnerArrayIndex(getResources().getStringArray(R.array.academic_terms), academicTerm));

        //Academic years spinner
        ArrayAdapter<String> academicYearAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.academicYear));
        academicYearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        academicYearSpinner.setAdapter(academicYearAdapter);
        // Same restore as the term spinner, using the academicYear array that backs this adapter.
        if (academicYear != null)
            academicYearSpinner.setSelection(HT_CommonUtils.getSpinnerArrayIndex(getResources().getStringArray(R.array.academicYear), academicYear));

        //School grades spinner
        ArrayAdapter<String> gradeAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.entries_academic_grade));
        gradeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gradeSpinner.setAdapter(gradeAdapter);
        // Same restore again, against entries_academic_grade.
        if (academicGrade != null)
            gradeSpinner.setSelection(HT_CommonUtils.getSpinnerArrayIndex(getResources().getStringArray(R.array.entries_academic_grade), academicGrade));

        //*** Settings Buttons
        //*************************************************************************************************************************
        Button backButton = (Button) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the normal back handling and then finishes, so the form is left in either
                // case.
                onBackPressed();
                finish();
            }
        });

        saveNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePupilAggregatedData();
            }
        });
    }

    /**
     * Validates in order (spinners, then both counts filled, then assessed not above class size).
     * Only when all pass does it store the record and move on; each failure shows its own message
     * and keeps the user on the form.
     */
    private void savePupilAggregatedData() {
        String spinnerCheckResults = spinnerValidator.checkSpinnerSelectedItems(validityChecks);
        // checkSpinnerSelectedItems must return exactly "valid". Per the message below, a spinner
        // left on its '-' default entry counts as unset.
        if (spinnerCheckResults.equals("valid")) {
            //Get the values
            String studentsGrade = studentsGradeEditText.getText().toString();
            String studentsAssessed = studentsAssessedEditText.getText().toString();

            String selectedAcademicTerm = academicTermSpinner.getSelectedItem().toString();
            String selectedAcademicYear = academicYearSpinner.getSelectedItem().toString();
            String selectedAcademicGrade = gradeSpinner.getSelectedItem().toString();

            // Both counts are required before either is parsed; an empty field shows a toast
            // instead.
            if (!TextUtils.isEmpty(studentsGrade) && !TextUtils.isEmpty(studentsAssessed)) {
                int totalNoStudentAssessed = Integer.parseInt(studentsAssessed);
                int totalNoStudentClass = Integer.parseInt(studentsGrade);

                // check that the number of students assessed not greater than the number of students in class
                if (totalNoStudentAssessed > totalNoStudentClass) {
                    String message = "Please provide the correct data and continue. \n\n"
                            + "The total number of students assessed should not be more than the number of students in the class. \n";
                    showErrorDialog(this, message);
                } else {
                    //store the entered values
                    mPupilAggregatedData.addProperty("academic_term", selectedAcademicTerm);
                    mPupilAggregatedData.addProperty("academic_year", selectedAcademicYear);
                    mPupilAggregatedData.addProperty("grade", selectedAcademicGrade);
                    mPupilAggregatedData.addProperty("no_student_grade", studentsGrade);
                    mPupilAggregatedData.addProperty("no_student_assessed", studentsAssessed);
                    // is_sent 0 marks the record as unsent, which is what lets onCreate restore it
                    // when this screen is opened again.
                    mPupilAggregatedData.addProperty("is_sent", 0);

                    //load user data
                    JsonObject user_data = sessionManager.fetchPreferenceUserDetails(this);

                    mPupilAggregatedData.addProperty("data_collector_id", user_data.get("id").getAsString());
                    mPupilAggregatedData.addProperty("data_collector_type", user_data.get("type").getAsString());
                    mPupilAggregatedData.addProperty("school_id", user_data.get("school_id").getAsString());
                    mPupilAggregatedData.addProperty("district_id", user_data.get("district_id").getAsString());
                    mPupilAggregatedData.addProperty("circuit_id", user_data.get("circuit_id").getAsString());
                    mPupilAggregatedData.addProperty("country_id", user_data.get("country_id").getAsString());
                    mPupilAggregatedData.addProperty("region_id", user_data.get("region_id").getAsString());
                    // Whatever coordinates mLocation holds at the moment of saving are stored.
                    mPupilAggregatedData.addProperty("longitude", mLocation.longitude);
                    mPupilAggregatedData.addProperty("latitude", mLocation.latitude);

                    // Stored before navigating, so the record outlives this activity once it is
                    // finished.
                    sessionManager.savePupilAggregatedData(this, mPupilAggregatedData);

                    Intent goToNeedAssessmentData = new Intent(PupilAggregatedActivity.this, AssessmentActivity.class);
                    startActivity(goToNeedAssessmentData);
                    // Finishing removes this form from the back stack, so going back from
                    // AssessmentActivity does not return here.
                    finish();
                }
            } else {
                String message = " Please complete the student data entry field.";
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }

        } else {
            String message = " All values must be set in the options here. The ' -' is a default character. Please choose an appropriate option";
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both buttons only dismiss the dialog; the user stays on the form to correct the counts.
     */
    private void showErrorDialog(Context context, String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Sorry!!! Incorrect Data");
        builder.setMessage(errorMessage)
                .setCancelable(true)
                .setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }
                )
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
