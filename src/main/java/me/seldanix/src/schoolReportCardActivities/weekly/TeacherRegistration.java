/*
 * Lets the signed-in user enter a school's teachers one at a time, then register, edit or delete
 * them against a server while keeping a local copy. onCreate builds teacherRegistrationObject from
 * the stored user details, the GPS position and the year, term and week constants. Each accepted
 * form becomes a JSON entry in teacherRegistrationArray, which goes into that object under
 * "Teacher" before it is sent. With a connection, replies carrying "all_teachers" refresh the
 * stored teacher list; without one, the form data is written as draft records. editPipeLine
 * decides whether Next registers new teachers or submits an edit of a teacher picked from the name
 * lists that updateTeachersList rebuilds on each button click.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

import me.seldanix.src.CustomOnItemSelectedListener;
import me.seldanix.src.R;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.SchoolReportCard.DraftTeacher;
import me.seldanix.src.models.SchoolReportCard.GeneralDataModel;
import me.seldanix.src.models.SchoolReportCard.TeacherRegistrationModel;
import me.seldanix.src.models.Schools;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.schoolReviewActivities.AlbumStorageDirFactory;
import me.seldanix.src.schoolReviewActivities.BaseAlbumDirFactory;
import me.seldanix.src.schoolReviewActivities.FroyoAlbumDirFactory;
import me.seldanix.src.utils.ConnectionDetector;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.DialogClass;
import me.seldanix.src.utils.GPSLocationData;
import me.seldanix.src.utils.MsrcSystemUser;
import me.seldanix.src.utils.SendTakenPicture;
import me.seldanix.src.utils.SessionManager;

/**
 * Acts as the click listener for the Next, Delete and Make Changes buttons; onCreate registers
 * this activity on all three.
 */
public class TeacherRegistration extends Activity implements
		View.OnClickListener {

	// DEFINE ALL VIEWS USED IN THE JAVA FILE (UI)
	private BootstrapEditText staff_number, teacherName, lastName,
			years_in_school, otherName;
	/**
	 * Both fields take comma-separated entries through the CommaTokenizer set in onCreate: primary
	 * classes in classSubject, JHS/SHS subjects in JHSSubject.
	 */
	private MultiAutoCompleteTextView classSubject, JHSSubject;
	private Button next, delete, edit;
	/**
	 * Copied from the user details in onCreate and passed into every teacher and draft model saved
	 * here; being static, each onCreate overwrites it for all instances.
	 */
	private static String school_id;
	String school;
	List<TeacherRegistrationModel> singleTeacherToDelete;
	Spinner level_taught;

	Spinner teacherRank;
	Spinner teacherCategory;
	Spinner qualificationAcademic;
	Spinner qualificationProfessional;

	/**
	 * Request body shared by registration, editing and deletion: the stored user details plus
	 * collector, question, location and week properties, with "Teacher" or "deleted_teacher_id"
	 * added later.
	 */
	JsonObject teacherRegistrationObject;
	/**
	 * Grows by one entry per accepted form for as long as the activity lives; the edit request
	 * treats its last element as the teacher being edited.
	 */
	JsonArray teacherRegistrationArray;
	String[] myStrings;
	String[] teachersToDelete;
	String[] current_teachers, preference_teachers;
	String[] weekTermAndYear;
	String[] mainTeacher = new String[1];
	int user_id;
	TeacherRegistrationModel new_teacher;

	String concartinated_teacher_list;
	SessionManager sessionManager;
	/**
	 * "teachers_file" store written by the registration reply: "stored_teachers" holds the whole
	 * server list as JSON text, and each teacher's "first last" name maps to its server id.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	mSRCUser user;
	M4dDatabaseManager m4dManager;
	RadioGroup teacherGender;
	RadioButton maleGender;
	LinearLayout primary_classes, jhs_subject;
	MsrcSystemUser details;
	JsonObject teacher;
	DialogClass confirmationDialog = new DialogClass();

	/**
	 * Names ticked in the multi-teacher dialog; entries are matched by display text, so two
	 * teachers with the same full name cannot be told apart.
	 */
	ArrayList<String> deletedTeachers = new ArrayList<String>();
	/**
	 * Chosen by SDK level in onCreate and asked by getAlbumDir for the folder that camera pictures
	 * go to.
	 */
	private AlbumStorageDirFactory mAlbumStorageDirFactory = null;
	/**
	 * mCurrentPhotoPath is the file the camera app writes into; message is the confirmation text,
	 * which starts with a prompt in onCreate and gains one block per teacher in takeTeacherData.
	 */
	String mCurrentPhotoPath, message;
	int count_teachers;
	Schools currentSchool;

	/**
	 * Keeps the photo path across activity recreation while the camera app is in front, so
	 * onActivityResult can still hand the captured file to SendTakenPicture.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The photo path is restored before the rest of setup so a camera result arriving after
		// recreation still finds its file.
		if (savedInstanceState != null) {
			mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
		}
		setContentView(R.layout.activity_teacher_registration);

		sessionManager = new SessionManager(this);
		details = new MsrcSystemUser(this);
		teacherRegistrationObject = new JsonObject();
		teacherRegistrationArray = new JsonArray();

		// The editor is kept as a field because the registration reply callback writes the server
		// list and the name-to-id entries through it.
		prefs = getSharedPreferences("teachers_file", MODE_PRIVATE);
		editor = prefs.edit();

		// The stored details replace the empty object created above; "id", "type", "school_id" and
		// "school_name" must all be present, because JsonObject.get returns null for a missing
		// member and the chained getAsString would then throw during onCreate.
		teacherRegistrationObject = sessionManager
				.fetchPreferenceUserDetails(this);
		teacherRegistrationObject.addProperty(
				"data_collector_id", teacherRegistrationObject
						.get("id").getAsString());
		teacherRegistrationObject.addProperty(
				"data_collector_type", teacherRegistrationObject
						.get("type").getAsString());
		teacherRegistrationObject
				.addProperty(
						"question_reference_code",
						"SSE");
		// The offline draft (GeneralDataModel) is found again by this name in DraftSubmissions.
		teacherRegistrationObject.addProperty("general_name", "teacher_registration");
		school_id = teacherRegistrationObject.get("school_id").getAsString();
		// Longitude and latitude are read once here, so every request sent from this screen
		// carries the position from when it opened.
		GPSLocationData gpsData = new GPSLocationData(this);
		teacherRegistrationObject.addProperty(
				"long", gpsData.longitude);
		teacherRegistrationObject.addProperty(
				"lat", gpsData.latitude);

		// Year, term, week and session days are added only when the session-days constant is set;
		// otherwise a dialog asks for them and the request goes out without these properties.
		if (Constants.num_school_days_in_session != null) {
			teacherRegistrationObject.addProperty("year",
					Constants.year);
			teacherRegistrationObject.addProperty("term",
					Constants.term);
			teacherRegistrationObject.addProperty("week",
					Constants.week);
			teacherRegistrationObject.addProperty(
					"school_session_days",
					Constants.num_school_days_in_session);

		} else {
			confirmationDialog
					.accessDenialDialogSRC(
							this,
							"Please Ensure you specify the year, term, week details. ");
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
		} else {
			mAlbumStorageDirFactory = new BaseAlbumDirFactory();
		}

		count_teachers = 0;
		TextView school_name_textview = (TextView) findViewById(R.id.lblTeacherRegistrationSchoolName);

		// The school name shown in the header comes from the same stored details as school_id.
		school_name_textview.setText(teacherRegistrationObject.get(
				"school_name").getAsString());
		message = "Please confirm your inputs " + '\n';
		primary_classes = (LinearLayout) findViewById(R.id.primary_classes);
		jhs_subject = (LinearLayout) findViewById(R.id.jhsSubjectLayout);

		// A circuit supervisor gets a fresh teacher list and a dialog saying only head teachers
		// register teachers; setup of the form still continues below for every user type.
		try {
			Log.e("OBJECT", teacherRegistrationObject.toString());
			if (teacherRegistrationObject != null
					&& teacherRegistrationObject
							.get("data_collector_type").getAsString()
							.equals("circuit_supervisor")) {
				fetchTeacherData();
				confirmationDialog
						.accessDenialDialogSRC(
								this,
								"Circuit Supervisors are not allowed to register teachers. Teachers will be available for you once the"
										+ "" + "respective headteachers register them");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Starts a background fetch whose reply, when non-empty, refreshes the shared-preference
		// teacher list that the Edit and Delete pickers read.
		fetchTeacherData();
		teacherName = (BootstrapEditText) findViewById(R.id.inputTeacherInfoFirstName);
		lastName = (BootstrapEditText) findViewById(R.id.inputTeacherInfoLastName);
		teacherGender = (RadioGroup) findViewById(R.id.teacherGenderOptions);
		classSubject = (MultiAutoCompleteTextView) findViewById(R.id.inputTeacherInfoPrimaryClass);
		JHSSubject = (MultiAutoCompleteTextView) findViewById(R.id.inputTeacherInfoJHSSubjectsList);
		staff_number = (BootstrapEditText) findViewById(R.id.inputTeacherInfoStuffNumber);
		years_in_school = (BootstrapEditText) findViewById(R.id.inputTeacherInfoYearsInSchool);
		next = (Button) findViewById(R.id.teacherInfoRegistrationNext);
		delete = (Button) findViewById(R.id.teacherInfoRegistrationDelete);
		edit = (Button) findViewById(R.id.teacherInfoRegistrationMakeChanges);
		maleGender = (RadioButton) findViewById(R.id.teacherGenderMaleOption);
		// Male is checked by default, so the "none" gender in takeTeacherData only appears if the
		// group has been cleared.
		maleGender.setChecked(true);

		String[] primarySubjects = getResources().getStringArray(
				R.array.primarySubjects);
		// Suggestions come from R.array.primarySubjects and are shown through the q2 text view of
		// the custom dropdown row.
		ArrayAdapter<String> primary_subjects_adapter = new ArrayAdapter<String>(
				this, R.layout.simple_dropdown_item_q2, R.id.q2,
				primarySubjects);
		classSubject.setAdapter(primary_subjects_adapter);
		classSubject.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

		// Initializing JHS subjects
		String[] jhsSubjects = getResources().getStringArray(
				R.array.jhsSubjects);
		ArrayAdapter<String> jhs_adapter = new ArrayAdapter<String>(this,
				R.layout.simple_dropdown_item_q2, R.id.q2, jhsSubjects);
		JHSSubject.setAdapter(jhs_adapter);
		JHSSubject.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

		next.setOnClickListener(this);
		delete.setOnClickListener(this);
		edit.setOnClickListener(this);

		// The spinners are set up last; the level listener shows and clears the class and subject
		// fields and layouts found above.
		initializeCategorySpinner();

	}

	/**
	 * Rebuilds the two parallel name arrays from the JSON array stored under "data" in the
	 * "teachers" preferences, keeping the stored order so a list position picked in a dialog
	 * indexes both arrays; if nothing is stored, both keep what they held before.
	 */
	private void updateTeachersList() {

		String theObjectString = getSharedPreferences("teachers", MODE_PRIVATE)
				.getString("data", null);
		if (theObjectString != null && theObjectString != "[]") {
			// The stored text must parse to a JSON array; any other JSON shape fails the cast.
			JsonArray theObject = (JsonArray) new JsonParser()
					.parse(theObjectString);

			teachersToDelete = new String[theObject.size()];
			concartinatedteachersToDelete = new String[theObject.size()];

			// Example: [{"first_name":"Jane","last_name":"Doe"}] puts "Jane Doe" at index 0 of
			// teachersToDelete and of concartinatedteachersToDelete.
			for (int i = 0; i < theObject.size(); i++) {
				JsonObject dateObject = theObject.get(i).getAsJsonObject();

				teachersToDelete[i] = dateObject.get(
						"first_name")
						.getAsString()
						+ " "
						+ dateObject.get(
								"last_name")
								.getAsString();

				concartinatedteachersToDelete[i] = dateObject
						.get("first_name")
						.getAsString()
						+ " "
						+ dateObject.get(
								"last_name")
								.getAsString();

			}
		}
	}

	@Override
	public void onClick(final View v) {
		// Names are refreshed before any branch so the Edit and Delete pickers list what is stored
		// now, including changes from replies that came in since the last click.
		updateTeachersList();

		switch (v.getId()) {
		case R.id.teacherInfoRegistrationNext:
			// The last name is checked with the single-name rule: "Doe" and "Doe-Smith" pass, "Van
			// Doe" fails and shows the warning instead.
			if ((check_single_first_name(lastName.getText().toString())
					.equals("passed"))) {
				// editPipeLine is 0 unless a teacher was picked in the edit dialog (which leaves
				// it at 2), so Next otherwise offers Skip or Submit.
				if (editPipeLine == 0) {
					showAlertToSkip();
				} else {
					// takeTeacherData returns "fail" only when a required field is missing; in
					// that case no edit request is sent.
					if (!takeTeacherData().equals("pass")) break;
					teacherRegistrationObject.add("Teacher",
							teacherRegistrationArray);
					// teacher is the object picked in the edit dialog, and its server "id" is
					// attached to the newest form entry as teacher_id.
					sendTeachertDataForEditing(teacherRegistrationObject, Integer.parseInt(teacher.get("id").getAsString()));

				}
			} else {
				confirmationDialog
						.firstNameWarningDialog(
								this,
								"Last name can only be a single name or a hyphenated name ");
			}

			break;

		case R.id.teacherInfoRegistrationDelete:
			showAlertForDelete();
			break;

		case R.id.teacherInfoRegistrationMakeChanges:
			showAlertForEditingTeachers();
			break;

		// Only reached if this listener gets a view other than the three buttons.
		default:
			confirmationDialog
					.accessDenialDialog(
							this,
							"You have not filled some details. Please click the back button"
									+ '\n'
									+ "on your device to fill the students attendance form before proceeding ");
			break;
		}
	}

	/**
	 * Shows the accumulated confirmation text; SUBMIT sends teacherRegistrationObject and then
	 * opens the activity whose simple name is given in SRC_weekly, passing user, school and week
	 * extras.
	 */
	private void bringDialogTeacherRegistration(final Context context,
			String message, final String SRC_weekly, final int user_id,
			final String school, final String[] all_details,
			final String[] week) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Confirmation of Inputs");

		builder.setMessage(message)
				.setCancelable(true)
				.setNegativeButton("CANCEL",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int arg1) {
								dialog.cancel();
							}
						})

				.setPositiveButton("SUBMIT",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int arg1) {
								try {
									// Sending comes before the field is reset: the offline branch
									// of sendTeachertData reads teacherRegistrationObject directly
									// and runs to completion before the new empty object replaces
									// it.
									sendTeachertData(teacherRegistrationObject);

									TeacherRegistration.this.message = "";
									teacherRegistrationObject = new JsonObject();
									// Resolve the target activity by name
									Class<?> c = Class
											.forName("me.seldanix.src.schoolReportCardActivities.weekly."
													+ SRC_weekly);
									Intent main_counter = new Intent(context, c);
									main_counter.putExtra("user_id", user_id);
									main_counter.putExtra("school", school);
									// The same school value goes out under both "school" and
									// "school_main".
									main_counter.putExtra(
											"school_main", school);
									main_counter.putExtra("all_details",
											all_details);
									main_counter.putExtra(
											"weekTermAndYear",
											week);
									context.startActivity(main_counter);
								} catch (ClassNotFoundException e) {
									e.printStackTrace();
								}
							}
						});

		builder.create().show();
	}

	/**
	 * Registers the collected teachers: online it posts the request and rebuilds local storage
	 * from the reply, offline it writes the request and each teacher as drafts and closes the
	 * screen.
	 */
	private void sendTeachertData(final JsonObject teacher) {

		boolean r = new ConnectionDetector(this).isConnectingToInternet();
		if (r) {
			Log.e("take", teacher.toString());
			String url = getResources().getString(
					R.string.url_teacher_registration);
			Ion.with(this)
					.load(url)
					.setJsonObjectBody(teacher)
					.asJsonObject().setCallback(
							new FutureCallback<JsonObject>() {
								@Override
								public void onCompleted(Exception e,
										JsonObject result) {
									// A null result covers any failed request or a reply that is
									// not JSON; the exception itself is not shown to the user.
									if (result == null) {
										Toast.makeText(
												TeacherRegistration.this,
												"An error occurred, teacher registration  was not Successful please try again",
												Toast.LENGTH_LONG).show();
									} else {

										// A successful reply makes the server list the only local
										// copy: the teacher tables are dropped and emptied before
										// the loop below refills them.
										m4dManager = new M4dDatabaseManager(
												TeacherRegistration.this);
										m4dManager.dropTeachersTables();
										try {
											m4dManager.deleteAllTeachers();
										} catch (Exception e1) {
											e1.printStackTrace();
										}
										m4dManager = new M4dDatabaseManager(
												TeacherRegistration.this);
										JsonArray all_teachers = result
												.getAsJsonArray("all_teachers");
										// A reply without "all_teachers" is handled as an empty
										// list, so nothing is saved in the loop and
										// "stored_teachers" becomes "[]".
										if (all_teachers == null) all_teachers = new JsonArray();

										// The shared-preference list and the success toast are
										// only updated when at least one teacher came back.
										if (all_teachers != null
												&& !all_teachers
														.toString()
														.equals("[]")) {
											sessionManager
													.saveTeacherInfoInSharedPreference(
															TeacherRegistration.this,
															all_teachers);
											Toast.makeText(
													TeacherRegistration.this,
													"Teacher registration was successful you may now proceed",
													Toast.LENGTH_LONG).show();

										}
										editor.putString("stored_teachers",
												all_teachers.toString());
										editor.commit();
										Log.e("TEACHERS FROM SERVER ",
												all_teachers.toString());

										preference_teachers = new String[all_teachers
												.size()];

										for (int a = 0; a < all_teachers.size(); a++) {

											m4dManager = new M4dDatabaseManager(
													TeacherRegistration.this);

											JsonObject this_teacher_object = all_teachers
													.get(a).getAsJsonObject();

											// The "first last" key maps a name to its server id;
											// two teachers with the same full name share one key
											// and the later one in the reply wins.
											String theKey = this_teacher_object
													.get("first_name")
													.getAsString()
													+ " "
													+ this_teacher_object
															.get("last_name")
															.getAsString();

											editor.putString(
													theKey,
													this_teacher_object.get(
															"id")
															.getAsString());
											editor.commit();
											// Server keys differ from the form's:
											// highest_academic_qualification,
											// highest_professional_qualification and
											// years_in_the_school here. "class_subject_taught"
											// fills both subject parameters and "id" is passed
											// again as the last argument. Every key read must hold
											// a JSON value, since getAsString on JsonNull throws.
											TeacherRegistrationModel to_save_modal = new TeacherRegistrationModel(
													Integer.parseInt(this_teacher_object
															.get("id")
															.getAsString()),
													this_teacher_object.get(
															"first_name")
															.getAsString(),
													this_teacher_object.get(
															"last_name")
															.getAsString(),
													this_teacher_object.get(
															"category")
															.getAsString(),
													this_teacher_object.get(
															"gender")
															.getAsString(),
													this_teacher_object.get(
															"level_taught")
															.getAsString(),
													this_teacher_object.get(
															"class_taught")
															.getAsString(),
													this_teacher_object.get(
															"class_subject_taught")
															.getAsString(),
													this_teacher_object.get(
															"class_subject_taught")
															.getAsString(),
													this_teacher_object.get(
															"rank")
															.getAsString(),
													this_teacher_object.get(
															"staff_number")
															.getAsString(),
													this_teacher_object
															.get("highest_academic_qualification")
															.getAsString(),
													this_teacher_object
															.get("highest_professional_qualification")
															.getAsString(),
													school_id,
													this_teacher_object.get(
															"years_in_the_school")
															.getAsString(),
													this_teacher_object.get(
															"id")
															.getAsString());

											m4dManager
													.saveTeacherRegistrationModel(to_save_modal);
											Log.e("What was saved",
													to_save_modal.toString());
											m4dManager = new M4dDatabaseManager(
													TeacherRegistration.this);
											m4dManager
													.getAllTeacherRegistrationWithNames(school_id);
										}

									}
									// SRC_weekly is open already; finishing only now lets this reply
									// arrive (Ion drops replies to a finishing Activity).
									finish();
								}
							});
		} else {

			// Offline, the whole request is saved as one general draft with the comment "No
			// Comment", and each collected teacher becomes a DraftTeacher keyed by the random
			// teacher_id from takeTeacherData.
			try {
				GeneralDataModel generalInfo = new GeneralDataModel(
						teacherRegistrationObject, "No Comment");
				Log.e("DRAFT NO INTERNET ", generalInfo.toString());
				// m4dManager was last created by takeTeacherData, which always runs before a
				// submit reaches this point.
				m4dManager.saveGeneralDataModel(generalInfo);

				for (int counter = 0; counter < teacherRegistrationArray.size(); counter++) {
					m4dManager = new M4dDatabaseManager(
							TeacherRegistration.this);

					JsonObject anIndividualTeacher = teacherRegistrationArray
							.get(counter).getAsJsonObject();

					// The draft uses the form's keys (classSubject, qualification_academic,
					// years_in_school) and needs "school_code" in the stored user details.
					DraftTeacher toSaveModel = new DraftTeacher(
							Integer.parseInt(anIndividualTeacher.get(
									"teacher_id").getAsString()),
							anIndividualTeacher.get(
									"first_name")
									.getAsString(),
							anIndividualTeacher.get(
									"last_name")
									.getAsString(),
							anIndividualTeacher.get(
									"category")
									.getAsString(),
							anIndividualTeacher.get("gender").getAsString(),
							anIndividualTeacher.get(
									"level_taught")
									.getAsString(),
							anIndividualTeacher.get(
									"class_taught")
									.getAsString(),
							anIndividualTeacher.get(
									"class_subject_taught")
									.getAsString(),
							anIndividualTeacher.get(
									"classSubject")
									.getAsString(),
							anIndividualTeacher
									.get("rank")
									.getAsString(),
							anIndividualTeacher
									.get("staff_number")
									.getAsString(),
							anIndividualTeacher
									.get("qualification_academic")
									.getAsString(),
							anIndividualTeacher
									.get("qualification_professional")
									.getAsString(), school_id,
							anIndividualTeacher
									.get("years_in_school")
									.getAsString(),

							teacherRegistrationObject.get("school_code")
									.getAsString());

					m4dManager.saveDraftTeacher(toSaveModel);

					m4dManager = new M4dDatabaseManager(
							TeacherRegistration.this);
					List<DraftTeacher> allAdditionalTeachers = m4dManager
							.getDraftTeacherWithNames();
					// The offline notice is shown once per saved teacher while the draft table
					// holds any rows.
					if ((allAdditionalTeachers != null && !allAdditionalTeachers
							.toString().equals("[]"))) {
						// Display text to show that you are offline
						Toast.makeText(
								this,
								"Teacher details will be saved locally till internet detected",
								Toast.LENGTH_LONG).show();

					}

				}
				finish();
			} catch (Exception e) {
				// Any failure here, such as a missing key or an unparsable id, shows this dialog
				// instead of closing the screen; drafts saved before the failure stay in the
				// database.
				confirmationDialog
						.accessDenialDialogSRC(
								this,
								"Altering teacher information will require"
										+ '\n'
										+ "internet and will not be saved locally. Please try again when you"
										+ "have internet connection. Thank you ");
			}
		}
	}

	/**
	 * Sends the form as an edit of the picked teacher; online it posts to the edit address,
	 * offline it writes drafts the same way registration does but leaves the screen open.
	 */
	private void sendTeachertDataForEditing(final JsonObject teacher, final int transfered_teacher_id) {

		Log.e("EDITTABLE", teacher.toString());
		boolean r = new ConnectionDetector(this).isConnectingToInternet();
		if (r) {
			JsonArray teacher_array = teacher.getAsJsonArray("Teacher");
			// Only the last element of the "Teacher" array, the one just taken from the form, gets
			// the server id.
			JsonObject teacher_object = teacher_array.get(teacher_array.size() - 1).getAsJsonObject();
			// addProperty replaces the random teacher_id that takeTeacherData put on this entry
			// with the server id.
			teacher_object.addProperty("teacher_id", transfered_teacher_id);

			String url = getResources().getString(R.string.url_edit_teacher);
			Ion.with(this)
					.load(url)
					.setJsonObjectBody(teacher)
					.asJsonObject().setCallback(
							new FutureCallback<JsonObject>() {
								@Override
								public void onCompleted(Exception e,
										JsonObject result) {
									// Unlike registration and deletion, an edit reply only updates
									// the shared-preference list and does not rebuild the local
									// teacher tables.
									if (result != null) {
										Log.e("EDITTT", result.toString());
										JsonArray all_teachers = result.getAsJsonArray("all_teachers");
										if (all_teachers != null && !all_teachers
												.toString().equals("[]")) {
											Toast.makeText(
													TeacherRegistration.this,
													"Teacher Editted",
													Toast.LENGTH_LONG).show();
											sessionManager.saveTeacherInfoInSharedPreference(TeacherRegistration.this, all_teachers);
											Intent i = new Intent(TeacherRegistration.this, SRC_weekly.class);
											startActivity(i);
											finish();
										}
										// Edit state is cleared whenever a reply arrives, even
										// with an empty list, so the next Next press goes through
										// the Skip/Submit dialog.
										editPipeLine = 0;
										selectedTeacherSentForEdits = 0;
									} else {
										Log.e("TEACHERRRRRRRRRR", "NOTHING RETURNED");
									} 
								} 
							});
		} else {
			// Offline drafts keep the random teacher_id from the form, because the server id is
			// only attached on the online path; m4dManager comes from the takeTeacherData call
			// that onClick made just before.
			try { 
				GeneralDataModel generalInfo = new GeneralDataModel(teacherRegistrationObject, "No Comment");
				Log.e("DRAFTTEACHER ", generalInfo.toString());

				m4dManager.saveGeneralDataModel(generalInfo);

				for (int counter = 0; counter < teacherRegistrationArray.size(); counter++) {
					m4dManager = new M4dDatabaseManager(TeacherRegistration.this);
					JsonObject anIndividualTeacher = teacherRegistrationArray.get(counter).getAsJsonObject();
					Log.e("SINGLE TEACHER DATA", anIndividualTeacher.toString());

					DraftTeacher toSaveModel = new DraftTeacher(
							Integer.parseInt(anIndividualTeacher
									.get("teacher_id").getAsString()),
							anIndividualTeacher.get(
									"first_name")
									.getAsString(),
									anIndividualTeacher.get("last_name")
									.getAsString(),
									anIndividualTeacher.get("category")
									.getAsString(),
									anIndividualTeacher.get("gender").getAsString(),
									anIndividualTeacher.get("level_taught")
									.getAsString(),
									anIndividualTeacher.get("class_taught")
									.getAsString(),
									anIndividualTeacher.get("class_subject_taught")
									.getAsString(), 
									anIndividualTeacher.get("classSubject")
									.getAsString(),
									anIndividualTeacher
									.get("rank")
									.getAsString(),
									anIndividualTeacher
									.get("staff_number")
									.getAsString(),
									anIndividualTeacher.get("qualification_academic")
									.getAsString(),
									anIndividualTeacher.get("qualification_professional")
									.getAsString(), school_id,
									anIndividualTeacher.get("years_in_school")
									.getAsString(),
									teacherRegistrationObject.get("school_code").getAsString());

					m4dManager.saveDraftTeacher(toSaveModel);
					Log.e("DRAFT TEACHERS ", toSaveModel.toString());
				}
			} catch (Exception e) {
				confirmationDialog.accessDenialDialogSRC(this, 
						"Altering teacher information will require" + '\n'
								+ "internet and will not be saved locally. Please try again when you"
								+ "have internet connection. Thank you ");
			}
		}
	}

	/**
	 * Posts the request object carrying "deleted_teacher_id" to the delete address; a reply with
	 * "all_teachers" rebuilds the local teacher table and preferences and returns to SRC_weekly.
	 */
	private void deleteTeacher(JsonObject jsonObject) {
		String url = getResources().getString(R.string.url_delete_teacher);
		Ion.with(this)
				.load(url)
				.setJsonObjectBody(jsonObject)
				.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
					@Override
					public void onCompleted(Exception e, JsonObject result) {
						
						if (result != null) {
							try {
								JsonArray all_teachers = result.getAsJsonArray("all_teachers");
								// Any non-null array passes this test, so an empty reply list also
								// leads to the rebuild and leaves the local table empty.
								if ((all_teachers != null) && (!all_teachers.equals("")) ) {
									m4dManager = new M4dDatabaseManager( TeacherRegistration.this);
									m4dManager.deleteAllTeachers();  
									m4dManager = new M4dDatabaseManager(TeacherRegistration.this);

									Log.e("EMPTY DB TEACHERS", m4dManager
											.getAllTeacherRegistrationWithNames(
													school_id).toString());

									Log.e("SERVER FOR DELETION ",
											all_teachers.toString());
									m4dManager = new M4dDatabaseManager(
											TeacherRegistration.this);

									for (int a = 0; a < all_teachers.size(); a++) {

										m4dManager = new M4dDatabaseManager(
												TeacherRegistration.this);

										JsonObject this_teacher_object = all_teachers
												.get(a).getAsJsonObject();

										// Built from the same server keys as in sendTeachertData,
										// with "class_subject_taught" and "id" each passed twice.
										TeacherRegistrationModel to_save_modal = new TeacherRegistrationModel(
												Integer.parseInt(this_teacher_object
														.get("id")
														.getAsString()),
												this_teacher_object.get(
														"first_name")
														.getAsString(),
												this_teacher_object.get(
														"last_name")
														.getAsString(),
												this_teacher_object.get(
														"category")
														.getAsString(),
												this_teacher_object.get(
														"gender").getAsString(),
												this_teacher_object.get(
														"level_taught")
														.getAsString(),
												this_teacher_object.get(
														"class_taught")
														.getAsString(),
												this_teacher_object
														.get("class_subject_taught")
														.getAsString(),
												this_teacher_object
														.get("class_subject_taught")
														.getAsString(),
												this_teacher_object.get("rank")
														.getAsString(),
												this_teacher_object.get(
														"staff_number")
														.getAsString(),
												this_teacher_object
														.get("highest_academic_qualification")
														.getAsString(),
												this_teacher_object
														.get("highest_professional_qualification")
														.getAsString(),
												school_id,
												this_teacher_object.get(
														"years_in_the_school")
														.getAsString(),
												this_teacher_object.get("id")
														.getAsString());

										m4dManager
												.saveTeacherRegistrationModel(to_save_modal);
										Log.e("What was saved",
												to_save_modal.toString());
										m4dManager = new M4dDatabaseManager(
												TeacherRegistration.this);
										Log.e("DB TEACHERS",
												m4dManager
														.getAllTeacherRegistrationWithNames(
																school_id)
														.toString());
									}

									sessionManager.saveTeacherInfoInSharedPreference(TeacherRegistration.this, all_teachers);
									Toast.makeText(
											TeacherRegistration.this,
											"Teacher Deleted Successfully",
											Toast.LENGTH_LONG).show();
									Intent i = new Intent(TeacherRegistration.this, SRC_weekly.class);
									startActivity(i);
									finish();
								}
							} catch (Exception e2) {
								Log.e("results after deletion",
										result.toString());
							}
						} else {
							// Shown for any null result, whatever made the request fail.
							Toast.makeText(
									TeacherRegistration.this,
									"Teacher deletion can only be done with Internet",
									Toast.LENGTH_SHORT).show();
						}
					}

				});
	}

	/**
	 * Clears the text fields after a teacher is recorded; the JHS subject text, gender and spinner
	 * choices are kept, so the next teacher starts with the previous selections.
	 */
	private void clearAllData() {
		teacherName.setText("");
		lastName.setText("");
		RadioButton radioSexButton = (RadioButton) findViewById(teacherGender
				.getCheckedRadioButtonId());

		classSubject.setText("");
		staff_number.setText("");
		years_in_school.setText("");
	}

	/**
	 * Fills the level, category, rank and two qualification spinners from string arrays;
	 * populateTeacherFieldToEdit later looks up positions in these same arrays, so they must hold
	 * the exact strings the server returns.
	 */
	private void initializeCategorySpinner() {

		// //FOR LEVEL
		level_taught = (Spinner) findViewById(R.id.inputTeacherInfoLevelTaught);

		String[] levelTaughtItems = getResources().getStringArray(
				R.array.all_levels);
		ArrayAdapter<String> levelAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, levelTaughtItems);
		levelAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		level_taught.setAdapter(levelAdapter);
		level_taught
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// A spinner reports its first item once it is laid out, so this runs at
						// startup too. JHS/SHS clears the primary class field, the other levels
						// clear the JHS field.
						if (level_taught.getSelectedItem().equals("JHS")
								|| level_taught.getSelectedItem().equals("SHS")) {
							jhs_subject.setVisibility(View.VISIBLE);
							primary_classes.setVisibility(View.GONE);
							classSubject.setText("");
						} else if (level_taught.getSelectedItem().equals(
								"Primary")) {
							jhs_subject.setVisibility(View.GONE);
							primary_classes.setVisibility(View.VISIBLE);
							JHSSubject.setText("");
						} else {
							jhs_subject.setVisibility(View.GONE);
							primary_classes.setVisibility(View.VISIBLE);
							JHSSubject.setText("");
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		teacherCategory = (Spinner) findViewById(R.id.spinnerTeacherCategory);

		String[] categories = getResources().getStringArray(
				R.array.scaleTeacherCategory);
		ArrayAdapter<String> spinnerCategoryArrayAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, categories);
		spinnerCategoryArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Category, rank and both qualification spinners share CustomOnItemSelectedListener; their
		// values are read directly with getSelectedItem when a teacher is taken.
		teacherCategory
				.setOnItemSelectedListener(new CustomOnItemSelectedListener());
		teacherCategory.setAdapter(spinnerCategoryArrayAdapter);

		// /FOR RANK
		teacherRank = (Spinner) findViewById(R.id.spinnerTeacherRank);

		String[] teacherRanks = getResources().getStringArray(
				R.array.scaleTeacherRank);
		ArrayAdapter<String> spinnerRankArrayAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, teacherRanks);
		spinnerRankArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		teacherRank
				.setOnItemSelectedListener(new CustomOnItemSelectedListener());
		teacherRank.setAdapter(spinnerRankArrayAdapter);

		qualificationAcademic = (Spinner) findViewById(R.id.spinnerTeacherQualificationAcademic);

		String[] teacherQualificationAcademic = getResources()
				.getStringArray(R.array.scaleQualificationAcademic);
		ArrayAdapter<String> spinnerArrayAdapterAcademic = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item,
				teacherQualificationAcademic);
		spinnerArrayAdapterAcademic
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		qualificationAcademic
				.setOnItemSelectedListener(new CustomOnItemSelectedListener());
		qualificationAcademic.setAdapter(spinnerArrayAdapterAcademic);

		qualificationProfessional = (Spinner) findViewById(R.id.spinnerTeacherQualificationProfessional);

		String[] teacherQualificationProfessional = getResources()
				.getStringArray(R.array.scaleQualificationProfessional);
		ArrayAdapter<String> spinnerArrayAdapterProfessional = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item,
				teacherQualificationProfessional);
		spinnerArrayAdapterProfessional
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		qualificationProfessional
				.setOnItemSelectedListener(new CustomOnItemSelectedListener());
		qualificationProfessional.setAdapter(spinnerArrayAdapterProfessional);

	}

	/**
	 * Builds one teacher from the form, appends its lines to message, and adds it to
	 * teacherRegistrationArray when the first name and level are present. It returns "fail" for a
	 * missing name or class and "pass" otherwise, which callers compare against.
	 */
	private String takeTeacherData() {

		JsonObject newTeacher = new JsonObject();

		// A random int, possibly negative such as -1234, stands as the id until the server assigns
		// one; Integer.parseInt accepts it when drafts are written.
		newTeacher.addProperty("teacher_id",
				new Random().nextInt());

		String teacher_first_name = teacherName.getText().toString();
		newTeacher.addProperty(
				"first_name",
				teacher_first_name);

		String teacher_last_name = lastName.getText().toString();
		newTeacher.addProperty(
				"last_name",
				teacher_last_name);

		message += "Teacher Name :"
				+ teacherName.getText().toString() + " "
				+ lastName.getText().toString() + '\n';
		concartinated_teacher_list += teacherName.getText().toString()
				+ ",";

		// String.valueOf gives the text "null" when the spinner has no selection.
		newTeacher.addProperty(
				"level_taught",
				String.valueOf(level_taught.getSelectedItem()));
		message += "Level   : " + level_taught.getSelectedItem() + " "
				+ '\n';

		// Both the class field and the JHS subject field are sent whatever the level. The level
		// listener clears the hidden one.
		String class_taught = classSubject.getText().toString();
		newTeacher.addProperty(
				"class_taught",
				class_taught);
		message += "Class  : "
				+ classSubject.getText().toString() + " " + '\n';


		newTeacher.addProperty(
				"class_subject_taught",
				JHSSubject.getText().toString());
		message += "Subject  : "
				+ JHSSubject.getText().toString() + " " + '\n';



		// The subject text is sent a second time under "classSubject" because the draft models
		// read that key.
		newTeacher.addProperty(
				"classSubject",
				JHSSubject.getText().toString());

		newTeacher.addProperty(
				"staff_number",
				staff_number.getText().toString());
		message += "Staff Number  : "
				+ staff_number.getText().toString() + " " + '\n';

		// For Gender of Teacher
		final int selectedId = teacherGender.getCheckedRadioButtonId();
		// The checked radio id maps to "female" or "male"; with none checked the gender is "none"
		// and no line is added to message.
		switch (selectedId) {
		case R.id.teacherGenderFemaleOption:
			newTeacher.addProperty(
					"gender",
					"female");
			message += "Gender  :  " + "female" + " " + '\n';
			break;
		case R.id.teacherGenderMaleOption:
			newTeacher.addProperty(
					"gender",
					"male");
			message += "Gender  :  " + "male" + " " + '\n';
			break;
		default:
			newTeacher.addProperty(
					"gender",
					"none");
		}

		newTeacher.addProperty(
				"category",
				String.valueOf(teacherCategory.getSelectedItem()));
		message += "Category  : " + teacherCategory.getSelectedItem() + ""
				+ " " + '\n';

		newTeacher.addProperty(
				"rank",
				String.valueOf(teacherRank.getSelectedItem()));
		message += "Rank  : " + teacherRank.getSelectedItem() + "" + " "
				+ '\n';

		// qualification(academic)
		newTeacher.addProperty(
				"qualification_academic",
				String.valueOf(qualificationAcademic.getSelectedItem()));
		message += "qualification(academic) : "
				+ qualificationAcademic.getSelectedItem() + "" + " "
				+ '\n';


		newTeacher
				.addProperty(
						"qualification_professional",
						String.valueOf(qualificationProfessional
								.getSelectedItem()));
		message += "qualification(professional) : "
				+ qualificationProfessional.getSelectedItem() + "" + " "
				+ '\n';


		newTeacher.addProperty(
				"years_in_school",
				years_in_school.getText().toString());
		message += "Year In School : "
				+ years_in_school.getText().toString() + " " + '\n';

		message += "----------------------------------" + '\n';
		// This instance is the one the offline branches of both send methods write drafts through.
		m4dManager = new M4dDatabaseManager(
				TeacherRegistration.this);
		// Example: a blank first name returns "fail" and adds nothing; a filled name and level
		// append the teacher, show the recorded notice and clear the text fields.
		if (newTeacher.get("first_name")
				.getAsString().isEmpty()
				|| newTeacher
						.get("level_taught")
						.getAsString().isEmpty()) {
			if ((teacherName.getText().toString().equals(""))) {
				confirmationDialog.requiredFieldOmitted(this,
						"Teacher's name cannot be empty");
				return "fail";
			} else if ((classSubject.getText().toString().equals(""))) {
				confirmationDialog.requiredFieldOmitted(this,
						"Class or Subject cannot be empty");
				return "fail";
			} else {
				confirmationDialog.requiredFieldOmitted(this,
						"Teacher has been registered");
			}
		} else {
			teacherRegistrationArray.add(newTeacher);
			confirmationDialog
					.requiredFieldOmitted(
							this,
							"Teacher details has been recorded and will be stored until internet is available to complete the registration");
			clearAllData();
		}

		return "pass";
	}

	/**
	 * Returns a copy one slot longer with the element last; ["a"] and "b" give ["a","b"], and the
	 * passed array is left unchanged.
	 */
	private String[] addElement(String[] array, String element) {
		array = Arrays.copyOf(array, array.length + 1);
		array[array.length - 1] = element;
		return array;
	}

	/**
	 * Opens TeacherAttendance and closes this screen so Back does not return to the form.
	 */
	private void nextActivity() {
		// It will call the TeacherAttendance Activity
		Intent nextActvity = new Intent(this, TeacherAttendance.class);
		startActivity(nextActvity);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// The inflated menu supplies the upload and picture items handled in
		// onOptionsItemSelected.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.camera_capture_upload_menu, menu);
		return true;
	}
	/**
	 * Filled by splitting the comma-joined name list with limit -1, which keeps trailing empties:
	 * "a,b," gives ["a","b",""].
	 */
	String[] array_of_concartinated_list;
	/**
	 * Parallel to teachersToDelete; the position picked in a dialog selects the "first last" name
	 * used to look up the teacher object.
	 */
	String[] concartinatedteachersToDelete;

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// A gallery pick hands over the returned intent, while a camera capture passes the saved
		// path, because the camera writes into the file given as EXTRA_OUTPUT; both are tagged
		// "others".
		case Constants.REQUEST_UPLOAD_IMAGE:
			if (resultCode == RESULT_OK) {
				new SendTakenPicture(this).sendPicture(requestCode, resultCode,
						data, "others");
			}
			break;
		case Constants.REQUEST_IMAGE_CAPTURE:
			if (resultCode == RESULT_OK) {
				new SendTakenPicture(this).sendPicture(mCurrentPhotoPath, data,
						"others");
			}
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		switch (item.getItemId()) {
		case R.id.upload:
			// ACTION_PICK on the external images collection lets the user choose an existing
			// picture.
			Intent i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, Constants.REQUEST_UPLOAD_IMAGE);
			return true;
		case R.id.picture:
			Intent imageCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			File f = null;

			// If the file cannot be created, the path is cleared and the camera is still started
			// without an output file.
			try {
				f = setUpPhotoFile();
				mCurrentPhotoPath = f.getAbsolutePath();
				imageCapture
						.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
			} catch (IOException e) {
				e.printStackTrace();
				f = null;
				mCurrentPhotoPath = null;
			}
			startActivityForResult(imageCapture, Constants.REQUEST_IMAGE_CAPTURE);
			return true;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Creates the capture file and records its path so the result handler and onSaveInstanceState
	 * can find it.
	 */
	private File setUpPhotoFile() throws IOException {

		File f = createImageFile();
		mCurrentPhotoPath = f.getAbsolutePath();

		return f;
	}

	/**
	 * The name is the prefix, a yyyyMMdd_HHmmss timestamp and "_"; createTempFile adds random
	 * digits and the suffix, so two captures in the same second still get different files.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = Constants.JPEG_FILE_PREFIX + timeStamp + "_";
		File albumF = getAlbumDir();
		// With a null album folder, File.createTempFile falls back to the system temporary
		// directory.
		return File.createTempFile(imageFileName, Constants.JPEG_FILE_SUFFIX, albumF);
	}

	/**
	 * Returns the album folder, creating it if needed, or null when external storage is not
	 * mounted read/write or the folder cannot be created.
	 */
	private File getAlbumDir() {
		File storageDir = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			storageDir = mAlbumStorageDirFactory
					.getAlbumStorageDir(getAlbumName());

			if (storageDir != null) {
				// mkdirs also returns false when the folder already exists, so only a folder that
				// still does not exist afterwards gives null.
				if (!storageDir.mkdirs()) {
					if (!storageDir.exists()) {
						Log.d("CameraSample", "failed to create directory");
						return null;
					}
				}
			}

		} else {
			Log.v(getString(R.string.app_name),
					"External storage is not mounted READ/WRITE.");
		}

		return storageDir;
	}

	private String getAlbumName() {
		return getString(R.string.album_name);
	}

	/**
	 * 0 in normal registration; the edit dialog sets it to 1 and then increments it to 2, and an
	 * edit reply resets it to 0.
	 */
	int editPipeLine = 0;
	int selectedTeacherSentForEdits = 0;

	/**
	 * Lists the current names with the first one preselected; the delete button only reads the
	 * checked position.
	 */
	private void showAlert() {
		new AlertDialog.Builder(this)
				.setSingleChoiceItems(teachersToDelete, 0, null)
				.setPositiveButton("delete",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// user has checked an item
								dialog.dismiss();
								int item_selected = ((AlertDialog) dialog)
										.getListView()
										.getCheckedItemPosition();

							}
						}).show();
	}

	/**
	 * Lets the user pick one name; the first is preselected, so confirming without touching the
	 * list edits the first teacher.
	 */
	private void showAlertForEditingTeachers() {

		new AlertDialog.Builder(this)
				.setSingleChoiceItems(teachersToDelete, 0, null)
				.setPositiveButton(
						"Edit Teacher",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// user has checked an item
								dialog.dismiss();
								if (((AlertDialog) dialog).getListView() == null) return;
								int item_selected = ((AlertDialog) dialog)
										.getListView()
										.getCheckedItemPosition();
								editPipeLine = 1;
								Log.e("Editable",
										teachersToDelete[item_selected]);

								String teacherDeletion = concartinatedteachersToDelete[item_selected];
								// The picked teacher's stored JSON is found by its "first last"
								// name through PreferenceTeachers and then loaded into the form.
								teacher = new PreferenceTeachers(
										TeacherRegistration.this)
										.getTeacherObjectByName(teacherDeletion);
								populateTeacherFieldToEdit(teacher);
								editPipeLine++;

							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						}).show();
	}

	/**
	 * Loads a stored teacher into the form using the server's keys; each spinner position is the
	 * index of the stored value in the same string array its adapter was built from.
	 */
	public void populateTeacherFieldToEdit(JsonObject teacher) {
		Log.e("EDIT TEACHER", teacher.toString());

		teacherName.setText(teacher.get(
				"first_name")
				.getAsString());
		lastName.setText(teacher.get(
				"last_name")
				.getAsString());
		staff_number.setText(teacher.get(
				"staff_number")
				.getAsString());

		List<String>  rank_selection = Arrays.asList(getResources().getStringArray(R.array.scaleTeacherRank));
		teacherRank.setSelection(rank_selection.indexOf(teacher.get(
						"rank")
						.getAsString()));

		List<String> professional_qualification_selection = Arrays.asList(getResources().getStringArray(R.array.scaleQualificationProfessional));
		qualificationProfessional.setSelection(professional_qualification_selection.indexOf(teacher.get("highest_professional_qualification").getAsString()));
		
		List<String>  academic_qualification_selection = Arrays.asList(getResources().getStringArray(R.array.scaleQualificationAcademic));
		qualificationAcademic.setSelection(academic_qualification_selection.indexOf(teacher				.get("highest_academic_qualification").getAsString()));


		List<String>  category_selection = Arrays.asList(getResources().getStringArray(R.array.scaleTeacherCategory));
		teacherCategory.setSelection(category_selection.indexOf(teacher.get(
				"category")
				.getAsString()));


		// The tests are a case-insensitive match on "jhs" or "shs"; both levels use the subject
		// field.
		if (teacher.get("level_taught")
				.getAsString().trim().toUpperCase().equals("JHS")
				|| teacher.get("level_taught")
						.getAsString().trim().toLowerCase().equals("shs")) {
			jhs_subject.setVisibility(View.VISIBLE);
			primary_classes.setVisibility(View.GONE);
			classSubject.setText("");
			// levelIndex ignores case, so a stored " jhs" selects "JHS" and "PRIMARY" "Primary".
			level_taught.setSelection(levelIndex(teacher.get(
												"level_taught")
												.getAsString()));

			// The subject field is filled from "class_subject_taught" after the class field has
			// been cleared.
			String class_subject = teacher.get(
					"class_subject_taught")
					.getAsString();
			JHSSubject.setText(class_subject);
			primary_classes.setVisibility(View.GONE);
			jhs_subject.setVisibility(View.VISIBLE);
		} else {
			jhs_subject.setVisibility(View.GONE);
			primary_classes.setVisibility(View.VISIBLE);

			level_taught.setSelection(levelIndex(teacher.get("level_taught")
												.getAsString()));

			String class_taught = teacher.get(
					"class_taught")
					.getAsString();
			classSubject.setText(class_taught);
		}

		years_in_school.setText(teacher.get(
				"years_in_the_school")
				.getAsString());

		// Any gender other than "male" checks the female option; a failed view lookup is ignored
		// and leaves the current choice.
		String gender = teacher.get("gender").getAsString();
		try {
			if (gender.equals("male")) {
				((RadioButton) findViewById(R.id.teacherGenderMaleOption))
						.setChecked(true);
			} else {
				((RadioButton) findViewById(R.id.teacherGenderFemaleOption))
						.setChecked(true);
			}

		} catch (Exception e) {
		}
	}

	/** Position of the level in all_levels, ignoring case and surrounding spaces; -1 if absent. */
	private int levelIndex(String level) {
		// The first match wins, so duplicate entries in all_levels resolve to the earlier
		// position.
		String[] levels = getResources().getStringArray(R.array.all_levels);
		for (int i = 0; i < levels.length; i++) {
			if (levels[i].equalsIgnoreCase(level.trim())) return i;
		}
		return -1;
	}

	/**
	 * Lets the user pick one name, looks up that teacher's stored JSON and sends its server "id"
	 * as the teacher to delete.
	 */
	private void showAlertForDelete() {

		new AlertDialog.Builder(this)
				.setSingleChoiceItems(teachersToDelete, 0, null)
				.setPositiveButton(
						"Delete",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// user has checked an item
								dialog.dismiss();
								if (((AlertDialog) dialog).getListView() == null) return;
								int item_selected = ((AlertDialog) dialog)
										.getListView()
										.getCheckedItemPosition();

								String teacherDeletion = concartinatedteachersToDelete[item_selected];
								teacher = new PreferenceTeachers(
										TeacherRegistration.this)
										.getTeacherObjectByName(teacherDeletion);

								// The id is written onto teacherRegistrationObject itself, so the
								// property stays on the shared request object after this call.
								JsonObject deleteTeacher = buildATeacherToDelete(
										teacherRegistrationObject, teacher.get(
												"id")
												.getAsString());

								deleteTeacher(deleteTeacher); 

							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						}).show();
	}

	/**
	 * Submit takes the form data and, when it passes, shows the confirmation dialog that targets
	 * SRC_weekly; Skip goes straight to TeacherAttendance without sending anything.
	 */
	private void showAlertToSkip() {

		new AlertDialog.Builder(this)
				.setMessage(
						"Please click \"Skip\" to move to the next section without registering any teachers now." +
						" Or \" submit \" to register teacher details entered  ")
				.setPositiveButton("Submit",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss(); 
								skipToTeacherAttendance(); 
							} 

							private void skipToTeacherAttendance() {
								
								// The "Teacher" array is attached only after the newest form entry
								// has been added, so the request and the confirmation text include
								// it.
								if (takeTeacherData().equalsIgnoreCase("pass")) {

									teacherRegistrationObject.add(
											"Teacher",
											teacherRegistrationArray); 
									array_of_concartinated_list = concartinated_teacher_list.split(",", -1);
									bringDialogTeacherRegistration(TeacherRegistration.this, message, "SRC_weekly", user_id, school, myStrings, weekTermAndYear);
								}

							}
						})
				.setNegativeButton("Skip",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.dismiss();
								Intent intent = new Intent(
										TeacherRegistration.this,
										TeacherAttendance.class);
								startActivity(intent);
								finish();
							}
						}).show();
	}

	/**
	 * Adds the id to the passed object and returns that same object, so a second delete overwrites
	 * the earlier "deleted_teacher_id".
	 */
	public JsonObject buildATeacherToDelete(JsonObject theDeletedTeacherObject,
			String deleted_teacher) {
		theDeletedTeacherObject.addProperty(
				"deleted_teacher_id", deleted_teacher);
		Log.e("DELEEEEEETINNNNG ....", theDeletedTeacherObject.toString());

		return theDeletedTeacherObject;
	}

	/**
	 * Builds the check state for each name from deletedTeachers, then shows all names with the
	 * second one preselected and Add, Edit and Delete buttons.
	 */
	protected void showSelectedTeachersToDeleteDialog() {

		boolean[] checkedTeachers = new boolean[teachersToDelete.length];
		int count = teachersToDelete.length;
		// Example: names ["A B","C D"] with deletedTeachers ["C D"] give checked flags [false,
		// true].
		for (int i = 0; i < count; i++) {
			// if item is already in checked list check it, otherwise uncheck it
			checkedTeachers[i] = deletedTeachers.contains(teachersToDelete[i]);
		}
		DialogInterface.OnMultiChoiceClickListener teachersDialogListener = new DialogInterface.OnMultiChoiceClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which,
					boolean isChecked) {
				// Ticking adds the name and unticking removes its first occurrence, keeping
				// deletedTeachers in step with the list.
				if (isChecked)
					// if user checked an item add it to selected item
					deletedTeachers.add(teachersToDelete[which]);
				else
					// if user unchecked an item remove it from selected item
					deletedTeachers.remove(teachersToDelete[which]);
			}
		};

		// Create and show the dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("All teachers ")
				.setSingleChoiceItems(teachersToDelete, 1,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								m4dManager = new M4dDatabaseManager(
										TeacherRegistration.this);

							}
						});

		builder.setPositiveButton("Add ", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.e("ADDING USERSSSSS",
						singleTeacherToDelete.get(0).first_name);
			}
		}).setNeutralButton("Edit ", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.e(" CLICKED", singleTeacherToDelete.get(0).toString());
				teacherName.setText(singleTeacherToDelete.get(0).first_name
						+ "");
				classSubject.setText(singleTeacherToDelete.get(0).classSubject
						+ "");
			}
		}).setNegativeButton("Delete", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.e("SELECTED TEACHERS", deletedTeachers.toString());
			}
		});

		builder.create().show();
	}

	/**
	 * Joins the ticked names, each followed by a comma: ["A","B"] becomes "A,B,".
	 */
	protected void onChangeSelectedTeachersToDelete() {
		StringBuilder stringBuilder = new StringBuilder();
		for (String teacher : deletedTeachers)
			stringBuilder.append(teacher + ",");
	}

	/**
	 * With a connection, posts school_id as a form field and stores the reply's "teachers" array
	 * when it is non-empty; without one it does nothing.
	 */
	private void fetchTeacherData() {
		boolean r = new ConnectionDetector(this).isConnectingToInternet();
		if (r) {
			try {

				String url = getResources().getString(
						R.string.getting_registered_teacher);
				Ion.with(this)
						.load(url)
						.setBodyParameter(
								"school_id",
								teacherRegistrationObject
										.get("school_id")
										.getAsString()).asJsonObject()
						.setCallback(new FutureCallback<JsonObject>() {
							@Override
							public void onCompleted(Exception e,
									JsonObject results) {

								if (results != null) {

									Log.e("teachers", results.toString());

									// This reply uses the key "teachers", while the register, edit
									// and delete replies use "all_teachers".
									JsonArray all_teachers = results
											.getAsJsonArray("teachers");
									if (all_teachers != null
											&& !all_teachers
													.toString()
													.equals("[]")) {
										Toast.makeText(
												TeacherRegistration.this,
												"Updating teachers list",
												Toast.LENGTH_LONG).show();

										sessionManager
												.saveTeacherInfoInSharedPreference(
														TeacherRegistration.this,
														all_teachers);
									}
								} else {
									Toast.makeText(
											TeacherRegistration.this,
											"Teacher List Update failed",
											Toast.LENGTH_SHORT).show();
								}
							}
						});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns "passed" when splitting on single spaces gives one piece: "Doe", "Doe-Smith", "" and
	 * "Doe " pass, while "Van Doe" and " Doe" fail, since split drops trailing empty pieces but
	 * keeps leading ones.
	 */
	private String check_single_first_name(String firstname) {
		String name = null;
		if (firstname.split(" ").length == 1) {
			name = "passed";
		} else {
			name = "failed";
		}

		return name;
	}
}
