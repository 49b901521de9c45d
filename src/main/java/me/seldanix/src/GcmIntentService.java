/*
 * Handles the intent forwarded by GcmBroadcastReceiver while that receiver's wake lock is held.
 * For send-error and deleted-message events it posts the raw extras as a notification. For a
 * regular message it waits, picks the message kind from the extras and posts a notification worded
 * for that kind. When a notification_data extra is present, it also parses that extra as a poll,
 * saves it and posts a poll notification.
 */
package me.seldanix.src;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.MkPolls;
import me.seldanix.src.targetedInstructionsActivities.PollsNotification;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a
 * partial wake lock for this service while the service does its work. When the
 * service is finished, it calls {@code completeWakefulIntent()} to release the
 * wake lock.
 */
public class GcmIntentService extends IntentService {
    /**
     * Every notification from sendNotification uses this id, so each new one replaces the previous
     * one instead of stacking.
     */
    public static final int NOTIFICATION_ID = 1;
    NotificationCompat.Builder builder;

    public static final String TAG = "GCM Demo";

    private NotificationManager mNotificationManager;
    /**
     * Set from the message kind on each regular message and passed to sendNotification as its
     * short and long texts.
     */
    public String content_title;
    public String content_subject;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type; other message types are
             * ignored.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                sendNotification("Send error: ", extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                sendNotification("Deleted messages on server: ",
                        extras.toString());
                // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // This loop represents the service doing some work.
                for (int i = 0; i < 5; i++) {
                    // Five sleeps of 5000 ms delay the notification by about 25 seconds; an
                    // interrupt only cuts the current sleep short, and the loop continues.
                    Log.i(TAG, "Working... " + (i + 1) + "/5 @ " + SystemClock.elapsedRealtime());
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                    }
                }
                Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());
                // Post notification of received message.

                // The kind is the text before the first comma of a String extra, as
                // GcmBroadcastReceiver reads it.
                String message = "";
                // The match covers the whole string, ignores case, and lets any text follow the
                // first comma, even across newlines. For example, "Week,Submit now" matches, while
                // "info,hello" does not and leaves message empty. Non-String extras count as
                // empty, and when several extras match, the last one visited wins.
                for (String key : extras.keySet()) {
                    String value = extras.get(key) instanceof String ? extras.getString(key) : "";
                    if (value.matches("(?is)(no_)?(itinerary|schools?|itinerary_deadline|week)(,.*)?")) message = value;
                }
                // An empty message splits into a single empty string, so index 0 always exists and
                // the kind falls through to the generic notification.
                String [] splitKeyValue = message.split(",",2);
                Log.e(TAG, "onHandleIntentNotifyier: " + splitKeyValue.toString());
                Log.e("notifcation in 0", splitKeyValue[0]);
                if("itinerary".equals(splitKeyValue[0])){
                    content_title = "An itinerary has just been created";
                    content_subject = "Itinerary";
                }else if("no_itinerary".equals(splitKeyValue[0])){
                    content_title = "You have no itinerary to report on yet.";
                    content_subject = "No Itinerary";
                }else if("schools".equals(splitKeyValue[0]) || "school".equals(splitKeyValue[0])){
                    content_title = "School information has been altered. mSRC will update your school(s) information shortly";
                    content_subject = "School Update";
                }else if("Itinerary_deadline".equals(splitKeyValue[0]) || "itinerary_deadline".equals(splitKeyValue[0])){
                    content_title = "Itinerary date ";
                    content_subject = "You have itinerary to report on.";
                }else if("Week".equals(splitKeyValue[0]) || "week".equals(splitKeyValue[0])){
                    content_title = "Weekly Reminder ";
                    content_subject = "Weekly reminder to submit school report card data";
                }else{
                    content_subject = "Notification";
                    content_title = "mSRC  ";
                }


                // content_title becomes the collapsed notification text, and content_subject
                // becomes the expanded text.
                sendNotification(content_title, content_subject);

                //obtaining the data for the poll
                String pollDataString = extras.getString("notification_data");

                if (pollDataString != null) {
                    sendPollsNotification(pollDataString);
                }





            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    // Put the message into a notification and post it.
    private void sendNotification(String msg, String msgFull) {
        // Tapping opens Login; with request code 0 and flags 0 on the same target, every
        // notification here shares one PendingIntent.
        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent i= new Intent(this, Login.class);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                i, 0);

        // The title is fixed; msg is the collapsed line and msgFull the expanded BigTextStyle
        // text.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle("mSRC Notification")
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msgFull))
                .setContentText(msg);

        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    private void sendPollsNotification(String pollDataString) {
        String question_type = null;
        JSONArray answers = null;

        String pollId = null;
        String pollTitle = null;
        String question = null;
        String timestamp = null;

        // optString gives "" for a missing key and optJSONArray gives null, so only malformed JSON
        // leaves the values null; in either case the poll is still saved and notified below.
        try {
            JSONObject pollObject = new JSONObject(pollDataString);
            pollId = pollObject.optString("poll_id");
            pollTitle = pollObject.optString("poll_title");
            question_type = pollObject.optString("question_type");
            question = pollObject.optString("question");
            answers = pollObject.optJSONArray("answers");
            timestamp = pollObject.optString("timestamp");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The id returned by the database save is passed on to the poll notification.
        int poll_recordId = savePollsToDB(pollId, pollTitle, question_type, question, answers, timestamp);

        Log.e(TAG, "sendPollsNotification: question " + question);
        Log.e(TAG, "sendPollsNotification: question_type " + question_type);
        Log.e(TAG, "sendPollsNotification: answers " + answers);

        PollsNotification.notify(this, pollId, pollTitle, question, answers, poll_recordId);
    }

    /**
     * Copies the poll fields into an MkPolls model and returns the result of savePollsData.
     * Answers are stored as their JSON text and left unset when the array is absent.
     */
    private int savePollsToDB(String poll_id, String poll_title, String question_type, String question,
                          JSONArray answers, String timestamp) {
        MkPolls polls = new MkPolls();
        M4dDatabaseManager m4dDatabaseManager = new M4dDatabaseManager(this);

        polls.setPollId(poll_id);
        polls.setPollTitle(poll_title);
        polls.setQuestionType(question_type);
        polls.setQuestion(question);
        polls.setTimestamp(timestamp);
        if (answers != null) {
            polls.setAnswers(answers.toString());

        }

        return m4dDatabaseManager.savePollsData(polls);

    }
}
