/*
 * Sends the current school visit with the same guard, the same database reads and the same JSON
 * request as PostSchoolVisitDetails, but without any progress dialog or follow-up screen. It
 * reuses PostSchoolVisitDetails.isEmpty and clearSavedVisitData, so both paths share the emptiness
 * rule and the reset of the static visit_itinerary_id. Unlike that class, an incomplete visit here
 * shows the missing sections in a toast and then deletes the saved answers instead of keeping
 * them. Results are reported only through toasts and log lines.
 */
package me.seldanix.src.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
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
 * All work happens in the constructor, and the only state held is TAG.
 */
public class PostSchoolVisitService {
	String TAG = PostSchoolVisitService.class.getSimpleName();

	/**
	 * Takes only a Context, so nothing is started after the reply. The constructor returns before
	 * the server answers.
	 */
	public PostSchoolVisitService(final Context context) {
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
		
		// This is the same guard as in PostSchoolVisitDetails. Once either class clears the visit,
		// the itinerary id is 0 and this returns at once.
		if (mSRCUser.id < 1 || mSRCUser.visit_itinerary_id == 0) {
			return;
		}
		// Built the same way as in clearSavedVisitData, so the delete calls made here select the
		// same school.
		mSRCUser user = new mSRCUser();
		Schools s = new Schools(user);
		
		
		// These seven lists feed both the emptiness check and the payload.
		List<StudentAnswer> studentAttendanceAnswers = new M4dDatabaseManager(
				context).getAllStudentAnswers(s);
		// The same seven reads as in PostSchoolVisitDetails, each through its own
		// M4dDatabaseManager.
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
		PostSchoolVisitDetails.VisitSubmissionStatus status=PostSchoolVisitDetails.isEmpty(studentAttendanceAnswers, sauerList, taaList, fasaList, ciaList, lpaList, talmaList);
		
		
		// The payload is built whatever status holds, and it is used only in the online branch at
		// the end.
		lessonAnswer = new JsonObject();
		teacherAnswer = new JsonObject();
		
		studentAnswer = new JsonObject();
		schoolRecordAndPerformanceAnswer = new JsonObject();
		
		communityInvolvementAnswer = new JsonObject();
		facilitiesAndSafetyAnswer = new JsonObject();
		teachingAndLeaningMaterialAnswer= new JsonObject();
		
		schoolVisit = new JsonObject();
		JsonObject data_collector= new JsonObject();
		
		school= new JsonObject();
		// Uses the same school keys as PostSchoolVisitDetails, including "itenary_id", so both
		// paths send one request shape.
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
		
		
		int lessonCount = 0;
		// Each answer is keyed "object" plus its 1-based position; two lesson answers produce
		// object1 and object2. The following six loops repeat this for the other sections.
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
		
		int taaCount = 0;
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
		
		int studentCount = 0;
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
		
		int schoolRecordAndPerformanceCount = 0;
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
		
		int facilitiesAndSafetyAnswerCount = 0;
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
		
		int teachingAndLeaningMaterialAnswerCount = 0;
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
		
		int communityInvolvementAnswerCount = 0;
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
		// The section key names match those in PostSchoolVisitDetails exactly.
		schoolVisit.add("teacherAnswers", teacherAnswer);
		schoolVisit.add("studentAttendanceAnswers", studentAnswer);
		schoolVisit.add("lessonAnswers", lessonAnswer);
		schoolVisit.add("schoolRecordAndPerformanceAnswers", schoolRecordAndPerformanceAnswer);
		schoolVisit.add("facilitiesAndSafetyAnswers", facilitiesAndSafetyAnswer);
		schoolVisit.add("teachingAndLeaningMaterialAnswers", teachingAndLeaningMaterialAnswer);
		schoolVisit.add("communityInvolvementAnswer", communityInvolvementAnswer);
		
		// Copied from static mSRCUser fields at the moment of construction.
		data_collector.addProperty("id",mSRCUser.id);
		data_collector.addProperty("first_name", mSRCUser.first_name);
		data_collector.addProperty("last_name", mSRCUser.last_name);
		data_collector.addProperty("identity_code", mSRCUser.identity_code);
		data_collector.addProperty("type",mSRCUser.type);
		
		// One GPSLocationData snapshot supplies "long" and "lat".
		GPSLocationData gpsLoc = new GPSLocationData(context);
		data_collector.addProperty("long", gpsLoc.longitude);
		data_collector.addProperty("lat", gpsLoc.latitude);
		
		
		schoolVisitRequestData.add("data_collector", data_collector);
		schoolVisitRequestData.add("school", school);
		schoolVisitRequestData.add("schoolVisit", schoolVisit);
		
		 // When any section is empty, the missing sections are listed in a toast and all saved
		 // answers are deleted, so nothing is posted.
		 if (status.status==true) {
			// The toast is shown before clearSavedVisitData runs, and that call also sets
			// visit_itinerary_id to 0, so a later run returns at the guard.
			Toast.makeText(context, status.sectionsNotSubmitted, Toast.LENGTH_LONG).show();
			PostSchoolVisitDetails.clearSavedVisitData(context);
		} else {
			// Only reached when all seven sections have answers.
			if (new ConnectionDetector(context).isConnectingToInternet()){
				
				
				// A short toast marks the start, and there is no dialog for the callback to
				// dismiss.
				Toast.makeText(context, "Sending School Visit data...", Toast.LENGTH_SHORT).show();

				// The request is sent asynchronously, and the reply is parsed as a JsonObject for
				// onCompleted.
				Ion.with(context)
						.load("https://visits.example/api/school_visits/data")
						.setJsonObjectBody(schoolVisitRequestData)
						.asJsonObject()
						.setCallback(new FutureCallback<JsonObject>() {
							@Override
							public void onCompleted(Exception e, JsonObject response) {
								// A null response means the request or the parse failed. Only a
								// log line is written, and the saved answers stay in the database.
								if (response != null) {
									Log.e(TAG, "onCompleted: " + response.toString());
									
									// The status is compared as a string. "401" and "200" delete
									// the saved answers. Other statuses are only logged.
									if (response.has("status") && response.get("status").getAsString().equals("401")) {
										// Deletes the saved answers even though the server refused
										// them as a duplicate.
										PostSchoolVisitDetails.clearSavedVisitData(context);
										Toast.makeText(context, "Duplicate data submitted. Submission will not be saved",
												Toast.LENGTH_LONG).show();
									} else if (response.has("status") && response.get("status").getAsString()
											.equals("200")) {
										
										// On "200" the answers are cleared, and the reset
										// itinerary id stops a repeat send.
										PostSchoolVisitDetails.clearSavedVisitData(context);
										Toast.makeText(context, "Data submitted successfully",
												Toast.LENGTH_LONG).show();
									}
									
									
									
								} else {
									Log.e(TAG, "onCompleted: empty review returned");
								}
							}
						});
			} else {
				// Offline, nothing is sent, and the answers stay saved for a later attempt.
				Toast.makeText(context, "Data saved successfully..", Toast.LENGTH_LONG).show();
			}
		}
	}
}
