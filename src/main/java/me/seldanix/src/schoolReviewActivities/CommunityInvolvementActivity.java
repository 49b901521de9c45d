/*
 * Collects five community-involvement ratings with comments for the school held in mSRCUser,
 * stores them locally and hands them on for upload. onResume reloads the user and calls
 * initialize, which builds five answers coded CISQ1 to CISQ5 and binds the rating bars. Bar
 * changes flow through onRatingChanged into getRatingFromRatingBar. Next saves each answer through
 * M4dDatabaseManager and shows a preview. The preview's SUBMIT button calls
 * submitCommunityInvolvement, which reads the saved answers back, wraps them in JSON with school,
 * collector and GPS fields, and starts the SchBackgroundSubmission service with it.
 */
package me.seldanix.src.schoolReviewActivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import me.seldanix.src.Login;
import me.seldanix.src.MainMenu;
import me.seldanix.src.R;
import me.seldanix.src.SchoolReviewActivity;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.helpers.UIHelper;
import me.seldanix.src.models.Itinerary;
import me.seldanix.src.models.Schools;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.models.schoolReview.CommunityInvolvementAnswer;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.DialogClass;
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.HT_CommonUtils;
import me.seldanix.src.utils.MathUtil;
import me.seldanix.src.utils.PostSchoolReviewDetails;
import me.seldanix.src.utils.Ratings;
import me.seldanix.src.utils.SchBackgroundSubmission;

/**
 * This section is used to capture the community involvement part of
 * the SRC School Review Data collection section of the survey.
 */
public class CommunityInvolvementActivity extends Activity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
	private final String TAG = CommunityInvolvementActivity.class.toString();
	private M4dDatabaseManager m4dManager;
	RatingBar school_review_section1, school_review_section2,
					school_review_section3, school_review_section4,
					school_review_section5;
	Button back, next;
	private int school_id,user_id;
	private String school;
	/**
	 * One answer per rating bar, created by initialize and shared by the rating listener, the
	 * click handler and the save step, so initialize must run before any click or rating change.
	 */
	private CommunityInvolvementAnswer answer1, answer2, answer3, answer4, answer5;
	


	/**
	 * Only the layout is set here. Views and answers are bound in initialize, which onResume
	 * calls, so every resume rebuilds the five answers from the bars' current ratings.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_involvement);
	}

	/**
	 * Intialize the components in the class.Such as answer's school id and question codes.
	 */
	public void initialize() {

		// Question codes become CISQ1 to CISQ5, and every answer is typed single_choice.
		String defaultCode = "CISQ", type = "single_choice";
		school = mSRCUser.school_name;
		// mSRCUser keeps the id as a string, and parseInt throws NumberFormatException if it is
		// not a decimal integer.
		school_id = Integer.parseInt( mSRCUser.school_id);  
		
		user_id = mSRCUser.id;
		TextView school_name_text = (TextView) findViewById(R.id.school);
		school_name_text.setText(school);

		// Initialize rating value and question code of each answer
		
		answer1 = new CommunityInvolvementAnswer();
		// This "0" is replaced further down by the bar's current mapped rating.
		answer1.answer = "0";
		answer1.question_type = type;
		answer1.question_code =defaultCode + String.valueOf(1);
		answer1.school_id = school_id;

		answer2 = new CommunityInvolvementAnswer();
		answer2.answer = "0";
		answer2.question_type = type;
		answer2.question_code = defaultCode + String.valueOf(2);
		answer2.school_id = school_id;
		
		answer3 = new CommunityInvolvementAnswer();
		answer3.answer = "0";
		answer3.question_type = type;
		answer3.question_code = defaultCode + String.valueOf(3);
		answer3.school_id = school_id;
		
		answer4 = new CommunityInvolvementAnswer();
		answer4.answer = "0";
		answer4.question_type = type;
		answer4.question_code = defaultCode + String.valueOf(4);
		answer4.school_id = school_id;
		
		answer5 = new CommunityInvolvementAnswer();
		answer5.answer = "0";
		answer5.question_type = type;
		answer5.question_code = defaultCode + String.valueOf(5);
		answer5.school_id = school_id;

		// The layout ids say section6 while the answers are numbered 1 to 5; bar n feeds answer n.
		school_review_section1 = (RatingBar) findViewById(R.id.school_review_section6_1_stars);
		school_review_section2 = (RatingBar) findViewById(R.id.school_review_section6_2_stars);
		school_review_section3 = (RatingBar) findViewById(R.id.school_review_section6_3_stars);
		school_review_section4 = (RatingBar) findViewById(R.id.school_review_section6_4_stars);
		school_review_section5 = (RatingBar) findViewById(R.id.school_review_section6_5_stars);

		
		// The answers are created before these listeners are attached because onRatingChanged
		// writes straight into them.
		school_review_section1.setOnRatingBarChangeListener(this);
		school_review_section2.setOnRatingBarChangeListener(this);
		school_review_section3.setOnRatingBarChangeListener(this);
		school_review_section4.setOnRatingBarChangeListener(this);
		school_review_section5.setOnRatingBarChangeListener(this);

		// Reading each bar's current rating keeps the answers in step with stars still showing
		// after a resume and refreshes each status label; for example, 3 stars gives "2" and the
		// label "Good".
		answer1.answer = getRatingFromRatingBar(school_review_section1.getRating(), R.id.school_review_section6_1_textView);
		answer2.answer = getRatingFromRatingBar(school_review_section2.getRating(), R.id.school_review_section6_2_textView);
		answer3.answer = getRatingFromRatingBar(school_review_section3.getRating(), R.id.school_review_section6_3_textView);
		answer4.answer = getRatingFromRatingBar(school_review_section4.getRating(), R.id.school_review_section6_4_textView);
		answer5.answer = getRatingFromRatingBar(school_review_section5.getRating(), R.id.school_review_section6_5_textView);
		
		back = (Button) findViewById(R.id.back);
		next = (Button) findViewById(R.id.next);
		
		back.setOnClickListener(this);
		next.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		
		// Comments are read on every click, Back included, but only the Next path stores them.
		answer1.comment = UIHelper.getTextFromEditTextView(this,R.id.comment1);
		answer2.comment = UIHelper.getTextFromEditTextView(this,R.id.comment2);
		answer3.comment = UIHelper.getTextFromEditTextView(this,R.id.comment3);
		answer4.comment = UIHelper.getTextFromEditTextView(this,R.id.comment4);
		answer5.comment = UIHelper.getTextFromEditTextView(this,R.id.comment5);
		
		
		Intent intent = new Intent();
		// itinerary_id is taken from the launching intent and falls back to
		// Constants.setItinerary.id, which must be non-null at this point.
		intent.putExtra("itinerary_id", getIntent().getIntExtra("itinerary_id", Constants.setItinerary.id));
		mSRCUser.review_itinerary_id = Constants.setItinerary.id;
		// This runs for both buttons: a new mSRCUser is saved with this itinerary and an empty
		// review term before either navigation.
		mSRCUser.review_term = "";
		m4dManager= new M4dDatabaseManager(this);
		m4dManager.saveM4dUser(new mSRCUser());
		switch (v.getId()){
		case R.id.back:
				// Back returns to SchoolReviewActivity, CLEAR_TOP drops the activities above it,
				// and this one finishes without saving any answers.
				intent.setClass(this, SchoolReviewActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
		break;
		case R.id.next:
				

			// A fresh manager is made for each save. All five answers are written before the
			// preview, so pressing CANCEL still leaves them stored.
			m4dManager= new M4dDatabaseManager(this);
			m4dManager.saveCommunityInvolvementAnswer(answer1);
			m4dManager= new M4dDatabaseManager(this);
			m4dManager.saveCommunityInvolvementAnswer(answer2);
			m4dManager= new M4dDatabaseManager(this);
			m4dManager.saveCommunityInvolvementAnswer(answer3);
			m4dManager= new M4dDatabaseManager(this);
			m4dManager.saveCommunityInvolvementAnswer(answer4);
			m4dManager= new M4dDatabaseManager(this);
			m4dManager.saveCommunityInvolvementAnswer(answer5);
			intent.setClass(this, MainMenu.class);
		
			Ratings ratings = new Ratings();
			
			// The average is taken over the mapped values 0 to 4, not over star counts.
			double finalRating = MathUtil.averageRating(answer1.answer,answer2.answer,answer3.answer,answer4.answer,answer5.answer);
			
			DialogClass dialog = new DialogClass(this);
			
			String msg = "";
			
				
			String num1, num2,num3,num4,num5;
		
			num1 = "(1.)";
			num2 = "(2.)";
			num3 = "(3.)";
			num4 = "(4.)";
			num5 = "(5.)";

			// The preview lists the answers in question order, each rating text followed by its
			// comment on the next line.
			msg+= num1 + ratings.getTextFromRating(answer1.answer)+"\nComment: "+answer1.comment+"\n";
			msg+= num2 + ratings.getTextFromRating(answer2.answer)+"\nComment: "+answer2.comment+"\n";
			msg+= num3 + ratings.getTextFromRating(answer3.answer)+"\nComment: "+answer3.comment+"\n";
			msg+= num4 + ratings.getTextFromRating(answer4.answer)+"\nComment: "+answer4.comment+"\n";
			msg+= num5 + ratings.getTextFromRating(answer5.answer)+"\nComment: "+answer5.comment+"\n";

		
			msg+="Average Rating is : "+finalRating+"\n";		
			intent.setClass(this, MainMenu.class);
			// setFlags replaces any earlier flags. This MainMenu intent is not started here; it is
			// passed through the dialog to PostSchoolReviewDetails.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			previewDisplay(this, "Community Involvement ", msg, intent);

			
		break;}
	}
	

	/**
	 * Shows body in a cancelable dialog. SUBMIT queues this section and then passes intent on for
	 * the full review post. CANCEL only dismisses, and the answers already saved stay in the
	 * database.
	 */
	public void previewDisplay(
			Activity activity,
			String heading,
			String body,
			final Intent intent) {
		new AlertDialog.Builder(activity)
		.setTitle(heading).setMessage(body)
		.setCancelable(true)
		.setPositiveButton("SUBMIT",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// This section's service request is started before the full review post is
						// created.
						submitCommunityInvolvement(CommunityInvolvementActivity.this);
						submitAllSchoolReviewData(intent);
					}

				}).setNegativeButton("CANCEL",
				new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();

			}

		}).create().show();
	}

	/**
	 * Returns true without inflating anything, so the menu has no items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	@Override
	protected void onResume(){
		super.onResume();
		
		// The static mSRCUser fields are reloaded first. An id below 1 means no logged-in user, so
		// Login is started and initialize is skipped on this pass.
		new HT_CommonUtils(this).reFetchAndAssignUser();
		
		if(mSRCUser.id<1){
			Intent login = new Intent(this, Login.class);
			startActivity(login);
			return;
		}
		Itinerary firstItinerary = Constants.setItinerary;
		// Each resume rebuilds the answers from the bars' current ratings; comments are only read
		// at click time.
		initialize();

	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		
		// The changed bar is matched to its answer by view id, and bars with any other id are
		// ignored.
		switch(ratingBar.getId()){
		
		case R.id.school_review_section6_1_stars:	
			answer1.answer = getRatingFromRatingBar(rating, R.id.school_review_section6_1_textView);
			break;
		case R.id.school_review_section6_2_stars:
			answer2.answer = getRatingFromRatingBar(rating, R.id.school_review_section6_2_textView); 
			break;
			
		case R.id.school_review_section6_3_stars:
			answer3.answer = getRatingFromRatingBar(rating, R.id.school_review_section6_3_textView); 
			break;
		case R.id.school_review_section6_4_stars:
			answer4.answer = getRatingFromRatingBar(rating, R.id.school_review_section6_4_textView); 
			break;
			
		case R.id.school_review_section6_5_stars:
			answer5.answer = getRatingFromRatingBar(rating, R.id.school_review_section6_5_textView); 
			break;
			
		default:
			break;
		}
	
	}/*End of onRatingChanged*/
	/**
	 * 
	 * @param rating_value : rating value of a rating bar
	 * @param textViewId : text view that shows the status of the rating
	 * @return returns the rating value as a string and sets the status for changing rating.
	 */
	public String getRatingFromRatingBar(float rating_value,int textViewId){
		
		// Star counts shift down by one: 1 gives "0" (No), 2 gives "1", 3 gives "2", 4 gives "3"
		// and 5 gives "4" (Excellent). Any other value, such as 0 or a half star like 2.5, returns
		// "0" and leaves the label unchanged.
		int rater = 0;
		String response = String.valueOf(rater);
		if(rating_value==1){
			((TextView)findViewById(textViewId)).setText("No");	
		}
		else if (rating_value==2){
			((TextView)findViewById(textViewId)).setText("Needs Improvement");	
			rater = 1;
			response = String.valueOf(rater);
		}
		else if (rating_value==3){
			((TextView)findViewById(textViewId)).setText("Good");
			rater = 2;
			response = String.valueOf(rater);
		}
		else if (rating_value==4){
			((TextView)findViewById(textViewId)).setText("Very Good");	
			rater = 3;
			response = String.valueOf(rater);
		}
		else if (rating_value==5){
			((TextView)findViewById(textViewId)).setText("Excellent");	
			rater = 4;
			response = String.valueOf(rater);
		}
		return response;
	}/*End of getRatingFromRatingBar*/
	
	/**
	 * Only the constructor is invoked, and no reference to the object is kept.
	 */
	private void submitAllSchoolReviewData(Intent intent){
		new PostSchoolReviewDetails(this, intent);
	}
	
	
	/**
	 * Reads back every stored community answer for the current school, builds a payload of
	 * category, data_collector, school and schoolReview objects, starts SchBackgroundSubmission
	 * with it, and then opens MainMenu.
	 */
	public void submitCommunityInvolvement(Context ctx){
		// Get the itinerary ID in effect from preferences
		SharedPreferences sharedPreferences = getSharedPreferences("ID_ITINE", MODE_PRIVATE);
		// The itinerary id stays a string and is "0" when the preference was never written.
		String itienid = sharedPreferences.getString("ID_ITINE", "0");

		// School fields come from a Schools built from a new mSRCUser, and the answers sent are
		// the ones stored for that school, not the activity's in-memory fields.
		Schools school = new Schools(new mSRCUser());
		M4dDatabaseManager m4dCTn = new M4dDatabaseManager(ctx);
		
		List<CommunityInvolvementAnswer> listCommunityInvolvementAnswer = m4dCTn.getAllCommunityInvolvementAnswer(school);
		
		JsonObject jsonObjectDataCollector = new JsonObject();
		JsonObject jsonObjectSchool = new JsonObject();
		JsonObject jsonObjectDataCollectorReviews = new JsonObject();
		JsonObject jsonObjectSchoolReviews = new JsonObject();
		JsonObject jsonObjectData = new JsonObject();
		
		// school fields object
		jsonObjectSchool.addProperty("school_code", school.school_code);
		jsonObjectSchool.addProperty("phone_number", school.phone_number);
		jsonObjectSchool.addProperty("school_name", school.name);
		jsonObjectSchool.addProperty("school_id", school.id);
		jsonObjectSchool.addProperty("circuit_id", school.circuit_id);
		jsonObjectSchool.addProperty("district_id", school.district_id);
		jsonObjectSchool.addProperty("region_id", school.region_id);
		jsonObjectSchool.addProperty("headteacher_id", school.headteacher_id);
		jsonObjectSchool.addProperty("itenary_id", itienid);
		jsonObjectSchool.addProperty("term", school.term);
		
		// data collector fields object
		jsonObjectDataCollector.addProperty("id", mSRCUser.id);
		jsonObjectDataCollector.addProperty("first_name", mSRCUser.first_name);
		jsonObjectDataCollector.addProperty("last_name", mSRCUser.last_name);
		jsonObjectDataCollector.addProperty("identity_code", mSRCUser.identity_code);
		jsonObjectDataCollector.addProperty("type", mSRCUser.type);
		
		// Build the longitude and latitude
		
		GPSLocationData gpsLocationData = new GPSLocationData(ctx);
		// Coordinates are read right after GPSLocationData is constructed.
		jsonObjectDataCollector.addProperty("long", gpsLocationData.longitude);
		jsonObjectDataCollector.addProperty("lat", gpsLocationData.latitude);

		
		// Keys run object1, object2 and so on in list order because counter is incremented before
		// use. An empty list yields an empty CommunityInvolvementAnswer object.
		int counter = 0;
		
		for(CommunityInvolvementAnswer taAnswer : listCommunityInvolvementAnswer){
			counter++;			
			JsonObject jsonObjectQuestion = new JsonObject();			
			// id is sent as a string, and answer is the stored string from "0" to "4".
			jsonObjectQuestion.addProperty("id", String.valueOf(taAnswer.id));
			jsonObjectQuestion.addProperty("answer", taAnswer.answer);
			jsonObjectQuestion.addProperty("comment",taAnswer.comment);
			jsonObjectQuestion.addProperty("question_code",taAnswer.question_code);
			jsonObjectQuestion.addProperty("question_type",taAnswer.question_type);
			
			
			jsonObjectSchoolReviews.add("object"+counter, jsonObjectQuestion);
			
		}
		jsonObjectDataCollectorReviews.add("CommunityInvolvementAnswer", jsonObjectSchoolReviews);
		
		jsonObjectData.addProperty("category", "community_involvement");
		jsonObjectData.add("data_collector", jsonObjectDataCollector);
		jsonObjectData.add("school", jsonObjectSchool);
		jsonObjectData.add("schoolReview", jsonObjectDataCollectorReviews);
		
		Log.e("UPGRADES", jsonObjectData.toString());
		
		// The service receives the payload as text, plus labels for the item and the section and
		// the target address in the url extra.
		Intent intent = new Intent(this, SchBackgroundSubmission.class);
		intent.putExtra("jsonObject", jsonObjectData.toString());
		intent.putExtra("item", "Community Involvement");
		
		intent.putExtra("time", "School Review");
		intent.putExtra("url", "https://reviews.example/api/school_review/data");
				
		startService(intent);
	
		// MainMenu is opened here with user_id, separately from the intent later passed to
		// PostSchoolReviewDetails.
		nextActivity();
	}
	
	private void nextActivity(){
		Intent intent = new Intent(this, MainMenu.class);
		intent.putExtra("user_id", mSRCUser.id);
        startActivity(intent); 
	}
	
}
