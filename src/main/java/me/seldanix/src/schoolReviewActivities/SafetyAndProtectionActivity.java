/*
 * Collects five safety-and-protection ratings with comments for the signed-in user's school, saves
 * them and submits them in the background. onResume refreshes the user, and initialize builds
 * fresh answers, listeners and buttons. initialize also replays the current bar ratings so the
 * answers and labels match the screen. Each star change is turned into a stored code by
 * getRatingFromRatingBar. Next saves the answers and shows a preview, and the preview's submit
 * action reads the saved rows back and sends them to SchBackgroundSubmission as JSON. Back goes to
 * the review menu.
 */
package me.seldanix.src.schoolReviewActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import me.seldanix.src.Login;
import me.seldanix.src.R;
import me.seldanix.src.SchoolReviewActivity;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.helpers.UIHelper;
import me.seldanix.src.models.Itinerary;
import me.seldanix.src.models.Schools;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.models.schoolReview.SafetyAndProtectionAnswer;
import me.seldanix.src.models.schoolVisit.TeacherAttendanceAnswer;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.DialogClass;
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.HT_CommonUtils;
import me.seldanix.src.utils.MathUtil;
import me.seldanix.src.utils.Ratings;
import me.seldanix.src.utils.SchBackgroundSubmission;

public class SafetyAndProtectionActivity extends Activity implements
		RatingBar.OnRatingBarChangeListener, View.OnClickListener {
	/**
	 * Answers for questions SPSQ1 to SPSQ5, paired with bars by position and rebuilt on every
	 * resume.
	 */
	private SafetyAndProtectionAnswer answer1, answer2, answer3, answer4,
			answer5;
	/**
	 * Replaced with a new manager before each save on Next.
	 */
	private M4dDatabaseManager m4dManager;
	private int user_id;
	private int school_id;
	private String school;
	RatingBar school_review_section1, school_review_section2,
			school_review_section3, school_review_section4,
			school_review_section5;
	Button back, next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only sets the layout; everything that reads the user fields waits for onResume.
		setContentView(R.layout.activity_safety_and_protection);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// True with no items added, so the options menu is empty.
		return true;
	}

	/**
	 * Must run after the user is refreshed, since it reads the static user fields. parseInt throws
	 * if school_id is null or not numeric.
	 */
	public void initialize() {
		school = mSRCUser.school_name;
		school_id = Integer.parseInt(mSRCUser.school_id);
		user_id = mSRCUser.id;

		TextView school_name = (TextView) findViewById(R.id.school);
		school_name.setText(school);

		// Every answer starts at "0", the same value a one-star rating gives, so an untouched
		// question is saved as "0". Because initialize runs on each resume, the answers are then
		// set again from the ratings the bars still show.
		answer1 = new SafetyAndProtectionAnswer();
		answer1.answer = "0";
		answer1.question_type = "single_choice";
		answer1.question_code = "SPSQ1";
		answer1.school_id = school_id;

		answer2 = new SafetyAndProtectionAnswer();
		answer2.answer = "0";
		answer2.question_type = "single_choice";
		answer2.question_code = "SPSQ2";
		answer2.school_id = school_id;

		answer3 = new SafetyAndProtectionAnswer();
		answer3.answer = "0";
		answer3.question_type = "single_choice";
		answer3.question_code = "SPSQ3";
		answer3.school_id = school_id;

		answer4 = new SafetyAndProtectionAnswer();
		answer4.answer = "0";
		answer4.question_type = "single_choice";
		answer4.question_code = "SPSQ4";
		answer4.school_id = school_id;

		answer5 = new SafetyAndProtectionAnswer();
		answer5.answer = "0";
		answer5.question_type = "single_choice";
		answer5.question_code = "SPSQ5";
		answer5.school_id = school_id;

		// Bar n pairs with answer n and label n in onRatingChanged.
		school_review_section1 = (RatingBar) findViewById(R.id.school_review_section4_1_stars);
		school_review_section2 = (RatingBar) findViewById(R.id.school_review_section4_2_stars);
		school_review_section3 = (RatingBar) findViewById(R.id.school_review_section4_3_stars);
		school_review_section4 = (RatingBar) findViewById(R.id.school_review_section4_4_stars);
		school_review_section5 = (RatingBar) findViewById(R.id.school_review_section4_5_stars);

		school_review_section1.setOnRatingBarChangeListener(this);
		school_review_section2.setOnRatingBarChangeListener(this);
		school_review_section3.setOnRatingBarChangeListener(this);
		school_review_section4.setOnRatingBarChangeListener(this);
		school_review_section5.setOnRatingBarChangeListener(this);

		// These replays must come after the answers are created, because onRatingChanged writes
		// into them; on the first resume the answers would still be null. Each replay also redraws
		// that bar's label.
		onRatingChanged(school_review_section1, school_review_section1.getRating(), false);
		onRatingChanged(school_review_section2, school_review_section2.getRating(), false);
		onRatingChanged(school_review_section3, school_review_section3.getRating(), false);
		onRatingChanged(school_review_section4, school_review_section4.getRating(), false);
		onRatingChanged(school_review_section5, school_review_section5.getRating(), false);

		next = (Button) findViewById(R.id.next);
		next.setOnClickListener(this);

		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	@Override
	public void onRatingChanged(RatingBar bar, float rating, boolean value) {
		int id = bar.getId();
		switch (id) {
		case R.id.school_review_section4_1_stars:
			answer1.answer = getRatingFromRatingBar(rating,
					R.id.school_review_section4_1_textView);
			break;
		case R.id.school_review_section4_2_stars:
			answer2.answer = getRatingFromRatingBar(rating,
					R.id.school_review_section4_2_textView);
			break;
		case R.id.school_review_section4_3_stars:
			answer3.answer = getRatingFromRatingBar(rating,
					R.id.school_review_section4_3_textView);
			break;
		case R.id.school_review_section4_4_stars:
			answer4.answer = getRatingFromRatingBar(rating,
					R.id.school_review_section4_4_textView);
			break;
		case R.id.school_review_section4_5_stars:
			answer5.answer = getRatingFromRatingBar(rating,
					R.id.school_review_section4_5_textView);
			break;
		}
	}

	/**
	 * Whole stars map to a code one less than the count, with a matching label. For example, 4.0
	 * stars shows "Very Good" and returns "3", and 2.0 shows "Needs Improvement" and returns "1".
	 * Zero stars or a fractional rating leaves the label unchanged and returns "0", the same as
	 * one star.
	 */
	public String getRatingFromRatingBar(float rating, int id) {
		String answer = "0";

		if (rating == 1.0) {
			TextView textView = (TextView) findViewById(id);
			textView.setText("No");
		} else if (rating == 2.0) {
			TextView textView = (TextView) findViewById(id);
			textView.setText("Needs Improvement");
			answer = "1";
		} else if (rating == 3.0) {
			TextView textView = (TextView) findViewById(id);
			textView.setText("Good");
			answer = "2";
		} else if (rating == 4.0) {
			TextView textView = (TextView) findViewById(id);
			textView.setText("Very Good");
			answer = "3";
		} else if (rating == 5.0) {
			TextView textView = (TextView) findViewById(id);
			textView.setText("Excellent");
			answer = "4";
		}
		return answer;
	}

	@Override
	public void onClick(View view) {

		// Read for both buttons before the switch, though only Next saves them.
		this.answer1.comment = UIHelper.getTextFromEditTextView(this,
				R.id.comment1);
		this.answer2.comment = UIHelper.getTextFromEditTextView(this,
				R.id.comment2);
		this.answer3.comment = UIHelper.getTextFromEditTextView(this,
				R.id.comment3);
		this.answer4.comment = UIHelper.getTextFromEditTextView(this,
				R.id.comment4);
		this.answer5.comment = UIHelper.getTextFromEditTextView(this,
				R.id.comment5);

		Intent intent = new Intent();
		int resId = view.getId();
		// Set before the switch, so the Next intent handed to the preview also carries CLEAR_TOP
		// and NEW_TASK; Back sets the same flags again.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		switch (resId) {
		case (R.id.next):
			// Each answer is saved first, because submit reads the rows back from the database,
			// not from these fields.
			this.m4dManager = new M4dDatabaseManager(this);
			this.m4dManager.saveSafetyAndProtectionAnswers(answer1);

			this.m4dManager = new M4dDatabaseManager(this);
			this.m4dManager.saveSafetyAndProtectionAnswers(answer2);

			this.m4dManager = new M4dDatabaseManager(this);
			this.m4dManager.saveSafetyAndProtectionAnswers(answer3);

			this.m4dManager = new M4dDatabaseManager(this);
			this.m4dManager.saveSafetyAndProtectionAnswers(answer4);

			this.m4dManager = new M4dDatabaseManager(this);
			this.m4dManager.saveSafetyAndProtectionAnswers(answer5);

			// Only names the next section; previewDisplay decides when to start it.
			intent.setClass(this, FriendlyBoysAndGirlsActivity.class);
			Ratings ratings = new Ratings();
			// The average is taken over the stored codes 0 to 4, not over the star counts.
			double averageRating = MathUtil.averageRating(answer1.answer,
					answer2.answer, answer3.answer, answer4.answer,
					answer5.answer);
			DialogClass dialogClass = new DialogClass(this);
			// One entry per question in order, with rating text then comment, ending with the
			// average.
			String detail = "(1.)"
					+ ratings.getTextFromRating(answer1.answer)
					+ "\nComment: " + answer1.comment + "\n";
			detail = detail + "(2.)"
					+ ratings.getTextFromRating(answer2.answer)
					+ "\nComment: " + answer2.comment + "\n";
			detail = detail + "(3.)"
					+ ratings.getTextFromRating(answer3.answer)
					+ "\nComment: " + answer3.comment + "\n";
			detail = detail + "(4.)"
					+ ratings.getTextFromRating(answer4.answer)
					+ "\nComment: " + answer4.comment + "\n";
			detail = detail + "(5.)"
					+ ratings.getTextFromRating(answer5.answer)
					+ "\nComment: " + answer5.comment + "\n";
			detail = detail + "Average Rating is : " + averageRating + "\n";

			// The section is sent only on the preview's SUBMIT.
			dialogClass.previewDisplay(this, "Safety and Protection ", detail,
					intent, new Runnable() {
				public void run() {
					submitSafetyAndProtectionData(SafetyAndProtectionActivity.this);
				}
			});
			break;
		case (R.id.back):
			// Leaves without saving; finish closes this screen, so the current ratings and
			// comments are dropped.
			intent.setClass(this, SchoolReviewActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		HT_CommonUtils common = new HT_CommonUtils(this);
		// Reloads the static user fields; an id below 1 sends the user to Login.
		common.reFetchAndAssignUser();

		if (mSRCUser.id < 1) {
			Intent i = new Intent(this, Login.class);
			this.startActivity(i);
			// Skips initialize, so the answers and views stay unset on this pass.
			return;
		}
		Itinerary setItinerary = Constants.setItinerary;
		// Rebuilds the answers and then reapplies the ratings the bars still show.
		initialize();

	}

	/**
	 * Runs only from the preview's submit action. It assembles the school, data collector and
	 * saved answers into one JSON object and hands it to the background service.
	 */
	public void submitSafetyAndProtectionData(Context context) {
		String id_itinerary_shared;

		SharedPreferences steSharedPreferences = getSharedPreferences(
				"ID_ITINE", 0);

		// Private preferences file (mode 0). The itinerary id defaults to "0" when nothing is
		// stored.
		id_itinerary_shared = steSharedPreferences.getString("ID_ITINE", "0");

		Schools schools = new Schools(new mSRCUser());
		M4dDatabaseManager db = new M4dDatabaseManager(context);

		// All saved safety-and-protection answers for this school; none gives an empty answer map.
		List<SafetyAndProtectionAnswer> facilitiesAndSafetyAnswerList = db
				.getAllSafetyAndProtectionAnswers(schools);

		int i = 0;

		JsonObject jsonObjectAnswer = new JsonObject();
		JsonObject jsonObjectSchool = new JsonObject();
		JsonObject jsonObjectDataCollector = new JsonObject();
		JsonObject jsonObject = new JsonObject();
		JsonObject jsonObjectTeacherAttendanceAnswer = new JsonObject();

		jsonObjectSchool.addProperty("school_code", schools.school_code);
		jsonObjectSchool.addProperty("phone_number", schools.phone_number);
		jsonObjectSchool.addProperty("school_name", schools.name);
		jsonObjectSchool.addProperty("school_id", schools.id);
		jsonObjectSchool.addProperty("circuit_id", schools.circuit_id);
		jsonObjectSchool.addProperty("district_id", schools.district_id);
		jsonObjectSchool.addProperty("region_id", schools.region_id);
		jsonObjectSchool.addProperty("headteacher_id", schools.headteacher_id);
		jsonObjectSchool.addProperty("itenary_id", id_itinerary_shared);
		jsonObjectSchool.addProperty("term", schools.term);

		// Data collector details
		jsonObjectDataCollector.addProperty("id", mSRCUser.id);
		jsonObjectDataCollector.addProperty("first_name", mSRCUser.first_name);
		jsonObjectDataCollector.addProperty("last_name", mSRCUser.last_name);
		jsonObjectDataCollector.addProperty("identity_code",
				mSRCUser.identity_code);
		jsonObjectDataCollector.addProperty("type", mSRCUser.type);

		// Longitude and latitude are taken from GPSLocationData's fields at construction.
		GPSLocationData data = new GPSLocationData(context);
		double longitude = data.longitude;
		double latitude = data.latitude;

		jsonObjectDataCollector.addProperty("long", longitude);
		jsonObjectDataCollector.addProperty("lat", latitude);

		// Keys run object1, object2 and so on in list order, since i is incremented before each
		// use.
		for (TeacherAttendanceAnswer teacherAtteandanceAnswer : facilitiesAndSafetyAnswerList) {
			i++;
			JsonObject jsonObjectAnswer1 = new JsonObject();
			jsonObjectAnswer1.addProperty("id",
					String.valueOf(teacherAtteandanceAnswer.id));
			jsonObjectAnswer1
					.addProperty("answer", teacherAtteandanceAnswer.answer);
			jsonObjectAnswer1.addProperty("comment",
					teacherAtteandanceAnswer.comment);
			jsonObjectAnswer1.addProperty("question_code",
					teacherAtteandanceAnswer.question_code);
			jsonObjectAnswer1.addProperty("question_type",
					teacherAtteandanceAnswer.question_type);
			jsonObjectAnswer.add("object" + i, jsonObjectAnswer1);

		}
		// Wraps the numbered answers under SafetyAndProtectionAnswer inside schoolReview, next to
		// category, data_collector and school.
		jsonObjectTeacherAttendanceAnswer.add("SafetyAndProtectionAnswer",
				jsonObjectAnswer);

		// General category

		jsonObject.addProperty("category", "safety_and_protection");
		jsonObject.add("data_collector", jsonObjectDataCollector);
		jsonObject.add("school", jsonObjectSchool);
		jsonObject.add("schoolReview", jsonObjectTeacherAttendanceAnswer);

		// Send in background
		String item = "Safety and Protection";
		String time = "School Review";
		String url = "https://reviews.example/api/school_review/data";

		// Sends the payload string, labels and endpoint to the service. startService does not
		// wait, so the upload happens after this returns.
		Intent inte = new Intent(this, SchBackgroundSubmission.class);
		inte.putExtra("jsonObject", jsonObject.toString());
		inte.putExtra("item", item);
		inte.putExtra("time", time);
		inte.putExtra("url", url);

		startService(inte);

	}

}
