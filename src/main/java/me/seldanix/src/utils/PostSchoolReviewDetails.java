/*
 * Gathers the six sections of a locally stored school review for the current user's school, packs
 * them with school and collector details into one JSON payload, and posts it to the review
 * endpoint, all from the constructor. The constructor reads the answers through M4dDatabaseManager
 * and asks isEmpty which sections are missing. It sends only when none are. The response callback
 * then calls clearSavedReviewData on a "200" or "401" status and opens the caller's intent. User
 * state lives in static fields of mSRCUser, which both the guard and clearSavedReviewData read or
 * reset.
 */
package me.seldanix.src.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;

import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.Schools;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.models.schoolReview.CommunityInvolvementAnswer;
import me.seldanix.src.models.schoolReview.EffectiveTeachingAndLearningAnswer;
import me.seldanix.src.models.schoolReview.FriendlyToBoysAndGirlsAnswer;
import me.seldanix.src.models.schoolReview.HealthySchoolAnswer;
import me.seldanix.src.models.schoolReview.SafetyAndProtectionAnswer;
import me.seldanix.src.models.schoolReview.SchoolInclusiveAnswer;

public class PostSchoolReviewDetails {
	/**
	 * Used as the Android log tag; the send path also joins it to a message to form a longer tag.
	 */
	String TAG = PostSchoolReviewDetails.class.getSimpleName();

	/**
	 * Result of isEmpty. status is true when at least one section has no answers, which is the
	 * case that blocks sending, and sectionsNotSubmitted holds the dialog text naming those
	 * sections.
	 */
	private class ReviewSubmissionStatus {
		Boolean status;
		String sectionsNotSubmitted;
	}


	/**
	 * All work runs in the constructor, so creating the object reads the database, builds the
	 * payload and, when the review is complete and the device is online, starts the upload. intent
	 * may be null, in which case no activity is started after a response.
	 */
	public PostSchoolReviewDetails(Context context, Intent intent) {
        // Final copies let the anonymous response callback reach the context and intent after the
        // constructor has returned.
        final Context con = context;
        final Intent returnIntent = intent;
        JsonObject payload = new JsonObject();


        // No logged-in user (id below 1) or no review itinerary means there is nothing to send. An
        // itinerary id of 0 is also the state clearSavedReviewData leaves behind.
        if(mSRCUser.id < 1 || mSRCUser.review_itinerary_id == 0)
            return;
            // The school is derived from the current user's static state, and every answer query
            // below is keyed on it.
            Schools school = new Schools(new mSRCUser());
            Log.e("School:", school.name);
            Log.e("user", mSRCUser.phone_number );

            // Each section is read with its own M4dDatabaseManager instance. The lists feed both
            // the completeness check and the loops that build the JSON.
            List<CommunityInvolvementAnswer> communityInvolvementAnswers = new M4dDatabaseManager(context).getAllCommunityInvolvementAnswer(school);

            List<EffectiveTeachingAndLearningAnswer> effectiveTeachingAndLearningAnswer = new M4dDatabaseManager(context).getAllEffectiveTeachingAndLearningAnswer(school);

            List<FriendlyToBoysAndGirlsAnswer> friendlyToBoysAndGirlsAnswers = new M4dDatabaseManager(context).getAllFriendlyBoysAndGirlsAnswers(school);

            List<HealthySchoolAnswer> healthySchoolAnswer = new M4dDatabaseManager(context).getAllHealthySchoolsAnswers(school);

            List<SafetyAndProtectionAnswer> safetyAndProtectionAnswers = new M4dDatabaseManager(context).getAllSafetyAndProtectionAnswers(school);

            List<SchoolInclusiveAnswer> schoolInclusiveAnswers = new M4dDatabaseManager(context).getAllSchoolInclusiveAnswers(school);

            // The check runs before the payload is built but is acted on only after it, so the
            // JSON is assembled even for an incomplete review.
            ReviewSubmissionStatus reviewStatus = isEmpty(communityInvolvementAnswers,
                    effectiveTeachingAndLearningAnswer,
                    friendlyToBoysAndGirlsAnswers,
                    healthySchoolAnswer,
                    safetyAndProtectionAnswers,
                    schoolInclusiveAnswers);


                JsonObject community_json = new JsonObject();
                JsonObject effective_teaching_json = new JsonObject();
                JsonObject friendly_boys_and_girls_json = new JsonObject();
                JsonObject healthy_school_json = new JsonObject();
                JsonObject safety_and_protection_json = new JsonObject();
                JsonObject school_inclusivness_json = new JsonObject();

                JsonObject data_collector = new JsonObject();
                JsonObject schoolReview_object = new JsonObject();
                JsonObject school_object = new JsonObject();

                // School fields are copied as they are. The key "itenary_id" is spelled that way
                // in the payload the server receives.
                school_object.addProperty("school_code", school.school_code);
                school_object.addProperty("phone_number", school.phone_number);
                school_object.addProperty("school_name", school.name);
                school_object.addProperty("school_id", school.id);
                school_object.addProperty("circuit_id", school.circuit_id);
                school_object.addProperty("district_id", school.district_id);
                school_object.addProperty("region_id", school.region_id);
                school_object.addProperty("headteacher_id", school.headteacher_id);
                school_object.addProperty("itenary_id", school.itinerary_id);
                school_object.addProperty("term", school.term);

                // Each section becomes a JSON object, not an array, whose keys run object1,
                // object2 and so on in list order, and i is reset to 0 before every section. For
                // example, a section with three answers yields keys object1, object2 and object3.
                int i = 0;
                for(CommunityInvolvementAnswer c : communityInvolvementAnswers){
                    i++;
                    JsonObject temp = new JsonObject();
                    // Concatenating with "" sends the id as a JSON string, while the other answer
                    // fields keep their own types.
                    temp.addProperty("id", "" + c.id);
                    temp.addProperty("answer", c.answer);
                    temp.addProperty("comment", c.comment);
                    temp.addProperty("question_code", c.question_code);
                    temp.addProperty("question_type", c.question_type);
                    community_json.add("object" + i, temp);
                }

                i = 0;
                for(EffectiveTeachingAndLearningAnswer c :   effectiveTeachingAndLearningAnswer){
                    i++;
                    JsonObject temp = new JsonObject();
                    temp.addProperty("id", "" + c.id);
                    temp.addProperty("answer", c.answer);
                    temp.addProperty("comment", c.comment);
                    temp.addProperty("question_code", c.question_code);
                    temp.addProperty("question_type", c.question_type);
                    effective_teaching_json.add("object" + i, temp);
                }

                i = 0;
                for(FriendlyToBoysAndGirlsAnswer c :   friendlyToBoysAndGirlsAnswers){
                    i++;
                    JsonObject temp = new JsonObject();
                    temp.addProperty("id", "" + c.id);
                    temp.addProperty("answer", c.answer);
                    temp.addProperty("comment", c.comment);
                    temp.addProperty("question_code", c.question_code);
                    temp.addProperty("question_type", c.question_type);
                    friendly_boys_and_girls_json.add("object" + i, temp);
                }

                i = 0;
                for(HealthySchoolAnswer c :   healthySchoolAnswer){
                    i++;
                    JsonObject temp = new JsonObject();
                    temp.addProperty("id", "" + c.id);
                    temp.addProperty("answer", c.answer);
                    temp.addProperty("comment", c.comment);
                    temp.addProperty("question_code", c.question_code);
                    temp.addProperty("question_type", c.question_type);
                    healthy_school_json.add("object" + i, temp);
                }

                i = 0;
                for(SafetyAndProtectionAnswer c :   safetyAndProtectionAnswers){
                    i++;
                    JsonObject temp = new JsonObject();
                    temp.addProperty("id", "" + c.id);
                    temp.addProperty("answer", c.answer);
                    temp.addProperty("comment", c.comment);
                    temp.addProperty("question_code", c.question_code);
                    temp.addProperty("question_type", c.question_type);
                    safety_and_protection_json.add("object" + i, temp);
                }

                i = 0;
                for(SchoolInclusiveAnswer c :   schoolInclusiveAnswers){
                    i++;
                    JsonObject temp = new JsonObject();
                    temp.addProperty("id", "" + c.id);
                    temp.addProperty("answer", c.answer);
                    temp.addProperty("comment", c.comment);
                    temp.addProperty("question_code", c.question_code);
                    temp.addProperty("question_type", c.question_type);
                    school_inclusivness_json.add("object" + i, temp);
                }

            // Collector identity comes straight from the static mSRCUser fields checked by the
            // guard above.
            data_collector.addProperty("id", mSRCUser.id);
            data_collector.addProperty("first_name", mSRCUser.first_name);
            data_collector.addProperty("last_name", mSRCUser.last_name);
            data_collector.addProperty("identity_code", mSRCUser.identity_code);
            data_collector.addProperty("type", mSRCUser.type);


            // Coordinates are whatever GPSLocationData holds when it is created here, at the
            // moment of sending, not when the answers were recorded.
            GPSLocationData gps = new GPSLocationData(context);
            data_collector.addProperty("long", gps.longitude);
            data_collector.addProperty("lat", gps.latitude);

            // Two section keys differ from their class names: FriendlyBoysAndGirlsAnswer and
            // SchoolInclusivenessAnswer.
            schoolReview_object.add("CommunityInvolvementAnswer", community_json);
            schoolReview_object.add("EffectiveTeachingAndLearningAnswer", effective_teaching_json);
            schoolReview_object.add("FriendlyBoysAndGirlsAnswer", friendly_boys_and_girls_json);
            schoolReview_object.add("HealthySchoolAnswer", healthy_school_json);
            schoolReview_object.add("SafetyAndProtectionAnswer", safety_and_protection_json);
            schoolReview_object.add("SchoolInclusivenessAnswer", school_inclusivness_json);

            // The payload has three top-level keys: the collector, the school and the six-section
            // review.
            payload.add("data_collector", data_collector);
            payload.add("school", school_object);
            payload.add("schoolReview", schoolReview_object);

            // Some parts of review are empty. don't allow save
            if(reviewStatus.status){
                // For example, with Healthy School and Community Involvement empty, the dialog
                // text ends with those two names on separate lines, in the order isEmpty checks
                // them.
                DialogClass.accessDenialDialogSRC(context,reviewStatus.sectionsNotSubmitted);
                // The stored answers stay, so the user can fill the missing sections and send again.
                return;
            }

            ConnectionDetector cd = new ConnectionDetector(
                    context);
            // Only an online device sends. Offline, nothing is cleared and the review stays in the
            // database for a later call.
            if (cd.isConnectingToInternet()) {

                String url = "https://school-review.example/api/school_review/data";
                Log.e(TAG+"About to send data", url);
                Log.e(TAG, payload.toString());

                // The spinner is shown before the request and dismissed first in the callback,
                // whatever the outcome.
                final ProgressDialog dialog = new ProgressDialog(context);
                dialog.setMessage("Sending School Review data...");
                dialog.setIndeterminate(false);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);



                dialog.show();

                // Ion runs the request asynchronously and hands the parsed JSON response, or an
                // error, to onCompleted after the constructor has returned.
                Ion.with(context)
                        .load(url)
                        .setJsonObjectBody(payload)
                        .asJsonObject()
                        .setCallback(new FutureCallback<JsonObject>() {
                            @Override
                            public void onCompleted(Exception e, JsonObject result) {
                                dialog.dismiss();
                                // A null result means the request or parsing failed. The exception
                                // is not read, only a log line is written, and the stored answers
                                // remain.
                                if (result != null) {
                                    Log.e(TAG, "onCompleted: "+result.toString());
                                    // Status is compared as a string, so a numeric 401 or a string
                                    // "401" both match. A 401 deletes the stored answers too.
                                    if(result.has("status") && result.get("status").getAsString().equals("401")){
                                        clearSavedReviewData(context);
                                        Toast.makeText(context,
                                                "Duplicate data submitted. Submission will not be saved",
                                                Toast.LENGTH_LONG).show();
                                    }else if(result.has("status") && result.get("status").getAsString().equals("200")){
                                        // Any status but "401" and "200" keeps the stored answers.
                                        clearSavedReviewData(context);
                                        Toast.makeText(context,
                                                "Data submitted successfully",
                                                Toast.LENGTH_LONG).show();

                                    }

                                    // The return intent is started for every non-null response,
                                    // whichever status it carries.
                                    if(returnIntent != null)
                                        con.startActivity(returnIntent);

                                }else{
                                    Log.e(TAG, "onCompleted: empty review returned");
                                }

                            }
                        });
            } else {
                Toast.makeText(context,
                        "Data saved successfully..",
                        Toast.LENGTH_LONG).show();


            }



	}

    /**
     * Deletes all six sections' answers for the current school, unselects the school and resets
     * the user's review itinerary and term. Both classes call this after a "200" or "401" response.
     */
    public static void clearSavedReviewData(Context context){
        // The school is looked up while the user still holds its itinerary, before the reset
        // further down.
        Schools currentSchool = new Schools(new mSRCUser());

        // Each section has its own delete call, each on a fresh manager instance, and all six are
        // keyed on the same school.
        new M4dDatabaseManager(context).deleteAllSchoolInclusiveAnswers(currentSchool);
        new M4dDatabaseManager(context).deleteAllSafetyAndProtectionAnswers(currentSchool);
        new M4dDatabaseManager(context).deleteAllHealthySchoolsAnswers(currentSchool);
        new M4dDatabaseManager(context).deleteAllFriendlyBoysAndGirlsAnswers(currentSchool);
        new M4dDatabaseManager(context).deleteAllEffectiveTeachingAndLearningAnswer(currentSchool);
        new M4dDatabaseManager(context).deleteAllCommunityInvolvementAnswer(currentSchool);



        // Unselecting the school is stored through saveSchoolDetails, so it lasts beyond this
        // call.
        currentSchool.isSelected = false;

        new M4dDatabaseManager(context).saveSchoolDetails(currentSchool);


        // Setting the itinerary id to 0 and clearing the term, then saving the user, makes both
        // constructors' guards return early until a new itinerary id is set.
        mSRCUser.review_itinerary_id=0;

        mSRCUser.review_term="";

           new M4dDatabaseManager(context).saveM4dUser(new mSRCUser());

    }

	/**
	 * Builds the missing-sections report by checking each list in a fixed order: School
	 * Inclusiveness, Effective Teaching and Learning, Healthy School, Safety and Protection,
	 * Friendly to Boys and Girls, and Community Involvement. A list counts as missing when it is
	 * null or when its string form is "[]", which is how a standard empty list prints. When all
	 * six are filled, status stays false and the message keeps only its opening text.
	 */
	public ReviewSubmissionStatus isEmpty(
         List<CommunityInvolvementAnswer> communityInvolvementAnswers,
         List<EffectiveTeachingAndLearningAnswer>
                 effectiveTeachingAndLearningAnswer,
         List<FriendlyToBoysAndGirlsAnswer> friendlyToBoysAndGirlsAnswers,
         List<HealthySchoolAnswer> healthySchoolAnswer,
         List<SafetyAndProtectionAnswer> safetyAndProtectionAnswers,
         List<SchoolInclusiveAnswer> schoolInclusiveAnswers) {

		// status starts false and is only ever switched to true, so one missing section is enough
		// to block sending.
		ReviewSubmissionStatus rSubStatus = new ReviewSubmissionStatus();
		rSubStatus.status = false;
		// Each missing section appends a newline and its name to this prefix.
		rSubStatus.sectionsNotSubmitted = "The following sections have not been filled : ";

		if (schoolInclusiveAnswers == null
                || schoolInclusiveAnswers.toString().equals("[]")) {
			rSubStatus.status = true;
			rSubStatus.sectionsNotSubmitted += "\nSchool Inclusiveness";
		}
		if (effectiveTeachingAndLearningAnswer == null
				|| effectiveTeachingAndLearningAnswer.toString().equals("[]")) {
			rSubStatus.status = true;
			rSubStatus.sectionsNotSubmitted += "\nEffect. Teaching and Learning";
		}

		if (healthySchoolAnswer == null
				|| healthySchoolAnswer.toString().equals("[]")) {
			rSubStatus.status = true;
			rSubStatus.sectionsNotSubmitted += "\nHealthy School";
		}

		if (safetyAndProtectionAnswers == null
                || safetyAndProtectionAnswers.toString().equals("[]")) {
			rSubStatus.status = true;
			rSubStatus.sectionsNotSubmitted += "\nSafety and Protection";
		}

		if (friendlyToBoysAndGirlsAnswers == null
				|| friendlyToBoysAndGirlsAnswers.toString().equals("[]")) {
			rSubStatus.status = true;
			rSubStatus.sectionsNotSubmitted += "\nFriendly to Boys and Girls";
		}

		if (communityInvolvementAnswers == null
				|| communityInvolvementAnswers.toString().equals("[]")) {
			rSubStatus.status = true;
			rSubStatus.sectionsNotSubmitted += "\nCommunity Involvement";
		}

		return rSubStatus;
	}

}
