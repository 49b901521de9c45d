/*
 * Collects draft school report card data saved on the device and hands each section to the server.
 * Most postSaved methods read one section's draft header rows through M4dDatabaseManager and copy
 * the first row into a JsonObject. They then add a part built from that section's draft rows, look
 * up the URL in string resources and pass everything to generalPosting, which starts the
 * BackgroundSubmission service with the payload as intent extras. The two attendance methods take
 * ready-made JSON from SubmissionRecorder, and the units method reads shared preferences. Teacher
 * registration instead posts directly with Ion and saves the teachers the server returns into the
 * local database.
 */
package me.seldanix.src;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;

import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.SchoolReportCard.ClassManagementModel;
import me.seldanix.src.models.SchoolReportCard.CommInvolvementModel;
import me.seldanix.src.models.SchoolReportCard.DraftTeacher;
import me.seldanix.src.models.SchoolReportCard.FurnitureModel;
import me.seldanix.src.models.SchoolReportCard.GeneralDataModel;
import me.seldanix.src.models.SchoolReportCard.GeneralIssuesModel;
import me.seldanix.src.models.SchoolReportCard.Grant;
import me.seldanix.src.models.SchoolReportCard.MeetingModel;
import me.seldanix.src.models.SchoolReportCard.PupilPerformance;
import me.seldanix.src.models.SchoolReportCard.RecreationModel;
import me.seldanix.src.models.SchoolReportCard.SanitationModel;
import me.seldanix.src.models.SchoolReportCard.SchoolInfo;
import me.seldanix.src.models.SchoolReportCard.SchoolManagementModel;
import me.seldanix.src.models.SchoolReportCard.SchoolPerformanceModel;
import me.seldanix.src.models.SchoolReportCard.SchoolStructureModel;
import me.seldanix.src.models.SchoolReportCard.SecurityModel;
import me.seldanix.src.models.SchoolReportCard.TeacherAttendanceModel;
import me.seldanix.src.models.SchoolReportCard.TeacherRegistrationModel;
import me.seldanix.src.models.SchoolReportCard.TextBooksModel;
import me.seldanix.src.models.SchoolReportCard.TypesOfSupportModel;
import me.seldanix.src.utils.BackgroundSubmission;
import me.seldanix.src.utils.ConnectionDetector;
import me.seldanix.src.utils.SubmissionRecorder;

/**
 * Builds and posts saved draft form data to the server
 * 
 */
public class DraftSubmissions {
	//JsonObjects used for submission and storage
	M4dDatabaseManager m4dManager;
	/**
	 * Payload of the most recent postSavedTeacherRegistrationData call. Each call assigns a fresh
	 * object before filling it, so a request already started keeps the object it was given, and
	 * reassigning this field does not change that request's body.
	 */
	JsonObject newTeacherRegistrationJson;
	/**
	 * Scratch object for one teacher entry. It is reassigned on every loop pass, so each array
	 * element is a distinct object rather than one object added several times.
	 */
	JsonObject eachTeacherRegistration;
	
	/**
	 * Entry point used by every section method except teacher registration and units covered. It
	 * drops startSubmission's boolean, so callers cannot tell whether the service was started.
	 */
	public void generalPosting(final Context context,String url, JsonObject jsonObject, String item, String timelineGroup)
	{
		//hand the data over to the background submission service
		startSubmission(context, url, jsonObject, item, timelineGroup);
	}

	/**
	 * Starts the BackgroundSubmission service for one payload. Returns false when the service
	 * could not be started.
	 */
	private boolean startSubmission(final Context context,String url, JsonObject jsonObject, String item, String timelineGroup)
	{
		// Any exception while building the intent or starting the service is caught here, logged
		// with the payload text, and reported as false instead of reaching the caller.
		try {
			// The payload goes into the intent as its JSON text, not as a JsonObject. item is the
			// section label and time is the "weekly" or "termly" group supplied by the caller.
			Intent intentUpdate = new Intent(context, BackgroundSubmission.class);										
			intentUpdate.putExtra("jsonObject", jsonObject.toString());
			intentUpdate.putExtra("item", item);
			intentUpdate.putExtra("time", timelineGroup);
			intentUpdate.putExtra("url", url);
			Log.e("Supposed", jsonObject.toString());
			// startService returns without waiting for the upload, so true only means the request
			// was handed to the service, not that the server received it.
			context.startService(intentUpdate);
			return true;
		}
		catch (Exception e) { Log.e("Data Submitted", jsonObject.toString()); return false; }
	
	}
	
	/*
	 * Post saved data for weekly items
	 * */
	
	public void postSavedAttendanceData(final Context context)
	{
		// Without a connection the method does nothing and returns; it schedules no retry itself.
		if(new ConnectionDetector(context).isConnectingToInternet()){
		try 
		{
			SubmissionRecorder amRec = new SubmissionRecorder();
			// The label "Attendance and Enrollment" serves both as the lookup key for the stored
			// JSON and as the item name passed on with the submission.
			JsonObject jsonObject = amRec.retrieveJson(context, "Attendance and Enrollment");

			// URLs come from string resources, so the endpoint for each section is changed there
			// and not in this class.
			String url = context.getResources().getString(
					R.string.url_enrolment);
			generalPosting(context, url, jsonObject, "Attendance and Enrollment", "weekly");
			}
			catch (Exception e) { e.printStackTrace();}
		}
	}
	
	/**
	 * Same flow as postSavedAttendanceData but with its own key and URL. The key "Special
	 * Attendance and Enrolment" is an exact string and is spelled differently from the ordinary
	 * attendance key.
	 */
	public void postSavedSpecialAttendanceData(final Context context)
	{
			// Same connectivity check as the plain attendance method. The section methods below
			// have no such check and build and hand off their payloads even when offline.
			if(new ConnectionDetector(context).isConnectingToInternet()){
		try 
		{
			SubmissionRecorder amRec = new SubmissionRecorder();
			JsonObject jsonObject = amRec.retrieveJson(context, "Special Attendance and Enrolment");

			// If retrieveJson throws, the catch below only prints the stack trace and no
			// submission is started.
			String url = context.getResources().getString(R.string.url_special_enrolment);
			generalPosting(context, url, jsonObject, "Special Attendance and Enrolment", "weekly");
			}
			catch (Exception e) { e.printStackTrace();} 
		}
	}
	
	/**
	 * Builds the teacher attendance payload: a header from the "teacher_attendance" draft plus one
	 * entry per teacher, posted to the punctuality URL in the weekly group.
	 */
	public void postSavedTeacherAttendanceData(final Context context)
	{
		//generate the jsonObject from first part
		m4dManager = new M4dDatabaseManager(context);
		// Header rows are looked up by section name. Only the first row is read below, even if
		// several exist.
		List<GeneralDataModel> data = m4dManager.getDraftGeneralDataModelByName("teacher_attendance"); 
		// Comparing toString() with "[]" treats an empty list as no draft. In that case the method
		// returns before building anything, so nothing is posted.
		if(data == null || data.toString().equals("[]"))
		{
			return;
		}
		JsonObject jsonObject = new JsonObject();
		// These header keys recur in every section method, each filled from the first header row,
		// so the server gets the same collector, school and location fields with every section.
		jsonObject.addProperty("data_collector_id",data.get(0).data_collector_id); 
		// The question reference code is the fixed literal "SCA", not a value read from the draft.
		jsonObject.addProperty("question_reference_code", "SCA");		
		jsonObject.addProperty("school_code", data.get(0).school_code);		
		jsonObject.addProperty("school_id", data.get(0).school_id);
		jsonObject.addProperty("region_id", data.get(0).region_id);
		jsonObject.addProperty("district_id", data.get(0).district_id);
		jsonObject.addProperty("circuit_id", data.get(0).circuit_id);				
		// The week number is sent twice, under "week" and under "week_number".
		jsonObject.addProperty("week", data.get(0).week_number);
		jsonObject.addProperty("week_number", data.get(0).week_number);
		jsonObject.addProperty("term", data.get(0).term);
		jsonObject.addProperty("year", data.get(0).year);
		jsonObject.addProperty("lat", data.get(0).latitude);
		jsonObject.addProperty("long", data.get(0).longitude);
		jsonObject.addProperty("data_collector_type", data.get(0).data_collector_type);			
		jsonObject.addProperty("school_session_days", data.get(0).school_session_days);		
		// general_name tags which section the payload belongs to; each method writes its own
		// literal here.
		jsonObject.addProperty("general_name", "teacher_attendance");		

		m4dManager = new M4dDatabaseManager(context);
		// Teacher rows come from their own draft table and are not filtered by the header row's
		// id, so every stored teacher attendance draft is included.
		List<TeacherAttendanceModel> model = m4dManager.getAllDraftSRCTeacherAttendance();

		// When there are no teacher rows, the teacher_punctuality key is left out and the
		// header-only payload is still posted below.
		if(model == null || model.toString().equals("[]"))
		{
			
		}
		else
		{
			JsonArray generalJsonArray  = new JsonArray();
			for(int i=0;i<model.size();i++)
			{
				// Each teacher becomes one object keyed by teacher_id with punctuality, presence,
				// absence, lesson plan and the three subject values.
				JsonObject myJson = new JsonObject();
				myJson.addProperty("teacher_id", model.get(i).teacher_id);
				myJson.addProperty("teacherPuntualDays", model.get(i).teacher_punctual);
				myJson.addProperty("teacherPresentDays", model.get(i).teacher_present);
				myJson.addProperty("teacherAbsent", model.get(i).teacher_absent);
				myJson.addProperty("teacherAbsentNoPermission", model.get(i).teacher_absent_nopermission);	
				myJson.addProperty("less_plan", model.get(i).teacher_lessonplan);		
				myJson.addProperty("ghanaian_language", model.get(i).ghanaian_language);
				myJson.addProperty("english", model.get(i).english);						
				myJson.addProperty("maths", model.get(i).maths);
				Log.e("ST TEACCHER", myJson.toString());

				generalJsonArray.add(myJson);
			}
			// The array is attached only after the loop, so the payload carries all teacher
			// entries at once.
			jsonObject.add("teacher_punctuality", generalJsonArray);
		}
		String url = context.getResources().getString(R.string.url_punctuality);
		generalPosting(context, url, jsonObject, "Teacher Attendance", "weekly");
	}
	
	/**
	 * Builds the class management payload: header fields plus one entry per teacher for behaviour,
	 * participation and discipline, posted in the weekly group.
	 */
	public void postSavedClassManagementData(final Context context)
	{
		//generate the jsonObject from first part
		m4dManager = new M4dDatabaseManager(context);
		// The lookup name is "class_management", which is also the general_name written below.
		List<GeneralDataModel> data = m4dManager.getDraftGeneralDataModelByName("class_management"); 
		if(data == null || data.toString().equals("[]"))
		{
			return;
		}
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("data_collector_id", data.get(0).data_collector_id); 
		jsonObject.addProperty("question_reference_code", "SCA");		
		jsonObject.addProperty("school_code", data.get(0).school_code);		
		jsonObject.addProperty("school_id", data.get(0).school_id);
		jsonObject.addProperty("region_id", data.get(0).region_id);
		jsonObject.addProperty("district_id", data.get(0).district_id);
		jsonObject.addProperty("circuit_id", data.get(0).circuit_id);				
		jsonObject.addProperty("week", data.get(0).week_number);
		jsonObject.addProperty("week_number", data.get(0).week_number);
		jsonObject.addProperty("term", data.get(0).term);
		jsonObject.addProperty("year", data.get(0).year);
		jsonObject.addProperty("lat", data.get(0).latitude);
		jsonObject.addProperty("long", data.get(0).longitude);
		jsonObject.addProperty("data_collector_type", data.get(0).data_collector_type);			
		jsonObject.addProperty("school_session_days", data.get(0).school_session_days);		
		jsonObject.addProperty("general_name", "class_management");
		
		m4dManager = new M4dDatabaseManager(context);
		// Unlike teacher attendance, the rows are not checked for null or empty. An empty list
		// gives an empty Class_management array and still posts, while a null list would throw at
		// model.size().
		List<ClassManagementModel> model = m4dManager.getAllDraftSRCClassManagement();
			JsonArray generalJsonArray  = new JsonArray();
			for(int i=0;i<model.size();i++)
			{
				JsonObject myJson = new JsonObject();
				myJson.addProperty("teacher_id", model.get(i).teacher_id);
				myJson.addProperty("child_behaviour", model.get(i).child_behaviour);
				myJson.addProperty("child_participation", model.get(i).child_participation);
				myJson.addProperty("teacher_discipline", model.get(i).teacher_discipline);
	
				generalJsonArray.add(myJson);
			}
			// The array key is "Class_management" with a capital C, exactly as written here.
			jsonObject.add("Class_management", generalJsonArray);
			String url = context.getResources().getString(R.string.url_class_management);
			generalPosting(context, url, jsonObject, "Class Management", "weekly");
			// The log runs after generalPosting, so it shows the payload as handed to the service.
			Log.e("stored class man", jsonObject.toString());
		}
	
	
	/**
	 * Builds the community involvement payload, adding the draft comment to the header and one
	 * entry per stored row, posted in the termly group.
	 */
	public void postSavedCommInvolvementData(final Context context)
	{
		//generate the jsonObject from first part
		m4dManager = new M4dDatabaseManager(context);
		// Drafts are looked up as "comm_involvement", but the general_name sent below is
		// "com_involvement"; the two strings differ.
		List<GeneralDataModel> data = m4dManager.getDraftGeneralDataModelByName("comm_involvement");
		if(data == null || data.toString().equals("[]")) { return; }
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("data_collector_id", data.get(0).data_collector_id); 
		jsonObject.addProperty("question_reference_code", "SCA");		
		jsonObject.addProperty("school_code", data.get(0).school_code);		
		jsonObject.addProperty("school_id", data.get(0).school_id);
		jsonObject.addProperty("region_id", data.get(0).region_id);
		jsonObject.addProperty("district_id", data.get(0).district_id);
		jsonObject.addProperty("circuit_id", data.get(0).circuit_id);				
		jsonObject.addProperty("week", data.get(0).week_number);
		jsonObject.addProperty("week_number", data.get(0).week_number);
		jsonObject.addProperty("term", data.get(0).term);
		jsonObject.addProperty("year", data.get(0).year);
		jsonObject.addProperty("lat", data.get(0).latitude);
		jsonObject.addProperty("long", data.get(0).longitude);
		// The header comment is sent under "comments", taken from the first header row.
		jsonObject.addProperty("comments", data.get(0).comment);		
		jsonObject.addProperty("data_collector_type", data.get(0).data_collector_type);			
		jsonObject.addProperty("school_session_days", data.get(0).school_session_days);
		jsonObject.addProperty("general_name", "com_involvement");		

		
		m4dManager = new M4dDatabaseManager(context);
		// Each row contributes parent involvement, parent notification, sensitisation and SMC
		// values.
		List<CommInvolvementModel> model = m4dManager.getAllDraftCommInvolvement();
		JsonArray generalJsonArray  = new JsonArray();
		for(int i=0;i<model.size();i++)
		{
			JsonObject myJson = new JsonObject();
			myJson.addProperty("parent_involvement", model.get(i).parent_involvement);
			myJson.addProperty("parent_notification", model.get(i).parent_notification);
			myJson.addProperty("sensitise", model.get(i).sensitise);				
			myJson.addProperty("SMC", model.get(i).SMC);
			generalJsonArray.add(myJson);
		}
		// All rows go under "Community_relation" in the order the manager returned them.
		jsonObject.add("Community_relation", generalJsonArray); 
		String url = context.getResources().getString(R.string.url_comm_involvement);
		generalPosting(context, url, jsonObject, "Community Involvement", "termly");
	}
	
	/**
	 * Builds the teacher registration payload and posts it directly with Ion instead of through
	 * BackgroundSubmission. When a reply arrives, it stores each teacher the server sends back as
	 * a TeacherRegistrationModel.
	 */
	public void postSavedTeacherRegistrationData(final Context context)
	{
		//generate the jsonObject from first part
		m4dManager = new M4dDatabaseManager(context);
		List<GeneralDataModel> data = m4dManager.getDraftGeneralDataModelByName("teacher_registration");
		if(data == null || data.toString().equals("[]")) { return; }
		 // Stored in the field rather than a local variable; see the field's note on what happens
		 // across repeated calls.
		 newTeacherRegistrationJson = new JsonObject();
		newTeacherRegistrationJson.addProperty("data_collector_id", data.get(0).data_collector_id); 
		newTeacherRegistrationJson.addProperty("question_reference_code", "SCA");		
		newTeacherRegistrationJson.addProperty("school_code", data.get(0).school_code);		
		newTeacherRegistrationJson.addProperty("school_id", data.get(0).school_id);
		newTeacherRegistrationJson.addProperty("region_id", data.get(0).region_id);
		newTeacherRegistrationJson.addProperty("district_id", data.get(0).district_id);
		newTeacherRegistrationJson.addProperty("circuit_id", data.get(0).circuit_id);				
		newTeacherRegistrationJson.addProperty("week", data.get(0).week_number);
		newTeacherRegistrationJson.addProperty("week_number", data.get(0).week_number);
		newTeacherRegistrationJson.addProperty("term", data.get(0).term);
		newTeacherRegistrationJson.addProperty("year", data.get(0).year);
		newTeacherRegistrationJson.addProperty("lat", data.get(0).latitude);
		newTeacherRegistrationJson.addProperty("long", data.get(0).longitude);		
		newTeacherRegistrationJson.addProperty("data_collector_type", data.get(0).data_collector_type);			
		newTeacherRegistrationJson.addProperty("school_session_days", data.get(0).school_session_days);	
		newTeacherRegistrationJson.addProperty("general_name", "teacher_registration");		

		m4dManager = new M4dDatabaseManager(context);
		List<DraftTeacher> model = m4dManager.getDraftTeachers();
		final JsonArray generalJsonArray  = new JsonArray();

		// With no draft teachers the "Teacher" key is left out and only the header is posted, so
		// any reply still triggers the save loop in the callback.
		if(model != null && !model.toString().equals("[]"))
			{
			for(int i=0;i<model.size();i++)
			{
				eachTeacherRegistration = new JsonObject();
				eachTeacherRegistration.addProperty("id", model.get(i).id);
				eachTeacherRegistration.addProperty("first_name", model.get(i).first_name);
				eachTeacherRegistration.addProperty("last_name", model.get(i).last_name);
				eachTeacherRegistration.addProperty("rank", model.get(i).rank);				
				eachTeacherRegistration.addProperty("qualification_academic", model.get(i).qualification_academic);												
				eachTeacherRegistration.addProperty("qualification_professional", model.get(i).qualification_professional);
				eachTeacherRegistration.addProperty("category", model.get(i).category);
				// The staff number is sent under both "stuff_number" and "staff_number", with the
				// same value in each.
				eachTeacherRegistration.addProperty("stuff_number", model.get(i).stuff_number);
				eachTeacherRegistration.addProperty("staff_number", model.get(i).stuff_number);
				// classSubject is likewise sent twice, as "classSubject" and as "class_taught".
				eachTeacherRegistration.addProperty("classSubject", model.get(i).classSubject);
				eachTeacherRegistration.addProperty("class_taught", model.get(i).classSubject);
				eachTeacherRegistration.addProperty("level_taught", model.get(i).level_taught);
				eachTeacherRegistration.addProperty("class_subject_taught", model.get(i).class_subject_taught);
				eachTeacherRegistration.addProperty("gender", model.get(i).gender);
				// The entry's school_id comes from the draft teacher's general_id, not from the
				// header's school_id.
				eachTeacherRegistration.addProperty("school_id", model.get(i).general_id);
				// school_year is sent as "years_in_school", while the reply is read under
				// "years_in_the_school"; request and response use different key names.
				eachTeacherRegistration.addProperty("years_in_school", model.get(i).school_year);
				eachTeacherRegistration.addProperty("school_code", model.get(i).school_code);			
				generalJsonArray.add(eachTeacherRegistration);
			}
			newTeacherRegistrationJson.add("Teacher", generalJsonArray);
			}
			
		String url = context.getResources().getString(R.string.url_draft_teachers);
	// Ion sends the payload as a JSON body and parses the reply as a JsonObject. setCallback
	// returns at once, so this method finishes before any response is handled.
	Ion.with(context).load(url)
	.setJsonObjectBody(newTeacherRegistrationJson).asJsonObject()
	.setCallback(new FutureCallback<JsonObject>() {
			@Override
			public void onCompleted(Exception e, JsonObject returnedJson) {

				if(returnedJson != null)
				{
					// The callback writes through the shared m4dManager field, reassigning it to a
					// fresh manager built from the same context.
					m4dManager = new M4dDatabaseManager(context);
					// A response without an all_teachers array saves none. Each entry must have
					// every key read below, including a numeric id for parseInt. A missing key or
					// a non-numeric id throws inside the callback and stops saving the remaining
					// entries.
					JsonArray teachersFromT = returnedJson.getAsJsonArray("all_teachers");
					if (teachersFromT == null) teachersFromT = new JsonArray();
					Log.e("TEACHERS FROM SERVER ", teachersFromT.toString());
					// Each element of all_teachers is turned into one local teacher record.
					for (int i = 0; i < teachersFromT.size(); i++) {
						m4dManager = new M4dDatabaseManager(context);
						//this should get each one
						JsonObject insertedObject = teachersFromT.get(i)
								.getAsJsonObject();
						//store as a new teacher in the database as is
						TeacherRegistrationModel newTeacher = new TeacherRegistrationModel(Integer.parseInt(insertedObject.get("id").getAsString()), insertedObject.get("first_name").getAsString(),
								 insertedObject.get("last_name").getAsString(),
								 insertedObject.get("category").getAsString(),
								 insertedObject.get("gender").getAsString(),
								 insertedObject.get("level_taught").getAsString(),
								 insertedObject.get("class_taught").getAsString(), 
								 insertedObject.get("class_subject_taught").getAsString(),
										 insertedObject.get("class_subject_taught").getAsString(), 
								 insertedObject.get("rank").getAsString(), 
								 insertedObject.get("staff_number").getAsString(), 
								 insertedObject.get("highest_academic_qualification").getAsString(), 
								 insertedObject.get("highest_professional_qualification").getAsString(),
								 insertedObject.get("school_id").getAsString(), 
								 insertedObject.get("years_in_the_school").getAsString(),
								 insertedObject.get("id").getAsString()

								); 
						// The model is saved as the server returned it. Whether this adds a
						// duplicate or replaces an existing teacher depends on
						// saveTeacherRegistrationModel.
						m4dManager.saveTeacherRegistrationModel(newTeacher);
						Log.e("What was saved", newTeacher.toString());
						m4dManager = new M4dDatabaseManager(context);
					}
			}
				else { Log.e("TEACHERRRRRRRRRR", "NOTHING RETURNED");}
			}
	});
	}
	
	/**
	 * Builds the meetings payload: header with the draft comment plus one item/availability entry
	 * per stored meeting row, posted in the termly group.
	 */
	public void postSavedMeetingData(final Context context)
	{
		//generate the jsonObject from first part
		m4dManager = new M4dDatabaseManager(context);
		List<GeneralDataModel> data = m4dManager.getDraftGeneralDataModelByName("meeting");
		if(data == null || data.toString().equals("[]")) { return; }
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("data_collector_id", data.get(0).data_collector_id); 
		jsonObject.addProperty("question_reference_code", "SCA");		
		jsonObject.addProperty("school_code", data.get(0).school_code);		
		jsonObject.addProperty("school_id", data.get(0).school_id);
		jsonObject.addProperty("region_id", data.get(0).region_id);
		jsonObject.addProperty("district_id", data.get(0).district_id);
		jsonObject.addProperty("circuit_id", data.get(0).circuit_id);				
		jsonObject.addProperty("week", data.get(0).week_number);
		jsonObject.addProperty("week_number", data.get(0).week_number);
		jsonObject.addProperty("term", data.get(0).term);
		jsonObject.addProperty("year", data.get(0).year);
		jsonObject.addProperty("lat", data.get(0).latitude);
		jsonObject.addProperty("long", data.get(0).longitude);
		jsonObject.addProperty("data_collector_type", data.get(0).data_collector_type);			
		jsonObject.addProperty("school_session_days", data.get(0).school_session_days);	
		// This section sends its header comment under "comments".
		jsonObject.addProperty("comments", data.get(0).comment);		
		jsonObject.addProperty("general_name", "meeting");		

		
		m4dManager = new M4dDatabaseManager(context);
		// As in the other array sections, the rows are not checked for null before model.size() is
		// read.
		List<MeetingModel> model = m4dManager.getAllDraftMeeting();
		JsonArray generalJsonArray  = new JsonArray();
		for(int i=0;i<model.size();i++)
		{
			JsonObject myJson = new JsonObject();
			myJson.addProperty("item", model.get(i).item);
			myJson.addProperty("availability", model.get(i).availability);
			generalJsonArray.add(myJson);
		}
		// The array key "meeting" is singular, matching the general_name.
		jsonObject.add("meeting", generalJsonArray); 
		String url = context.getResources().getString(R.string.url_meeting);
		generalPosting(context, url, jsonObject, "Meetings", "termly");
	}
	
	/**
	 * Builds the types of support payload: header plus one entry per support type with its cash
	 * and kind values, posted in the termly group.
	 */
	public void postSavedTypesOfSupportData(final Context context)
	{
		//generate the jsonObject from first part
		m4dManager = new M4dDatabaseManager(context);
		List<GeneralDataModel> data = m4dManager.getDraftGeneralDataModelByName("types_of_support");
		if(data == null || data.toString().equals("[]")) { return; }
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("data_collector_id", data.get(0).data_collector_id); 
		jsonObject.addProperty("question_reference_code", "SCA");		
		jsonObject.addProperty("school_code", data.get(0).school_code);		
		jsonObject.addProperty("school_id", data.get(0).school_id);
		jsonObject.addProperty("region_id", data.get(0).region_id);
		jsonObject.addProperty("district_id", data.get(0).district_id);
		jsonObject.addProperty("circuit_id", data.get(0).circuit_id);				
		jsonObject.addProperty("week", data.get(0).week_number);
		jsonObject.addProperty("week_number", data.get(0).week_number);
		jsonObject.addProperty("term", data.get(0).term);
		jsonObject.addProperty("year", data.get(0).year);
		jsonObject.addProperty("lat", data.get(0).latitude);
		jsonObject.addProperty("long", data.get(0).longitude);
		jsonObject.addProperty("data_collector_type", data.get(0).data_collector_type);			
		jsonObject.addProperty("school_session_days", data.get(0).school_session_days);
		// This section uses the singular key "comment" for the header comment, unlike sections
		// that use "comments".
		jsonObject.addProperty("comment", data.get(0).comment);
		jsonObject.addProperty("general_name", "TypesOfSupport");		

		m4dManager = new M4dDatabaseManager(context);
		List<TypesOfSupportModel> model = m4dManager.getAllDraftTypesOfSupport();
			JsonArray generalJsonArray  = new JsonArray();
			for(int i=0;i<model.size();i++)
			{
				JsonObject myJson = new JsonObject();
				// The model's support field is sent as "supporttype", and cash and kind as the
				// capitalised keys "Cash" and "Kind".
				myJson.addProperty("supporttype", model.get(i).support);
				myJson.addProperty("Cash", model.get(i).cash);
				myJson.addProperty("Kind", model.get(i).kind);
				generalJsonArray.add(myJson);
			}
			jsonObject.add("types_of_support", generalJsonArray); 
			String url = context.getResources().getString(R.string.url_support_type);
			generalPosting(context, url, jsonObject, "Types of Support", "termly");
		}
	
	/**
	 * Builds the pupil performance payload: header plus one entry per class with average and
	 * above-average scores in three subjects, posted in the termly group.
	 */
	public void postSavedPupilPerformanceData(final Context context)
	{
		//generate the jsonObject from first part
		m4dManager = new M4dDatabaseManager(context);
		List<GeneralDataModel> data = m4dManager.getDraftGeneralDataModelByName("pupil_performance");
		if(data == null || data.toString().equals("[]")) { return; }
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("data_collector_id", data.get(0).data_collector_id); 
		jsonObject.addProperty("question_reference_code", "SCA");		
		jsonObject.addProperty("school_code", data.get(0).school_code);		
		jsonObject.addProperty("school_id", data.get(0).school_id);
		jsonObject.addProperty("region_id", data.get(0).region_id);
		jsonObject.addProperty("district_id", data.get(0).district_id);
		jsonObject.addProperty("circuit_id", data.get(0).circuit_id);				
		jsonObject.addProperty("week", data.get(0).week_number);
		jsonObject.addProperty("week_number", data.get(0).week_number);
		jsonObject.addProperty("term", data.get(0).term);
		jsonObject.addProperty("year", data.get(0).year);
		jsonObject.addProperty("lat", data.get(0).latitude);
		jsonObject.addProperty("long", data.get(0).longitude);
		jsonObject.addProperty("data_collector_type", data.get(0).data_collector_type);			
		jsonObject.addProperty("school_session_days", data.get(0).school_session_days);
		jsonObject.addProperty("comments", data.get(0).comment);				
		jsonObject.addProperty("general_name", "PupilPerformance");		
		
		m4dManager = new M4dDatabaseManager(context);
		List<PupilPerformance> model = m4dManager.getAllDraftPupilPerformance();
			JsonArray generalJsonArray  = new JsonArray();
			for(int i=0;i<model.size();i++)
			{
				JsonObject myJson = new JsonObject();
				// class_name goes out under "class", one entry per class row.
				myJson.addProperty("class", model.get(i).class_name);
				// The model's *_ges fields are sent under the ghanaian_language keys.
				myJson.addProperty("ghanaian_language_average", model.get(i).average_score_ges);
				myJson.addProperty("ghanaian_language_above_average", model.get(i).above_average_ges);
				myJson.addProperty("english_average", model.get(i).average_score_english);
				myJson.addProperty("english_above_average", model.get(i).above_average_english);
				myJson.addProperty("maths_average", model.get(i).average_score_maths);
				myJson.addProperty("maths_above_average", model.get(i).above_average_maths);
				// Each class entry carries its own comment in addition to the header's "comments".
				myJson.addProperty("comment", model.get(i).comment);
				generalJsonArray.add(myJson);
			}
			jsonObject.add("performance", generalJsonArray); 
			String url = context.getResources().getString(R.string.url_pupils_performance);
			generalPosting(context, url, jsonObject, "Pupil Performance", "termly");
		}
	
	/*
	 * Post saved termly school data items
	 */
	
	public void postSavedSchoolManagementData(final Context context)
	{
		//generate the jsonObject from first part
		m4dManager = new M4dDatabaseManager(context);
		List<GeneralDataModel> data = m4dManager.getDraftGeneralDataModelByName("school_management");
		if(data == null || data.toString().equals("[]")) { return; }
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("data_collector_id", data.get(0).data_collector_id); 
		jsonObject.addProperty("question_reference_code", "SCA");		
		jsonObject.addProperty("school_code", data.get(0).school_code);		
		jsonObject.addProperty("school_id", data.get(0).school_id);
		jsonObject.addProperty("region_id", data.get(0).region_id);
		jsonObject.addProperty("district_id", data.get(0).district_id);
		jsonObject.addProperty("circuit_id", data.get(0).circuit_id);				
		jsonObject.addProperty("week", data.get(0).week_number);
		jsonObject.addProperty("week_number", data.get(0).week_number);
		jsonObject.addProperty("term", data.get(0).term);
		jsonObject.addProperty("year", data.get(0).year);
		jsonObject.addProperty("lat", data.get(0).latitude);
		jsonObject.addProperty("long", data.get(0).longitude);
		jsonObject.addProperty("data_collector_type", data.get(0).data_collector_type);			
		jsonObject.addProperty("school_session_days", data.get(0).school_session_days);
		jsonObject.addProperty("comment", data.get(0).comment);		
		jsonObject.addProperty("general_name", "SchoolManagement");		

		m4dManager = new M4dDatabaseManager(context);
		List<SchoolManagementModel> model = m4dManager.getAllDraftSchoolManagement();
		// Unlike most sections, an empty or null list skips posting entirely instead of sending an
		// empty array.
		if(!(model == null || model.toString().equals("[]")))
		{
		JsonArray generalJsonArray  = new JsonArray();
			JsonObject myJson = new JsonObject();
			// csVisit and inset go on the top-level object, not into the management_meetings
			// array.
			jsonObject.addProperty("csVisit", model.get(0).csVisit);
			jsonObject.addProperty("inset", model.get(0).inset);
			// The array gets exactly four objects in fixed order: staff, PTA, SMC, spam. Each
			// holds a count of meetings and male and female attendance.
			myJson.addProperty("staff_number_of_times", model.get(0).staff_number_of_times);
			myJson.addProperty("staff_male", model.get(0).staff_male);
			myJson.addProperty("staff_female", model.get(0).staff_female);
			generalJsonArray.add(myJson);
			// A new object for each group keeps the groups as separate array elements instead of
			// merging their keys into one.
			myJson = new JsonObject();
			myJson.addProperty("PTA_number_of_times", model.get(0).PTA_number_of_times);
			myJson.addProperty("PTA_male", model.get(0).PTA_male);
			myJson.addProperty("PTA_female", model.get(0).PTA_female);
			generalJsonArray.add(myJson);
			myJson = new JsonObject();
			myJson.addProperty("SMC_number_of_times", model.get(0).SMC_number_of_times);
			myJson.addProperty("SMC_male", model.get(0).SMC_male);
			myJson.addProperty("SMC_female", model.get(0).SMC_female);
			generalJsonArray.add(myJson);
			myJson = new JsonObject();
			myJson.addProperty("spam_number_of_times", model.get(0).spam_number_of_times);
			myJson.addProperty("spam_male", model.get(0).spam_male);
			myJson.addProperty("spam_female", model.get(0).spam_female);
			generalJsonArray.add(myJson);
			jsonObject.add("management_meetings", generalJsonArray); 
			// This reuses R.string.url_meeting, the same endpoint as postSavedMeetingData; the two
			// sections are told apart by general_name and item.
			String url = context.getResources().getString(R.string.url_meeting);
			generalPosting(context, url, jsonObject, "School Management", "termly");
		}

	}

	/**
	 * Builds the school information payload by flattening the first SchoolInfo draft onto the
	 * header object. There is no array, and nothing is posted without a SchoolInfo draft.
	 */
	public void postSavedSchoolInfoData(final Context context)
	{
		//generate the jsonObject from first part
		m4dManager = new M4dDatabaseManager(context);
		List<GeneralDataModel> data = m4dManager.getDraftGeneralDataModelByName("school_info");
		Log.e("TEST FOR SCHOOL INFO", "AT LEAST GOT HERE");

		if(data == null || data.toString().equals("[]")) { return; }
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("data_collector_id", data.get(0).data_collector_id); 
		jsonObject.addProperty("question_reference_code", "SCA");		
		jsonObject.addProperty("school_code", data.get(0).school_code);		
		jsonObject.addProperty("school_id", data.get(0).school_id);
		jsonObject.addProperty("region_id", data.get(0).region_id);
		jsonObject.addProperty("district_id", data.get(0).district_id);
		jsonObject.addProperty("circuit_id", data.get(0).circuit_id);				
		jsonObject.addProperty("week", data.get(0).week_number);
		jsonObject.addProperty("week_number", data.get(0).week_number);
		jsonObject.addProperty("term", data.get(0).term);
		jsonObject.addProperty("year", data.get(0).year);
		jsonObject.addProperty("lat", data.get(0).latitude);
		jsonObject.addProperty("long", data.get(0).longitude);
		jsonObject.addProperty("data_collector_type", data.get(0).data_collector_type);			
		jsonObject.addProperty("school_session_days", data.get(0).school_session_days);
		jsonObject.addProperty("comment", data.get(0).comment);		
		jsonObject.addProperty("general_name", "SchoolInfo");		

		m4dManager = new M4dDatabaseManager(context);
		List<SchoolInfo> model = m4dManager.getAllDraftSchoolInfo();
		// Both the header row and a SchoolInfo row must exist, otherwise the method ends without
		// posting.
		if(!(model == null || model.toString().equals("[]")))
		{
			// The "school_info" key carries the SchoolInfo row's id.
			jsonObject.addProperty("school_info", model.get(0).id);
			jsonObject.addProperty("schoolName", model.get(0).name);
			jsonObject.addProperty("schoolCategory", model.get(0).category);
			jsonObject.addProperty("schoolAddress", model.get(0).address);
			jsonObject.addProperty("schoolEmail", model.get(0).email);
			jsonObject.addProperty("schoolPhone", model.get(0).telephone);
			jsonObject.addProperty("shift", model.get(0).shift);
			// term_days goes out as "schoolDays" and term_instructional_days as
			// "instructionalDays".
			jsonObject.addProperty("schoolDays", model.get(0).term_days);
			jsonObject.addProperty("instructionalDays", model.get(0).term_instructional_days);
			jsonObject.addProperty("GES_Approved", model.get(0).GES_Approved_language);
			String url = context.getResources().getString(R.string.url_school_info);
			generalPosting(context, url, jsonObject, "School Information", "termly");
		}

	}
	/**
	 * Builds the textbook count payload: header plus one entry per class level, posted in the
	 * termly group.
	 */
	public void postSavedTextBooksData(final Context context)
	{
		//generate the jsonObject from first part
		m4dManager = new M4dDatabaseManager(context);
		List<GeneralDataModel> data = m4dManager.getDraftGeneralDataModelByName("text_books");
		if(data == null || data.toString().equals("[]")) { return; }
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("data_collector_id", data.get(0).data_collector_id); 
		jsonObject.addProperty("question_reference_code", "SCA");		
		jsonObject.addProperty("school_code", data.get(0).school_code);		
		jsonObject.addProperty("school_id", data.get(0).school_id);
		jsonObject.addProperty("region_id", data.get(0).region_id);
		jsonObject.addProperty("district_id", data.get(0).district_id);
		jsonObject.addProperty("circuit_id", data.get(0).circuit_id);				
		jsonObject.addProperty("week", data.get(0).week_number);
		jsonObject.addProperty("week_number", data.get(0).week_number);
		jsonObject.addProperty("term", data.get(0).term);
		jsonObject.addProperty("year", data.get(0).year);
		jsonObject.addProperty("lat", data.get(0).latitude);
		jsonObject.addProperty("long", data.get(0).longitude);
		jsonObject.addProperty("data_collector_type", data.get(0).data_collector_type);			
		jsonObject.addProperty("school_session_days", data.get(0).school_session_days);	
		jsonObject.addProperty("comments", data.get(0).comment);		
		jsonObject.addProperty("general_name", "text_books");
		
		m4dManager = new M4dDatabaseManager(context);
		List<TextBooksModel> model = m4dManager.getAllDraftTextBooks();
		JsonArray generalJsonArray  = new JsonArray();
		for(int i=0;i<model.size();i++)
		{
			JsonObject myJson = new JsonObject();
			// class_name is sent as "level" and gh_language as "local", alongside english and
			// maths counts.
			myJson.addProperty("level", model.get(i).class_name);
			myJson.addProperty("local", model.get(i).gh_language);
			myJson.addProperty("english", model.get(i).english);
			myJson.addProperty("maths", model.get(i).maths);
			generalJsonArray.add(myJson);
		}
		jsonObject.add("number_of_textbooks", generalJsonArray); 
		String url = context.getResources().getString(R.string.url_number_of_textbooks);
		generalPosting(context, url, jsonObject, "Text Books", "termly");
	}
	/**
	 * Builds the grants payload: header plus one entry per grant with name, amount, tranche and
	 * date, posted in the termly group.
	 */
	public void postSavedGrantData(final Context context)
	{
		//generate the jsonObject from first part
		m4dManager = new M4dDatabaseManager(context);
		List<GeneralDataModel> data = m4dManager.getDraftGeneralDataModelByName("grant");
		if(data == null || data.toString().equals("[]")) { return; }
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("data_collector_id", data.get(0).data_collector_id); 
		jsonObject.addProperty("question_reference_code", "SCA");		
		jsonObject.addProperty("school_code", data.get(0).school_code);		
		jsonObject.addProperty("school_id", data.get(0).school_id);
		jsonObject.addProperty("region_id", data.get(0).region_id);
		jsonObject.addProperty("district_id", data.get(0).district_id);
		jsonObject.addProperty("circuit_id", data.get(0).circuit_id);				
		jsonObject.addProperty("week", data.get(0).week_number);
		jsonObject.addProperty("week_number", data.get(0).week_number);
		jsonObject.addProperty("term", data.get(0).term);
		jsonObject.addProperty("year", data.get(0).year);
		jsonObject.addProperty("lat", data.get(0).latitude);
		jsonObject.addProperty("long", data.get(0).longitude);
		jsonObject.addProperty("data_collector_type", data.get(0).data_collector_type);			
		jsonObject.addProperty("school_session_days", data.get(0).school_session_days);	
		// The header comment is set to a single space rather than taken from the draft.
		jsonObject.addProperty("comment", " ");
		jsonObject.addProperty("general_name", "Grant");		
		// The log runs before the grants array is added, so it shows only the header fields.
		Log.e("ATTEMPTED POST Grant", jsonObject.toString());
		m4dManager = new M4dDatabaseManager(context);
		List<Grant> model = m4dManager.getAllDraftGrant();
		JsonArray generalJsonArray  = new JsonArray();
		for(int i=0;i<model.size();i++)
		{
			JsonObject myJson = new JsonObject();
			myJson.addProperty("grantName", model.get(i).grantType);
			myJson.addProperty("grantAmount", model.get(i).amount);
			myJson.addProperty("tranche", model.get(i).tranche);		
			myJson.addProperty("grantDate", model.get(i).date);		
			// Every grant entry also gets a single-space comment, not a stored value.
			myJson.addProperty("comment", " ");		
			generalJsonArray.add(myJson);
		}
		jsonObject.add("grants", generalJsonArray); 
		String url = context.getResources().getString(R.string.url_grant);
		generalPosting(context, url, jsonObject, "Grant", "termly");
	}
	
	/**
	 * Builds the recreation payload from item/availability rows, the same shape used by the
	 * facility sections that follow.
	 */
	public void postSavedRecreationData(final Context context)
	{
		//generate the jsonObject from first part
		m4dManager = new M4dDatabaseManager(context);
		List<GeneralDataModel> data = m4dManager.getDraftGeneralDataModelByName("recreation");
		if(data == null || data.toString().equals("[]")) { return; }
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("data_collector_id", data.get(0).data_collector_id); 
		jsonObject.addProperty("question_reference_code", "SCA");		
		jsonObject.addProperty("school_code", data.get(0).school_code);		
		jsonObject.addProperty("school_id", data.get(0).school_id);
		jsonObject.addProperty("region_id", data.get(0).region_id);
		jsonObject.addProperty("district_id", data.get(0).district_id);
		jsonObject.addProperty("circuit_id", data.get(0).circuit_id);				
		jsonObject.addProperty("week", data.get(0).week_number);
		jsonObject.addProperty("week_number", data.get(0).week_number);
		jsonObject.addProperty("term", data.get(0).term);
		jsonObject.addProperty("year", data.get(0).year);
		jsonObject.addProperty("lat", data.get(0).latitude);
		jsonObject.addProperty("long", data.get(0).longitude);
		jsonObject.addProperty("data_collector_type", data.get(0).data_collector_type);			
		jsonObject.addProperty("school_session_days", data.get(0).school_session_days);	
		jsonObject.addProperty("comments", data.get(0).comment);		
		jsonObject.addProperty("general_name", "recreation");		

		
		m4dManager = new M4dDatabaseManager(context);
		// All recreation drafts are included; none are filtered by the header row's id.
		List<RecreationModel> model = m4dManager.getAllDraftRecreation();
		JsonArray generalJsonArray  = new JsonArray();
		for(int i=0;i<model.size();i++)
		{
			JsonObject myJson = new JsonObject();
			myJson.addProperty("item", model.get(i).item);
			myJson.addProperty("availability", model.get(i).availability);
			generalJsonArray.add(myJson);
		}
		jsonObject.add("recreation", generalJsonArray); 
		String url = context.getResources().getString(R.string.url_recreation);
		generalPosting(context, url, jsonObject, "Recreation", "termly");
	}
	/**
	 * Builds the school performance payload from item/availability rows under
	 * "school_performance".
	 */
	public void postSavedSchoolPerformanceData(final Context context)
	{
		//generate the jsonObject from first part
		m4dManager = new M4dDatabaseManager(context);
		List<GeneralDataModel> data = m4dManager.getDraftGeneralDataModelByName("school_performance");
		if(data == null || data.toString().equals("[]")) { return; }
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("data_collector_id", data.get(0).data_collector_id); 
		jsonObject.addProperty("question_reference_code", "SCA");		
		jsonObject.addProperty("school_code", data.get(0).school_code);		
		jsonObject.addProperty("school_id", data.get(0).school_id);
		jsonObject.addProperty("region_id", data.get(0).region_id);
		jsonObject.addProperty("district_id", data.get(0).district_id);
		jsonObject.addProperty("circuit_id", data.get(0).circuit_id);				
		jsonObject.addProperty("week", data.get(0).week_number);
		jsonObject.addProperty("week_number", data.get(0).week_number);
		jsonObject.addProperty("term", data.get(0).term);
		jsonObject.addProperty("year", data.get(0).year);
		jsonObject.addProperty("lat", data.get(0).latitude);
		jsonObject.addProperty("long", data.get(0).longitude);
		jsonObject.addProperty("data_collector_type", data.get(0).data_collector_type);			
		jsonObject.addProperty("school_session_days", data.get(0).school_session_days);	
		jsonObject.addProperty("comments", data.get(0).comment);		
		jsonObject.addProperty("general_name", "school_performance");		

		
		m4dManager = new M4dDatabaseManager(context);
		// As in the sibling sections, an empty list posts an empty array.
		List<SchoolPerformanceModel> model = m4dManager.getAllDraftSchoolPerformance();
		JsonArray generalJsonArray  = new JsonArray();
		for(int i=0;i<model.size();i++)
		{
			JsonObject myJson = new JsonObject();
			myJson.addProperty("item", model.get(i).item);
			myJson.addProperty("availability", model.get(i).availability);
			generalJsonArray.add(myJson);
		}
		jsonObject.add("school_performance", generalJsonArray); 
		String url = context.getResources().getString(R.string.url_schoolPerformance);
		generalPosting(context, url, jsonObject, "School Performance", "termly");
	}
	/**
	 * Builds the school structure payload from item/availability rows, posted in the termly group.
	 */
	public void postSavedSchoolStructureData(final Context context)
	{
		//generate the jsonObject from first part
		m4dManager = new M4dDatabaseManager(context);
		List<GeneralDataModel> data = m4dManager.getDraftGeneralDataModelByName("school_structure");
		if(data == null || data.toString().equals("[]")) { return; }
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("data_collector_id", data.get(0).data_collector_id); 
		jsonObject.addProperty("question_reference_code", "SCA");		
		jsonObject.addProperty("school_code", data.get(0).school_code);		
		jsonObject.addProperty("school_id", data.get(0).school_id);
		jsonObject.addProperty("region_id", data.get(0).region_id);
		jsonObject.addProperty("district_id", data.get(0).district_id);
		jsonObject.addProperty("circuit_id", data.get(0).circuit_id);				
		jsonObject.addProperty("week", data.get(0).week_number);
		jsonObject.addProperty("week_number", data.get(0).week_number);
		jsonObject.addProperty("term", data.get(0).term);
		jsonObject.addProperty("year", data.get(0).year);
		jsonObject.addProperty("lat", data.get(0).latitude);
		jsonObject.addProperty("long", data.get(0).longitude);
		jsonObject.addProperty("data_collector_type", data.get(0).data_collector_type);			
		jsonObject.addProperty("school_session_days", data.get(0).school_session_days);	
		jsonObject.addProperty("comments", data.get(0).comment);		
		jsonObject.addProperty("general_name", "school_structure");		

		
		m4dManager = new M4dDatabaseManager(context);
		List<SchoolStructureModel> model = m4dManager.getAllDraftSchoolStructure();
		// Logging model.toString() here means a null list throws at this line, before the loop is
		// reached.
		Log.e("School_Structure", model.toString());
		JsonArray generalJsonArray  = new JsonArray();
		for(int i=0;i<model.size();i++)
		{
			JsonObject myJson = new JsonObject();
			myJson.addProperty("item", model.get(i).item);
			myJson.addProperty("availability", model.get(i).availability);
			generalJsonArray.add(myJson);
		}
		jsonObject.add("school_structure", generalJsonArray); 
		String url = context.getResources().getString(R.string.url_school_structure);
		generalPosting(context, url, jsonObject, "School Structure", "termly");
	}
	/**
	 * Builds the furniture payload from item/availability rows. This is the one section that
	 * writes general_name before the comment.
	 */
	public void postSavedFurnitureData(final Context context)
	{
		//generate the jsonObject from first part
		m4dManager = new M4dDatabaseManager(context);
		List<GeneralDataModel> data = m4dManager.getDraftGeneralDataModelByName("furniture");
		if(data == null || data.toString().equals("[]")) { return; }
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("data_collector_id", data.get(0).data_collector_id); 
		jsonObject.addProperty("question_reference_code", "SCA");		
		jsonObject.addProperty("school_code", data.get(0).school_code);		
		jsonObject.addProperty("school_id", data.get(0).school_id);
		jsonObject.addProperty("region_id", data.get(0).region_id);
		jsonObject.addProperty("district_id", data.get(0).district_id);
		jsonObject.addProperty("circuit_id", data.get(0).circuit_id);				
		jsonObject.addProperty("week", data.get(0).week_number);
		jsonObject.addProperty("week_number", data.get(0).week_number);
		jsonObject.addProperty("term", data.get(0).term);
		jsonObject.addProperty("year", data.get(0).year);
		jsonObject.addProperty("lat", data.get(0).latitude);
		jsonObject.addProperty("long", data.get(0).longitude);
		jsonObject.addProperty("data_collector_type", data.get(0).data_collector_type);			
		jsonObject.addProperty("school_session_days", data.get(0).school_session_days);	
		jsonObject.addProperty("general_name", "furniture");	
		jsonObject.addProperty("comments", data.get(0).comment);		
		
		// Logged before the array is attached, so the log omits the furniture rows.
		Log.e("POSTED SAVED Furniture ", jsonObject.toString());
		
		m4dManager = new M4dDatabaseManager(context);
		List<FurnitureModel> model = m4dManager.getAllDraftFurniture();
		JsonArray generalJsonArray  = new JsonArray();
		for(int i=0;i<model.size();i++)
		{
			JsonObject myJson = new JsonObject();
			myJson.addProperty("item", model.get(i).item);
			myJson.addProperty("availability", model.get(i).availability);
			generalJsonArray.add(myJson);
		}
		jsonObject.add("furniture", generalJsonArray); 
		String url = context.getResources().getString(R.string.url_furniture);
		generalPosting(context, url, jsonObject, "Furniture", "termly");
		
	}
	/**
	 * Builds the security payload from item/availability rows under "security", posted in the
	 * termly group.
	 */
	public void postSavedSecurityData(final Context context)
	{
		//generate the jsonObject from first part
		m4dManager = new M4dDatabaseManager(context);
		List<GeneralDataModel> data = m4dManager.getDraftGeneralDataModelByName("security");
		if(data == null || data.toString().equals("[]")) { return; }
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("data_collector_id", data.get(0).data_collector_id); 
		jsonObject.addProperty("question_reference_code", "SCA");		
		jsonObject.addProperty("school_code", data.get(0).school_code);		
		jsonObject.addProperty("school_id", data.get(0).school_id);
		jsonObject.addProperty("region_id", data.get(0).region_id);
		jsonObject.addProperty("district_id", data.get(0).district_id);
		jsonObject.addProperty("circuit_id", data.get(0).circuit_id);				
		jsonObject.addProperty("week", data.get(0).week_number);
		jsonObject.addProperty("week_number", data.get(0).week_number);
		jsonObject.addProperty("term", data.get(0).term);
		jsonObject.addProperty("year", data.get(0).year);
		jsonObject.addProperty("lat", data.get(0).latitude);
		jsonObject.addProperty("long", data.get(0).longitude);
		jsonObject.addProperty("data_collector_type", data.get(0).data_collector_type);			
		jsonObject.addProperty("school_session_days", data.get(0).school_session_days);	
		jsonObject.addProperty("comments", data.get(0).comment);		
		jsonObject.addProperty("general_name", "security");		

		
		m4dManager = new M4dDatabaseManager(context);
		List<SecurityModel> model = m4dManager.getAllDraftSecurity();
		JsonArray generalJsonArray  = new JsonArray();
		for(int i=0;i<model.size();i++)
		{
			JsonObject myJson = new JsonObject();
			myJson.addProperty("item", model.get(i).item);
			myJson.addProperty("availability", model.get(i).availability);
			generalJsonArray.add(myJson);
		}
		jsonObject.add("security", generalJsonArray); 
		String url = context.getResources().getString(R.string.url_security);
		generalPosting(context, url, jsonObject, "Security", "termly");
	}
	/**
	 * Builds the sanitation payload from item/availability rows, posted in the termly group.
	 */
	public void postSavedSanitationData(final Context context)
	{
		//generate the jsonObject from first part
		m4dManager = new M4dDatabaseManager(context);
		List<GeneralDataModel> data = m4dManager.getDraftGeneralDataModelByName("sanitation");
		if(data == null || data.toString().equals("[]")) { return; }
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("data_collector_id", data.get(0).data_collector_id); 
		jsonObject.addProperty("question_reference_code", "SCA");		
		jsonObject.addProperty("school_code", data.get(0).school_code);		
		jsonObject.addProperty("school_id", data.get(0).school_id);
		jsonObject.addProperty("region_id", data.get(0).region_id);
		jsonObject.addProperty("district_id", data.get(0).district_id);
		jsonObject.addProperty("circuit_id", data.get(0).circuit_id);				
		jsonObject.addProperty("week", data.get(0).week_number);
		jsonObject.addProperty("week_number", data.get(0).week_number);
		jsonObject.addProperty("term", data.get(0).term);
		jsonObject.addProperty("year", data.get(0).year);
		jsonObject.addProperty("lat", data.get(0).latitude);
		jsonObject.addProperty("long", data.get(0).longitude);
		jsonObject.addProperty("data_collector_type", data.get(0).data_collector_type);			
		jsonObject.addProperty("school_session_days", data.get(0).school_session_days);		
		// The header comment key here is "Comments" with a capital C, unlike the lowercase keys in
		// the other sections.
		jsonObject.addProperty("Comments", data.get(0).comment);		
		jsonObject.addProperty("general_name", "sanitation");			
		// The log runs before the array is added, so it shows only header fields.
		Log.e("SAnitation debugging ", jsonObject.toString());
		
		m4dManager = new M4dDatabaseManager(context);
		List<SanitationModel> model = m4dManager.getAllDraftSanitation();
		JsonArray generalJsonArray  = new JsonArray();
		for(int i=0;i<model.size();i++)
		{
			JsonObject myJson = new JsonObject();
			myJson.addProperty("item", model.get(i).item);
			myJson.addProperty("availability", model.get(i).availability);
			generalJsonArray.add(myJson);
		}
		jsonObject.add("sanitation", generalJsonArray); 
		String url = context.getResources().getString(R.string.url_sanitation);
		generalPosting(context, url, jsonObject, "Sanitation", "termly");
	}

	/**
	 * Builds the general issues payload: header plus question, answer and comment entries for the
	 * matching draft, posted in the termly group.
	 */
	public void postSavedGeneralIssuesData(final Context context)
	{
		//generate the jsonObject from first part
		m4dManager = new M4dDatabaseManager(context);
		List<GeneralDataModel> data = m4dManager.getDraftGeneralDataModelByName("general_issues");
		if(data == null || data.toString().equals("[]")) { return; }
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("data_collector_id", data.get(0).data_collector_id); 
		jsonObject.addProperty("question_reference_code", "SCA");		
		jsonObject.addProperty("school_code", data.get(0).school_code);		
		jsonObject.addProperty("school_id", data.get(0).school_id);
		jsonObject.addProperty("region_id", data.get(0).region_id);
		jsonObject.addProperty("district_id", data.get(0).district_id);
		jsonObject.addProperty("circuit_id", data.get(0).circuit_id);				
		jsonObject.addProperty("week", data.get(0).week_number);
		jsonObject.addProperty("week_number", data.get(0).week_number);
		jsonObject.addProperty("term", data.get(0).term);
		jsonObject.addProperty("year", data.get(0).year);
		jsonObject.addProperty("lat", data.get(0).latitude);
		jsonObject.addProperty("long", data.get(0).longitude);
		jsonObject.addProperty("data_collector_type", data.get(0).data_collector_type);			
		jsonObject.addProperty("school_session_days", data.get(0).school_session_days);
		// No header-level comment is sent here; comments travel with each issue row.
		jsonObject.addProperty("general_name", "general_issues");		
		
		m4dManager = new M4dDatabaseManager(context);
		// This is the only section whose rows are fetched by the header row's id. If several
		// headers exist, only issues tied to the first one are sent.
		List<GeneralIssuesModel> model = m4dManager.getAllDraftGeneralIssuesById(data.get(0).id);
		JsonArray generalJsonArray  = new JsonArray();
		for(int i=0;i<model.size();i++)
		{
			JsonObject myJson = new JsonObject();
			myJson.addProperty("item", model.get(i).item);
			myJson.addProperty("question", model.get(i).question);
			myJson.addProperty("answer", model.get(i).answer);	
			myJson.addProperty("comment", model.get(i).comment);
			generalJsonArray.add(myJson);
		}
		jsonObject.add("general_issues", generalJsonArray); 
		// Logged after the array is attached, so the log shows the full payload.
		Log.e("Ready to submit" , jsonObject.toString());
		String url = context.getResources().getString(R.string.url_general_issues);
		generalPosting(context, url, jsonObject, "General Issues", "termly");
	}
	
	/*Posts the termly units covered kept in preferences, then clears them*/
	public void postSavedTeacherUnitsCoveredTermly(final Context context)
	{
		// The units are kept as JSON text under "stored_units" in the private "units_file"
		// preference file.
		SharedPreferences storePre = context.getSharedPreferences("units_file",Context.MODE_PRIVATE); 
		String currentUnit = storePre.getString("stored_units", null);
		// The URL is read even when nothing is stored; it is only used inside the branch below.
		String url = context.getResources().getString(R.string.url_termly_units_covered);

		// A missing key means nothing to send, and the method returns without touching
		// preferences.
		if(currentUnit != null)
		{
			JsonParser parser = new JsonParser();
			// The stored text must parse to a JSON object. Malformed text makes parse throw, and
			// an array or primitive makes the cast throw ClassCastException; neither is caught
			// here, so preferences stay as they were.
			JsonObject unitsJson=(JsonObject) parser.parse(currentUnit);
			Log.e("AVAIL1", storePre.getString("stored_units", null));
			// clear() empties the whole units_file preference file, not only stored_units. It runs
			// only once the intent is handed to the service, without waiting for the post to
			// finish, so from here on the intent carries the only copy of the units.
			if(startSubmission(context, url, unitsJson, "Units Covered", "termly"))
			{
				// commit() writes synchronously and returns a success flag, which is ignored here.
				storePre.edit().clear().commit();
			}
		}
	}


}
