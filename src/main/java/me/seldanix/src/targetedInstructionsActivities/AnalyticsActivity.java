/*
 * Lets the user pick an analytics category from a spinner, shows only the extra spinners that
 * category needs, and checks the relevant spinners when the button is pressed before opening a
 * chart screen. The item listener and the click listener share validityChecks. The item listener
 * replaces the array each time the category changes, and the click handler passes the current
 * array to CheckAndSetSpinner, going on only when it returns "valid". displayFilterChart then
 * packs the chosen values into Intent extras for AnalyticsPupilAggregatedActivity or
 * AnalyticsAttendanceActivity.
 */
package me.seldanix.src.targetedInstructionsActivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import me.seldanix.src.CheckAndSetSpinner;
import me.seldanix.src.R;

public class AnalyticsActivity extends Activity
{
    private static final String TAG = AnalyticsActivity.class.getSimpleName();

    private Button filterButton;
    private Spinner filterDataSpinner;

    // Pupil Aggregated Spinner
    private Spinner pupilAggregatedAssessmentSpinner;
    private Spinner pupilAggregatedYearSpinner;

    // Attendance Spinner
    private Spinner attendanceTermSpinner;
    private Spinner attendanceYearSpinner;
    private Spinner attendanceSubjectSpinner;
    private String selectedFilter;
    /**
     * Only the string returned by its checkSpinnerSelectedItems is used here, compared with
     * "valid".
     */
    CheckAndSetSpinner spinnerValidator = new CheckAndSetSpinner();
    /**
     * Spinners that must hold an acceptable choice before the button proceeds; every assignment in
     * this class puts filterDataSpinner first and adds only the spinners of the visible group.
     */
    Spinner[] validityChecks;
    private LinearLayout pupilAggregatedLayout;
    private LinearLayout attendanceLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_analytics);
        initialiseLayout();
        // Set after initialiseLayout because filterDataSpinner is null until findViewById runs
        // there; the category listener installed there overwrites it once a selection is reported.
        validityChecks = new Spinner[]{filterDataSpinner};
    }

    private void initialiseLayout()
    {
        filterDataSpinner = (Spinner) findViewById(R.id.filter_data);
        pupilAggregatedAssessmentSpinner = (Spinner) findViewById(R.id.assessment);
        pupilAggregatedYearSpinner = (Spinner) findViewById(R.id.pupilAggregatedYear);
        attendanceTermSpinner = (Spinner) findViewById(R.id.term);
        attendanceYearSpinner = (Spinner) findViewById(R.id.year);
        attendanceSubjectSpinner = (Spinner) findViewById(R.id.subject);
        pupilAggregatedLayout = (LinearLayout) findViewById(R.id.pupilAggregatedLayout);
        attendanceLayout = (LinearLayout) findViewById(R.id.attendanceLayout);
        filterButton = (Button) findViewById(R.id.saveNext);

        // Category names come from the filter_data_analytics array, and both the switch below and
        // displayFilterChart match them by exact text, so renaming an entry in the resource
        // disables its branch.
        ArrayAdapter<String> filterDataSpinnerArrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.filter_data_analytics));
        filterDataSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.
                simple_spinner_dropdown_item);
        filterDataSpinner.setAdapter(filterDataSpinnerArrayAdapter);

        filterDataSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                Log.e(TAG, "onItemSelected: Get Position " + parent.getItemAtPosition(position));
                // Switching on the displayed text rather than the position ties each branch to the
                // resource wording, not its order. A Spinner normally reports its initial
                // selection once laid out, so this runs even if the user never touches it.
                switch (parent.getItemAtPosition(position).toString())
                {
                    case "Pupil Aggregated Data":

                        pupilAggregatedLayout.setVisibility(View.VISIBLE);
                        attendanceLayout.setVisibility(View.GONE);
                        // Both visible spinners join the check, so an unset assessment or year
                        // blocks the button while the hidden attendance spinners are not judged.
                        validityChecks = new Spinner[]{filterDataSpinner, pupilAggregatedAssessmentSpinner,
                                pupilAggregatedYearSpinner};

                        break;

                    case "Attendance Data":
                        attendanceLayout.setVisibility(View.VISIBLE);
                        pupilAggregatedLayout.setVisibility(View.GONE);
                        validityChecks = new Spinner[]{filterDataSpinner, attendanceTermSpinner,
                                attendanceYearSpinner, attendanceSubjectSpinner};

                        break;

                    // Any other category hides both groups and leaves only the category spinner to
                    // be checked.
                    default:
                        pupilAggregatedLayout.setVisibility(View.GONE);
                        attendanceLayout.setVisibility(View.GONE);
                        validityChecks = new Spinner[]{filterDataSpinner};
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // Populate Pupil Aggregated Input
        ArrayAdapter<String> pupilAggregatedSpinnerArrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.pupil_aggregated_assessment));
        pupilAggregatedSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.
                simple_spinner_dropdown_item);
        pupilAggregatedAssessmentSpinner.setAdapter(pupilAggregatedSpinnerArrayAdapter);

        // The two year spinners get separate adapters over the same academicYear array, so their
        // selections stay independent.
        ArrayAdapter<String> pupilAggregatedYearSpinnerArrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.academicYear));
        pupilAggregatedYearSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.
                simple_spinner_dropdown_item);
        pupilAggregatedYearSpinner.setAdapter(pupilAggregatedYearSpinnerArrayAdapter);

        ArrayAdapter<String> attendanceTermSpinnerArrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.academic_terms_option_two));
        attendanceTermSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.
                simple_spinner_dropdown_item);
        attendanceTermSpinner.setAdapter(attendanceTermSpinnerArrayAdapter);

        ArrayAdapter<String> attendanceYearSpinnerArrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.academicYear));
        attendanceYearSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        attendanceYearSpinner.setAdapter(attendanceYearSpinnerArrayAdapter);

        ArrayAdapter<String> attendanceSubjectSpinnerArrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.entries_ti_subject));
        attendanceSubjectSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        attendanceSubjectSpinner.setAdapter(attendanceSubjectSpinnerArrayAdapter);

        filterButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the spinners in the current validityChecks are judged; any answer other
                // than the exact string "valid" shows the toast and opens nothing.
                String checker = spinnerValidator.checkSpinnerSelectedItems(validityChecks);
                if (checker.equals("valid"))
                {
                    // All six spinners are read whichever category is chosen, and the hidden
                    // group's values go along as arguments but are ignored by displayFilterChart.
                    String filterData = filterDataSpinner.getSelectedItem().toString();
                    String assessmentSpinner = pupilAggregatedAssessmentSpinner.getSelectedItem().toString();
                    String pupilAggregatedYear = pupilAggregatedYearSpinner.getSelectedItem().toString();
                    String attendanceTerm = attendanceTermSpinner.getSelectedItem().toString();
                    String attendanceYear = attendanceYearSpinner.getSelectedItem().toString();
                    String attendanceSubject = attendanceSubjectSpinner.getSelectedItem().toString();
                    displayFilterChart(filterData, assessmentSpinner, pupilAggregatedYear,
                            attendanceTerm, attendanceYear, attendanceSubject);
                } else
                {
                    Toast.makeText(AnalyticsActivity.this, " All values must be set in the options here." +
                            " The ' -' is a default character. Please choose an appropriate option", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Opens the screen for the chosen category and sends it only the values it needs as string
     * extras. The two category strings exclude each other, so at most one activity starts, and a
     * category matching neither starts nothing.
     */
    private void displayFilterChart(String filterData, String assessmentSpinner, String pupilAggregatedYear,
                                    String attendanceTerm, String attendanceYear, String attendanceSubject)
    {
        // Open New Activity for Pupil Aggregated Data View
        if (filterData.equals("Pupil Aggregated Data"))
        {
            Intent pupilAggregatedIntent = new Intent(this, AnalyticsPupilAggregatedActivity.class);
            // The pupil screen receives the assessment under ASSESSMENT_TYPE and the year under
            // YEAR.
            pupilAggregatedIntent.putExtra("ASSESSMENT_TYPE", assessmentSpinner);
            pupilAggregatedIntent.putExtra("YEAR", pupilAggregatedYear);
            startActivity(pupilAggregatedIntent);
        }

        // Open New Activity for Attendance Data View

        if (filterData.equals("Attendance Data"))
        {
            Intent attendanceIntent = new Intent(this, AnalyticsAttendanceActivity.class);
            // TERM, YEAR and SUBJECT are the keys AnalyticsAttendanceActivity reads in onCreate;
            // LEVEL is always sent as an empty string.
            attendanceIntent.putExtra("TERM", attendanceTerm);
            attendanceIntent.putExtra("YEAR", attendanceYear);
            attendanceIntent.putExtra("LEVEL", "");
            attendanceIntent.putExtra("SUBJECT", attendanceSubject);
            startActivity(attendanceIntent);
        }

    }

}
