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

/**
 * Posts one school visit or school review section. Same extras as BackgroundSubmission
 * ("jsonObject", "item", "time", "url"), without its model status and user details.
 */
public class SchBackgroundSubmission extends Service {

    private static final int NOTIFICATION_ID = 469;
    private static final String TAG = SchBackgroundSubmission.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent: there is nothing to send then.
        if (intent == null || intent.getStringExtra("jsonObject") == null) {
            return START_STICKY;
        }
        String item = intent.getStringExtra("item");
        String time = intent.getStringExtra("time");
        String url = intent.getStringExtra("url");

        JsonParser parser = new JsonParser();
        JsonObject mJsonObject = (JsonObject) parser.parse(intent.getStringExtra("jsonObject"));
        Log.e(TAG, "onStartCommand: Object Data Comes " + mJsonObject);
        postDataToServer(mJsonObject, item, time, url);
        return START_STICKY;
    }

    private void postDataToServer(final JsonObject mJsonObject, final String item, final String time, String url) {

        Log.e("URL ", url);
        Ion.with(this)
                .load(url)
                .setJsonObjectBody(mJsonObject)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        Log.e("RETURNER", "onCompleted: Server results " + result);
                        if (result != null && result.has("status")) {
                            String status = result.get("status").getAsString();
                            if (status.equals("200")) {
                                showSubmissionNotification(getApplicationContext(), item, time);
                            } else if (status.equals("401")) {
                                Toast.makeText(getBaseContext(), "Duplicate submission detected", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getBaseContext(), "Please use summary analytics section to see if your entry has been recorded", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Log.e(TAG, "onCompleted: no server result", e);
                        }
                    }
                });
    }

    public void showSubmissionNotification(Context context, String item, String time)
    {

        String message;

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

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

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "ti_notification_msrc");
        mBuilder.setContentTitle(item + " Data submitted for " + time);
        message = "mSRC " + item;
        mBuilder.setContentText(message);
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        mBuilder.setSmallIcon(R.drawable.app_icon);
        mBuilder.setPriority(0);
        mBuilder.setAutoCancel(true);
        mBuilder.setColor(context.getResources().getColor(R.color.lightBlue));
        if (mNotificationManager != null) {
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }

    }

}
