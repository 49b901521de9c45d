/*
 * Reads the seven answer sets saved for the current school from the local database and checks them
 * with isEmpty. Only when every set has answers and the device is online does it post one JSON
 * request holding the school details, the answers, and the data collector's identity and location.
 * All the work runs in the constructor, which returns at once unless the static mSRCUser id is at
 * least 1 and visit_itinerary_id is non-zero. A reply with status "200" or "401" calls
 * clearSavedVisitData, which sets that itinerary id back to 0. VisitSubmissionStatus carries
 * isEmpty's verdict and the text that names the missing sections.
 */
package me.seldanix.src.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.libcore.RawHeaders;
import com.koushikdutta.ion.HeadersCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;

import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.Schools;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.models.schoolVisit.CommunityAnswer;
import me.seldanix.src.models.schoolVisit.FacilitiesAndSafetyAnswer;
import me.seldanix.src.models.schoolVisit.LessonsAnswer;
import me.seldanix.src.models.schoolVisit.SchoolRecordAndPerformanceAnswer;
import me.seldanix.src.models.schoolVisit.StudentAnswer;
import me.seldanix.src.models.schoolVisit.TeacherAttendanceAnswer;
import me.seldanix.src.models.schoolVisit.TeachingAndLearningAnswer;

/**
 * Gathers every saved answer for the current school visit, builds one JSON request from them and
 * posts it. If any section has no answers, nothing is sent and the saved answers stay.
 */
public class PostSchoolVisitDetails {
	/**
	 * Log tag used when the server reply is logged in onCompleted.
	 */
	String TAG = PostSchoolVisitDetails.class.getSimpleName();
	private VisitSubmissionStatus isSchoolVisitEmpty;

	/**
	 * Building the object does the whole send and keeps nothing for later. returnIntent may be
	 * null, and then no screen is started after the reply.
	 */
	public PostSchoolVisitDetails(final Context context,final Intent returnIntent) {
		final JsonObject data_collector ;
		JsonObject schoolVisit;
		JsonObject teacherAnswer;
		JsonObject studentAnswer;
		JsonObject lessonAnswer;
		JsonObject schoolRecordAndPerformanceAnswer;
		JsonObject facilitiesAndSafetyAnswer;
		JsonObject teachingAndLeaningMaterialAnswer;
		JsonObject communityInvolvementAnswer;
		JsonObject school;
		JsonObject schoolVisitRequestData = new JsonObject();
		
		// Both values are static fields on mSRCUser. With an id below 1 or an itinerary id of 0,
		// the constructor ends before any database read, dialog or network call, so after
		// clearSavedVisitData runs, a new construction does nothing.
		if (mSRCUser.id < 1 || mSRCUser.visit_itinerary_id == 0) {
			return;
		}
		// clearSavedVisitData builds its Schools the same way, so the answers read here and the
		// answers deleted there are selected through the same kind of Schools value.
		mSRCUser user = new mSRCUser();
		Schools s = new Schools(user);
		
		
		// Each section is read through its own M4dDatabaseManager instance. All seven lists are
		// used twice: once by isEmpty and once by the loops that build the payload.
		List<StudentAnswer> studentAttendanceAnswers = new M4dDatabaseManager(
				context).getAllStudentAnswers(s);
		List<SchoolRecordAndPerformanceAnswer> sauerList = new M4dDatabaseManager(
				context).getAllSchoolRecordAndPerformance(s);
		List<TeacherAttendanceAnswer> taaList = new M4dDatabaseManager(context)
				.getAllTeacherAttendance(s);
		List<FacilitiesAndSafetyAnswer> fasaList = new M4dDatabaseManager(
				context).getAllFacilitiesAndSafetyAnswer(s);
		List<CommunityAnswer> ciaList = new M4dDatabaseManager(context)
				.getAllCommunityAnswer(s);
		List<LessonsAnswer> lpaList = new M4dDatabaseManager(context).getAllLessonsAnswer(s);
		List<TeachingAndLearningAnswer> talmaList = new M4dDatabaseManager(
				context).getAllTeachingAndLearningAnswer(s);

		
		//Check if all the lists are not empty
		VisitSubmissionStatus submissionStatus = isEmpty(studentAttendanceAnswers, sauerList, taaList, fasaList, ciaList, lpaList, talmaList);
		
		
		// The payload is built before submissionStatus is looked at, and that result is only used
		// in the final branch that decides between the dialog and the network call.
		lessonAnswer = new JsonObject();
		teacherAnswer = new JsonObject();
		
		studentAnswer = new JsonObject();
		schoolRecordAndPerformanceAnswer = new JsonObject();
		facilitiesAndSafetyAnswer = new JsonObject();
		teachingAndLeaningMaterialAnswer= new JsonObject();
		communityInvolvementAnswer = new JsonObject();
		schoolVisit = new JsonObject();
		data_collector= new JsonObject();
		
		// Copies the selected school's fields. The key "itenary_id" is written with this spelling,
		// so changing it changes the request the server receives.
		school= new JsonObject();
		school.addProperty("school_code", s.school_code);
		school.addProperty("phone_number", s.phone_number);
		school.addProperty("school_name", s.name);
		school.addProperty("school_id", s.id);
		school.addProperty("circuit_id", s.circuit_id);
		school.addProperty("district_id", s.district_id);
		school.addProperty("region_id", s.region_id);
		school.addProperty("headteacher_id", s.headteacher_id);
		school.addProperty("itenary_id", s.itinerary_id);
		school.addProperty("term", s.term);
		
		//Adding Lesson plans
		int lessonCount = 0;
		// Each answer becomes a member of lessonAnswer, not an element of a JSON array. The
		// counter is increased before it is used, so three lesson answers produce keys "object1",
		// "object2" and "object3" in list order. The id is sent as a string.
		for (LessonsAnswer ans : lpaList) {
			lessonCount = lessonCount + 1;
			JsonObject jo = new JsonObject();
			jo.addProperty("id", String.valueOf(ans.id));
			jo.addProperty("answer", ans.answer);
			jo.addProperty("comment", ans.comment);
			jo.addProperty("question_code", ans.question_code);
			jo.addProperty("question_type", ans.question_type);
			lessonAnswer.add("object" + lessonCount, jo);
		}
		
		//Adding Teacher attendance
		int taaCount = 0;
		// Builds the same object1..objectN shape as the lesson loop, here for teacher attendance
		// answers.
		for (TeacherAttendanceAnswer ans : taaList) {
			taaCount = taaCount +1;
			JsonObject jo = new JsonObject();
			jo.addProperty("id", String.valueOf(ans.id));
			jo.addProperty("answer", ans.answer);
			jo.addProperty("comment", ans.comment);
			jo.addProperty("question_code", ans.question_code);
			jo.addProperty("question_type", ans.question_type);
			teacherAnswer.add("object" + taaCount, jo);
		}
		
		//Adding Student Attendence
		int studentCount = 0;
		// Uses the same shape for student attendance. Its counter starts again at 0, so each
		// section numbers its keys from object1.
		for (StudentAnswer ans : studentAttendanceAnswers) {
			studentCount = studentCount +1;
			JsonObject jo = new JsonObject();
			jo.addProperty("id", String.valueOf(ans.id));
			jo.addProperty("answer", ans.answer);
			jo.addProperty("comment", ans.comment);
			jo.addProperty("question_code", ans.question_code);
			jo.addProperty("question_type", ans.question_type);
			studentAnswer.add("object" + studentCount, jo);
		}
		
		//Adding School record and performance
		int schoolRecordAndPerformanceCount = 0;
		// Builds the school record and performance answers in the same numbered-key shape.
		for (SchoolRecordAndPerformanceAnswer ans : sauerList) {
			schoolRecordAndPerformanceCount = schoolRecordAndPerformanceCount +1;
			JsonObject jo = new JsonObject();
			jo.addProperty("id", String.valueOf(ans.id));
			jo.addProperty("answer", ans.answer);
			jo.addProperty("comment", ans.comment);
			jo.addProperty("question_code", ans.question_code);
			jo.addProperty("question_type", ans.question_type);
			schoolRecordAndPerformanceAnswer.add("object" + schoolRecordAndPerformanceCount, jo);
		}
		
		//Adding Facilities and Safety
		int facilitiesAndSafetyAnswerCount = 0;
		// Builds the facilities and safety answers in the same shape.
		for (FacilitiesAndSafetyAnswer ans : fasaList) {
			facilitiesAndSafetyAnswerCount = facilitiesAndSafetyAnswerCount +1;
			JsonObject jo = new JsonObject();
			jo.addProperty("id", String.valueOf(ans.id));
			jo.addProperty("answer", ans.answer);
			jo.addProperty("comment", ans.comment);
			jo.addProperty("question_code", ans.question_code);
			jo.addProperty("question_type", ans.question_type);
			facilitiesAndSafetyAnswer.add("object" + facilitiesAndSafetyAnswerCount, jo);
		}
		
		//Adding Teaching and Learning
		int teachingAndLeaningMaterialAnswerCount = 0;
		// Builds the teaching and learning material answers in the same shape.
		for (TeachingAndLearningAnswer ans : talmaList) {
			teachingAndLeaningMaterialAnswerCount = teachingAndLeaningMaterialAnswerCount +1;
			JsonObject jo = new JsonObject();
			jo.addProperty("id", String.valueOf(ans.id));
			jo.addProperty("answer", ans.answer);
			jo.addProperty("comment", ans.comment);
			jo.addProperty("question_code", ans.question_code);
			jo.addProperty("question_type", ans.question_type);
			teachingAndLeaningMaterialAnswer.add("object" + teachingAndLeaningMaterialAnswerCount, jo);
		}
		
		//Adding Community Involvement
		int communityInvolvementAnswerCount = 0;
		// Builds the community involvement answers in the same shape, which is the last of the
		// seven sections.
		for (CommunityAnswer ans : ciaList) {
			communityInvolvementAnswerCount = communityInvolvementAnswerCount +1;
			JsonObject jo = new JsonObject();
			jo.addProperty("id", String.valueOf(ans.id));
			jo.addProperty("answer", ans.answer);
			jo.addProperty("comment", ans.comment);
			jo.addProperty("question_code", ans.question_code);
			jo.addProperty("question_type", ans.question_type);
			communityInvolvementAnswer.add("object" + communityInvolvementAnswerCount, jo);
		}
		// These section names, including "teachingAndLeaningMaterialAnswers" and the singular
		// "communityInvolvementAnswer", are the exact keys in the posted JSON.
		schoolVisit.add("teacherAnswers", teacherAnswer);
		schoolVisit.add("studentAttendanceAnswers", studentAnswer);
		schoolVisit.add("lessonAnswers", lessonAnswer);
		schoolVisit.add("schoolRecordAndPerformanceAnswers", schoolRecordAndPerformanceAnswer);
		schoolVisit.add("facilitiesAndSafetyAnswers", facilitiesAndSafetyAnswer);
		schoolVisit.add("teachingAndLeaningMaterialAnswers", teachingAndLeaningMaterialAnswer);
		schoolVisit.add("communityInvolvementAnswer", communityInvolvementAnswer);
		
		//Data Collector
		data_collector.addProperty("id",mSRCUser.id);
		// The data collector block is filled from static mSRCUser fields, read at the moment of
		// construction.
		data_collector.addProperty("first_name", mSRCUser.first_name);
		data_collector.addProperty("last_name", mSRCUser.last_name);
		data_collector.addProperty("identity_code", mSRCUser.identity_code);
		data_collector.addProperty("type",mSRCUser.type);
		
		// A new GPSLocationData is made here, and its longitude and latitude are copied once, as
		// "long" and "lat".
		GPSLocationData gpsLoc = new GPSLocationData(context);
		data_collector.addProperty("long", gpsLoc.longitude);
		data_collector.addProperty("lat", gpsLoc.latitude);
		
		
		//Set to request Object
		schoolVisitRequestData.add("data_collector", data_collector);
		// The final request has three top-level members: data_collector, school and schoolVisit.
		schoolVisitRequestData.add("school", school);
		schoolVisitRequestData.add("schoolVisit", schoolVisit);
		
		 // status is true when at least one section is empty. In that case the missing sections
		 // are listed in a dialog and nothing is posted; the saved answers stay for the user to
		 // finish the visit.
		 if (submissionStatus.status==true) {
			DialogClass.accessDenialDialogSRC(context, submissionStatus.sectionsNotSubmitted);
		} else {
			
			//If Device Connected to Internet
			if (new ConnectionDetector(context).isConnectingToInternet()){
				// The spinner stays up until onCompleted. That callback dismisses it before it
				// looks at the response, so it also closes when the request fails.
				final ProgressDialog dialog = new ProgressDialog(context);
				dialog.setMessage("Sending School Visit data...");
				dialog.setIndeterminate(false);
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.show();
				
				Log.e("PostSchoolVisitDetails", schoolVisitRequestData.toString());
				
				// Ion sends the JSON body asynchronously and parses the reply as a JsonObject. The
				// constructor returns before onCompleted runs.
				Ion.with(context)
						.load("https://visits.example/api/school_visits/data")
						.onHeaders(new HeadersCallback() {
							
							// Only writes the response headers to the log when they are present.
							// It does not change the request or the handling of the reply.
							@Override
							public void onHeaders (RawHeaders headers) {
								if (headers != null) {
									Log.e("onHeaders", headers.toHeaderString());
									Log.e("onHeaders", headers.toString());
								}
							}
						})
						.setJsonObjectBody(schoolVisitRequestData)
						.asJsonObject()
						.setCallback(new FutureCallback<JsonObject>() {
							@Override
							public void onCompleted(Exception e, JsonObject response) {
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
								// Ion passes a null response together with an exception when the
								// request or the JSON parse fails. In that case only the stack
								// trace is printed, the saved answers stay, and returnIntent is
								// not started.
								if (response != null) {
									Log.e(TAG, "onCompleted: " + response);
									// The server's status is compared as a string. "401" and
									// "200" delete the saved answers. Any other status only leads
									// to the return intent below.
									if (response.has("status") && response.get("status").getAsString().equals("401")) {
										// Clears the answers before the toast is shown, so the
										// data is removed even though the server refused it as a
										// duplicate.
										clearSavedVisitData(context);
										Toast.makeText(context, "Duplicate data submitted. Submission will not be saved",
												Toast.LENGTH_LONG).show();
									} else if (response.has("status") && response.get("status").getAsString()
											.equals("200")) {
										clearSavedVisitData(context);
										Toast.makeText(context, "Data submitted successfully",
												Toast.LENGTH_LONG).show();
									}
								// Reached for every non-null reply, so the user is moved on even
								// when the answers were kept.
								if (returnIntent!= null) {
									context.startActivity(returnIntent);
								}
							} else {
									e.printStackTrace();
								}
							}
						});
			} else {
				// With no connection nothing is posted, and the answers remain in the database for
				// a later attempt.
				Toast.makeText(context, "Data saved successfully..", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Deletes all seven answer sets for the selected school, then saves the school with isSelected
	 * false and resets the user's visit itinerary, so the guards return until the last visit
	 * screen sets it again. Callers run this after a successful or refused post.
	 */
	public static void clearSavedVisitData(Context context) {
		// A fresh mSRCUser gives the Schools used as the key for all seven deletes.
		mSRCUser norm_user = new mSRCUser();
		Schools s = new Schools(norm_user);
		// There is one delete for each section the constructors read. A section added to the read
		// path needs its own delete here, or its answers would remain after the visit.
		new M4dDatabaseManager(context).deleteAllFacilitiesAndSafetyAnswer(s);
		new M4dDatabaseManager(context).deleteAllStudentAnswers(s);
		new M4dDatabaseManager(context).deleteAllSchoolRecordAndPerformance(s);
		new M4dDatabaseManager(context).deleteAllTeacherAttendance(s);
		new M4dDatabaseManager(context).deleteAllCommunityAnswer(s);
		new M4dDatabaseManager(context).deleteAllLessonsAnswer(s);
		new M4dDatabaseManager(context)
				.deleteAllTeachingAndLearningAnswer(s);
		// The school is stored with isSelected false after its answers are removed.
		s.isSelected = false;
		new M4dDatabaseManager(context).saveSchoolDetails(s);
		// The static field is zeroed first and then a fresh mSRCUser is saved.
		mSRCUser.visit_itinerary_id = 0;
		new M4dDatabaseManager(context).saveM4dUser(new mSRCUser());
	}
	
	/**
	 * Checks which school visit sections have no saved answers and lists them.
	 */
	public static VisitSubmissionStatus isEmpty(List<StudentAnswer> studentAttendanceAnswers, 
												List<SchoolRecordAndPerformanceAnswer> sauerList, 
														List<TeacherAttendanceAnswer> taaList, 
															List<FacilitiesAndSafetyAnswer> fasaList, 
																List<CommunityAnswer> ciaList, 
																	List<LessonsAnswer> lpaList, 
																		List<TeachingAndLearningAnswer> talmaList) {
		// status starts false. Each empty section sets it to true and adds a line, so one result
		// can name several sections.
		VisitSubmissionStatus submission = new VisitSubmissionStatus();
		submission.status =false;
		// Example: if teacher attendance and lesson plans are both empty, the text ends with
		// "\nTeacher Attendance\nLesson Plans". The names follow the order of the checks below,
		// not the order of the parameters.
		submission.sectionsNotSubmitted = "The following sections have not been filled : ";
		
			// A list counts as empty when it is null or when its toString is "[]", which is what
			// standard Java lists print when they have no elements.
			if (taaList == null || taaList.toString().equals("[]")) {
				submission.status = true;
				submission.sectionsNotSubmitted = submission.sectionsNotSubmitted + "\nTeacher Attendance";
			}

			if (studentAttendanceAnswers == null || studentAttendanceAnswers.toString().equals("[]")) {
				submission.status = true;
				submission.sectionsNotSubmitted = submission.sectionsNotSubmitted + "\nStudent Attendance";
			}
			
			if (fasaList == null || fasaList.toString().equals("[]")) {
				submission.status = true;
				submission.sectionsNotSubmitted = submission.sectionsNotSubmitted + "\nFacilities, Safety, Sanitation";
			}
			if (lpaList == null || lpaList.toString().equals("[]")) {
				submission.status = true;
				submission.sectionsNotSubmitted = submission.sectionsNotSubmitted + "\nLesson Plans";
			}
			
			if (talmaList == null || talmaList.toString().equals("[]")) {
				submission.status = true;
				submission.sectionsNotSubmitted = submission.sectionsNotSubmitted + "\nTeaching and Learning Materials";
			}
			if (ciaList == null || ciaList.toString().equals("[]")) {
				submission.status = true;
				submission.sectionsNotSubmitted = submission.sectionsNotSubmitted + "\nCommunity Involvement";
			}
			if (sauerList == null || sauerList.toString().equals("[]")) {
				submission.status = true;
				submission.sectionsNotSubmitted = submission.sectionsNotSubmitted + "\nSchool Record and Performance";
			}
		return submission;
	}
	
	/**
	 * status true means incomplete, not submitted.
	 */
	public static class VisitSubmissionStatus {
		/**
		 * isEmpty always assigns this value, so the callers' == true comparison never unboxes a
		 * null.
		 */
		Boolean status;
		/**
		 * Holds the header line followed by one newline-prefixed name for each empty section.
		 * Callers show this text unchanged in a dialog or a toast.
		 */
		String sectionsNotSubmitted;
	}
}
