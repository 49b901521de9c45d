/*
 * Android screen that records a school visit's answers to four teaching-and-learning questions,
 * one radio question and three checkbox questions, and sends them on for submission. Each onResume
 * reloads the signed-in user and then calls initialize, which builds one answer object per
 * question and registers the listeners. A button press first copies the current widget state into
 * the four answers; Next then validates, saves each answer to the local database and shows a
 * preview. The preview's submit runnable reads the stored answers back, wraps them in a JSON
 * payload and hands that payload to a background service.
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
import me.seldanix.src.models.schoolVisit.TeachingAndLearningAnswer;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.DialogClass;
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.HT_CommonUtils;
import me.seldanix.src.utils.SchBackgroundSubmission;
import me.seldanix.src.utils.Validators;

public class TeachingAndLearningQuestionActivity extends Activity implements View.OnClickListener, 
CompoundButton.OnCheckedChangeListener{

	private Button back, next;

	/**
	 * Copied from the static mSRCUser fields in initialize, so they always reflect the user as
	 * last fetched in onResume.
	 */
	private String school;
	private int user_id;
	private int school_id;
	
	/**
	 * One object per question, recreated on every initialize with a fixed question code and type;
	 * onClick overwrites their answer text from the widgets before every use.
	 */
	private TeachingAndLearningAnswer answer1, answer2, answer3, answer4;
	
	//Database Instace
	private M4dDatabaseManager m4dManager;
	/**
	 * Each of these is the last option of questions 2, 3 and 4; onCheckedChanged uses them to lock
	 * the other options in the same group.
	 */
	CheckBox checkBox2, checkBox3, checkBox4;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The views are not wired here but in initialize, which onResume calls only once a
        // signed-in user is confirmed.
        setContentView(R.layout.activity_teaching_and_learning_question);
	}
	
	/**
	 * Runs on every onResume, so answer objects and listeners are rebuilt each time the screen
	 * returns; parseInt throws NumberFormatException if the user's school_id is not numeric.
	 */
	public void initialize(){
		school=mSRCUser.school_name;
		user_id=mSRCUser.id;
		school_id=Integer.parseInt(mSRCUser.school_id);
		
		((TextView) findViewById(R.id.school)).setText(school);
		
		//set up the answers objects in preparation for data entry
		answer1 =new TeachingAndLearningAnswer();
		// These codes and types go unchanged into the submitted JSON as question_code and
		// question_type: TLMQ1 is single_choice and TLMQ2 to TLMQ4 are multiple_choice.
		answer1.question_code="TLMQ1";
		answer1.question_type="single_choice";
		answer1.school_id=school_id;
		
		answer2 =new TeachingAndLearningAnswer();
		answer2.question_code="TLMQ2";
		answer2.question_type="multiple_choice";
		answer2.school_id=school_id;
		
		answer3 =new TeachingAndLearningAnswer();
		answer3.question_code="TLMQ3";
		answer3.question_type="multiple_choice";
		answer3.school_id=school_id;
		
		answer4 =new TeachingAndLearningAnswer();
		answer4.question_code="TLMQ4";
		answer4.question_type="multiple_choice";
		answer4.school_id=school_id;
		
		// Set up the checkboxes to handle onChecked for none checkboxes
		checkBox2 = (CheckBox) findViewById(R.id.teaching_and_learning_answer2g);
		// Only these three checkboxes report to onCheckedChanged; the other options have no
		// listener.
		checkBox2.setOnCheckedChangeListener(this);
		checkBox3 = (CheckBox) findViewById(R.id.teaching_and_learning_answer3d);
		checkBox3.setOnCheckedChangeListener(this);
		checkBox4 = (CheckBox) findViewById(R.id.teaching_and_learning_answer4d);
		checkBox4.setOnCheckedChangeListener(this);

		back=(Button)findViewById(R.id.back);
		back.setOnClickListener(this);

		next=(Button)findViewById(R.id.next);
		next.setOnClickListener(this);
		
	}
	
	/**
	 * Checks the questions in order and stops at the first failure, showing exactly one error
	 * dialog. For each checkbox group at least one box must be checked, and the last id in the
	 * array, the exclusive option, must not be checked together with any other.
	 */
	public boolean isValidationSuccessful() {
		Validators validator = new Validators(this);
		
    	if (!isRadioGroupSelected()){
    		new DialogClass().accessDenialDialog(this, "Error", "no radio selected for Question 1");
    		return false;
    	}
		
		// The order matters: the validator treats the final element, answer2g, as the exclusive
		// option.
		int[] answer2ids = { 
			R.id.teaching_and_learning_answer2a, 
			R.id.teaching_and_learning_answer2b,
			R.id.teaching_and_learning_answer2c,
			R.id.teaching_and_learning_answer2d,
			R.id.teaching_and_learning_answer2e,
			R.id.teaching_and_learning_answer2f,
			R.id.teaching_and_learning_answer2g};
    	if (!validator.isCheckBoxCheckedAmongGroup(answer2ids)){
    		new DialogClass().accessDenialDialog(this, "Error", "no check box has been selected for Question2");
    		return false;
    	}
    	if(validator.isLastCheckBoxCheckedInAdditionToAnyCheckBox(answer2ids)){
    		new DialogClass().accessDenialDialog(this, "Error", "Cannot select last check box in addition to other check boxes");
    		return false;
    	}
		
		int[] answer3ids = { 
			R.id.teaching_and_learning_answer3a, 
			R.id.teaching_and_learning_answer3b,
			R.id.teaching_and_learning_answer3c,
			R.id.teaching_and_learning_answer3d};
    	if (!validator.isCheckBoxCheckedAmongGroup(answer3ids)){
    		new DialogClass().accessDenialDialog(this, "Error", "no check box has been selected for Question3");
    		return false;
    	}
    	if(validator.isLastCheckBoxCheckedInAdditionToAnyCheckBox(answer3ids)){
    		new DialogClass().accessDenialDialog(this, "Error", "Cannot select last check box in addition to other check boxes");
    		return false;
    	}
		
		int[] answer4ids = { 
			R.id.teaching_and_learning_answer4a, 
			R.id.teaching_and_learning_answer4b,
			R.id.teaching_and_learning_answer4c,
			R.id.teaching_and_learning_answer4d};
    	if (!validator.isCheckBoxCheckedAmongGroup(answer4ids)){
    		new DialogClass().accessDenialDialog(this, "Error", "no check box has been selected for Question4");
    		return false;
    	}
    	if(validator.isLastCheckBoxCheckedInAdditionToAnyCheckBox(answer4ids)){
    		new DialogClass().accessDenialDialog(this, "Error", "Cannot select last check box in addition to other check boxes");
    		return false;
    	}
    	return true;
	}
	
	/**
	 * The four answers are read before the switch, so their text matches the screen whichever
	 * button was pressed; Back leaves for SchVisit without saving anything.
	 */
	public void onClick(View v) {

		Intent intent=new Intent();

		answer1.answer=getStringFromQuestion1Radio();
		answer2.answer=getStringFromQuestion2CheckBoxes();
		answer3.answer=getStringFromQuestion3CheckBoxes();
		answer4.answer=getStringFromQuestion4CheckBoxes();

		switch(v.getId()){

		case R.id.back:

			intent.setClass(this, SchVisit.class);
			startActivity(intent);

			break;

		case R.id.next:
			// On failure the method returns before any save, so nothing from this screen reaches
			// the database.
			if(!isValidationSuccessful()){
				return;
			}
			//Insert  Data to the database
			m4dManager = new M4dDatabaseManager(this);
			m4dManager.saveTeachingAndLearningAnswer(answer1);

			m4dManager = new M4dDatabaseManager(this);
			m4dManager.saveTeachingAndLearningAnswer(answer2);

			m4dManager = new M4dDatabaseManager(this);
			m4dManager.saveTeachingAndLearningAnswer(answer3);

			m4dManager = new M4dDatabaseManager(this);
			m4dManager.saveTeachingAndLearningAnswer(answer4);

			// Builds the preview text cumulatively. If answer1 is "A" and answer2 is "B, C",
			// tempAnswer2 is "(1) A\n(2) B, C\n", and tempAnswer4 holds all four lines.
			String tempAnswer1="("+1+") " + answer1.answer + "\n";
			String tempAnswer2=tempAnswer1+"("+2+") " + answer2.answer + "\n";
			String tempAnswer3=tempAnswer2+"("+3+") " + answer3.answer + "\n";
			String tempAnswer4=tempAnswer3+"("+4+") " + answer4.answer + "\n";

			final DialogClass dc=new DialogClass(this);
			// The intent now targets the next questionnaire screen and is handed to previewDisplay
			// together with the submit runnable.
			intent.setClass(this, CommunityQuestionActivity.class);

			// The submission service is started on the preview's SUBMIT.
			dc.previewDisplay(this, "Teaching and Learning", tempAnswer4, intent, new Runnable() {
				public void run() {
					// The activity itself is passed as the context for reading the database and
					// GPS.
					submitTeachingAndLearningActivity(TeachingAndLearningQuestionActivity.this);
				}
			});


			break;

		}

	}
	
	
	/**
	 * Returns "" when neither radio button is selected. If both were reported selected, option b
	 * would win because it is checked last.
	 */
	public String getStringFromQuestion1Radio(){
		String mString="";
		if(UIHelper.isRadioButtonSelected(this, R.id.teaching_and_learning_answer1a))
			mString=UIHelper.getTextFromRadioButton(this, R.id.teaching_and_learning_answer1a);
		if(UIHelper.isRadioButtonSelected(this, R.id.teaching_and_learning_answer1b))
			mString=UIHelper.getTextFromRadioButton(this, R.id.teaching_and_learning_answer1b);
		return mString;
	}
	
	public boolean isRadioGroupSelected(){
		int[] answer1ids = { 
				R.id.teaching_and_learning_answer1a, 
				R.id.teaching_and_learning_answer1b};
		
		 Validators mValidator=new Validators(this);
		 return mValidator.isRadioGroupSelected(answer1ids);
		
	}
	

	/**
	 * Builds the payload from what is stored in the database, not from the on-screen answers, so
	 * it carries every answer getAllTeachingAndLearningAnswer returns for the current user's
	 * school. The itinerary id comes from shared preferences and defaults to "0" when none was
	 * saved.
	 */
	public void submitTeachingAndLearningActivity(Context context) {

		SharedPreferences sharedpreferences = getSharedPreferences("ID_ITINE",
				Context.MODE_PRIVATE);
		String itinerary_id = sharedpreferences.getString("ID_ITINE", "0");

		Schools schools = new Schools(new mSRCUser());

		List<TeachingAndLearningAnswer> leadingAnswers = new M4dDatabaseManager(
				context).getAllTeachingAndLearningAnswer(schools);

		JsonObject teachingAndLeaningMaterialAnswers = new JsonObject();
		JsonObject school = new JsonObject();
		JsonObject data_collector = new JsonObject();
		JsonObject models = new JsonObject();
		JsonObject school_visit = new JsonObject();

		// The key names in these objects, including "itenary_id", are exactly what the receiving
		// side gets, so renaming one changes the payload format.
		school.addProperty("school_code", schools.school_code);
		school.addProperty("phone_number", schools.phone_number);
		school.addProperty("school_name", schools.name);
		school.addProperty("school_id", schools.id);
		school.addProperty("circuit_id", schools.circuit_id);
		school.addProperty("district_id", schools.district_id);
		school.addProperty("region_id", schools.region_id);
		school.addProperty("headteacher_id", schools.headteacher_id);
		school.addProperty("itenary_id", itinerary_id);
		school.addProperty("term", schools.term);

		data_collector.addProperty("id", mSRCUser.id);
		data_collector.addProperty("first_name", mSRCUser.first_name);
		data_collector.addProperty("last_name", mSRCUser.last_name);
		data_collector.addProperty("identity_code", mSRCUser.identity_code);
		data_collector.addProperty("type", mSRCUser.type);

		// Location is read when submission happens, not when the answers were entered.
		GPSLocationData gpsLocationData = new GPSLocationData(context);
		data_collector.addProperty("long", gpsLocationData.longitude);
		data_collector.addProperty("lat", gpsLocationData.latitude);

		// Answers are keyed object1, object2 and so on in list order; three stored answers give
		// object1, object2 and object3.
		int i = 1;
		for (TeachingAndLearningAnswer mLeadingAnswer : leadingAnswers) {

			JsonObject teachingAndLeaningMaterialAnswer = new JsonObject();

			teachingAndLeaningMaterialAnswer.addProperty("id",
					String.valueOf(mLeadingAnswer.id));
			teachingAndLeaningMaterialAnswer.addProperty("answer",
					mLeadingAnswer.answer);
			teachingAndLeaningMaterialAnswer.addProperty("comment",
					mLeadingAnswer.comment);
			teachingAndLeaningMaterialAnswer.addProperty("question_code",
					mLeadingAnswer.question_code);
			teachingAndLeaningMaterialAnswer.addProperty("question_type",
					mLeadingAnswer.question_type);

			teachingAndLeaningMaterialAnswers.add("object" + i,
					teachingAndLeaningMaterialAnswer);

			i++;
		}

		// The resulting shape is models{category, data_collector, school,
		// schoolVisit{teachingAndLeaningMaterialAnswers{objectN...}}}.
		school_visit.add("teachingAndLeaningMaterialAnswers",
				teachingAndLeaningMaterialAnswers);
		models.addProperty("category", "teaching_and_learning_material");

		models.add("data_collector", data_collector);
		models.add("school", school);
		models.add("schoolVisit", school_visit);

		// The whole payload, including the collector's name and coordinates, is written to the log
		// at error level.
		Log.e("UPGRADES T & L", models.toString());

		final String url = "https://school-visits.example/api/school_visits/data";
		// The service receives the payload as a string extra plus the display labels "item" and
		// "time" and the endpoint url; this method does not wait for the service.
		Intent i2 = new Intent(this, SchBackgroundSubmission.class);
		i2.putExtra("jsonObject", models.toString());
		i2.putExtra("item", "Teaching & Learning Materials");
		i2.putExtra("time", "School Visit");
		i2.putExtra("url", url);
		startService(i2);

	}
	
	/**
	 * Checked labels are joined in layout order. Options a to f each add ", " after their label,
	 * while the last option adds none. With a and c checked the result is "A, C, " with the
	 * separator left on the end, while only g gives "G".
	 */
	public String getStringFromQuestion2CheckBoxes(){
		
		StringBuilder mFormattedString=new StringBuilder();
		if(UIHelper.getCBChecked(this, R.id.teaching_and_learning_answer2a))
			mFormattedString.append(UIHelper.getTextFromCheckBox(this, R.id.teaching_and_learning_answer2a)+", ");
		if(UIHelper.getCBChecked(this, R.id.teaching_and_learning_answer2b)) 
			mFormattedString.append(UIHelper.getTextFromCheckBox(this,R.id.teaching_and_learning_answer2b)+", ");
		if(UIHelper.getCBChecked(this, R.id.teaching_and_learning_answer2c))
			mFormattedString.append(UIHelper.getTextFromCheckBox(this, R.id.teaching_and_learning_answer2c)+", ");
		if(UIHelper.getCBChecked(this, R.id.teaching_and_learning_answer2d))
			mFormattedString.append(UIHelper.getTextFromCheckBox(this, R.id.teaching_and_learning_answer2d)+", ");
		if(UIHelper.getCBChecked(this, R.id.teaching_and_learning_answer2e))
			mFormattedString.append(UIHelper.getTextFromCheckBox(this, R.id.teaching_and_learning_answer2e)+", ");
		if(UIHelper.getCBChecked(this, R.id.teaching_and_learning_answer2f))
			mFormattedString.append(UIHelper.getTextFromCheckBox(this, R.id.teaching_and_learning_answer2f)+", ");
		if(UIHelper.getCBChecked(this, R.id.teaching_and_learning_answer2g))
			mFormattedString.append(UIHelper.getTextFromCheckBox(this, R.id.teaching_and_learning_answer2g));
		
		return mFormattedString.toString();
		
	}
	
/**
 * Same joining rule as question 2 over four options, with 3d as the unseparated last option;
 * nothing checked gives "".
 */
public String getStringFromQuestion3CheckBoxes(){
		
		StringBuilder mFormattedString=new StringBuilder();
		
		if(UIHelper.getCBChecked(this, R.id.teaching_and_learning_answer3a))
			mFormattedString.append(UIHelper.getTextFromCheckBox(this, R.id.teaching_and_learning_answer3a)+", ");
		if(UIHelper.getCBChecked(this, R.id.teaching_and_learning_answer3b)) 
			mFormattedString.append(UIHelper.getTextFromCheckBox(this,R.id.teaching_and_learning_answer3b)+", ");
		if(UIHelper.getCBChecked(this, R.id.teaching_and_learning_answer3c))
			mFormattedString.append(UIHelper.getTextFromCheckBox(this, R.id.teaching_and_learning_answer3c)+", ");
		if(UIHelper.getCBChecked(this, R.id.teaching_and_learning_answer3d))
			mFormattedString.append(UIHelper.getTextFromCheckBox(this, R.id.teaching_and_learning_answer3d));
		
		
		return mFormattedString.toString();
		
	}

/**
 * Same result as the other checkbox builders, with label and separator appended in two steps; 4d
 * is the unseparated last option.
 */
public String getStringFromQuestion4CheckBoxes(){
	
	StringBuilder mFormattedString=new StringBuilder();
	
	if(UIHelper.getCBChecked(this, R.id.teaching_and_learning_answer4a)){
		mFormattedString.append(UIHelper.getTextFromCheckBox(this, R.id.teaching_and_learning_answer4a));
		mFormattedString.append(", ");
	}
	if(UIHelper.getCBChecked(this, R.id.teaching_and_learning_answer4b))  {
		mFormattedString.append(UIHelper.getTextFromCheckBox(this,R.id.teaching_and_learning_answer4b));
		mFormattedString.append(", ");
	}
	if(UIHelper.getCBChecked(this, R.id.teaching_and_learning_answer4c)) {
		mFormattedString.append(UIHelper.getTextFromCheckBox(this, R.id.teaching_and_learning_answer4c));
		mFormattedString.append(", ");
	}
	if(UIHelper.getCBChecked(this, R.id.teaching_and_learning_answer4d)) {
		mFormattedString.append(UIHelper.getTextFromCheckBox(this, R.id.teaching_and_learning_answer4d));
	}
	
	
	return mFormattedString.toString();
	
}

@Override
protected void onResume() {
	super.onResume();
	HT_CommonUtils mCommonUtils=new HT_CommonUtils(this);
	mCommonUtils.reFetchAndAssignUser();
	
	// Login is started here, and this method returns without calling initialize while no user
	// is signed in.
	if(mSRCUser.id<1) {
		startActivity(new Intent(this, Login.class));
		return;
	}
	
	// The itinerary dialog only warns: initialize still runs, and submission falls back to the
	// stored itinerary id or "0".
	if(Constants.setItinerary==null)
		DialogClass.accessDenialDialogSRC(this, "Please select an itinerary first.");
	
	initialize();
	
}

/**
 * The arrays leave out each group's last option, so checking that option disables only the other
 * boxes and unchecking it re-enables them. Boxes already checked before the lock are not cleared
 * here; the validator's last-box rule still rejects such a combination.
 */
@Override
public void onCheckedChanged(CompoundButton checkBox, boolean arg1) {
	
	int[]  answer2ids = { 
			R.id.teaching_and_learning_answer2a, 
			R.id.teaching_and_learning_answer2b,
			R.id.teaching_and_learning_answer2c,
			R.id.teaching_and_learning_answer2d,
			R.id.teaching_and_learning_answer2e,
			R.id.teaching_and_learning_answer2f
	};
	
	int[]  answer3ids = { 
			R.id.teaching_and_learning_answer3a, 
			R.id.teaching_and_learning_answer3b,
			R.id.teaching_and_learning_answer3c
	};
	
	int[]  answer4ids = { 
			R.id.teaching_and_learning_answer4a, 
			R.id.teaching_and_learning_answer4b,
			R.id.teaching_and_learning_answer4c
	};
	
	switch (checkBox.getId()) {
	
	case R.id.teaching_and_learning_answer2g:
		// arg1 is the new checked state of the box that changed.
		if(arg1)
			UIHelper.disableAllCheckboxes(this,answer2ids);
		else 
			UIHelper.enableAllCheckboxes(this, answer2ids);
		break;
		
case R.id.teaching_and_learning_answer3d:
		
		if(arg1)
			UIHelper.disableAllCheckboxes(this,answer3ids);
		else 
			UIHelper.enableAllCheckboxes(this, answer3ids);
		break;
		
case R.id.teaching_and_learning_answer4d:
		
		if(arg1)
			UIHelper.disableAllCheckboxes(this,answer4ids);
		else 
			UIHelper.enableAllCheckboxes(this, answer4ids);
		break;

	default:
		break;
	}
}

}
