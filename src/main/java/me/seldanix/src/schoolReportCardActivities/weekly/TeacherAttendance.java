/*
 * Collects weekly teacher attendance rows for a school and submits them after a confirmation.
 * onCreate builds a JSON envelope in teacherInfoObject from the stored session user, the GPS
 * position and the year, term, week and session-day settings, then fills the teacher spinner from
 * stored teacher details and the count spinners from resource arrays. Add Entry checks the six
 * count spinners, tests the counts against the session days in checkConsistency and appends one
 * row to teacherInfoArray, which stays attached to the envelope under "teacher_punctuality". Next
 * runs the same checks, appends the on-screen row for a while and shows a confirmation. Its Submit
 * button stores the rows offline, starts background sending when online and opens the next weekly
 * screen, and closing the dialog removes that extra row again. Options menu items capture or pick
 * photos and pass them to SendTakenPicture.
 */
package me.seldanix.src.schoolReportCardActivities.weekly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import me.seldanix.src.CheckAndSetSpinner;
import me.seldanix.src.CustomOnItemSelectedListener;
import me.seldanix.src.MainMenu;
import me.seldanix.src.R;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.SchoolReportCard.TeacherRegistrationModel;
import me.seldanix.src.models.SchoolReportCard.UserDataInfo;
import me.seldanix.src.models.Schools;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.schoolReviewActivities.AlbumStorageDirFactory;
import me.seldanix.src.schoolReviewActivities.BaseAlbumDirFactory;
import me.seldanix.src.schoolReviewActivities.FroyoAlbumDirFactory;
import me.seldanix.src.utils.BackgroundSubmission;
import me.seldanix.src.utils.CompoundSubmission;
import me.seldanix.src.utils.ConnectionDetector;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.DialogClass;
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.MsrcSystemUser;
import me.seldanix.src.utils.SendTakenPicture;
import me.seldanix.src.utils.SessionManager;

public class TeacherAttendance extends Activity implements View.OnClickListener {
	int user_id;
	private Spinner lessonPlan, teacherPresentDays, daysPuntual,
			teacherAbsentPermission, teacherAbsentNoPermission,
			excercises_given, excercises_marked;
	private Button next, add;
	Schools currentSchool;
	String[] array_of_concartinated_list;
	M4dDatabaseManager m4dManager;
	String collected_teachers;
	String[] names_of_teachers;
	EditText comments;
	String currentStaffId;
	private Spinner teachersNames;

	private String teacherNameText, teacherPresentDaysText,
			teacherPuntualDaysText, teacherAbsentPermissionText,
			teacherAbsentNoPermissionText, newEnglish, newGhanaianLang,
			newMaths;
	private String gh_languageText, mathsText;
	private String englishText;
	SharedPreferences prefs;
	private AlbumStorageDirFactory mAlbumStorageDirFactory = null;
	private String school;

	/**
	 * teacherInfoObject is the envelope sent to the server: session user details plus collector,
	 * location and session fields, with teacherInfoArray under "teacher_punctuality".
	 * teacherInfoJson is the row being built by takeTeacherPunctualityInfo.
	 */
	JsonObject teacherInfoObject, teacherInfoJson;
	JsonArray teacherInfoArray;
	/**
	 * The six numeric spinners that must hold a real choice before either button acts, and that
	 * clearTeacherDetails resets after an entry. The teacher and lesson plan spinners are not in
	 * this list.
	 */
	Spinner[] validityChecks;
	/**
	 * Path of the file the camera app writes to. It is kept across activity recreation through
	 * onSaveInstanceState, so onActivityResult can still hand it to SendTakenPicture.
	 */
	String mCurrentPhotoPath;
	UserDataInfo allTheInfoToTransmit;
	MsrcSystemUser details;
	SessionManager sessionManager;
	PreferenceTeachers teacherManipulation;
	
	DialogClass confirmationDialog = new DialogClass();
	ArrayList<String> allTeachers = new ArrayList<String>(1);
	String[] teacherNameArray;
	/**
	 * Running confirmation text. takeTeacherPunctualityInfo appends one block per row, so the Next
	 * dialog lists every row added so far plus the one on screen.
	 */
	String message;
	String submissionStatus , submissionStatusForExtras;
	/**
	 * Records which confirmation button was pressed last, "cancel" or "submit".
	 */
	String confirmer;
	/**
	 * Snapshot taken by submissionOfTeacherAttendance before the on-screen row is appended. The
	 * dialog's dismiss listener restores it, and a non-null rowsBeforeNext marks that a restore is
	 * pending.
	 */
	private String messageBeforeNext;
	private JsonArray rowsBeforeNext;
	/**
	 * Id of the teacher last looked up by display name, set by both takeTeacherPunctualityInfo and
	 * checkConsistency.
	 */
	private String teacher_id_on_row;
	CheckAndSetSpinner spinnerValidator = new CheckAndSetSpinner();
	mSRCUser user;
	/**
	 * Forwarded unchanged to the next screen as the "all_details" extra, next to user_id, school
	 * and weekTermAndYear.
	 */
	String[] myStrings;
	String[] weekTermAndYear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_attendance);
		// Restores the pending camera output path if the activity was recreated while the camera
		// app was open.
		if (savedInstanceState != null) {
			mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
		}

		sessionManager = new SessionManager(this);
		details = new MsrcSystemUser(this);
		comments = (EditText) findViewById(R.id.teacherAttendanceComments);
		teacherManipulation = new PreferenceTeachers(this);

		// Store read by the getIdFromSharedPreference lookups under the "stored_teachers" key.
		prefs = this.getSharedPreferences("teachers_file", Context.MODE_PRIVATE);

		// Devices at API level 8 or higher get FroyoAlbumDirFactory. getAlbumDir later asks the
		// chosen factory for the photo directory.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
		} else {
			mAlbumStorageDirFactory = new BaseAlbumDirFactory();
		}
		// Seeds the confirmation text; each row's block is appended below this header.
		message = "Please confirm your inputs \n";
		TextView view = (TextView) findViewById(R.id.school);

		// COOKING UP JSON OBJECTS
		teacherInfoObject = new JsonObject();
		teacherInfoArray = new JsonArray();
		// The envelope becomes the stored session user details, so every field added below sits
		// beside those details in the one object sent to the server.
		teacherInfoObject = sessionManager
				.fetchPreferenceUserDetails(TeacherAttendance.this);

		// Expects the session details to carry "id" and "type". Gson's get returns null for a
		// missing key, so getAsString would throw here.
		teacherInfoObject.addProperty("data_collector_id", teacherInfoObject
				.get("id").getAsString());
		teacherInfoObject.addProperty("data_collector_type", teacherInfoObject
				.get("type").getAsString());
		teacherInfoObject.addProperty("question_reference_code", "SGS");
		// Coordinates are read once, when the screen opens, and reused for every submission made
		// from it.
		GPSLocationData gpsData = new GPSLocationData(TeacherAttendance.this);
		teacherInfoObject.addProperty("long", gpsData.longitude);
		teacherInfoObject.addProperty("lat", gpsData.latitude);

		// Without session details the header and session fields stay unset, and onClick stops
		// before checkConsistency, which reads "school_session_days".
		if (Constants.num_school_days_in_session != null) {
			teacherInfoObject.addProperty("year", Constants.year);
			teacherInfoObject.addProperty("term",
					sessionManager.formatTerm(Constants.term));
			teacherInfoObject.addProperty("week", Constants.week);
			teacherInfoObject.addProperty("school_session_days",
					Constants.num_school_days_in_session);
			// The school name is taken from the session details, which must contain "school_name"
			// when session settings exist.
			view.setText(teacherInfoObject.get("school_name").getAsString());
			initialiseSetParams();
		} else {
			DialogClass
					.accessDenialDialogSRC(this,
							"Please Ensure you specify the year, term, week details. ");
		}
		// Placeholder until initialiseSpinner replaces it with the stored teacher names or a
		// single "No Teachers" entry.
		names_of_teachers = new String[1];
		initialiseSpinner();

		// Must be built after initialiseSpinner, because the spinner fields are still null before
		// that call.
		validityChecks = new Spinner[] { teacherPresentDays, daysPuntual,
				teacherAbsentPermission, teacherAbsentNoPermission,
				excercises_given, excercises_marked
				};
		next = (Button) findViewById(R.id.teacherInfoPunctualNext);
		add = (Button) findViewById(R.id.teacherInfoPunctualAddEntry);
		// Both buttons are routed to onClick, which tells them apart by view id.
		add.setOnClickListener(this);
		next.setOnClickListener(this);
	}// END OF ONCREATE

	// COLLECTING RAW INPUTS FROM USER
	private void takeTeacherPunctualityInfo() {

		teacherInfoJson = new JsonObject();

		// The spinner shows "last first" as built in initialiseSpinner, so the lookup uses that
		// display string. The returned object must carry "id".
		JsonObject object = teacherManipulation
				.getTeacherObjectByName(teachersNames.getSelectedItem().toString());
		Log.e("All teachers conca", allTeachers.toString());
		Log.e("Data Object", object.toString());
		message += "Teacher Name :" + teachersNames.getSelectedItem() + "\n";
		teacher_id_on_row = object.get("id").getAsString();
		teacherInfoJson.addProperty("teacher_id",
				teacher_id_on_row);

		// Spinner values are stored as the strings shown in the drop-down, not as numbers.
		teacherPresentDaysText = String.valueOf(teacherPresentDays
				.getSelectedItem());
		message += "Days Present : " + teacherPresentDaysText + "\n";
		teacherInfoJson.addProperty("teacherPresentDays",
				teacherPresentDaysText);

		teacherPuntualDaysText = String
				.valueOf(daysPuntual.getSelectedItem());
		message += "Days Punctual : " + teacherPuntualDaysText + "\n";
		teacherInfoJson.addProperty("teacherPuntualDays", teacherPuntualDaysText);

		teacherAbsentPermissionText = String.valueOf(teacherAbsentPermission
				.getSelectedItem());
		message += "Days Absent : " + teacherAbsentPermissionText + "\n";
		teacherInfoJson.addProperty("teacherAbsent", teacherAbsentPermissionText);

		teacherAbsentNoPermissionText = String
				.valueOf(teacherAbsentNoPermission.getSelectedItem());
		message += "Unauthorised absence : "
				+ teacherAbsentNoPermissionText + "\n";
		teacherInfoJson.addProperty("teacherAbsentNoPermission",
				teacherAbsentNoPermissionText);

		// Lesson plan is not among the validated spinners, so whatever item is selected is
		// recorded.
		message += "Lesson Plan : " + lessonPlan.getSelectedItem() + "\n";
		teacherInfoJson.addProperty("less_plan",
				String.valueOf(lessonPlan.getSelectedItem()));

		message += "Excercises Given : " + excercises_given.getSelectedItem()
				+ "\n";
		teacherInfoJson.addProperty("num_of_exercises_given",
				String.valueOf(excercises_given.getSelectedItem()));

		message += "Excercises Marked : " + excercises_marked.getSelectedItem()
				+ "\n";
		teacherInfoJson.addProperty("num_of_exercises_marked",
				String.valueOf(excercises_marked.getSelectedItem()));

		// The comment box is not cleared after a row, so its text carries over to the next row
		// unless the user edits it.
		message += "Comment : " + comments.getText().toString() + "\n";
		teacherInfoJson.addProperty("comment",
				String.valueOf(comments.getText().toString()));

		message += "----------------------------------\n";
		// teacherInfoArray keeps every row added since the screen opened; only the row appended by
		// Next is dropped when the confirmation closes, so adding the same teacher twice sends two
		// rows. Re-adding it under "teacher_punctuality"
		// replaces the property with the same array.
		teacherInfoArray.add(teacherInfoJson);
		teacherInfoObject.add("teacher_punctuality", teacherInfoArray);
		// A fresh object is started so a later row never writes into the row just appended.
		teacherInfoJson = new JsonObject();
	}

	// *************************************************************************
	private void sendTeacherInfoData(JsonObject teacherInfo) {
		// Rows are always saved offline first, keyed by the formatted year, term, week and session
		// days joined with no separator. The network step only runs when a connection is detected.
		SessionManager userSession = new SessionManager(this);
		String year = userSession.formatYear(Constants.year);
		CompoundSubmission compoundSubmission = new CompoundSubmission(this);
		compoundSubmission.addOffLineDataArray(year + Constants.term
				+ Constants.week
				+ Constants.num_school_days_in_session, "teacher_punctuality",
				teacherInfoArray);

		String url;
		// BEGIN BACKGROUND SUBMISSION//////////////////////////////////////////////////////////////////////////////////////////////////////
		ConnectionDetector connectionDetector = new ConnectionDetector(this);
		if (connectionDetector.isConnectingToInternet()) {
			String itemName = "Teacher Attendance";
			String time = "weekly";
			url = getResources().getString(R.string.url_punctuality);
			Intent backGroundSend = new Intent(this, BackgroundSubmission.class);
			backGroundSend.putExtra("jsonObject", teacherInfo.toString());
			backGroundSend.putExtra("item", itemName);
			backGroundSend.putExtra("time", time);
			backGroundSend.putExtra("url", url);
			startService(backGroundSend);
		}// END BACKGROUND SUBMISSION.
	}

	@Override
	public void onClick(View v) {

		// Shows the same prompt as onCreate and ignores the click, since checkConsistency cannot
		// run without the session-day count.
		if (!teacherInfoObject.has("school_session_days")) {
			DialogClass.accessDenialDialogSRC(this,
					"Please Ensure you specify the year, term, week details. ");
			return;
		}
		// The spinner check covers both buttons, so Next also needs a full set of counts on screen
		// even when rows were already added.
		if (spinnerValidator.checkSpinnerSelectedItems(validityChecks).equals(
				"valid")) {

			switch (v.getId()) {

			case R.id.teacherInfoPunctualAddEntry:

				// checkConsistency returns "passed", or "failed1" to "failed3" for the first rule
				// broken. Only a pass appends a row, and a failure leaves the entered values on
				// screen for correction.
				submissionStatusForExtras = checkConsistency(
						String.valueOf(teacherPresentDays.getSelectedItem()),
						String.valueOf(daysPuntual.getSelectedItem()),
						String.valueOf(teacherAbsentPermission.getSelectedItem()),
						String.valueOf(teacherAbsentNoPermission.getSelectedItem()));

				if(submissionStatusForExtras.equals("passed")){
					// The row is appended and then the six spinners are reset, so the next teacher
					// starts from default choices.
					takeTeacherPunctualityInfo();
					clearTeacherDetails();
					Toast.makeText(TeacherAttendance.this,
							"Teacher Attendance details recorded", Toast.LENGTH_SHORT).show();
					clearTeacherDetails();
				}else if(submissionStatusForExtras.equals("failed1")){
					confirmationDialog.accessDenialDialogTeacherAttendance(this,
							"Days  present, absent with permission and  absent without permission should total number of days school was in session ("+teacherInfoObject.get("school_session_days").getAsString()+")");
				}else if(submissionStatusForExtras.equals("failed2")){
					confirmationDialog.accessDenialDialogTeacherAttendance(this,
							"Days absent without permission cant be more than days absent");
				}else if(submissionStatusForExtras.equals("failed3")){
					confirmationDialog.accessDenialDialogTeacherAttendance(this,
							"Days punctual can not be more than days present");
				}else {
					takeTeacherPunctualityInfo();
					Toast.makeText(TeacherAttendance.this,
							"Teacher Attendance details recorded", Toast.LENGTH_SHORT).show();
					clearTeacherDetails();
				}
				// Cleared so a stale status is never read by the next click.
				submissionStatusForExtras = "";
				break;
			case R.id.teacherInfoPunctualNext:
				// Next validates and confirms in its own method, which also handles the dialog and
				// the rollback.
				submissionOfTeacherAttendance();
				break;

			}//end switch class
		}//end if main
		else{
			Toast.makeText(TeacherAttendance.this, " All values must be set in the options here. The ' -' is a default character. Please choose an appropriate response", Toast.LENGTH_LONG).show();
		}
	}

	// *************************************************************************

	public void accessDenialDialog(Context context, String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("mSRC Validation Checks");

		builder.setMessage(message)
				.setCancelable(true)

				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Checks the values now on screen, not the rows already added. On a pass it saves a snapshot
	 * of message and rows, appends the on-screen row and opens the confirmation, and the dismiss
	 * listener in bringDialogTeacherAttendance later restores the snapshot.
	 */
	public void submissionOfTeacherAttendance() {
		submissionStatus = checkConsistency(
				String.valueOf(teacherPresentDays.getSelectedItem()),
				String.valueOf(daysPuntual.getSelectedItem()),
				String.valueOf(teacherAbsentPermission.getSelectedItem()),
				String.valueOf(teacherAbsentNoPermission.getSelectedItem()));

		if (submissionStatus.equals("passed")) {
			messageBeforeNext = message;
			// Copies the list into a new array so that the appended row can be dropped on dismiss.
			// The row objects themselves are shared between the two arrays.
			rowsBeforeNext = new JsonArray();
			rowsBeforeNext.addAll(teacherInfoArray);
			takeTeacherPunctualityInfo();

			// This second lookup of the selected teacher is only logged.
			JsonObject object1 = teacherManipulation
					.getTeacherObjectByName(teachersNames.getSelectedItem().toString());
			Log.e("selected teacher", object1.toString());
			// Attaches the array again; it is the same array takeTeacherPunctualityInfo just
			// attached.
			teacherInfoObject.add("teacher_punctuality", teacherInfoArray);

			// *************MAIN DIALOG CALL*******************************
			bringDialogTeacherAttendance(this, message, "TeacherClassManagement",
					user_id, school, myStrings, weekTermAndYear);
			// ********************END**************************************

			Log.e("teacher punc", teacherInfoObject.toString());
			// message is cleared here until the confirmation closes and restores it; after a failed
			// check it keeps every row added
			// so far for the next confirmation.
			message = "";

		} else if (submissionStatus.equals("failed1")) {
			// On any failure no row is added, message is unchanged and no confirmation is shown.
			// The text includes the session-day count from the envelope.
			confirmationDialog
					.accessDenialDialogTeacherAttendance(
							this,
							"Days present, absent with permission and absent without permission  should total number of days school was in session ("
									+ teacherInfoObject.get(
											"school_session_days")
											.getAsString() + ")");
		} else if (submissionStatus.equals("failed2")) {
			confirmationDialog
					.accessDenialDialogTeacherAttendance(
							this,
							"Days absent without permission cant be more than days absent");
		} else if (submissionStatus.equals("failed3")) {
			confirmationDialog
					.accessDenialDialogTeacherAttendance(this,
							"Days punctual can not be more than days present");
		} else {
			// *************MAIN DIALOG CALL*******************************
			bringDialogTeacherAttendance(this, message, "TeacherClassManagement",
					user_id, school, myStrings, weekTermAndYear);
			// ********************END**************************************
		}
		// Cleared so the next Next click starts without a leftover status.
		submissionStatus = "";
	}

	/**
	 * Shows the confirmation. Submit sends the envelope and starts the named activity from the
	 * weekly package with the given extras, while Cancel only closes. Either way, closing the
	 * dialog runs the restore in the dismiss listener.
	 */
	private void bringDialogTeacherAttendance(final Context contextDialog,
			String messageA, final String newClass, final int user_id,
			final String school, final String[] allDetailsArray,
			final String[] weekTermAndYear) {
		AlertDialog.Builder builder = new AlertDialog.Builder(contextDialog);
		builder.setTitle("Confirmation of Inputs");

		builder.setMessage(messageA)
				.setCancelable(true)
				.setNegativeButton("CANCEL",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								confirmer = "cancel";
								dialog.cancel();
							}
						})
				.setPositiveButton("SUBMIT",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Class<?> cClass;
								try {
									// SEND JSON DATA TO SERVER
									Log.e("VIEW TA",teacherInfoObject.toString());
									// Sending comes before the next screen is looked up, so a
									// ClassNotFoundException still leaves the data stored and
									// sent; the exception is only printed.
									sendTeacherInfoData(teacherInfoObject);
									// newClass is a simple class name resolved in this package;
									// both callers pass "TeacherClassManagement".
									cClass = Class
											.forName("me.seldanix.src.schoolReportCardActivities.weekly."
													+ newClass);
									Intent i = new Intent(contextDialog,
											cClass);
									i.putExtra("user_id", user_id);
									i.putExtra("school", school);
									i.putExtra("all_details", allDetailsArray);
									i.putExtra("weekTermAndYear",
											weekTermAndYear);
									contextDialog.startActivity(i);

								} catch (ClassNotFoundException e) {
									e.printStackTrace();
								}

								confirmer = "submit";
							}
						});
		AlertDialog alert = builder.create();
		// Runs after Submit, after Cancel, or after a back press or outside tap, since the dialog
		// is cancelable. Submit has already sent the appended row by then, so the on-screen row
		// reaches only that one submission and is gone from the list afterwards; Add Entry is
		// needed to keep it.
		alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Restores only when a snapshot is pending, then clears the marker so a later
				// dismissal changes nothing.
				if (rowsBeforeNext != null) {
					message = messageBeforeNext;
					teacherInfoArray = rowsBeforeNext;
					teacherInfoObject.add("teacher_punctuality", teacherInfoArray);
					rowsBeforeNext = null;
				}
			}
		});
		alert.show();
	}

	private void initialiseSpinner() {

		// Teacher names come from the teacher array stored in the session. A missing or empty
		// array gives a single "No Teachers" item.
		JsonArray teachersFromServer = sessionManager.fetchPreferenceTeacherDetails(this);

		if (teachersFromServer != null && !teachersFromServer.toString().equals("[]")) {
			// Our spinner data for dropdown list
			names_of_teachers = new String[teachersFromServer.size()];
			for (int i = 0; i < teachersFromServer.size(); i++) {
				checkStatus(teachersFromServer.get(i).getAsJsonObject()
						.get("teacher_status").getAsString());
				// Each name is "last_name first_name", the same string later passed to
				// getTeacherObjectByName. Every entry needs these keys and "teacher_status".
				names_of_teachers[i] = teachersFromServer.get(i)
						.getAsJsonObject().get("last_name").getAsString()
						+ " "
						+ teachersFromServer.get(i).getAsJsonObject()
								.get("first_name").getAsString();
			}
		} else {
			names_of_teachers = new String[1];
			names_of_teachers[0] = "No Teachers";
		}

		// Selecting spinner by ID.
		teachersNames = (Spinner) findViewById(R.id.spinnerTeacherAttendanceInfoName);
		ArrayAdapter<String> aa = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, names_of_teachers);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		teachersNames.setAdapter(aa);
		teachersNames.setOnItemSelectedListener(new CustomOnItemSelectedListener());

		lessonPlan = (Spinner) findViewById(R.id.spinnerTeacherInfoLessonPlan);
		String[] scaleNotes = getResources().getStringArray(R.array.scaleNotes);
		ArrayAdapter<String> scaleNotesAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, scaleNotes);
		scaleNotesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		lessonPlan.setAdapter(scaleNotesAdapter);
		lessonPlan.setOnItemSelectedListener(new CustomOnItemSelectedListener());

		// The four day-count spinners share the scaleDaysInAWeek resource, and the two exercise
		// spinners share scaleWeeksInAYear. checkConsistency parses the day counts as integers.
		teacherPresentDays = (Spinner) findViewById(R.id.inputTeacherInfoTeacherPresent);
		String[] scaleDaysInAWeek = getResources().getStringArray(R.array.scaleDaysInAWeek);
		ArrayAdapter<String> scaleDaysInAWeekAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, scaleDaysInAWeek);
		scaleDaysInAWeekAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		teacherPresentDays.setAdapter(scaleDaysInAWeekAdapter);
		teacherPresentDays.setOnItemSelectedListener(new CustomOnItemSelectedListener());

		daysPuntual = (Spinner) findViewById(R.id.inputTeacherInfoTeacherPuntual);
		String[] scaleDaysInAWeek1 = getResources().getStringArray(
				R.array.scaleDaysInAWeek);
		ArrayAdapter<String> scaleDaysInAWeekAdapter1 = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, scaleDaysInAWeek1);
		scaleDaysInAWeekAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		daysPuntual.setAdapter(scaleDaysInAWeekAdapter1);
		daysPuntual.setOnItemSelectedListener(new CustomOnItemSelectedListener());

		teacherAbsentPermission = (Spinner) findViewById(R.id.inputTeacherInfoTeacherAbsentPermission);
		String[] scaleDaysInAWeek2 = getResources().getStringArray(
				R.array.scaleDaysInAWeek);
		ArrayAdapter<String> scaleDaysInAWeekAdapter2 = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, scaleDaysInAWeek2);
		scaleDaysInAWeekAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		teacherAbsentPermission.setAdapter(scaleDaysInAWeekAdapter2);
		teacherAbsentPermission.setOnItemSelectedListener(new CustomOnItemSelectedListener());

		teacherAbsentNoPermission = (Spinner) findViewById(R.id.inputTeacherInfoTeacherAbsentNoPermission);
		String[] scaleDaysInAWeek3 = getResources().getStringArray(
				R.array.scaleDaysInAWeek);
		ArrayAdapter<String> scaleDaysInAWeekAdapter3 = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, scaleDaysInAWeek3);
		scaleDaysInAWeekAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		teacherAbsentNoPermission.setAdapter(scaleDaysInAWeekAdapter3);
		teacherAbsentNoPermission.setOnItemSelectedListener(new CustomOnItemSelectedListener());

		excercises_given = (Spinner) findViewById(R.id.weeklyExcercisesGiven);
		String[] scaleWeeksInAYear = getResources().getStringArray(
				R.array.scaleWeeksInAYear);
		ArrayAdapter<String> scaleWeeksInAYearAdpater = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, scaleWeeksInAYear);
		scaleWeeksInAYearAdpater.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		excercises_given.setAdapter(scaleWeeksInAYearAdpater);
		excercises_given.setOnItemSelectedListener(new CustomOnItemSelectedListener());

		excercises_marked = (Spinner) findViewById(R.id.weeklyExcercisesMarked);
		String[] scaleWeeksInAYear1 = getResources().getStringArray(
				R.array.scaleWeeksInAYear);
		ArrayAdapter<String> scaleWeeksInAYearAdpater1 = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, scaleWeeksInAYear1);
		scaleWeeksInAYearAdpater1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		excercises_marked.setAdapter(scaleWeeksInAYearAdpater1);
		excercises_marked.setOnItemSelectedListener(new CustomOnItemSelectedListener());

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main_nav, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The navigation item opens MainMenu, and then every item, that one included, falls
		// through to the superclass.
		switch (item.getItemId()) {
		case R.id.menu_nav_id:
			startActivity(new Intent(TeacherAttendance.this, MainMenu.class));
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Called only when session settings exist. For example, week "4", term "2" and session days
	 * "1" show "Week 4", "2 Term" and "1 Day", and any other count such as "5" shows "5 Days".
	 */
	private void initialiseSetParams() {
		TextView headerWeek = (TextView) findViewById(R.id.headerWeek);
		headerWeek.setText(String.format("Week %s", Constants.week));

		TextView headerTerm = (TextView) findViewById(R.id.headerTerm);
		headerTerm.setText(String.format("%s Term", Constants.term));

		TextView headerYear = (TextView) findViewById(R.id.headerYear);
		headerYear.setText(Constants.year);

		TextView headerDaysInSession = (TextView) findViewById(R.id.headerDaysInSession);
		String d2 = (Constants.num_school_days_in_session.equals("1")) ? "Day"
				: "Days";
		headerDaysInSession.setText(String.format("%s %s",
				Constants.num_school_days_in_session, d2));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent galleryPicture) {
		super.onActivityResult(requestCode, resultCode, galleryPicture);
		// Picked images arrive in the returned Intent, while captures are read from
		// mCurrentPhotoPath because the camera wrote into that file. Both go to SendTakenPicture
		// tagged "others", and results that are not RESULT_OK are ignored.
		switch (requestCode) {
		case Constants.REQUEST_UPLOAD_IMAGE:
			if (resultCode == RESULT_OK) {
				new SendTakenPicture(TeacherAttendance.this).sendPicture(
						requestCode, resultCode, galleryPicture, "others");
			}
			break;
		case Constants.REQUEST_IMAGE_CAPTURE:
			if (resultCode == RESULT_OK) {
				new SendTakenPicture(TeacherAttendance.this).sendPicture(
						mCurrentPhotoPath, galleryPicture, "others");
			}
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera output path so that a capture result arriving after recreation can
		// still be sent.
		outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.picture:
			// If the file cannot be created, the path is cleared and the camera still starts, only
			// without EXTRA_OUTPUT.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			try {
				File f = setUpPhotoFile();
				mCurrentPhotoPath = f.getAbsolutePath();
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
			} catch (IOException e) {
				e.printStackTrace();
				mCurrentPhotoPath = null;
			}
			startActivityForResult(intent, Constants.REQUEST_IMAGE_CAPTURE);
			return true;
		case R.id.upload:
			Intent upload = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(upload, Constants.REQUEST_UPLOAD_IMAGE);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Creates the output file and records its path, which onOptionsItemSelected sets again from
	 * the returned file.
	 */
	private File setUpPhotoFile() throws IOException {

		File f = createImageFile();
		mCurrentPhotoPath = f.getAbsolutePath();

		return f;
	}

	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		// createTempFile adds a unique number and the suffix after this prefix, so two captures in
		// the same second still get different files.
		String imageFileName = Constants.JPEG_FILE_PREFIX + timeStamp + "_";
		// When no album directory is available this is null, and createTempFile then uses the
		// system default temporary directory.
		File albumF = getAlbumDir();
		return File.createTempFile(imageFileName, Constants.JPEG_FILE_SUFFIX, albumF);
	}

	private File getAlbumDir() {
		File storageDir = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			storageDir = mAlbumStorageDirFactory
					.getAlbumStorageDir(getAlbumName());

			if (storageDir != null) {
				// mkdirs returns false both on failure and when the directory already exists, so
				// exists() tells the two apart; only a real failure returns null.
				if (!storageDir.mkdirs()) {
					if (!storageDir.exists()) {
						Log.d("CameraSample", "failed to create directory");
						return null;
					}
				}
			}

		} else {
			// With external storage not mounted for read and write, the directory stays null.
			Log.v(getString(R.string.app_name),
					"External storage is not mounted READ/WRITE.");
		}

		return storageDir;
	}

	private String getAlbumName() {
		return getString(R.string.album_name);
	}

	/**
	 * Parses the four counts and compares them with the session-day count from the envelope. It
	 * returns "passed" or the code of the first broken rule, and may also note a teacher absent
	 * with permission.
	 */
	private String checkConsistency(String snum_present,
			String snum_punctuality, String snum_absent,
			String snum_without_permission) {
		// Parsing requires integer strings; onClick only gets here after checkSpinnerSelectedItems
		// reports "valid" for these spinners.
		int num_present = Integer.parseInt(snum_present);
		int num_absent = Integer.parseInt(snum_absent);
		int num_punctuality = Integer.parseInt(snum_punctuality);
		int num_without_permission = Integer.parseInt(snum_without_permission);
		int num_school_days_in_session = Integer.parseInt(teacherInfoObject
				.get("school_session_days").getAsString());

		// Add Teachers to permission if absent days is equal to full school and the row passes the checks below
		if (num_absent == num_school_days_in_session
				&& (num_present + num_absent + num_without_permission) == num_school_days_in_session
				&& num_without_permission <= num_absent
				&& num_punctuality <= num_present) {
			// For example, with 5 session days, absent 5 and all other counts 0, every check
			// holds, so the teacher's id is noted before "passed" is returned. The note is made on
			// both Add Entry and Next.
			JsonObject object = teacherManipulation
					.getTeacherObjectByName(teachersNames.getSelectedItem().toString());
			teacher_id_on_row = object.get("id").getAsString();
			Log.e("TTT1", teacher_id_on_row);
			Log.e("TTT2", object.toString());
			spinnerValidator.noteTeachersAbsentWithPermission(
					TeacherAttendance.this, teacher_id_on_row);
		}

		// check that value are equal and justifiable

		if ((num_present + num_absent + num_without_permission) != num_school_days_in_session) {
			return "failed1";
		} else if (num_without_permission > num_absent) {
			return "failed2";
		} else if (num_punctuality > num_present) {
			return "failed3";
		}

		Toast.makeText(TeacherAttendance.this,
				"Teacher Attendance details recorded", Toast.LENGTH_SHORT);
		Log.e("STATUS", "passed 1");
		return "passed";
	}

	/**
	 * Resets the validated spinners through CheckAndSetSpinner; the teacher, lesson plan and
	 * comment fields keep their values.
	 */
	private void clearTeacherDetails() {
		spinnerValidator.setSpinnerValues(validityChecks);
	}

	/**
	 * Requests a school's registered teachers with an Ion POST body parameter "school_id" and
	 * saves each entry of the "all_teachers" array to the local database. Nothing happens when
	 * offline, and a null result is only logged.
	 */
	private void fetchTeacherData(String schoolId) {
		ConnectionDetector connect = new ConnectionDetector(this);

		if (connect.isConnectingToInternet()) {
			String url;
			try {
				url = getResources().getString(R.string.getting_registered_teacher);
				Builders.Any.B requestGo = Ion.with(this).load(url);
				requestGo.setBodyParameter("school_id", schoolId)
						.asJsonObject()
						.setCallback(new FutureCallback<JsonObject>() {
							@Override
							public void onCompleted(Exception e, JsonObject result_from_server) {

								if (result_from_server != null) {
									m4dManager = new M4dDatabaseManager(
											TeacherAttendance.this);

									JsonArray teachersFromServer = result_from_server
											.getAsJsonArray("all_teachers");
									Log.e("TEACHERS FROM SERVER ",
											teachersFromServer.toString());
									for (int i = 0; i < teachersFromServer
											.size(); i++) {
										m4dManager = new M4dDatabaseManager(
												TeacherAttendance.this);
										JsonObject teacherFromServer = teachersFromServer
												.get(i).getAsJsonObject();

										// The model takes the school id from the envelope rather
										// than from the server row, and "id" is passed twice, once
										// parsed as an int. Every listed key must be present, and
										// the surrounding try does not cover this callback, which
										// runs later.
										TeacherRegistrationModel teacherDB = new TeacherRegistrationModel(
												Integer.parseInt(teacherFromServer
														.get("id")
														.getAsString()),
												teacherFromServer.get(
														"first_name")
														.getAsString(),
												teacherFromServer.get(
														"last_name")
														.getAsString(),
												teacherFromServer.get(
														"category")
														.getAsString(),
												teacherFromServer.get(
														"gender")
														.getAsString(),
												teacherFromServer.get(
														"level_taught")
														.getAsString(),
												teacherFromServer.get(
														"class_taught")
														.getAsString(),
												teacherFromServer.get(
														"class_subject_taught")
														.getAsString(),
												teacherFromServer.get(
														"classSubject")
														.getAsString(),
												teacherFromServer.get(
														"rank")
														.getAsString(),
												teacherFromServer.get(
														"stuff_number")
														.getAsString(),
												teacherFromServer.get(
														"qualification_academic")
														.getAsString(),
												teacherFromServer.get(
														"qualification_professional")
														.getAsString(),
												teacherInfoObject.get(
														"school_id").getAsString(),
												teacherFromServer.get(
														"school_years")
														.getAsString(),
												teacherFromServer.get(
														"id").getAsString());

										m4dManager
												.saveTeacherRegistrationModel(teacherDB);
										Log.e("What was saved",
												teacherDB.toString());

										// After each save, the school's stored teachers are read
										// back only for logging.
										m4dManager = new M4dDatabaseManager(
												TeacherAttendance.this);
										Log.e("DB TEACHERS",
												m4dManager.getAllTeacherRegistrationWithNames(
														teacherInfoObject.get("school_id").getAsString())
														.toString());
									}
								} else {
									Log.e("TEACHERRRRRRRRRR", "NOTHING RETURNED");
								}
							}//end total method
						});
			} catch (Exception e) {
				// Output the stack trace.
				e.printStackTrace();
			}
		}
	}

	// *******TEACHER ID
	public String getIdFromSharedPreference(String firstName, String lastName) {
		// Returns the id of the stored teacher whose first and last names both equal the
		// arguments, or "-1" if none does. The loop does not stop on a match, so the last matching
		// entry wins. A missing "stored_teachers" key or JSON that is not an array throws inside
		// the try and also yields "-1".
		String teacherId = "-1";

		try {
			String jsonStr = prefs.getString("stored_teachers", null);
			if (!jsonStr.equals(null) && jsonStr.toString() != "") {
				JsonParser parser = new JsonParser();
				JsonArray storedTeachers = (JsonArray) parser.parse(jsonStr);

				for (int i = 0; i < storedTeachers.size(); i++) {
					JsonObject storedTeacher = storedTeachers.get(i)
							.getAsJsonObject();
					Log.e("Every Teacher", storedTeacher.toString());
					if (storedTeacher.get("first_name").getAsString()
							.equals(firstName)
							&& storedTeacher.get("last_name").getAsString()
									.equals(lastName)) {
						teacherId = storedTeacher.get("id").getAsString();

					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return teacherId;
	}

	// ************TEACHER ID - for conditions
	public String getIdFromSharedPreferenceOfUnusualNames(String firstName,
			String lastName) {
		String teacherId = "-1";
		// Only the part of lastName before its first space is compared. For example, lastName "Ab
		// Cd" matches a stored last_name of exactly "Ab".
		String[] spacing = lastName.split(" ", 2);

		try {
			String jsonStr = prefs.getString("stored_teachers", null);
			if (!jsonStr.equals(null) && jsonStr.toString() != "") {
				JsonParser parser = new JsonParser();
				JsonArray storedTeachers = (JsonArray) parser.parse(jsonStr);

				for (int i = 0; i < storedTeachers.size(); i++) {
					JsonObject storedTeacher = storedTeachers.get(i)
							.getAsJsonObject();
					if (storedTeacher.get("first_name").getAsString()
							.equals(firstName)
							&& storedTeacher.get("last_name").getAsString()
									.equals(spacing[0])) {
						teacherId = storedTeacher.get("id").getAsString();
					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return teacherId;
	}

	// *****TEACHER ID *FOR FULL SEARCH*
	public String getIdFromSharedPreferenceForAllNames(String firstName,
			String lastName) {
		String teacherId = "-1";
		// The first name must match exactly, and the stored last_name then matches if it contains
		// any part of lastName split at its first space. For example, "Ab Cd Ef" gives the parts
		// "Ab" and "Cd Ef", so a stored "XAb" or "Cd Ef" matches; the last match wins.
		String[] spacing = lastName.split(" ", 2);

		try {
			String jsonStr = prefs.getString("stored_teachers", null);
			if (!jsonStr.equals(null) && jsonStr.toString() != "") {
				JsonParser parser = new JsonParser();
				JsonArray storedTeachers = (JsonArray) parser.parse(jsonStr);

				for (int i = 0; i < storedTeachers.size(); i++) {
					JsonObject storedTeacher = storedTeachers.get(i)
							.getAsJsonObject();
					if (storedTeacher.get("first_name").getAsString()
							.equals(firstName)) {
						for (int a = 0; a < spacing.length; a++) {
							if (storedTeacher.get("last_name").getAsString()
									.contains(spacing[a])) {
								teacherId = storedTeacher.get("id")
										.getAsString();
							}
						}
					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return teacherId;
	}

	private String checkStatus(String status_val) {
		return status_val == "at_post" ? "Active" : "Inactive";
	}
}
