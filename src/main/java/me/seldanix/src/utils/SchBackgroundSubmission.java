/*
 * Posts a stored section's JSON to the endpoint named in the intent and reports the server's
 * status to the user. onStartCommand parses the "jsonObject" extra and passes it to
 * postDataToServer, which posts it with Ion.
 */
package me.seldanix.src.utils;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

/**
 * Posts one school visit or school review section. Same extras and notification as
 * BackgroundSubmission ("jsonObject", "item", "time", "url"), without its model status and user
 * details.
 */
public class SchBackgroundSubmission extends BackgroundSubmission {

    private static final String TAG = SchBackgroundSubmission.class.getSimpleName();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent: there is nothing to send then.
        if (intent == null || intent.getStringExtra("jsonObject") == null) {
            // START_STICKY is returned here as well, so a restart after a missing payload simply
            // does nothing.
            return START_STICKY;
        }
        String item = intent.getStringExtra("item");
        String time = intent.getStringExtra("time");
        String url = intent.getStringExtra("url");

        JsonParser parser = new JsonParser();
        // The extra must hold a JSON object; any other JSON value fails the cast.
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
                        // getAsString gives "200" whether the server sends the status as a string
                        // or as a number.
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
                            // No reply, or a reply without a status, is only logged: the user sees
                            // no toast and no notification.
                            Log.e(TAG, "onCompleted: no server result", e);
                        }
                    }
                });
    }
}
