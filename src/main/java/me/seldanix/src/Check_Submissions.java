/*
 * Screen for resending weekly submissions for a chosen academic year, term and week. A click
 * builds a period key from the three spinner texts and sends the compound data for that period to
 * the BackgroundSubmission service. It then scans the app's shared preference files for names made
 * of the period plus one digit and starts the service again for each match.
 * submitWeeklyDataOffline is a separate path: it builds the period from session details, including
 * the session-days digit, and sends only when that period's "status" preference is unset, marking
 * it as submitted afterwards.
 */
package me.seldanix.src;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import java.io.File;

import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.utils.BackgroundSubmission;
import me.seldanix.src.utils.CompoundSubmission;
import me.seldanix.src.utils.SessionManager;

public class Check_Submissions extends Activity implements View.OnClickListener{
	Spinner year_for_check;
	Spinner term_for_check;
	Spinner week_for_check;
	SessionManager sessionManger;
	Button term_for_check_Button;
	TextView successful_submissions_text;
	/**
	 * Only ever set to "true" in this class, so submitWeeklyDataOffline always takes its sending
	 * branch.
	 */
	String isConnected = "true";
	String subText;
	private M4dDatabaseManager submissionCollector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check__submissions);
		sessionManger = new SessionManager(this);
		
		initialiseSpinners();
		
		term_for_check_Button = (Button)findViewById(R.id.submission_check);
		term_for_check_Button.setOnClickListener(this);
		
		successful_submissions_text = (TextView)findViewById(R.id.text_for_submission_details);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_check__submissions, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Each spinner is filled from its string-array resource and given the no-op listener; onClick
	 * reads the selected texts directly.
	 */
	private void initialiseSpinners() 
	{
		year_for_check = (Spinner)findViewById(R.id.SpinnerYearInCheckSubmissions);
		// Application of the Array to the Spinner
		String scaleYear[] = getResources().getStringArray(R.array.academicYear);
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, scaleYear);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		year_for_check.setAdapter(spinnerArrayAdapter);
		year_for_check.setOnItemSelectedListener(new CustomOnItemSelectedListener());
	
		
		term_for_check = (Spinner)findViewById(R.id.SpinnerTermNameInCheckSubmissions);
		// Application of the Array to the Spinner
		String scaleTerm[] = getResources().getStringArray(R.array.scaleTerm);
		ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, scaleTerm);
		spinnerArrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		term_for_check.setAdapter(spinnerArrayAdapter1);
		term_for_check.setOnItemSelectedListener(new CustomOnItemSelectedListener());
		
		
		week_for_check = (Spinner)findViewById(R.id.SpinnerWeekNumberInCheckSubmissions);
		// Application of the Array to the Spinner
		String scaleWeek[] = getResources().getStringArray(R.array.scaleWeeksInAYear);
		ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, scaleWeek);
		spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		week_for_check.setAdapter(spinnerArrayAdapter2);
		week_for_check.setOnItemSelectedListener(new CustomOnItemSelectedListener());
		
	}

	@Override
	public void onClick(View view) {
		
		String submission_data = "Your submissions on the administrators' end include: \n";
		
		String week = submission_data+"Weekly Submissions : \n";  

		//check each spinner text value
		String vw = week_for_check.getSelectedItem().toString();
		String vt = term_for_check.getSelectedItem().toString();
		String vy = year_for_check.getSelectedItem().toString();
		
		
		// All three spinners must be off the "-" placeholder before a period key can be built.
		if(!vt.equals("-") && !vw.equals("-") && !vy.equals("-")){
		
		// The key is formatted year, then term text, then week text. For example, year
		// "2015/2016", term "2" and week "7" give "2015201627".
		String period = formatYear(year_for_check.getSelectedItem().toString())+vt+vw;
		
		try{
		// The dialog is shown before the thread starts. Both outcomes of the retrieval dismiss it.
		final ProgressDialog progressDialog = ProgressDialog.show(this, 
					"Resending submissions", "Please wait while mSRC resends your submissions.", true);

		// The thread only posts back to the UI thread, so the retrieval and startService below run
		// on the main thread.
		new Thread(new Runnable() {
								
			@Override
			public void run() {
						
				runOnUiThread(new Runnable() {
									
					@Override
					public void run() {
										
						JsonObject json_ob = new CompoundSubmission(Check_Submissions.this).retrieveLargeDataStructure(period);
			  
						if(json_ob!=null){
							Log.e("LARGE DATA", json_ob.toString());
							//submit json ob to server
							String item = "Enrolment & Attendance";
				  
							String time = "weekly";

							Intent intent = new Intent(Check_Submissions.this, BackgroundSubmission.class);
							// BackgroundSubmission receives the payload as a JSON string with
							// item, time and url extras. The loop below sends the same extras.
							intent.putExtra("jsonObject", json_ob.toString());
							intent.putExtra("item", item);
							intent.putExtra("time", time);
							intent.putExtra("url",getResources().getString(R.string.url_offline_weekly));
							startService(intent);
							
							progressDialog.dismiss();
						}else
						{
							Toast.makeText(Check_Submissions.this, " mSRC cannot find unsubmitted data for this period", Toast.LENGTH_LONG).show();
							progressDialog.dismiss();
						}
									}
								});
						}
				}).start();
		}
				catch(Exception ex){
						// If showing the dialog or starting the thread throws, the same retrieval
						// and send run here directly, with no dialog.
						try{
						JsonObject json_ob = new CompoundSubmission(Check_Submissions.this).retrieveLargeDataStructure(period);
				  
						if(json_ob!=null){
							Log.e("LARGE DATA", json_ob.toString());
							//submit json ob to server
							String item = "Enrolment & Attendance";
				  
							String time = "weekly";

							Intent intent = new Intent(Check_Submissions.this, BackgroundSubmission.class);
							intent.putExtra("jsonObject", json_ob.toString());
							intent.putExtra("item", item);
							intent.putExtra("time", time);
							intent.putExtra("url",getResources().getString(R.string.url_offline_weekly));
							startService(intent);
						}else
						{
							Toast.makeText(Check_Submissions.this, " mSRC cannot find unsubmitted data for this perios", Toast.LENGTH_LONG).show();
						}
									}
									catch(Exception e){
										e.printStackTrace();
									}
									}
					
					// resend every saved submission whose preference file matches the period
					File dir = new File(getApplicationInfo().dataDir, "shared_prefs");
					String url_offline = getResources().getString(R.string.url_offline_weekly);
					try{
					Log.e("FOUND NOT",period);
					// dir.list() returns null when the folder is absent. That exception, or any
					// other inside the loop, is caught by the empty handler below and ends the
					// scan silently.
					for (String tmp : dir.list()) {
						// The name must be the period followed by the single session-days digit,
						// so week 1 does not also match week 12. Dropping ".xml" gives the
						// preferences name.
						if(tmp.matches(period + "\\d\\.xml")) {
							Log.e("FOUND",period);
							//prepare data package
							
							
							JsonObject joo = new CompoundSubmission(Check_Submissions.this).retrieveCompoundDataForSubmission(tmp.replace(".xml", "").trim());
							 //retrieve and submit info
							  
							 Intent intent = new Intent(this, BackgroundSubmission.class);
							 intent.putExtra("jsonObject", joo.toString());
							 intent.putExtra("item", "Enrolment & Attendance");
							 intent.putExtra("time", "weekly");
							 intent.putExtra("url",url_offline);
							 startService(intent);
							 
							
						}
			
					
					}
					}catch(Exception s){}
					
					
					// Shown whether or not any file matched or any data was found.
					Toast.makeText(this, "submissions resent", Toast.LENGTH_LONG).show();
		}
		else
		{
			Toast.makeText(this, "Please endure you fill in the parameters above", Toast.LENGTH_LONG).show();
		}
		
	}// end of onClick handler
	
	/**
	 * Joins the parts before and after the first "/", so "2015/2016" becomes "20152016". A year
	 * with no "/" throws an index error.
	 */
	public String formatYear(String raw_year){
		
		String fixed_year="";
		String tokens[] = raw_year.split("/");
		
		fixed_year = tokens[0]+tokens[1];
		return fixed_year;
	}
	
	public String formatted_term(String t){
		String ft = "none";
		
		// Maps "1st", "2nd" and "3rd" to term names; any other text gives "none".
		ft = t.equals("1st")?"first_term":t.equals("2nd")?"second_term":t.equals("3rd")?"third_term":"none";
		return ft;
	}
	
	/**
	 * The period here adds the session-days digit, e.g. "20152016" + "2" + "7" + "5". A null
	 * "status" in that period's preferences means it has not been sent yet.
	 */
	private void submitWeeklyDataOffline(final ProgressDialog progressDialog) {
		

		 isConnected = "true";
		  if(isConnected.equals("true"))
		  {
		  //use data to assess state of submission as regards whether to submit or not
	 
		  SessionManager sessionManager = new SessionManager(Check_Submissions.this);
		  JsonObject sessionUserDetails = sessionManager.fetchPreferenceUserDetails(this);
	  
		  String year_formated = new SessionManager(this).formatYear(sessionUserDetails.get("year").getAsString());
		  String term = sessionUserDetails.get("term").getAsString();
		  String week_number = sessionUserDetails.get("week_number").getAsString();
	  	  String session_days = sessionUserDetails.get("school_session_days").getAsString();
	  
		  String period = year_formated+term+week_number+session_days;
	
		  SharedPreferences sharedPreferences = Check_Submissions.this.getSharedPreferences(period, Context.MODE_PRIVATE);
	 
		  String retrieved_val = sharedPreferences.getString("status", null);
	  
		  CompoundSubmission compoundSubmission = new CompoundSubmission(Check_Submissions.this);
		  if(retrieved_val==null){
		      
		  // not yet submitted: send the stored data for the period and mark it as submitted
		  JsonObject  accessJsonOb = compoundSubmission.retrieveCompoundDataForSubmission(period);
		  
		  String url_offline = getResources().getString(R.string.url_offline_weekly);
	 
		  //SEND WEEKLY
		  Intent intent = new Intent(Check_Submissions.this, BackgroundSubmission.class);
		  intent.putExtra("jsonObject", accessJsonOb.toString());
		  intent.putExtra("item", "Enrolment & Attendance");
		  intent.putExtra("time", "weekly");
		  intent.putExtra("url",url_offline);
		  startService(intent);
		  
		  // The period is marked right after the service is started, before any result from it, so
		  // a later call skips this period.
		  compoundSubmission.markAsSubmitted(period);
		  Log.e("submission status quo", "first");
		  
		  progressDialog.dismiss();
	  }else
	  {
		  Log.e("submission status quo", "Submitted already");
	  }	
		  }
		  else
		  {
			  Toast.makeText(this, "CONNECTION IS OFF", Toast.LENGTH_LONG).show();
		  }
	}
	
}
