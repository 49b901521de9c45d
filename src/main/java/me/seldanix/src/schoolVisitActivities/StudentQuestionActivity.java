/*
 * Runs the second of seven school-visit screens, where four student-section answers are collected
 * and sent. On each resume, onResume refreshes the current user and sends the user to Login when
 * there is none. Otherwise it calls initialize, which builds one StudentAnswer record per
 * question, tagged SAQ1 to SAQ4 with the school id, and wires the two buttons. onClick copies the
 * current inputs into those records. Back returns to SchVisit; next saves the records, shows a
 * preview, and hands submitStudentQuestionData to the preview. That method reads the saved answers
 * back into a JSON payload and starts SchBackgroundSubmission to send it.
 */
package me.seldanix.src.schoolVisitActivities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;

import java.util.List;

import me.seldanix.src.Login;
import me.seldanix.src.R;
import me.seldanix.src.SchVisit;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.helpers.UIHelper;
import me.seldanix.src.models.Schools;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.models.schoolVisit.StudentAnswer;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.DialogClass;
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.HT_CommonUtils;
import me.seldanix.src.utils.SchBackgroundSubmission;

public class StudentQuestionActivity extends Activity implements View.OnClickListener {

	/**
	 * The records for questions SAQ1 to SAQ4. initialize creates them again on every resume, and
	 * onClick fills their answer fields before either button acts, so they are null until the
	 * first resume.
	 */
	private StudentAnswer answer1, answer2, answer3,answer4;
	/**
	 * Its current on or off label text is stored as the answer to question 1, rather than a
	 * boolean.
	 */
	private ToggleButton student_answer1a;
	Button back, next;
	private String school;
	private int user_id, school_id;
	private M4dDatabaseManager m4dManager;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_question);
		setupActionBar();
	}

	/**
	 * getActionBar returns null when the theme has no action bar, so the subtitle and icon are set
	 * only when one exists.
	 */
	public void setupActionBar() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setSubtitle("  2 of 7");
			
			Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sch_visit_menu_image);
			actionBar.setIcon(drawable); 
		}
	}

	/**
	 * mSRCUser.school_id must hold a numeric string, or parseInt throws NumberFormatException
	 * before any view is wired. It runs from onResume, so the records and listeners are rebuilt
	 * after the user has been refreshed.
	 */
	public void initialize() {
		context = this;
		school = mSRCUser.school_name;
		user_id = mSRCUser.id;
		school_id = Integer.parseInt(mSRCUser.school_id);
		UIHelper.displayTextInTextView(this, R.id.school, school);
		answer1 = new StudentAnswer();
		answer1.question_code = "SAQ1";
		answer1.question_type = "single_choice";
		answer1.school_id = school_id;
		answer2 = new StudentAnswer();
		answer2.question_code = "SAQ2";
		answer2.question_type = "single_choice";
		answer2.school_id = school_id;
		answer3 = new StudentAnswer();
		answer3.question_code = "SAQ3";
		answer3.question_type = "single_choice";
		answer3.school_id = school_id;
		answer4 = new StudentAnswer();
		answer4.question_code = "SAQ4";
		answer4.question_type = "single_choice";
		answer4.school_id = school_id;
		student_answer1a = (ToggleButton) this.findViewById(R.id.student_answer1aa);
		back = (Button) this.findViewById(R.id.back);
		back.setOnClickListener(this);
		next = (Button) this.findViewById(R.id.next);
		next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// All inputs are read before the switch, so pressing back also overwrites the records even
		// though nothing is saved on that path.
		answer1.answer = student_answer1a.getText().toString();
		answer2.answer = UIHelper.getTextFromEditTextView(this, R.id.student_answer2a);
		answer3.answer = UIHelper.getTextFromEditTextView(this, R.id.student_answer3a);
		answer4.answer = UIHelper.getTextFromEditTextView(this, R.id.student_answer4a);
		answer4.comment = UIHelper.getTextFromEditTextView(this, R.id.student_answer4b);

		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back:
			intent.setClass(this, SchVisit.class);
			startActivity(intent);
			break;
		case R.id.next:
			// The four answers are written to the local database before the preview opens, because
			// submitStudentQuestionData later reads them back from there rather than from these
			// fields.
			m4dManager = new M4dDatabaseManager(context);
			m4dManager.saveStudentAnswer(answer1);
			m4dManager = new M4dDatabaseManager(context);
			m4dManager.saveStudentAnswer(answer2);
			m4dManager = new M4dDatabaseManager(context);
			m4dManager.saveStudentAnswer(answer3);
			m4dManager = new M4dDatabaseManager(context);
			m4dManager.saveStudentAnswer(answer4);

			DialogClass dc = new DialogClass(this);
			String dialog_string = "";

			// The preview lists the four answers with their numbers, then the question 4 comment
			// on its own last line; for example "(1) Yes", "(2) 40", "(3) 35", "(4) No", then the
			// comment text.
			dialog_string += "(1) " + answer1.answer + "\n";
			dialog_string += "(2) " + answer2.answer + "\n";
			dialog_string += "(3) " + answer3.answer + "\n";
			dialog_string += "(4) " + answer4.answer + "\n";
			dialog_string += answer4.comment;

			// After the preview, this intent moves on to the facility section.
			intent.setClass(this, FacilityQuestionActivity.class);
			// The section is sent on the preview's SUBMIT, before the intent starts.
			dc.previewDisplay(this, "Answers to Student Section", dialog_string,
					intent, new Runnable() {
				public void run() {
					submitStudentQuestionData(StudentQuestionActivity.this);
				}
			});
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		new HT_CommonUtils(this).reFetchAndAssignUser();
		// An id below 1 means no user is logged in. Returning here skips initialize, so the
		// buttons stay without listeners.
		if (mSRCUser.id < 1) {
			startActivity(new Intent(this, Login.class));
			return;
		}
		// The dialog does not stop the method: initialize still runs when no itinerary is set.
		if (Constants.setItinerary == null)
			DialogClass
					.accessDenialDialogSRC(this, "Please select an itinerary first.");
		initialize();
	}
	
	
	/**
	 * Builds one JSON object from the itinerary id, the school, the data collector with GPS
	 * coordinates, and every answer the database returns for the school. It then passes that
	 * object as a string to the background service.
	 */
	public void submitStudentQuestionData(Context context){

		SharedPreferences loginPreferences;
		String myItineraryId;
		loginPreferences = getSharedPreferences("ID_ITINE", Context.MODE_PRIVATE);
		// When no itinerary id has been stored, the payload carries "0".
		myItineraryId = loginPreferences.getString("ID_ITINE","0");
		mSRCUser user = new mSRCUser();
		// The Schools object, built from a fresh mSRCUser, supplies both the school fields below
		// and the lookup key for reading back the saved answers.
		Schools schools = new Schools(user);
		M4dDatabaseManager obj_m4dDatabaseManager = new M4dDatabaseManager(context);
		List<StudentAnswer> list_answers = obj_m4dDatabaseManager.getAllStudentAnswers(schools);

		JsonObject data_collector = new JsonObject();
		JsonObject school = new JsonObject();
		JsonObject schoolVisit = new JsonObject();
		JsonObject studentAttendanceAnswers = new JsonObject();
		JsonObject sch_questions_jsonObject = new JsonObject();
		
		school.addProperty("school_code", schools.school_code);
		school.addProperty("phone_number", schools.phone_number);
		school.addProperty("school_name",schools.name);
		school.addProperty("school_id", schools.id);
		school.addProperty("circuit_id", schools.circuit_id);
		school.addProperty("district_id", schools.district_id);
		school.addProperty("region_id", schools.region_id);
		school.addProperty("headteacher_id", schools.headteacher_id);
		
		
		school.addProperty("itenary_id", myItineraryId);
		school.addProperty("term", schools.term);

		
		data_collector.addProperty("id", mSRCUser.id);
		data_collector.addProperty("first_name", mSRCUser.first_name);
		data_collector.addProperty("last_name",mSRCUser.last_name);
		data_collector.addProperty("identity_code",mSRCUser.identity_code);
		data_collector.addProperty("type",mSRCUser.type);

		GPSLocationData gpsLocationData = new GPSLocationData(context);
		data_collector.addProperty("long", gpsLocationData.longitude);
		data_collector.addProperty("lat", gpsLocationData.latitude);

		// one numbered entry per saved answer
		int count = 0;

		// Entries are keyed by position; with three answers returned the keys are object1, object2
		// and object3. An empty list leaves studentAttendanceAnswers as {}.
		for(StudentAnswer answer : list_answers){
			count++;
			JsonObject sch_question_model_json = new JsonObject();
			sch_question_model_json.addProperty("id",String.valueOf(answer.id));
			sch_question_model_json.addProperty("answer", answer.answer);
			sch_question_model_json.addProperty("comment", answer.comment);
			sch_question_model_json.addProperty("question_code", answer.question_code);
			sch_question_model_json.addProperty("question_type", answer.question_type);
			// put in wrapping object
			studentAttendanceAnswers.add("object"+count, sch_question_model_json);
		}

		// add to wrapping object

		sch_questions_jsonObject.add("studentAttendanceAnswers", studentAttendanceAnswers);

		// The resulting shape is {category, data_collector, school, schoolVisit:
		// {studentAttendanceAnswers: {object1, ...}}}.
		schoolVisit.addProperty("category", "student_attendance");
		schoolVisit.add("data_collector", data_collector);
		schoolVisit.add("school", school);
		schoolVisit.add("schoolVisit", sch_questions_jsonObject);

		// begin Background service
		Intent m_intent = new Intent(this, SchBackgroundSubmission.class);
		// The service gets the payload as a string, plus the "item" and "time" labels and the
		// target address.
		m_intent.putExtra("jsonObject" , schoolVisit.toString());
		m_intent.putExtra("item" , "Student Attendance");
		m_intent.putExtra("time" , "School Visit");
		m_intent.putExtra("url" , "https://schoolreport.example/api/school_visits/data");		
		startService(m_intent);

		//logging
		Log.e("UPGRADES", schoolVisit.toString());
	}

}
