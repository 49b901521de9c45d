/*
 * Android service that posts one JSON record to a server per start request and reacts to the
 * reply. onStartCommand parses the record from the intent extras, marks it as sent and adds the
 * user's location ids from the session, then postDataToServer sends it with Ion. On an accepted
 * reply it shows a notification and, through changeModelStatus, clears the matching session draft
 * and marks the database row sent. Other replies only show a toast. The model and id fields set in
 * onStartCommand are read later by the response callback.
 */
package me.seldanix.src.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import me.seldanix.src.R;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.MkAttendance;
import me.seldanix.src.models.MkClassObservation;
import me.seldanix.src.models.MkPupilAggregatedData;

public class BackgroundSubmission extends Service {

    Context context;
    /**
     * A fixed notification id, so each new submission notice replaces the previous one.
     */
    private static final int NOTIFICATION_ID = 468;
    private static final String TAG = BackgroundSubmission.class.getSimpleName();
    /**
     * Set by each start request and read when a reply arrives, so overlapping requests share
     * whatever values were set last.
     */
    private String model;
    private int id;


    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart after the system killed the service hands in no intent: nothing to send.
        if (intent == null) return START_STICKY;
        String jsonObject = intent.getStringExtra("jsonObject");
        String item = intent.getStringExtra("item");
        String time = intent.getStringExtra("time");
        String url = intent.getStringExtra("url");
        // Defaults to 0 when the caller sends none; it selects the database row that is marked
        // sent.
        id = intent.getIntExtra("id", 0);

        try {
            model = intent.getStringExtra("model");
        } catch(Exception ex) {

        }

        JsonParser parser = new JsonParser();
        // The extra must hold a JSON object; the cast fails on an array or a primitive.
        JsonObject mJsonObject = (JsonObject)parser.parse(jsonObject);
        try {
            // When the record has no data_collector_id, its own id value is copied into it.
            if (!mJsonObject.has("data_collector_id")) {
                mJsonObject.addProperty("data_collector_id", mJsonObject.get("id").getAsString());
            }
            // is_sent is set to 1 only in the posted copy; the stored draft is cleared after
            // acceptance.
            mJsonObject.addProperty("is_sent", 1);

            SessionManager sessionManager = new SessionManager(this);
            JsonObject currentUserDetails= sessionManager.fetchPreferenceUserDetails(this);
            // The five ids are added in order. If one is missing from the user details, the
            // exception skips the rest and the catch ignores it, so the record is still posted
            // with whatever was added.
            mJsonObject.addProperty("school_id", currentUserDetails.get("school_id").getAsString());
            mJsonObject.addProperty("district_id", currentUserDetails.get("district_id").getAsString());
            mJsonObject.addProperty("circuit_id", currentUserDetails.get("circuit_id").getAsString());
            mJsonObject.addProperty("country_id", currentUserDetails.get("country_id").getAsString());
            mJsonObject.addProperty("region_id", currentUserDetails.get("region_id").getAsString());
        } catch (Exception ex){

        }
       Log.e(TAG, "onStartCommand: Object Data Comes "+ mJsonObject );
        postDataToServer(mJsonObject,item, time, url);
        // START_STICKY lets the system restart the service after it is killed, and the null intent
        // that brings is handled above.
        return START_STICKY;
    }


    private void postDataToServer(final JsonObject mJsonObject, final String item, final String time, String url) {

        Log.e("URL ", url);
        // Ion posts the object as a JSON body and parses the reply as a JSON object; a failed
        // request gives a null result together with an exception.
        Ion.with(this)
                .load(url)
                .setJsonObjectBody(mJsonObject)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        Log.e("RETURNER", "onCompleted: Server results "+result );
                        if (result != null) {
                            String status = result.get("status").getAsString();
                            String mainResult = result.get("content").getAsString();
                            // Status and content are compared as strings: only status "200" with
                            // content "accepted" counts as success and triggers the notification
                            // and the status change.
                            if (status.equals("200") && mainResult.equals("accepted")) {
                                showSubmissionNotification(getApplicationContext(), item,
                                        time);
                                changeModelStatus(model);

                            } else  if (status.equals("200") && mainResult.equals("rejected")) {
                                Toast.makeText(getBaseContext(), "Duplicate submission detected", Toast.LENGTH_LONG).show();

                            } else {
                                Toast.makeText(getBaseContext(), "Please use summary analytics section to see if your entry has been recorded", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(getBaseContext(), item + " Data could not be submitted. Please check your internet connection", Toast.LENGTH_LONG).show();
                            Log.e(TAG, "onCompleted: Server results "+e.getMessage() );
                        }
                    }
                });
    }

    public void showSubmissionNotification(Context context, String item, String time)
    {

        String message;
        context.getResources();

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O onward; creating one again with an existing id does
        // not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "ti_notification_msrc";
            String name = "ti_notification";
            String description = "This is the ti notification channel for mSRC";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mChannel.setShowBadge(true);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }

        // The builder's channel id must equal the one created above, or the notification is not
        // shown on Android O and later.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "ti_notification_msrc");
        // For item "Class Observation" and time "today", the title reads "Class Observation Data
        // submitted for today".
        mBuilder.setContentTitle(item + " Data submitted for "+time);
        message = "mSRC "+ item;
        mBuilder.setContentText(message);
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        mBuilder.setSmallIcon(R.drawable.app_icon);
        mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        mBuilder.setAutoCancel(true);
        mBuilder.setColor(context.getResources().getColor(R.color.lightBlue));
        if (mNotificationManager != null) {
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }

    }

    /**
     * Change the status of the item submitted
     * @param model name of the submitted model
     */
    private void changeModelStatus(String model) {
        SessionManager mSessionManager = new SessionManager(BackgroundSubmission.this);
        M4dDatabaseManager m4dDatabaseManager = new M4dDatabaseManager(BackgroundSubmission.this);
        MkClassObservation classObservation;
        MkPupilAggregatedData pupilAggregatedData;
        MkAttendance attendanceItem;

        // A missing model extra, or any name not listed below, leaves all stored data unchanged.
        if (model == null) return;
        // For each model the session draft is cleared first, then the row with the request's id is
        // marked sent in the database.
        switch (model) {
            case "MkAttendance":
                // Clear data
                mSessionManager.clearAttendanceData(BackgroundSubmission.this);
                // Change Status
                attendanceItem = new MkAttendance();
                attendanceItem.setId(id);
                m4dDatabaseManager.changeMkAttendanceSentStatus(attendanceItem);
                break;

            case "MkPupilAggregatedData":
                // Clear data
                mSessionManager.clearPupilAggregatedData(BackgroundSubmission.this);
                // Change Status
                pupilAggregatedData = new MkPupilAggregatedData();
                pupilAggregatedData.setId(id);
                m4dDatabaseManager.changeMkPupilAggregatedSentStatus(pupilAggregatedData);
                break;

            case "MkClassObservation":
                // Clear data
                mSessionManager.clearClassObservationData(BackgroundSubmission.this);
                // Change Status
                classObservation = new MkClassObservation();
                classObservation.setId(id);
                m4dDatabaseManager.changeMkClassObservationSentStatus(classObservation);
                break;
        }

    }

}
