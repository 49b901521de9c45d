/*
 * Records, for one school and term, the answers to four meeting questions (staff, SPAM, PTA, SMC)
 * taken from spinners, plus a free-text comment, and submits them. onCreate seeds meetingObject
 * with the stored user details, the GPS position and the term values held in Constants, then wires
 * the two buttons and the spinners. Each button press runs takeMeetingData, which rebuilds the
 * item array and the confirmation text from the current selections, then postMeetingData, which
 * stores the items for offline use and, when a connection exists, hands the JSON to a background
 * service. The options menu lets a photo be taken or picked, and the result is forwarded under the
 * "meetings" label.
 */
package me.seldanix.src.schoolReportCardActivities.termly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import me.seldanix.src.CustomOnItemSelectedListener;
import me.seldanix.src.R;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.Schools;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.utils.BackgroundSubmission;
import me.seldanix.src.utils.CompoundSubmission;
import me.seldanix.src.utils.ConnectionDetector;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.DialogClass;
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.MsrcSystemUser;
import me.seldanix.src.utils.SendTakenPicture;
import me.seldanix.src.utils.SessionManager;

public class Meetings extends Activity implements View.OnClickListener {

	M4dDatabaseManager m4dManager;
	Schools currentSchool;
	/**
	 * Payload that lives as long as the activity; takeMeetingData overwrites its "comment" and
	 * "meeting" keys on each call, so it always reflects the last press.
	 */
	JsonObject meetingObject;
	/**
	 * Replaced with a fresh array on every takeMeetingData call; postMeetingData reads this field
	 * directly for the offline copy.
	 */
	JsonArray meetingArray;
	private Spinner staff, SPAM, PTA, SMC;
	int user_id;
	private Button save, next;
	private EditText meetingComment;
	DialogClass confirmationDialog = new DialogClass();
	String school, message;
	SessionManager sessionManager;
	String[] myStrings, weekTermAndYear;
	int error_checking_user_id;
	String error_checking_school;
	mSRCUser user;
	MsrcSystemUser details;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meetings);

		// set up arrays
		meetingObject = new JsonObject();
		meetingArray = new JsonArray();

		// school name
		final TextView sch = (TextView) findViewById(R.id.school);
		// set up session manager
		sessionManager = new SessionManager(this);

		// set up contact details

		details = new MsrcSystemUser(this);

		// Replaces the empty object created above, so the later keys are added to the stored user
		// details; those details must hold "id", "type" and "school_name", because Gson's get
		// returns null for a missing key and getAsString would then throw.
		meetingObject = sessionManager.fetchPreferenceUserDetails(this);
		// data collector id
		meetingObject.addProperty("data_collector_id", meetingObject.get("id")
				.getAsString());
		// data collector type
		meetingObject.addProperty("data_collector_type",
				meetingObject.get("type").getAsString());
		// question referrence code
		meetingObject.addProperty("question_reference_code", "SP");
		// get the geo location
		final GPSLocationData geo = new GPSLocationData(this);
		// longitude
		meetingObject.addProperty("long", Double.valueOf(geo.longitude));
		// latitude
		meetingObject.addProperty("lat", Double.valueOf(geo.latitude));

		sch.setText(meetingObject.get("school_name").getAsString());
		// Without a term, year, term, week and session days are left out of the payload and the
		// headers stay unset; the dialog is shown but onCreate still goes on to wire the buttons
		// and spinners.
		if (Constants.term != null) {
			// set the year
			meetingObject.addProperty("year", Constants.year);
			// set the term of the year
			meetingObject.addProperty("term",
					sessionManager.formatTerm(Constants.term));
			// set week details
			meetingObject.addProperty("week", Constants.week);
			// set school days
			meetingObject.addProperty("school_session_days",
					Constants.num_school_days_in_session);
			// show the details
			initialiseSetParams();

		} else {
			DialogClass.accessDenialDialogSRC(
					Meetings.this,
					"Please Ensure you specify the year, term, week details. ");

		}

		// view ids
		meetingComment = (EditText) findViewById(R.id.meetingComments);
		save = (Button) findViewById(R.id.meetingSaveDraft);
		next = (Button) findViewById(R.id.meetingNext);

		save.setOnClickListener(this);
		next.setOnClickListener(this);
		initialiseAllSpinners();
	}

	/**
	 * Called only after Constants.term is known to be non-null, so reformatTerm always gets a
	 * value here.
	 */
	private void initialiseSetParams() {
		// set headers
		((TextView) findViewById(R.id.headerWeek)).setText("Week "
				+ Constants.week);
		((TextView) findViewById(R.id.headerTerm)).setText(reformatTerm(Constants.term)
				+ " Term");
		((TextView) findViewById(R.id.headerYear)).setText(Constants.year);
	}

	/**
	 * Matches case-insensitively, so "SECOND_TERM" and "second_term" both give "2nd"; any other
	 * text is returned unchanged with its original casing, and a null term would throw.
	 */
	public String reformatTerm(final String term) {
		if (term.toLowerCase().equals("first_term")) {
			return "1st";
		} else if (term.toLowerCase().equals("second_term")) {
			return "2nd";
		} else if (term.toLowerCase().equals("third_term")) {
			return "3rd";
		}

		return term;
	}

	/**
	 * Each of the four spinners gets its own adapter over the same scaleYesAndNo array;
	 * takeMeetingData later reads their choices through getSelectedItem.
	 */
	private void initialiseAllSpinners() {
		// staff spinner
		staff = (Spinner) findViewById(R.id.SpinnerMeetingStaff);
		final String[] staff_sp = getResources().getStringArray(
				R.array.scaleYesAndNo);
		ArrayAdapter<String> staff_adp = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, staff_sp);

		staff_adp
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		staff.setAdapter(staff_adp);
		staff.setOnItemSelectedListener(new CustomOnItemSelectedListener());

		// SPAM spinner
		SPAM = (Spinner) findViewById(R.id.SpinnerMeetingSPAM);
		final String[] SPAM_sp = getResources().getStringArray(
				R.array.scaleYesAndNo);
		ArrayAdapter<String> SPAM_adp = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, SPAM_sp);

		SPAM_adp
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		SPAM.setAdapter(SPAM_adp);
		SPAM.setOnItemSelectedListener(new CustomOnItemSelectedListener());

		// PTA spinner
		PTA = (Spinner) findViewById(R.id.SpinnerMeetingPTA);
		final String[] PTA_sp = getResources().getStringArray(
				R.array.scaleYesAndNo);
		ArrayAdapter<String> PTA_adp = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, PTA_sp);

		PTA_adp
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		PTA.setAdapter(PTA_adp);
		PTA.setOnItemSelectedListener(new CustomOnItemSelectedListener());

		// SMC spinner
		SMC = (Spinner) findViewById(R.id.SpinnerMeetingSMC);
		final String[] SMC_sp = getResources().getStringArray(
				R.array.scaleYesAndNo);
		ArrayAdapter<String> SMC_adp = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, SMC_sp);

		SMC_adp
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		SMC.setAdapter(SMC_adp);
		SMC.setOnItemSelectedListener(new CustomOnItemSelectedListener());
	}

	private void takeMeetingData() {
		// The message and the items are rebuilt on each call, so the confirmation and the post
		// hold only the current selections.
		message = "";
		meetingArray = new JsonArray();
		message = "Please confirm your submission for Termly Meetings \n";

		// staff data
		final JsonObject staff_obj = new JsonObject();
		staff_obj.addProperty("item", "stuff");
		// String.valueOf turns a null selection into the text "null" instead of throwing, so the
		// payload is always built.
		staff_obj.addProperty("availability", String.valueOf(staff
				.getSelectedItem()));
		message = message + staff_obj.get("item").getAsString() + " : "
				+ staff_obj.get("availability").getAsString() + "\n";

		// add item
		meetingArray.add(staff_obj);

		// SPAM data
		final JsonObject spam_obj = new JsonObject();
		spam_obj.addProperty("item", "spam");
		spam_obj.addProperty("availability", String.valueOf(SPAM
				.getSelectedItem()));
		message = message + spam_obj.get("item").getAsString() + " : "
				+ spam_obj.get("availability").getAsString() + "\n";

		// add item
		meetingArray.add(spam_obj);

		// PTA data
		final JsonObject pta_obj = new JsonObject();
		pta_obj.addProperty("item", "pta");
		pta_obj.addProperty("availability", String.valueOf(PTA
				.getSelectedItem()));
		message = message + pta_obj.get("item").getAsString() + " : "
				+ pta_obj.get("availability").getAsString() + "\n";

		// add item
		meetingArray.add(pta_obj);

		// SMC data
		final JsonObject smc_obj = new JsonObject();
		smc_obj.addProperty("item", "smc");
		smc_obj.addProperty("availability", String.valueOf(SMC
				.getSelectedItem()));
		// The message lists the items as "item : choice" lines in the order stuff, spam, pta, smc,
		// then the comment, while the array holds only the four items.
		message = message + smc_obj.get("item").getAsString() + " : "
				+ smc_obj.get("availability").getAsString() + "\n";
		// comments
		meetingObject.addProperty("comment", meetingComment.getText()
				.toString());
		// The comment goes on the top-level object, not into the item array; addProperty replaces
		// any earlier comment, so repeated presses keep only the latest text.
		message = message + "Comment" + " : "
				+ meetingComment.getText().toString() + "\n";

		// add item
		meetingArray.add(smc_obj);

		// add array of meeting items to meetingObject
		meetingObject.add("meeting", meetingArray);

		Log.e("meeting", meetingObject.toString());
	}

	/**
	 * The network post sends the object passed in, but the offline copy holds only the items in
	 * meetingArray, without comment, location or term fields.
	 */
	private void postMeetingData(final JsonObject OBJECT) {
		final SessionManager sessionManager = new SessionManager(this);
		final String formatedYearperPost = sessionManager.formatYear(Constants.year);

		final CompoundSubmission compound = new CompoundSubmission(this);

		// The offline copy is queued before the connectivity check, so it is stored whether or not
		// the post is attempted.
		compound.addOffLineDataArray("termly_data", "meetings", meetingArray);

		Log.e("MEETINGS", OBJECT.toString());
		String URL;
		URL = getResources().getString(R.string.url_meeting);
		final ConnectionDetector net = new ConnectionDetector(this);
		// When no connection is found, no service starts and only the offline copy remains.
		if (net.isConnectingToInternet()) {
			final Intent intent = new Intent(this, BackgroundSubmission.class);
			// The service gets the whole payload as a JSON string, with labels naming the item and
			// its period and the endpoint taken from the string resources.
			intent.putExtra("jsonObject", OBJECT.toString());

			intent.putExtra("item", "Meetings");
			intent.putExtra("time", "termly");
			intent.putExtra("url", URL);
			// submit in the background service
			startService(intent);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.camera_capture_upload_menu, menu);
		return true;
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		// Every result, including a cancelled one, is passed on with its request and result codes,
		// and SendTakenPicture is left to tell capture from upload by the request code.
		final SendTakenPicture sendPicture = new SendTakenPicture(this);
		sendPicture.sendPicture(requestCode, resultCode, imageReturnedIntent,
				"meetings");
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		case R.id.picture:
			final Intent takePictureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// With no camera app to handle the intent nothing starts, yet the event is still
			// reported as handled.
			if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
				startActivityForResult(takePictureIntent, Constants.REQUEST_IMAGE_CAPTURE);
			}
			return true;

		case R.id.upload:
			final Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, Constants.REQUEST_UPLOAD_IMAGE);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		// takeMeetingData must run first so the confirmation message and the array match the
		// current selections.
		case R.id.meetingSaveDraft:
			takeMeetingData();

			// After this line the payload carries the same item array under both "meeting" and
			// "meetings".
			meetingObject.add("meetings", meetingArray);
			confirmationDialog.bringProgressToTermlyActivities(Meetings.this,
					message, "SchoolPerformanceActivity", myStrings);

			// submision json
			postMeetingData(meetingObject);
			break;
		case R.id.meetingNext:

			// Unlike the draft button, this path shows no confirmation and moves straight on after
			// posting.
			takeMeetingData();
			postMeetingData(meetingObject);
			nextActivity();
			break;
		}
	}

	private void nextActivity() {
		final Intent myIntent = new Intent(this, SchoolPerformanceActivity.class);
		startActivity(myIntent);
		// Finishing removes this screen from the back stack, so Back from
		// SchoolPerformanceActivity does not return here.
		finish();
	}
}
