/*
 * Sends the current school's stored review in the background with no dialog, building the same
 * three-part JSON payload as PostSchoolReviewDetails from the six answer sections in the database.
 * The constructor does everything. It returns at once when no user or itinerary is set, or when
 * isEmpty finds any section missing. Otherwise it posts the payload without checking connectivity.
 * On a "200" or "401" status the callback calls PostSchoolReviewDetails.clearSavedReviewData,
 * which deletes the answers and resets the user's itinerary; any other outcome leaves the stored
 * review for a later attempt.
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
import me.seldanix.src.models.schoolReview.CommunityInvolvementAnswer;
import me.seldanix.src.models.schoolReview.EffectiveTeachingAndLearningAnswer;
import me.seldanix.src.models.schoolReview.FriendlyToBoysAndGirlsAnswer;
import me.seldanix.src.models.schoolReview.HealthySchoolAnswer;
import me.seldanix.src.models.schoolReview.SafetyAndProtectionAnswer;
import me.seldanix.src.models.schoolReview.SchoolInclusiveAnswer;

public class PostSchoolReviewService {
    String TAG = PostSchoolReviewService.class.getSimpleName();



    /**
     * Creating the object is the whole operation. Unlike PostSchoolReviewDetails, it takes no
     * intent and shows no progress spinner or missing-sections dialog; only the response toasts
     * reach the user.
     */
    public PostSchoolReviewService(Context context) {
        // Same guard as the interactive sender: a user id below 1 or an itinerary id of 0 means
        // nothing to send.
        if(mSRCUser.id < 1 || mSRCUser.review_itinerary_id == 0)
            return;

        Schools school = new Schools(new mSRCUser());
        JsonObject payload = new JsonObject();
        Log.e("School:", school.name);
        Log.e("user", mSRCUser.phone_number );

        // Each query uses a fresh M4dDatabaseManager and is keyed on the school derived above.
        List<CommunityInvolvementAnswer> communityInvolvementAnswers = new M4dDatabaseManager(context).getAllCommunityInvolvementAnswer(school);

        List<EffectiveTeachingAndLearningAnswer> effectiveTeachingAndLearningAnswer = new M4dDatabaseManager(context).getAllEffectiveTeachingAndLearningAnswer(school);

        List<FriendlyToBoysAndGirlsAnswer> friendlyToBoysAndGirlsAnswers = new M4dDatabaseManager(context).getAllFriendlyBoysAndGirlsAnswers(school);

        List<HealthySchoolAnswer> healthySchoolAnswer = new M4dDatabaseManager(context).getAllHealthySchoolsAnswers(school);

        List<SafetyAndProtectionAnswer> safetyAndProtectionAnswers = new M4dDatabaseManager(context).getAllSafetyAndProtectionAnswers(school);

        List<SchoolInclusiveAnswer> schoolInclusiveAnswers = new M4dDatabaseManager(context).getAllSchoolInclusiveAnswers(school);

        // An incomplete review is dropped silently here, before any JSON is built, and its answers
        // stay in the database.
        if (isEmpty(communityInvolvementAnswers,
                effectiveTeachingAndLearningAnswer,
                friendlyToBoysAndGirlsAnswers,
                healthySchoolAnswer,
                safetyAndProtectionAnswers,
                schoolInclusiveAnswers))
            return;

        JsonObject community_json = new JsonObject();
        JsonObject effective_teaching_json = new JsonObject();
        JsonObject friendly_boys_and_girls_json = new JsonObject();
        JsonObject healthy_school_json = new JsonObject();
        JsonObject safety_and_protection_json = new JsonObject();
        JsonObject school_inclusivness_json = new JsonObject();

        JsonObject data_collector = new JsonObject();
        JsonObject schoolReview_object = new JsonObject();
        JsonObject school_object = new JsonObject();

        // The school block matches the interactive sender key for key, including the "itenary_id"
        // spelling.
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

        // Answers become JSON objects keyed object1, object2 and so on in list order, with i reset
        // per section. For example, two answers give object1 and object2.
        int i = 0;
        for(CommunityInvolvementAnswer c : communityInvolvementAnswers){
            i++;
            JsonObject temp = new JsonObject();
            // The id goes out as a string through concatenation with "", while the other fields
            // keep their types.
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

        data_collector.addProperty("id", mSRCUser.id);
        data_collector.addProperty("first_name", mSRCUser.first_name);
        data_collector.addProperty("last_name", mSRCUser.last_name);
        data_collector.addProperty("identity_code", mSRCUser.identity_code);
        data_collector.addProperty("type", mSRCUser.type);


        // Location is read when the request is built, not when the answers were recorded.
        GPSLocationData gps = new GPSLocationData(context);
        data_collector.addProperty("long", gps.longitude);
        data_collector.addProperty("lat", gps.latitude);

        // These section keys are the same as in PostSchoolReviewDetails, and both classes send to
        // the same address.
        schoolReview_object.add("CommunityInvolvementAnswer", community_json);
        schoolReview_object.add("EffectiveTeachingAndLearningAnswer", effective_teaching_json);
        schoolReview_object.add("FriendlyBoysAndGirlsAnswer", friendly_boys_and_girls_json);
        schoolReview_object.add("HealthySchoolAnswer", healthy_school_json);
        schoolReview_object.add("SafetyAndProtectionAnswer", safety_and_protection_json);
        schoolReview_object.add("SchoolInclusivenessAnswer", school_inclusivness_json);


        payload.add("data_collector", data_collector);
        payload.add("school", school_object);
        payload.add("schoolReview", schoolReview_object);


            // There is no connectivity check here. A failed request reaches the callback with no
            // usable status, so nothing is cleared.
            String url = "https://school-review.example/api/school_review/data";

            // The request runs asynchronously, so the constructor returns before the response
            // arrives.
            Ion.with(context)
                    .load(url)
                    .setJsonObjectBody(payload)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {

                            // A missing result, a missing status or a JSON-null status all fall
                            // through with no action, leaving the review stored. The JSON-null
                            // check keeps getAsString from being called on a null value.
                            if (result != null && result.has("status")
                                    && !result.get("status").isJsonNull()) {

                                // The status is read as a string, so a numeric 401 or a string
                                // "401" both match. A 401 deletes the local answers too.
                                if (result.get("status").getAsString().equals("401")) {
                                    PostSchoolReviewDetails.clearSavedReviewData(context);
                                    Toast.makeText(context,
                                            "Duplicate data submitted. Submission will not be saved",
                                            Toast.LENGTH_LONG).show();
                                } else if (result.get("status").getAsString().equals("200")) {
                                    // Clearing the stored review also stops later calls at the guard.
                                    PostSchoolReviewDetails.clearSavedReviewData(context);
                                    Toast.makeText(context,
                                            "Data submitted successfully",
                                            Toast.LENGTH_LONG).show();

                                }

                            }

                        }
                    });


    }

    /**
     * Returns true when any of the six lists is null or prints as "[]", the form a standard empty
     * list takes. Evaluation stops at the first such list, starting with Community Involvement.
     * Unlike the method of the same name in PostSchoolReviewDetails, it reports no section names.
     */
    public boolean isEmpty(
            List<CommunityInvolvementAnswer> communityInvolvementAnswers,
            List<EffectiveTeachingAndLearningAnswer>
                    effectiveTeachingAndLearningAnswer,
            List<FriendlyToBoysAndGirlsAnswer> friendlyToBoysAndGirlsAnswers,
            List<HealthySchoolAnswer> healthySchoolAnswer,
            List<SafetyAndProtectionAnswer> safetyAndProtectionAnswers,
            List<SchoolInclusiveAnswer> schoolInclusiveAnswers) {


        return communityInvolvementAnswers == null || communityInvolvementAnswers.toString().equals("[]")
                || effectiveTeachingAndLearningAnswer == null || effectiveTeachingAndLearningAnswer.toString().equals("[]")
                || friendlyToBoysAndGirlsAnswers == null || friendlyToBoysAndGirlsAnswers.toString().equals("[]")
                || healthySchoolAnswer == null || healthySchoolAnswer.toString().equals("[]")
                || safetyAndProtectionAnswers == null || safetyAndProtectionAnswers.toString().equals("[]")
                || schoolInclusiveAnswers == null || schoolInclusiveAnswers.toString().equals("[]");



    }

}
