package me.seldanix.src.schoolReportCardActivities.weekly;

import android.app.Activity;
import android.content.Intent;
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

/**
 * Screen where the year, term, week and number of session days are chosen. A confirmed choice is
 * written to Constants and to the saved user details, and then SRC_weekly is opened.
 */
public class WeekDetails extends Activity {

	SessionManager sessionManager;
	
	Spinner yearSpinner, termSpinner, weekSpinner, daysSchoolWasInSessionSpinner;
	Spinner [] validityChecks;
	Button termDetailsButton;
	CheckAndSetSpinner spinnerValidator = new CheckAndSetSpinner();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_week_details);
		
		sessionManager = new SessionManager(WeekDetails.this);
		
		termDetailsButton = (Button) findViewById(R.id.termDetailsNext);
		
		initialiseSpinners();
		
		// This array is built after initialiseSpinners has run, because the spinner fields are
		// still null before that call.
		validityChecks = new Spinner[]{yearSpinner,termSpinner,weekSpinner,daysSchoolWasInSessionSpinner};
		
		termDetailsButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
											
				// The rest of the click goes ahead only when this returns exactly "valid". Any
				// other result only shows the toast.
				String valid = spinnerValidator.checkSpinnerSelectedItems(validityChecks);
				String year = String.valueOf(yearSpinner.getSelectedItem());
				String week = String.valueOf(weekSpinner.getSelectedItem());
				String daysInSession = String.valueOf(daysSchoolWasInSessionSpinner.getSelectedItem());
				String term = String.valueOf(termSpinner.getSelectedItem());
				
				SessionManager sm = new SessionManager(WeekDetails.this);
				
				if (valid.equals("valid")){
					// The formatted year is used only in the compound submission key. Constants and
					// the preferences keep the year as it was selected. The "-" placeholder has no
					// "/", so this runs only after the check.
					String yrNew = sm.formatYear(year);
					// Constants is filled first. The preference properties below are read from it,
					// and initialiseSpinners uses it to restore the selections.
					Constants.year = year;
					Constants.term = term;
					Constants.week = week;
					Constants.num_school_days_in_session = daysInSession;

					// store in preferences
					
					// get user details saved in preferences after login
					JsonObject userinfo = sessionManager.fetchPreferenceUserDetails(WeekDetails.this);
					userinfo.addProperty("year", Constants.year);
					userinfo.addProperty("term", Constants.term);
					userinfo.addProperty("week_number", Constants.week);
					userinfo.addProperty("school_session_days", Constants.num_school_days_in_session);
					// save it again
					sessionManager.saveUserInfoInSharedPreference(WeekDetails.this, userinfo);
					
					CompoundSubmission compound = new CompoundSubmission(WeekDetails.this);
					// The key joins the formatted year, term, week and session days with no
					// separator.
					compound.initiateCompoundSubmissionObject(yrNew + term + week + daysInSession);
					// Every confirmed choice empties the "absent_with_permissions" preferences
					// before SRC_weekly starts. commit() writes them synchronously, so the clear
					// is done before the next activity starts.
					getSharedPreferences("absent_with_permissions", MODE_PRIVATE).edit().clear().commit();
					// go to main part of SRC weekly now
					startActivity(new Intent(WeekDetails.this,SRC_weekly.class));
					// This screen is finished, so Back from SRC_weekly does not return to it.
					finish();
					
				}else{
					Toast.makeText(WeekDetails.this, " All values must be set in the options here. The ' -' is a default character. Please choose an appropriate term detail", Toast.LENGTH_LONG).show();
				}
				
			}});
		
	}
	
	/**
	 * Fills each spinner from its string array. Where a matching Constants value is non-null, that
	 * entry is selected again. onCreate and onResume both call this; onResume then puts back the
	 * selections that were showing before the pause.
	 */
	private void initialiseSpinners(){
		// year spinner
		yearSpinner = (Spinner)findViewById(R.id.SpinnerYearInWeekDetails);
		ArrayAdapter<String> YearSpinnerArrayAdapter = new ArrayAdapter<String>
        (this,android.R.layout.simple_spinner_item , getResources().
         getStringArray(R.array.academicYear));
		YearSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		yearSpinner.setAdapter(YearSpinnerArrayAdapter);
		if(Constants.year != null) yearSpinner.setSelection(HT_CommonUtils.getSpinnerArrayIndex(getResources().getStringArray(R.array.academicYear), Constants.year));
		
		// school's running term spinner
		termSpinner = (Spinner)findViewById(R.id.SpinnerTermNameInWeekDetails);
		ArrayAdapter<String> TermNameSpinnerArrayAdapter = new ArrayAdapter<String>
        (this,android.R.layout.simple_spinner_item , getResources().
         getStringArray(R.array.scaleTerm));
		TermNameSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		termSpinner.setAdapter(TermNameSpinnerArrayAdapter);
		if(Constants.term != null) termSpinner.setSelection(HT_CommonUtils.getSpinnerArrayIndex(getResources().getStringArray(R.array.scaleTerm), Constants.term));
		
		// in which week did the data collector visit this school
		weekSpinner = (Spinner)findViewById(R.id.SpinnerWeekNumberInWeekDetails);
		ArrayAdapter<String> WeekNameSpinnerArrayAdapter = new ArrayAdapter<String>
        (this,android.R.layout.simple_spinner_item , getResources().
         getStringArray(R.array.scaleWeeksInAYear));
		WeekNameSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		weekSpinner.setAdapter(WeekNameSpinnerArrayAdapter);
		if (Constants.week != null) weekSpinner.setSelection(HT_CommonUtils.getSpinnerArrayIndex(getResources().getStringArray(R.array.scaleWeeksInAYear), Constants.week));
		
		// days in week which the school was in session
		daysSchoolWasInSessionSpinner = (Spinner)findViewById(R.id.SpinnerSchoolSessionDaysInWeek);
		ArrayAdapter<String> DaysSchoolWasOpenSpinnerArrayAdapter = new ArrayAdapter<String>
        (this,android.R.layout.simple_spinner_item , getResources().
         getStringArray(R.array.scaleDaysInAWeek));
		DaysSchoolWasOpenSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		daysSchoolWasInSessionSpinner.setAdapter(DaysSchoolWasOpenSpinnerArrayAdapter);
		if(Constants.num_school_days_in_session != null) daysSchoolWasInSessionSpinner.setSelection(HT_CommonUtils.getSpinnerArrayIndex(getResources().getStringArray(R.array.scaleDaysInAWeek), Constants.num_school_days_in_session));

	}
	
	@Override
    protected void onResume(){
		super.onResume();
		// Rebinds the adapters and keeps the selections that were showing before the pause.
		int[] positions = new int[validityChecks.length];
		for (int i = 0; i < validityChecks.length; i++) positions[i] = validityChecks[i].getSelectedItemPosition();
		initialiseSpinners();
		for (int i = 0; i < validityChecks.length; i++) validityChecks[i].setSelection(positions[i]);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.term_details, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
