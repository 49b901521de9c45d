/*
 * Handles an intent carrying a poll answer. onHandleIntent dismisses the notification named by
 * NOTIFICATION_ID and posts the answer, together with the user's school details, as JSON to the
 * server. Only if a response came back does it mark the saved poll row as answered in the local
 * database. sendAnswer and postAnswerToServer report success solely through the answerSent field,
 * which onHandleIntent reads right after sendAnswer returns.
 */
package me.seldanix.src.targetedInstructionsActivities;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.MkPolls;
import me.seldanix.src.utils.SessionManager;

public class SendPollsAnswerService extends IntentService {
    private static final String TAG = SendPollsAnswerService.class.getSimpleName();
    /**
     * Set by postAnswerToServer and read by onHandleIntent; true only when the server returned a
     * JSON body.
     */
    private boolean answerSent;

    public SendPollsAnswerService() {
        super("NoteBackupService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // Both ids default to 0 when the extras are absent.
            int notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);
            int savedDbId = intent.getIntExtra("SAVED_DB_ID", 0);
            String pollQuestionId = intent.getStringExtra("POLL_QUESTION_ID");
            String pollAnswer = intent.getStringExtra("POLL_ANSWER");

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (null != notificationManager) {
                notificationManager.cancel(notificationId);
            }

            // IntentService handles intents one at a time on a worker thread. The blocking post
            // therefore stays off the UI thread, and answerSent is final before it is checked.
            sendAnswer(this, pollQuestionId, pollAnswer);
            if (answerSent) {
                changePollsStatus(this, pollQuestionId, savedDbId);
            }
        }
    }

    /**
     * Builds the payload from the stored user details (which must include every key read below)
     * plus the poll question id and answer, then posts it synchronously.
     */
    public void sendAnswer(Context context, String pollQuestionId, String pollAnswer) {
        //load user data
        SessionManager manager = new SessionManager(context);
        JsonObject user_data = manager.fetchPreferenceUserDetails(context);
        String teacherName = user_data.get("first_name").getAsString() + " " + user_data.get("last_name").getAsString();

        JsonObject objectData = new JsonObject();
        //add principal's details
        objectData.addProperty("district_id", user_data.get("district_id").getAsString());
        objectData.addProperty("circuit_id", user_data.get("circuit_id").getAsString());
        objectData.addProperty("school_name", user_data.get("school_name").getAsString());
        objectData.addProperty("school_id", user_data.get("school_id").getAsString());
        objectData.addProperty("school_code", user_data.get("school_code").getAsString());
        objectData.addProperty("phone_number", user_data.get("phone_number").getAsString());
        objectData.addProperty("head_teacher_name", teacherName);
        objectData.addProperty("data_collector_id", user_data.get("id").getAsString());

        //add poll details
        objectData.addProperty("poll_question_id", pollQuestionId);
        objectData.addProperty("poll_answer", pollAnswer);

        String url = "https://survey-backend.example/api/ti/save/answer";
        Log.e(TAG, "sendAnswer: MY URL " + url);
        Log.i(TAG, ">>>***  START SENDING ANSWER TO SERVER - Thread: " + Thread.currentThread().getId() + "   ***<<<");

        Log.i(TAG, ">>>Sending Answer <<< " + objectData);
        postAnswerToServer(objectData, url);

        Log.i(TAG, ">>>***   ANSWER SENT   ***<<<");
    }

    /**
     * Resets answerSent to false first, so a failed or empty response leaves it false.
     */
    private void postAnswerToServer(JsonObject objectData, String url) {
        answerSent = false;
        JsonObject response = null;
        try {
        // get() waits for the request to finish, so response is filled in here; the callback only
        // logs the outcome.
        response = Ion.with(this)
                .load(url)
                .setJsonObjectBody(objectData)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        Log.e(TAG, "onCompleted: Server results " + result);
                        if (result != null) {
                            Log.e(TAG, "onCompleted: Answer sent to server");
                        } else {
                            Log.e(TAG, "onCompleted: Answer not sent to server");
                        }
                    }
                }).get();
        } catch (Exception e) {
            Log.e(TAG, "postAnswerToServer: request failed", e);
        }
        answerSent = response != null;
    }

    private static void simulateLongRunningWork() {
        try {
            Thread.sleep(1000);
        } catch (Exception e) {
        }
    }

    /**
     * Builds an MkPolls carrying only the row id from SAVED_DB_ID and the poll question id, and
     * passes it to changePollsIsAnsweredStatus.
     */
    private void changePollsStatus(Context context, String pollQuestionId, int idOfSavedDb) {
        M4dDatabaseManager m4dDatabaseManager = new M4dDatabaseManager(context);

        MkPolls mkPolls = new MkPolls();
        mkPolls.setId(idOfSavedDb);
        mkPolls.setPollId(pollQuestionId);

        m4dDatabaseManager.changePollsIsAnsweredStatus(mkPolls);
    }
}
