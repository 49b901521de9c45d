/*
 * Collects the academic year, term, week and number of school days for a weekly entry through four
 * spinners. It lets the user proceed only when CheckAndSetSpinner reports the selections as
 * "valid". On a valid submit it stores the choices in the static Constants fields and in the saved
 * user details, and starts a CompoundSubmission keyed by the four values. It then clears the
 * "absent_with_permissions" preferences, opens EmisTest and closes itself. initialiseSpinners
 * fills the spinners and preselects values already held in Constants; it must run before
 * validityChecks is built, and onResume reruns it while keeping the user's current picks.
 */
package me.seldanix.src.emis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.JsonObject;

import me.seldanix.src.CheckAndSetSpinner;
import me.seldanix.src.R;
import me.seldanix.src.utils.CompoundSubmission;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.HT_CommonUtils;
import me.seldanix.src.utils.SessionManager;

public class EmisPeriodDetails extends Activity {

    //The xml elements
    Spinner yearSpinner, termSpinner, weekSpinner,daysSchoolWasInSessionSpinner;
    Button termDetailsButton;
    //The Spinner Validator helping class
    CheckAndSetSpinner spinnerValidator = new CheckAndSetSpinner();
    //Session manager
    SessionManager sessionManager;

    /**
     * Order is year, term, week, days. onResume saves and restores selections by index in this
     * array, so it has to hold the same spinner objects that initialiseSpinners looks up.
     */
    Spinner [] validityChecks;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_details);

        sessionManager = new SessionManager(this);
        termDetailsButton = (Button)findViewById(R.id.termDetailsNext);
        // Must come before the array on the next line is built: until it runs, the spinner fields
        // are null and the array would capture nulls.
        initialiseSpinners();
        //Populate the validity check helper with the spinners
        validityChecks = new Spinner[] {yearSpinner,termSpinner, weekSpinner, daysSchoolWasInSessionSpinner};

        termDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is compared exactly with "valid"; any other string takes the error
                // branch, whatever it says.
                String result  = spinnerValidator.checkSpinnerSelectedItems(validityChecks);
                // String.valueOf turns a missing selection into the text "null" rather than
                // throwing.
                String year = String.valueOf(yearSpinner.getSelectedItem());
                String week = String.valueOf(weekSpinner.getSelectedItem());
                String days = String.valueOf(daysSchoolWasInSessionSpinner.getSelectedItem());
                String term = String.valueOf(termSpinner.getSelectedItem());
                if (result.equals("valid")){
                      //There are no invalid entries. The spinners selections are valid.
                    Constants.year = year;
                    Constants.term = term;
                    Constants.week = week;
                    Constants.num_school_days_in_session =days;
                    //Store the selected things into the user's current profile
                    JsonObject userDetails = sessionManager.fetchPreferenceUserDetails(EmisPeriodDetails.this);
                    userDetails.addProperty("year",Constants.year);
                    userDetails.addProperty("term",Constants.term);
                    userDetails.addProperty("week_number", Constants.week);
                    userDetails.addProperty("school_session_days", Constants.num_school_days_in_session);
                    sessionManager.saveUserInfoInSharedPreference(EmisPeriodDetails.this,userDetails);


                    //initiate an empty compound submission object to be loaded up later
                    CompoundSubmission compoundSubmission = new CompoundSubmission(EmisPeriodDetails.this);
                    // The key is the four values joined with no separator. For example, term "2",
                    // week "7" and days "5" end the key in "275".
                    // The "-" placeholder has no "/", so the year is formatted only after the check.
                    String formattedYear = new SessionManager(EmisPeriodDetails.this).formatYear(year);
                    compoundSubmission.initiateCompoundSubmissionObject(formattedYear+term+week+days);
                    
                    //make sure any previously saved pending weekly data is cleared up
                    SharedPreferences sharedPreferences = getSharedPreferences("absent_with_permissions", Context.MODE_PRIVATE);
                    // commit writes synchronously, so the cleared preferences are already saved
                    // when EmisTest is launched below.
                    sharedPreferences.edit().clear().commit();

                    Intent i  = new Intent(EmisPeriodDetails.this,EmisTest.class);
                    startActivity(i);

                    // Closing this screen means pressing back in EmisTest does not return here.
                    finish();
                }
                else {
                    //There is at least one spinner with an invalid value, i.e. the default value of '-'
                    Toast.makeText(EmisPeriodDetails.this, " All values must be set in the options here. The ' -' " +
                            "is a default character. Please choose an appropriate term detail", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Builds fresh adapters on every call, which resets each spinner's selection. It then
     * reselects the stored value when the matching Constants field is non-null. Because those
     * fields are static, a later visit starts on the values of the last valid submit.
     */
    private void initialiseSpinners(){
        //Populate the year spinner
        yearSpinner = (Spinner)findViewById(R.id.SpinnerYearInWeekDetails);
        ArrayAdapter<String> yearSpinnerAdapt = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.academicYear));
        yearSpinnerAdapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearSpinnerAdapt);
        if (Constants.year!=null){
            yearSpinner.setSelection(HT_CommonUtils.getSpinnerArrayIndex(getResources().getStringArray(R.array.academicYear), Constants.year));
        }
        //Populate the term spinner
        termSpinner = (Spinner)findViewById(R.id.SpinnerTermNameInWeekDetails);
        ArrayAdapter<String> termSpinnerAdapt = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.scaleTerm));
        termSpinnerAdapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        termSpinner.setAdapter(termSpinnerAdapt);
        if (Constants.term!=null){
            termSpinner.setSelection(HT_CommonUtils.getSpinnerArrayIndex(getResources().getStringArray(R.array.scaleTerm), Constants.term));
        }

        //Populate the week spinner
        weekSpinner = (Spinner)findViewById(R.id.SpinnerWeekNumberInWeekDetails);
        ArrayAdapter<String> weekSpinnerAdapt = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.scaleWeeksInAYear));
        weekSpinnerAdapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        weekSpinner.setAdapter(weekSpinnerAdapt);
        if (Constants.week!=null){
            weekSpinner.setSelection(HT_CommonUtils.getSpinnerArrayIndex(getResources().getStringArray(R.array.scaleWeeksInAYear), Constants.week));
        }
        //Populate the school session days in a week spinner
        daysSchoolWasInSessionSpinner = (Spinner)findViewById(R.id.SpinnerSchoolSessionDaysInWeek);
        ArrayAdapter<String> daysSchoolWasInSessionSpinnerAdapt= new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.scaleDaysInAWeek));
        daysSchoolWasInSessionSpinnerAdapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        daysSchoolWasInSessionSpinner.setAdapter(daysSchoolWasInSessionSpinnerAdapt);
        if (Constants.num_school_days_in_session!=null){
            daysSchoolWasInSessionSpinner.setSelection(HT_CommonUtils.getSpinnerArrayIndex(getResources().getStringArray(R.array.scaleDaysInAWeek), Constants.num_school_days_in_session));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Positions are saved before initialiseSpinners because its fresh adapters reset each
        // selection to the Constants value or the first item. For example, a week picked at index
        // 7 with Constants.week null would fall back to 0 and is then restored to 7. onResume
        // always follows onCreate, so validityChecks is set here.
        int[] positions = new int[validityChecks.length];
        for (int k = 0; k < validityChecks.length; k++) positions[k] = validityChecks[k].getSelectedItemPosition();
        initialiseSpinners();
        for (int k = 0; k < validityChecks.length; k++) validityChecks[k].setSelection(positions[k]);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.term_details, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
