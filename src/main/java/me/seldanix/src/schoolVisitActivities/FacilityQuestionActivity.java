/*
 * Collects the facilities and safety section: four toggle-button questions, FSSQ1 to FSSQ4. A yes
 * on the first opens a ten-option checkbox group whose labels are stored as that answer's comment.
 * onResume refreshes the shared mSRCUser, sends the user to Login when no id is set, and otherwise
 * calls initialize to build the four models and wire the buttons and the exclusive tenth checkbox.
 * onClick copies toggle text and checkbox labels into the models on every click. On next it
 * validates, saves all four, and opens a preview holding the LessonsQuestionActivity intent and a
 * Runnable that posts every stored facilities answer for the school through a background service.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import me.seldanix.src.Login;
import me.seldanix.src.R;
import me.seldanix.src.SchVisit;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.helpers.UIHelper;
import me.seldanix.src.models.Schools;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.models.schoolVisit.FacilitiesAndSafetyAnswer;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.DialogClass;
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.HT_CommonUtils;
import me.seldanix.src.utils.SchBackgroundSubmission;
import me.seldanix.src.utils.Validators;

public class FacilityQuestionActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Reassigned to a new manager before each save in onClick.
	 */
	private M4dDatabaseManager m4dManager;
	private Button next, back;
	private String school;
	private int user_id, school_id;

	private FacilitiesAndSafetyAnswer answer1;
	private FacilitiesAndSafetyAnswer answer2;
	private FacilitiesAndSafetyAnswer answer3;
	private FacilitiesAndSafetyAnswer answer4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facility_question);
		// Shows section progress in the action bar subtitle.
		setupActionBar();
	}
	

	/**
	 * Setup the {@link android.app.ActionBar}.
	 */
	public void setupActionBar() {
		ActionBar actionBar = getActionBar();
		// getActionBar returns null when the activity's theme has no action bar, so the subtitle
		// is skipped then.
		if (actionBar != null) {
			actionBar.setSubtitle("3 of 7");
		}
	}

	public void initialize() {
		school = mSRCUser.school_name;
		user_id = mSRCUser.id;
		// parseInt throws NumberFormatException unless mSRCUser.school_id is a decimal integer
		// string; onResume reaches initialize only after confirming a logged-in user.
		school_id = Integer.parseInt(mSRCUser.school_id);
		TextView sch = (TextView) findViewById(R.id.school);
		sch.setText(school);
		
		
		// All four models are recreated on each resume. FSSQ1 is marked multiple_choice and gets
		// its detail from the checkboxes; the other three are single_choice toggles.
		answer1 = new FacilitiesAndSafetyAnswer();
		answer1.question_code = "FSSQ1";
		answer1.question_type = "multiple_choice";
		answer1.school_id = school_id;
		
		answer2 = new FacilitiesAndSafetyAnswer();
		answer2.question_code = "FSSQ2";
		answer2.question_type = "single_choice";
		answer2.school_id = school_id;
		
		answer3 = new FacilitiesAndSafetyAnswer();
		answer3.question_code = "FSSQ3";
		answer3.question_type = "single_choice";
		answer3.school_id = school_id;
		
		answer4 = new FacilitiesAndSafetyAnswer();
		answer4.question_code = "FSSQ4";
		answer4.question_type = "single_choice";
		answer4.school_id = school_id;
		
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		next = (Button) findViewById(R.id.next);
		next.setOnClickListener(this);
		
		
		// Where the "other" checkbox is defined and assigned an OnCheckedChangeListener.
		CheckBox cb10 = (CheckBox) this.findViewById(R.id.facility_answer1j);
		cb10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				int[] chk_box = { 
						R.id.facility_answer1a,
						R.id.facility_answer1b,
						R.id.facility_answer1c,
						R.id.facility_answer1d,
						R.id.facility_answer1e,
						R.id.facility_answer1f,
						R.id.facility_answer1g,
						R.id.facility_answer1h,
						R.id.facility_answer1i};
				if (isChecked) {
					UIHelper.disableAllCheckboxes(FacilityQuestionActivity.this,
							chk_box);
				} else {
					UIHelper.enableAllCheckboxes(FacilityQuestionActivity.this,
							chk_box);
				}
			}
		});
	}

	/**
	 * The checkbox group is validated only while the first toggle is on; with it off, this returns
	 * true whatever boxes are ticked. The checks stop at the first failure, which shows an error
	 * dialog.
	 */
	public boolean isValidationSuccessful()
	{
		Validators validator = new Validators(this);
		int[] chkbox_group_question10 = { 
				R.id.facility_answer1a,
				R.id.facility_answer1b, 
				R.id.facility_answer1c, 
				R.id.facility_answer1d, 
				R.id.facility_answer1e,  
				R.id.facility_answer1f,
				R.id.facility_answer1g,
				R.id.facility_answer1h,
				R.id.facility_answer1i,
				R.id.facility_answer1j};
		//Validation for the first question 
		if (UIHelper.isToggleButtonOn(this,R.id.facility_answer1)) {
		
			if (!validator.isCheckBoxCheckedAmongGroup(chkbox_group_question10)) {
				DialogClass dc = new DialogClass();
				dc.accessDenialDialog(this, "Error",
						"no check box has been selected for Question1");
				return false;
			}
			if (validator.isLastCheckBoxCheckedInAdditionToAnyCheckBox(chkbox_group_question10)) {
				DialogClass dc = new DialogClass();
				dc.accessDenialDialog(this, "Error",
						"Cannot select last check box in addition to other check boxes");
				return false;
			}
		}
		
		return true;
	}

	@Override
	public void onClick(View v) {
		Intent i4 = new Intent();

		// Common assignments to all the answers
		answer1.comment = getStringFromQuestion1CheckBoxes();
		// Filled before the switch, so a back click also updates the models, but only next saves
		// them.
		answer1.answer = UIHelper.getTextFromToggleButton(this,R.id.facility_answer1);
		answer2.answer = UIHelper.getTextFromToggleButton(this,R.id.facility_answer2);
		answer3.answer = UIHelper.getTextFromToggleButton(this,R.id.facility_answer3);
		answer4.answer = UIHelper.getTextFromToggleButton(this,R.id.facility_answer4);
	
		switch (v.getId()) {
		case R.id.back:
			i4.setClass(this, SchVisit.class);
			startActivity(i4);
			break;
		case R.id.next:
			// On failure none of the four answers is saved and no preview appears.
			if(!isValidationSuccessful())
				return;
			// Implementing save answer to database and sending to
			// the web service
			m4dManager = new M4dDatabaseManager(this);
			// The four saves run in question order, each through its own newly created manager.
			m4dManager.saveFacilitiesAndSafetyAnswer(answer1);

			m4dManager = new M4dDatabaseManager(this);
			m4dManager.saveFacilitiesAndSafetyAnswer(answer2);

			m4dManager = new M4dDatabaseManager(this);
			m4dManager.saveFacilitiesAndSafetyAnswer(answer3);

			m4dManager = new M4dDatabaseManager(this);
			m4dManager.saveFacilitiesAndSafetyAnswer(answer4);

			// Implementing the preview dialog
			String msg1 = "";
			// Applying the data to the string to be passed to
			// the dialog box.

			msg1 += "(1) " + answer1.answer + "\n";
			
			// Check if the toggle button returns a yes, Prompt for the comments.
			if(UIHelper.isToggleButtonOn(this,R.id.facility_answer1)){
			msg1 += "(1a) " + answer1.comment + "\n";
			}
			
			msg1 += "(2) " + answer2.answer + "\n";
	
			msg1 += "(3) " + answer3.answer + "\n";
			
			msg1 += "(4) " + answer4.answer + "\n";
		
			DialogClass dc = new DialogClass(this);
			// Assigning the intent to the next page, opened when you click ok
			i4.setClass(this, LessonsQuestionActivity.class);
			// Calling for the Dialog box
			dc.previewDisplay(this, "Facility Section", msg1,i4, new Runnable() {
				public void run() {
					submitFacilityQuestionData(FacilityQuestionActivity.this);
				}
			});
			break;
	
		default:
			break;
		}
	}
	 // Function to read the checkboxes

	 public String getStringFromQuestion1CheckBoxes() {
		StringBuilder comment = new StringBuilder();
		// Code for Checkbox 1
		if (UIHelper.getCBChecked(this, R.id.facility_answer1a)) {
			String k = UIHelper.getTextFromCheckBox(this, R.id.facility_answer1a);
			comment.append(k);
			comment.append(", ");
		}
		// Code for Checkbox 2
		if (UIHelper.getCBChecked(this, R.id.facility_answer1b)) {
			String k = UIHelper.getTextFromCheckBox(this, R.id.facility_answer1b);
			comment.append(k);
			comment.append(", ");
		}
		// Code for Checkbox 3
		if (UIHelper.getCBChecked(this, R.id.facility_answer1c)) {
			String k = UIHelper.getTextFromCheckBox(this, R.id.facility_answer1c);
			comment.append(k);
			comment.append(", ");
		}
		// Code for Checkbox 4
		if (UIHelper.getCBChecked(this, R.id.facility_answer1d)) {
			String k = UIHelper.getTextFromCheckBox(this, R.id.facility_answer1d);
			comment.append(k);
			comment.append(", ");
		}
		// Code for Checkbox 5
		if (UIHelper.getCBChecked(this, R.id.facility_answer1e)) {
			String k = UIHelper.getTextFromCheckBox(this, R.id.facility_answer1e);
			comment.append(k);
			comment.append(", ");
		}
		// Code for Checkbox 6
		if (UIHelper.getCBChecked(this, R.id.facility_answer1f)) {
			String k = UIHelper.getTextFromCheckBox(this, R.id.facility_answer1f);
			comment.append(k);
			comment.append(", ");
		}
		// Code for Checkbox 7
		if (UIHelper.getCBChecked(this, R.id.facility_answer1g)) {
			String k = UIHelper.getTextFromCheckBox(this, R.id.facility_answer1g);
			comment.append(k);
			comment.append(", ");
		}
		// Code for Checkbox 8
		if (UIHelper.getCBChecked(this, R.id.facility_answer1h)) {
			String k = UIHelper.getTextFromCheckBox(this, R.id.facility_answer1h);
			comment.append(k);
			comment.append(", ");
		}
		// Code for Checkbox 9
		if (UIHelper.getCBChecked(this, R.id.facility_answer1i)) {
			String k = UIHelper.getTextFromCheckBox(this, R.id.facility_answer1i);
			comment.append(k);
			comment.append(", ");
		}
		// Code for Checkbox 10
		if (UIHelper.getCBChecked(this, R.id.facility_answer1j)) {
			String k = UIHelper.getTextFromCheckBox(this, R.id.facility_answer1j);
			comment.append(k);
		}
		return comment.toString();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without a logged-in user, Login is started and initialize() is skipped.
		new HT_CommonUtils(this).reFetchAndAssignUser();
		if (mSRCUser.id < 1) {
			startActivity(new Intent(this, Login.class));
			return;
		}

		// The itinerary dialog does not stop the rest of onResume; initialize still runs.
		if (Constants.setItinerary == null) {
			DialogClass.accessDenialDialogSRC(this,
					"Please select an itinerary first.");
		}

		initialize();
	}

	public void submitFacilityQuestionData(Context context) {

		// The itinerary id is read from the private "ID_ITINE" preferences, defaulting to "0" when
		// none is stored, and sent as itenary_id.
		SharedPreferences prefe = this.getSharedPreferences("ID_ITINE",
				MODE_PRIVATE);
		String id_itine = prefe.getString("ID_ITINE", "0");

		// A Schools built from a fresh mSRCUser both scopes the database query and fills the
		// schoolInfo fields.
		Schools sch = new Schools(new mSRCUser());
		M4dDatabaseManager qManager = new M4dDatabaseManager(context);
		// All facilities answers stored for the school are sent, not only the four saved on this
		// click.
		List<FacilitiesAndSafetyAnswer> questions = qManager.getAllFacilitiesAndSafetyAnswer(sch);
		int count = 0;

		JsonObject schoolVisitQuestions = new JsonObject();
		JsonObject schoolInfo = new JsonObject();
		JsonObject dataCollectorInfo = new JsonObject();
		JsonObject dataCollectorData = new JsonObject();
		JsonObject mJsonObject = new JsonObject();

		// Populating the Json objects with school information
		schoolInfo.addProperty("school_code", sch.school_code);
		schoolInfo.addProperty("phone_number", sch.phone_number);
		schoolInfo.addProperty("school_name", sch.name);
		schoolInfo.addProperty("school_id", sch.id);
		schoolInfo.addProperty("circuit_id", sch.circuit_id);
		schoolInfo.addProperty("district_id", sch.district_id);
		schoolInfo.addProperty("region_id", sch.region_id);
		schoolInfo.addProperty("headteacher_id", sch.headteacher_id);
		schoolInfo.addProperty("itenary_id", id_itine);
		schoolInfo.addProperty("term", sch.term);

		// Populating the Json object with Data collector information.
		dataCollectorInfo.addProperty("id", mSRCUser.id);
		dataCollectorInfo.addProperty("first_name", mSRCUser.first_name);
		dataCollectorInfo.addProperty("last_name", mSRCUser.last_name);
		dataCollectorInfo.addProperty("identity_code", mSRCUser.identity_code);
		dataCollectorInfo.addProperty("type", mSRCUser.type);

		// GPS locator Class.
		GPSLocationData data = new GPSLocationData(context);
		dataCollectorInfo.addProperty("long", data.longitude);
		dataCollectorInfo.addProperty("lat", data.latitude);

		// Entries are keyed object1, object2 and so on in list order, inside a JSON object rather
		// than an array.
		for (FacilitiesAndSafetyAnswer q : questions) {
			count++;
			JsonObject jsob = new JsonObject();
			jsob.addProperty("id", String.valueOf(q.id));
			jsob.addProperty("answer", q.answer);
			jsob.addProperty("comment", q.comment);
			jsob.addProperty("question_code", q.question_code);
			jsob.addProperty("question_type", q.question_type);
			schoolVisitQuestions.add("object" + count, jsob);
		}

		dataCollectorData.add("facilitiesAndSafetyAnswers",
				schoolVisitQuestions);

		// Populating the common MJSONObject
		mJsonObject.addProperty("category", "facilities_and_safety");
		mJsonObject.add("data_collector", dataCollectorInfo);
		mJsonObject.add("school", schoolInfo);
		mJsonObject.add("schoolVisit", dataCollectorData);

		Log.e("UPGRADES", mJsonObject.toString());

		// Sending the JsonObject over the web using background service.
		Intent i = new Intent(this, SchBackgroundSubmission.class);
		i.putExtra("jsonObject", mJsonObject.toString());
		i.putExtra("item", "Facilities, Safety and Sanitation");
		i.putExtra("time", "School Visit");
		i.putExtra("url", "https://schoolvisit.example/api/school_visits/data");
		this.startService(i);
	}
}
