/*
 * Runs the first of seven school-visit screens, where eight teacher-attendance answers are
 * collected and sent. onResume refreshes the user and, when one is logged in, calls initialize.
 * initialize builds records TAQ1 to TAQ8, each with its question type and the school id. It also
 * fills four comma-separated autocomplete fields with teacher names read from the local database.
 * On next, onClick requires question 1 to be filled, saves all eight records, and previews them
 * before moving to StudentQuestionActivity. The preview's submit runs submitTeacherAttendanceData,
 * which reads the saved answers back, builds a JSON payload under the teacher_attendance category
 * and starts SchBackgroundSubmission.
 */
package me.seldanix.src.schoolVisitActivities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;

import java.util.List;

import me.seldanix.src.Login;
import me.seldanix.src.R;
import me.seldanix.src.SchVisit;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.helpers.UIHelper;
import me.seldanix.src.models.SchoolReportCard.TeacherRegistrationModel;
import me.seldanix.src.models.Schools;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.models.schoolVisit.TeacherAttendanceAnswer;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.DialogClass;
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.HT_CommonUtils;
import me.seldanix.src.utils.SchBackgroundSubmission;
import me.seldanix.src.utils.Validators;

public class TeacherQuestionActivity extends Activity implements
		View.OnClickListener {

	/**
	 * The eight records are rebuilt by initialize on every resume and filled by onClick from the
	 * views just before the buttons act.
	 */
	TeacherAttendanceAnswer answer1, answer2, answer3, answer4, answer5,
			answer6, answer7, answer8;
	/**
	 * These toggles supply the answers to questions 3, 5 and 7 through their current label text.
	 */
	private ToggleButton radioGroup3a, radioGroup5a, radioGroup7;
	private String school;
	private int user_id, school_id;
	private Button back, next;
	/**
	 * These fields let the user pick teacher names: the answers to questions 2 and 4, and the
	 * comments to questions 6 and 8.
	 */
	private MultiAutoCompleteTextView teacher_answer2a,
			teacher_answer4a, teacher_answer6b, teacher_answer8b;
	private M4dDatabaseManager m4dManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_question);
		setupActionBar();
	}

	public void setupActionBar() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			// Unlike other screens, only the position subtitle is set here; no icon is added.
			actionBar.setSubtitle(" 1 of 7");
		}
	}

	/**
	 * mSRCUser.school_id must parse as an integer, or NumberFormatException stops the method
	 * before the views and listeners are set up.
	 */
	public void initialize() {
		school = mSRCUser.school_name;
		user_id = mSRCUser.id;
		school_id = Integer.parseInt(mSRCUser.school_id);
		UIHelper.displayTextInTextView(this, R.id.school, school);

		answer1 = new TeacherAttendanceAnswer();
		answer1.question_code = "TAQ1";
		answer1.question_type = "single_choice";
		answer1.school_id = school_id;
		answer2 = new TeacherAttendanceAnswer();
		answer2.question_code = "TAQ2";
		answer2.question_type = "multiple_choice";
		answer2.school_id = school_id;
		answer3 = new TeacherAttendanceAnswer();
		answer3.question_code = "TAQ3";
		answer3.question_type = "open_ended";
		answer3.school_id = school_id;
		answer4 = new TeacherAttendanceAnswer();
		answer4.question_code = "TAQ4";
		answer4.question_type = "multiple_choice";
		answer4.school_id = school_id;
		answer5 = new TeacherAttendanceAnswer();
		answer5.question_code = "TAQ5";
		answer5.question_type = "single_choice";
		answer5.school_id = school_id;
		answer6 = new TeacherAttendanceAnswer();
		answer6.question_code = "TAQ6";
		answer6.question_type = "multiple_choice";
		answer6.school_id = school_id;
		answer7 = new TeacherAttendanceAnswer();
		answer7.question_code = "TAQ7";
		answer7.question_type = "single_choice";
		answer7.school_id = school_id;
		answer8 = new TeacherAttendanceAnswer();
		answer8.question_code = "TAQ8";
		answer8.question_type = "multiple_choice";
		answer8.school_id = school_id;

		teacher_answer2a = (MultiAutoCompleteTextView) this
				.findViewById(R.id.teacher_answer2a);
		teacher_answer4a = (MultiAutoCompleteTextView) this
				.findViewById(R.id.teacher_answer4a);
		teacher_answer6b = (MultiAutoCompleteTextView) this
				.findViewById(R.id.teacher_answer6b);
		teacher_answer8b = (MultiAutoCompleteTextView) this
				.findViewById(R.id.teacher_answer8b);

		m4dManager = new M4dDatabaseManager(this);
		// Every registered teacher returned here becomes a suggestion; an empty list gives an
		// empty array and no suggestions.
		List<TeacherRegistrationModel> listadapter = m4dManager.getAllTeacherRegistrationWithNamesForSchoolVisit();

		String[] list_teacher_names = new String[listadapter.size()];

		for (int i = 0; i < listadapter.size(); i++) {

			// Each suggestion is first name, a space and last name; for example "Ama" and "Mensah"
			// give "Ama Mensah".
			list_teacher_names[i]= listadapter.get(i).first_name + " " + listadapter.get(i).last_name;
			
		}

		// The four adapters share the same names array but each uses its own dropdown layout and
		// text view id.
		ArrayAdapter<String> adapter_1 = new ArrayAdapter<String>(this, R.layout.simple_dropdown_item_q2, R.id.q2, list_teacher_names);
		ArrayAdapter<String> adapter_2 = new ArrayAdapter<String>(this, R.layout.simple_dropdown_item_q4, R.id.q4, list_teacher_names);
		ArrayAdapter<String> adapter_3 = new ArrayAdapter<String>(this, R.layout.simple_dropdown_item_q6, R.id.q6, list_teacher_names);
		ArrayAdapter<String> adapter_4 = new ArrayAdapter<String>(this, R.layout.simple_dropdown_item_q8, R.id.q8, list_teacher_names);


		teacher_answer2a.setAdapter(adapter_1);
		teacher_answer4a.setAdapter(adapter_2);
		teacher_answer6b.setAdapter(adapter_3);
		teacher_answer8b.setAdapter(adapter_4);
		// With CommaTokenizer, each completion is matched against the text after the last comma,
		// and a chosen name is followed by ", ", so several teachers can be entered in one field.
		teacher_answer2a.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
		teacher_answer4a.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
		teacher_answer6b.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
		teacher_answer8b.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
		
		radioGroup3a = (ToggleButton) this.findViewById(R.id.teacher_answer3a);
		radioGroup5a = (ToggleButton) this.findViewById(R.id.teacher_answer5a);
		radioGroup7 = (ToggleButton) this.findViewById(R.id.teacher_answer7a);
		back = (Button) this.findViewById(R.id.back);
		back.setOnClickListener(this);
		next = (Button) this.findViewById(R.id.next);
		next.setOnClickListener(this);
	}

	/**
	 * Only question 1 is checked. When it is empty, an error dialog is shown and false is
	 * returned; every other field may be left blank.
	 */
	public boolean isValidationSuccessful() {
		boolean b = true;
		if (new Validators(this).isEditTextEmpty(R.id.teacher_answer1a)) {
			new DialogClass().accessDenialDialog(this, "Error","input box for Question 1 is empty");
			b = false;
		}
		return b;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		
		// Questions 3, 6 and 8 also take a comment. Question 3 pairs a toggle with a text comment,
		// while questions 6 and 8 pair a text answer with teacher names as the comment.
		answer1.answer = UIHelper.getTextFromEditTextView(this,R.id.teacher_answer1a);
		answer2.answer = teacher_answer2a.getText().toString();
		answer3.answer = radioGroup3a.getText().toString();
		answer3.comment = UIHelper.getTextFromEditTextView(this, R.id.teacher_answer3b);
		answer4.answer = teacher_answer4a.getText().toString();
		answer5.answer = radioGroup5a.getText().toString();
		answer6.answer = UIHelper.getTextFromEditTextView(this,R.id.teacher_answer6a);
		answer6.comment = teacher_answer6b.getText().toString();
		answer7.answer = radioGroup7.getText().toString();
		answer8.answer = UIHelper.getTextFromEditTextView(this,R.id.teacher_answer8a);
		answer8.comment = teacher_answer8b.getText().toString();

		switch (v.getId()) {
		// Back returns to SchVisit without validating or saving, though the records were already
		// overwritten above.
		case R.id.back:
			intent.setClass(this, SchVisit.class);
			startActivity(intent);
			return;
		case R.id.next:
			// The records are saved only after validation passes, so the database is updated only
			// when question 1 has text.
			if (isValidationSuccessful()) {
				m4dManager = new M4dDatabaseManager(this);
				m4dManager.saveTeacherAttendance(answer1);
				m4dManager = new M4dDatabaseManager(this);
				m4dManager.saveTeacherAttendance(answer2);
				m4dManager = new M4dDatabaseManager(this);
				m4dManager.saveTeacherAttendance(answer3);
				m4dManager = new M4dDatabaseManager(this);
				m4dManager.saveTeacherAttendance(answer4);
				m4dManager = new M4dDatabaseManager(this);
				m4dManager.saveTeacherAttendance(answer5);
				m4dManager = new M4dDatabaseManager(this);
				m4dManager.saveTeacherAttendance(answer6);
				m4dManager = new M4dDatabaseManager(this);
				m4dManager.saveTeacherAttendance(answer7);
				m4dManager = new M4dDatabaseManager(this);
				m4dManager.saveTeacherAttendance(answer8);

				// In the preview, the comments for questions 3, 6 and 8 appear without a number on
				// the line after their answer, and every line ends with a newline.
				String dialog_string = "";

				dialog_string += "(1) " + answer1.answer + "\n";
				dialog_string += "(2) " + answer2.answer + "\n";
				dialog_string += "(3) " + answer3.answer + "\n";
				dialog_string += answer3.comment + "\n";
				dialog_string += "(4) " + answer4.answer + "\n";
				dialog_string += "(5) " + answer5.answer + "\n";
				dialog_string += "(6) " + answer6.answer + "\n";
				dialog_string += answer6.comment + "\n";
				dialog_string += "(7) " + answer7.answer + "\n";
				dialog_string += "(8) " + answer8.answer + "\n";
				dialog_string += answer8.comment + "\n";

				DialogClass dialog = new DialogClass(this);

				// Passing validation leads on to the student section, screen 2 of 7.
				intent.setClass(this, StudentQuestionActivity.class);
				dialog.previewDisplay(this, "Teacher Section", dialog_string,
						intent, new Runnable() {
					public void run() {
						submitTeacherAttendanceData(TeacherQuestionActivity.this);
					}
				});
			} else {
				// nothing is submitted while question 1 is empty
				return;
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		new HT_CommonUtils(this).reFetchAndAssignUser();
		// Without a logged-in user, Login is started and the rest is skipped. After the itinerary
		// dialog, execution still goes on to initialize.
		if (mSRCUser.id < 1) {
			startActivity(new Intent(this, Login.class));
			return;
		}
		// Even when no itinerary is selected, the dialog is shown and the screen still becomes
		// usable.
		if (Constants.setItinerary == null)
			DialogClass
					.accessDenialDialogSRC(this, "Please select an itinerary first.");
		initialize();
	}
	
	/**
	 * Builds one JSON object from the itinerary id, the school, the data collector with GPS
	 * coordinates, and every teacher-attendance answer the database returns for the school. It
	 * then starts the background service with that object as a string.
	 */
	public void submitTeacherAttendanceData(Context context){

		SharedPreferences loginPreferences;
		String myItineraryId;
		loginPreferences = getSharedPreferences("ID_ITINE", Context.MODE_PRIVATE);
		// Without a stored itinerary id, "0" is sent as itenary_id.
		myItineraryId = loginPreferences.getString("ID_ITINE","0");
		mSRCUser user = new mSRCUser();
		// A fresh mSRCUser feeds the Schools object, which gives both the school fields and the
		// key used by getAllTeacherAttendance.
		Schools schools = new Schools(user);
		M4dDatabaseManager obj_m4dDatabaseManager = new M4dDatabaseManager(context);
		List<TeacherAttendanceAnswer> list_answers = obj_m4dDatabaseManager.getAllTeacherAttendance(schools);

		JsonObject data_collector = new JsonObject();
		JsonObject school = new JsonObject();
		JsonObject schoolVisit = new JsonObject();
		JsonObject teacherAttendanceAnswers = new JsonObject();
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

		// Keys follow list order starting at object1; for example, the eight answers saved by
		// onClick would become object1 through object8 if the database returns just those.
		for(TeacherAttendanceAnswer answer : list_answers){
			count++;
			JsonObject sch_question_model_json = new JsonObject();
			sch_question_model_json.addProperty("id",String.valueOf(answer.id));
			sch_question_model_json.addProperty("answer", answer.answer);
			sch_question_model_json.addProperty("comment", answer.comment);
			sch_question_model_json.addProperty("question_code", answer.question_code);
			sch_question_model_json.addProperty("question_type", answer.question_type);
			// put in wrapping object
			teacherAttendanceAnswers.add("object"+count, sch_question_model_json);
		}

		// add to wrapping object

		sch_questions_jsonObject.add("teacherAnswers", teacherAttendanceAnswers);

		// The payload shape is {category, data_collector, school, schoolVisit: {teacherAnswers:
		// {object1, ...}}}, using "teacherAnswers" where the student section uses
		// "studentAttendanceAnswers".
		schoolVisit.addProperty("category", "teacher_attendance");
		schoolVisit.add("data_collector", data_collector);
		schoolVisit.add("school", school);
		schoolVisit.add("schoolVisit", sch_questions_jsonObject);
		//logging
		Log.e("UPGRADES", schoolVisit.toString());

		// begin Background service
		Intent m_intent = new Intent(this, SchBackgroundSubmission.class);
		// The service is given the serialized payload, the "Teacher Attendance" and "School Visit"
		// labels, and the target address.
		m_intent.putExtra("jsonObject" , schoolVisit.toString());
		m_intent.putExtra("item" , "Teacher Attendance");
		m_intent.putExtra("time" , "School Visit");
		m_intent.putExtra("url" , "https://schoolreport.example/api/school_visits/data");		
		startService(m_intent);
	}

}
