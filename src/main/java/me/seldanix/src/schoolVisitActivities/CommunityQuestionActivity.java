/*
 * Collects the community-involvement question CIQ1, a six-option checkbox group plus a free-text
 * comment, stores it locally and hands a JSON payload to a background service. onResume refreshes
 * the shared mSRCUser, sends the user to Login when no id is set, and otherwise calls initialize,
 * which builds the answer model and wires the buttons and the exclusive sixth checkbox. onClick
 * copies the screen into the model on every click. On next it validates, saves through
 * M4dDatabaseManager and opens a preview dialog that holds both the intent for
 * SchoolRecordAndPerformanceActivity and a Runnable calling submitCommunityQuestionData, which
 * posts every community answer the database returns for the school.
 */
package me.seldanix.src.schoolVisitActivities;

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
import me.seldanix.src.models.schoolVisit.CommunityAnswer;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.DialogClass;
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.HT_CommonUtils;
import me.seldanix.src.utils.SchBackgroundSubmission;
import me.seldanix.src.utils.Validators;

public class CommunityQuestionActivity extends Activity implements View.OnClickListener
{
	private M4dDatabaseManager m4dManager;
	private Button next, back;
	private String school;
	private int user_id, school_id;
	
	/**
	 * Recreated by each initialize call; question_code and question_type are fixed there, while
	 * answer and comment are overwritten from the screen in onClick.
	 */
	private CommunityAnswer answer1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the layout is set here; wiring waits for initialize, which onResume calls after the
		// user has been refreshed and checked.
		setContentView(R.layout.activity_community_question);
	}

	public void initialize() {
		school = mSRCUser.school_name;
		user_id = mSRCUser.id;
		// parseInt throws NumberFormatException unless mSRCUser.school_id is a decimal integer
		// string, so this needs a user whose school id is set; onResume reaches initialize only
		// after the id check.
		school_id = Integer.parseInt(mSRCUser.school_id);
		TextView sch = (TextView) findViewById(R.id.school);
		sch.setText(school);
		
		answer1 = new CommunityAnswer();
		answer1.question_type = "multiple_choice";
		answer1.question_code = "CIQ1";
		answer1.school_id = school_id;
		
		back = (Button) findViewById(R.id.back);
		next = (Button) findViewById(R.id.next);
		next.setOnClickListener(this);
		back.setOnClickListener(this);
		
		
	
	// The sixth box acts as an exclusive option: checking it disables boxes a to e, and unchecking
	// it re-enables them.
	CheckBox cb2 = (CheckBox) this.findViewById(R.id.community_answer1f);
	cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				int[] chk_box = { 
						R.id.community_answer1a,
						R.id.community_answer1b,
						R.id.community_answer1c,
						R.id.community_answer1d,
						R.id.community_answer1e, };
				if (isChecked) {
					UIHelper.disableAllCheckboxes(CommunityQuestionActivity.this, chk_box);
					
				} else {
					UIHelper.enableAllCheckboxes(CommunityQuestionActivity.this, chk_box);
				}
			}
		});
}
	
	/**
	 * Joins the labels of the checked boxes in order a to f, each followed by ", ". For example,
	 * with a and c checked and labels X and Y, the result is "X, Y, ". With nothing checked it is
	 * the empty string.
	 */
	public String getStringFromQuestion1CheckBoxes() {
		StringBuilder comment = new StringBuilder();
		
		// Code for CheckBox 1
		if (UIHelper.getCBChecked(this, R.id.community_answer1a)) {
			String k = UIHelper.getTextFromCheckBox(this, R.id.community_answer1a);
			comment.append(k);
			comment.append(", ");
		}
		// Code for CheckBox 2
				if (UIHelper.getCBChecked(this, R.id.community_answer1b)) {
					String k = UIHelper.getTextFromCheckBox(this, R.id.community_answer1b);
					comment.append(k);
					comment.append(", ");
				}
				// Code for CheckBox 3
				if (UIHelper.getCBChecked(this, R.id.community_answer1c)) {
					String k = UIHelper.getTextFromCheckBox(this, R.id.community_answer1c);
					comment.append(k);
					comment.append(", ");
				}
				// Code for CheckBox 4
				if (UIHelper.getCBChecked(this, R.id.community_answer1d)) {
					String k = UIHelper.getTextFromCheckBox(this, R.id.community_answer1d);
					comment.append(k);
					comment.append(", ");
				}
				// Code for CheckBox 5
				if (UIHelper.getCBChecked(this, R.id.community_answer1e)) {
					String k = UIHelper.getTextFromCheckBox(this, R.id.community_answer1e);
					comment.append(k);
					comment.append(", ");
				}
				// Code for CheckBox 6
				if (UIHelper.getCBChecked(this, R.id.community_answer1f)) {
					String k = UIHelper.getTextFromCheckBox(this, R.id.community_answer1f);
					comment.append(k);
					comment.append(", ");
				}
		return comment.toString();
	}

	/**
	 * Checks run in order and stop at the first failure, which shows an error dialog: first the
	 * sixth box combined with any other, then no box checked at all.
	 */
	public boolean isValidationSuccessful()
	{
		Validators validator = new Validators(this);
		int[] chkbox_group_question10 = { 
				R.id.community_answer1a,
				R.id.community_answer1b, 
				R.id.community_answer1c, 
				R.id.community_answer1d, 
				R.id.community_answer1e,  
				R.id.community_answer1f };
		
			if(validator.isLastCheckBoxCheckedInAdditionToAnyCheckBox(chkbox_group_question10))
			{
				DialogClass dc = new DialogClass();
				dc.accessDenialDialog(this, "Error","Cannot select last check box in addition to other check boxes");
				return false;
			}
			if (!validator.isCheckBoxCheckedAmongGroup(chkbox_group_question10)) {
				DialogClass dc = new DialogClass();
				dc.accessDenialDialog(this, "Error","no check box has been selected for Question1");
				return false;
			}
		
		return true;
	}


	@Override
	public void onClick(View v) {
		// Shared by both branches; each branch sets its own target class.
		Intent i4 = new Intent();

		
		//saving the answer(from checkbox) to the model
		answer1.answer = getStringFromQuestion1CheckBoxes();
		answer1.school_id = school_id;
		// Saving the comment to the model.
		String editTextValue = UIHelper.getTextFromEditTextView(this,R.id.community_answer1g);
		answer1.comment = editTextValue;

		switch (v.getId()) {
		case R.id.back:
			i4.setClass(this, SchVisit.class);
			startActivity(i4);
			break;
		case R.id.next:
			// On failure nothing is saved and no preview is shown; the user stays on this screen.
			if(!isValidationSuccessful())
				return;
			
			//Implementing save answer to database and sending to 
			//the web service
			m4dManager = new M4dDatabaseManager(this);
			m4dManager.saveCommunityAnswer(answer1);

			// Implementing the preview dialog
			String msg1 = "";
			// Applying the data to the string to be passed to the dialogue box.
			msg1 += "(1) " + answer1.answer + "\n";
			// The preview shows the joined answer as built, trailing separator included, e.g. "(1)
			// X, Y, " and then the comment line.
			msg1 += "Comment: " + answer1.comment + "\n";
			
			// The preview dialog receives the intent for the next screen and the submission, and
			// starts both on SUBMIT.
			DialogClass dc = new DialogClass(this);
			// Assigning the intent to the next page
			i4.setClass(this, SchoolRecordAndPerformanceActivity.class); 
			// Calling for the Dialog box
			dc.previewDisplay(this, "Community Section ", msg1,i4, new Runnable() {
				public void run() {
					submitCommunityQuestionData(CommunityQuestionActivity.this);
				}
			});
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the static mSRCUser fields that the id check, initialize and the submission
		// all read.
		new HT_CommonUtils(this).reFetchAndAssignUser();
		// When no user is logged in, Login is started and the rest of onResume is skipped.
		if (mSRCUser.id < 1) {
			startActivity(new Intent(this, Login.class));
			return;
		}
	
		// The itinerary dialog does not stop the rest of onResume.
		if (Constants.setItinerary == null) {
			DialogClass.accessDenialDialogSRC(this, "Please select an itinerary first.");
		}
		
		// Runs on every resume, so answer1 and the listeners are rebuilt each time the screen
		// comes back.
		initialize();
	}
	
	public void submitCommunityQuestionData(Context context){
		
		// The itinerary id is read from the private "ID_ITINE" preferences, defaulting to "0" when
		// none is stored, and sent as itenary_id.
		SharedPreferences prefe = this.getSharedPreferences("ID_ITINE",MODE_PRIVATE);
		String id_itine = prefe.getString("ID_ITINE", "0");
		
		// The Schools built from a fresh mSRCUser supplies both the query for stored answers and
		// the schoolInfo fields.
		Schools sch = new Schools(new mSRCUser());
		M4dDatabaseManager qManager = new M4dDatabaseManager(context);
		List<CommunityAnswer> questions = qManager.getAllCommunityAnswer(sch);
		// Numbers the entries, so stored answers go out as keys object1, object2 and so on inside
		// a JSON object, not an array.
		int count = 0;

		JsonObject schoolVisitQuestions = new JsonObject();
		JsonObject schoolInfo = new JsonObject();
		JsonObject dataCollectorInfo = new JsonObject();
		JsonObject dataCollectorData = new JsonObject();
		JsonObject mJsonObject = new JsonObject();

		//Populating the Json objects with school information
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

		//Populating the Json object with Data collector information.
		dataCollectorInfo.addProperty("id", mSRCUser.id);
		dataCollectorInfo.addProperty("first_name", mSRCUser.first_name);
		dataCollectorInfo.addProperty("last_name", mSRCUser.last_name);
		dataCollectorInfo.addProperty("identity_code", mSRCUser.identity_code);		
		dataCollectorInfo.addProperty("type", mSRCUser.type);

		// GPS locator Class.
		GPSLocationData data = new GPSLocationData(context);
		// Coordinates are whatever GPSLocationData holds right after construction.
		dataCollectorInfo.addProperty("long", data.longitude);
		dataCollectorInfo.addProperty("lat", data.latitude);

		for (CommunityAnswer q : questions) {
			count++;
			JsonObject jsob = new JsonObject();
			jsob.addProperty("id", String.valueOf(q.id));
			jsob.addProperty("answer", q.answer);
			jsob.addProperty("comment", q.comment);
			jsob.addProperty("question_code", q.question_code);
			jsob.addProperty("question_type", q.question_type);
			schoolVisitQuestions.add("object" + count, jsob);
		}
		
		dataCollectorData.add("communityInvolvementAnswer",
				schoolVisitQuestions);

		String item = "community_involvement";
		//Populating the common MJSONObject
		mJsonObject.addProperty("category", "community_involvement");
		mJsonObject.add("data_collector", dataCollectorInfo);
		mJsonObject.add("school", schoolInfo);
		mJsonObject.add("schoolVisit", dataCollectorData);

		Log.e("UPGRADES", mJsonObject.toString());

		// Sending the JsonObject over the web using background service.
		Intent i = new Intent(this, SchBackgroundSubmission.class);
		i.putExtra("jsonObject", mJsonObject.toString());
		i.putExtra("item", item);
		i.putExtra("time", "School Visit");
		i.putExtra("url", "https://schoolvisit.example/api/school_visits/data");
		this.startService(i);
	}
}
