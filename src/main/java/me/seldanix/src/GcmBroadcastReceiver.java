/*
 * Reacts to each incoming push broadcast by reading the message kind from the text before the
 * first comma of each String extra and acting on it. Depending on the kind, it fetches an
 * itinerary, opens the chat screen with the message text, requests updated school records from the
 * server, or plays an alarm sound. The school request runs asynchronously, and its callback hands
 * the reply to saveInfoFromServer, which writes each school into the local database. User details
 * are read from the static fields of mSRCUser. Unless the itinerary branch returns early, the same
 * intent is then forwarded to GcmIntentService as a wakeful service.
 */
package me.seldanix.src;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.Date;
import java.util.List;
import java.util.Set;

import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.Schools;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.utils.CheckJsonType;
import me.seldanix.src.utils.M4DChat;
import me.seldanix.src.utils.SessionManager;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
    private static final String TAG = GcmBroadcastReceiver.class.getSimpleName();
    /**
     * Set to the first stored user in the info branch, but the values actually sent are read from
     * the static fields of mSRCUser, not from this instance.
     */
    mSRCUser user;
    JsonObject queryingDistrict;
    /**
     * Built in the info branch from the static user fields plus the message text, then read back
     * as strings to fill the chat array.
     */
    JsonObject queryingDistrictInfo;
    /**
     * Database helper that gets a fresh instance in the itinerary and info branches and before
     * each school save; the schools branch uses its own local helper instead.
     */
    M4dDatabaseManager m4dManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("Notification Delivered", "The message has been delivered in a format acceptable by M4D mobile");

        // getExtras returns null for an intent with no extras; the keySet call then throws, the
        // outer catch logs it, and the intent is still forwarded below.
        Bundle bundle = intent.getExtras();
        try{
            Set<String> keys = bundle.keySet();
            String[] splitKeyValue;

            for (String key: keys){

                // Each extra value is split once, at its first comma, so any later commas stay in
                // the second part. For example, "info,Meet at 9, room 2" gives "info" and "Meet at
                // 9, room 2". A value with no comma gives a one-element array. A non-string extra
                // gives null here and that key is skipped.
                String extraValue = intent.getStringExtra(key);
                if (extraValue == null) {
                    continue;
                }
                splitKeyValue = extraValue.split(",",2);

                Log.e("Notification oN: ", intent.getStringExtra(key));

                //Determine the kind of push notification coming from the server and take action accordingly
                if(splitKeyValue[0].equals("itinerary")){
                    m4dManager = new M4dDatabaseManager(context);
                    SessionManager session = new SessionManager(context);
                    session.getUser();
                    // The check reads the static mSRCUser.id rather than anything returned by
                    // getUser. An id below 1 returns from onReceive at once, so later extras are
                    // not handled and the intent is never forwarded to GcmIntentService.
                    if(mSRCUser.id <  1){
                        return;
                    }

                    //Download an itinerary from server
                    new SessionManager(context).checkForItinerary();
                }else if(splitKeyValue[0].equals("no_itinerary")){
                    //Nothing to do for this notification here
                }else if(splitKeyValue[0].equals("info")){
                    m4dManager = new M4dDatabaseManager(context);
                    List<mSRCUser>users = m4dManager.getAllM4dUsers();
                    // A null or empty list skips this key and moves on to the next extra;
                    // emptiness is detected by the list's string form being "[]".
                    if(users == null || users.toString().equals("[]")){
                        continue;
                    }

                    user = users.get(0);
                    Log.e("USER PRINTED", user.toString());
                    String district_id = mSRCUser.district_id;

                    //loading information from the logged in user
                    queryingDistrictInfo = new JsonObject();
                    queryingDistrictInfo.addProperty("data_collector_type", mSRCUser.type);
                    queryingDistrictInfo.addProperty("data_collector_id", mSRCUser.id);
                    queryingDistrictInfo.addProperty("region_id", mSRCUser.region_id);
                    queryingDistrictInfo.addProperty("district_id", mSRCUser.district_id);
                    queryingDistrictInfo.addProperty("circuit_id", mSRCUser.circuit_id);
                    // splitKeyValue[1] exists only when the value contains a comma; a bare "info"
                    // throws here, and the outer catch then ends the loop for the remaining keys.
                    queryingDistrictInfo.addProperty("message", splitKeyValue[1]);
                    Log.e("QUERY DISTRICT", queryingDistrictInfo.toString());

                    // String.valueOf on a Date gives Date.toString() text, so the last chat entry
                    // is a formatted date string, not milliseconds.
                    Date startTime = new Date(System.currentTimeMillis());
                    // Positional array of seven strings: type, collector id, region, district,
                    // circuit, message text, then start time. Numeric properties such as the id
                    // come back as decimal text through getAsString, so an id of 12 becomes "12".
                    String[] chatInfo = {
                            queryingDistrictInfo.get("data_collector_type").getAsString(),
                            queryingDistrictInfo.get("data_collector_id").getAsString(),
                            queryingDistrictInfo.get("region_id").getAsString(),
                            queryingDistrictInfo.get("district_id").getAsString(),
                            queryingDistrictInfo.get("circuit_id").getAsString(),
                            queryingDistrictInfo.get("message").getAsString(),
                            String.valueOf(startTime)};
                    //Start the chat activity
                    Intent myNotifactionIntent = new Intent(context, M4DChat.class);
                    myNotifactionIntent.putExtra("chatInfo", chatInfo);
                    // A receiver context has no activity task, so Android requires
                    // FLAG_ACTIVITY_NEW_TASK to start an activity from here.
                    myNotifactionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(myNotifactionIntent);
                }else if(splitKeyValue[0].equals("schools") || splitKeyValue[0].equals("school")){
                    // Both "schools" and "school" trigger the update request; the endpoint URL
                    // comes from a string resource.
                    String url = context.getResources().getString(R.string.url_school_update);

                    //Request the school details for the local user
                    JsonObject jsonForSchoolDetailsRequest = new JsonObject();
                    // The request body carries only the collector id and type, read from the
                    // static mSRCUser fields; this local helper shadows the m4dManager field.
                    M4dDatabaseManager m4dManager = new M4dDatabaseManager(context);
                    List<mSRCUser> existingUsers = m4dManager.getAllM4dUsers();
                    mSRCUser localUser = existingUsers.get(0);
                    jsonForSchoolDetailsRequest.addProperty("data_collector_id", mSRCUser.id);
                    jsonForSchoolDetailsRequest.addProperty("data_collector_type", mSRCUser.type);
                    // Ion sends the request asynchronously, so onReceive carries on, and the
                    // callback runs only once a reply or failure arrives, possibly after the
                    // broadcast has finished.
                    Ion.with(context)
                            .load(url)
                            .setJsonObjectBody(jsonForSchoolDetailsRequest)
                            .asJsonObject()
                            .setCallback(new FutureCallback<JsonObject>() {
                                @Override
                                public void onCompleted(Exception e, JsonObject result) {
                                    // On failure the error is logged but saveInfoFromServer is
                                    // still called; with a null result that call throws, the empty
                                    // catch discards the exception, and nothing is saved.
                                    if (e != null) {
                                        Log.e("ERROR TYPE", e.toString());
                                    }
                                    try {
                                        saveInfoFromServer(result, context);
                                    } catch (Exception es) {

                                    }
                                }
                            });
                }else if(splitKeyValue[0].equals("School")){
                    Log.e("school", "a school just came");
                }else if(splitKeyValue[0].equals("Itinerary_deadline")){
                    try {
                        Log.e("alarm", "it rang");
                        playAlarm(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("alarm", "noooo");
                    }
                }else if(splitKeyValue[0].equals("Week")){
                    try {
                        Log.e("alarm", "it rang");
                        playAlarm(context);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }catch(Exception e){
            // Any exception thrown while handling an extra ends the loop for all remaining extras,
            // but execution still reaches the forwarding step below.
            e.printStackTrace();
        }

        // Explicitly specify that GcmIntentService will handle the intent.
        ComponentName comp = new ComponentName(context.getPackageName(),
                GcmIntentService.class.getName());
        try{
            // startWakefulService takes a wake lock that stays held until GcmIntentService calls
            // completeWakefulIntent with this intent. The intent keeps all its extras, so the
            // service sees the same message text.
            startWakefulService(context, (intent.setComponent(comp)));
            setResultCode(Activity.RESULT_OK);
        }catch(Exception e){
            Log.e(TAG, "onReceive: " + e.getMessage());
        }
    }

    /**
     * Plays the raw alarm resource once; the completion listener releases each player after it
     * finishes, freeing its resources.
     */
    private static void playAlarm(Context context) {
        MediaPlayer player = MediaPlayer.create(context, R.raw.alarmer);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }

    /**
     * Reads the schools value of a server reply, which may be a single object or an array. For
     * each school, it loads the stored record by id, overwrites its fields with the reply's values
     * and saves it. Every listed key must be present: get returns null for a missing key,
     * getAsString then throws, and the exception ends processing of any later schools. If
     * CheckJsonType reports neither type, nothing is saved.
     */
    public void saveInfoFromServer(JsonObject response, Context context) {
        int schoolId;

        // CheckJsonType classifies the schools value, and the branches below match exactly the
        // strings "JSONArray" and "JSONObject".
        String jsonType = CheckJsonType.CheckJsonType(response.toString(), "schools");

        if(jsonType.equals("JSONArray")){
            JsonArray schoolDetails = response.getAsJsonArray("schools");
            JsonObject aSchool;
            for (int i = 0; i < schoolDetails.size(); i++){
                aSchool = schoolDetails.get(i).getAsJsonObject();
                // getAsString followed by parseInt accepts the id as text or as a number, so "12"
                // and 12 both give 12; a non-numeric id throws NumberFormatException.
                schoolId = Integer.parseInt(aSchool.get("id").getAsString());
                // The stored record is loaded first, so any field not assigned below keeps its
                // stored value when saved.
                Schools schoolFromDatabase = new M4dDatabaseManager(context).getSchoolById(schoolId);
                schoolFromDatabase.id = Integer.parseInt(aSchool.get("id").getAsString());
                schoolFromDatabase.school_code = aSchool.get("school_code").getAsString();
                schoolFromDatabase.sms_code = aSchool.get("sms_code").getAsString();
                schoolFromDatabase.name = aSchool.get("name").getAsString();
                schoolFromDatabase.phone_number = aSchool.get("phone_number").getAsString();
                schoolFromDatabase.address = aSchool.get("address").getAsString();
                schoolFromDatabase.category = aSchool.get("category").getAsString();
                schoolFromDatabase.address = aSchool.get("address").getAsString();
                schoolFromDatabase.circuit_id = aSchool.get("circuit_id").getAsString();
                schoolFromDatabase.country_id = aSchool.get("country_id").getAsString();
                schoolFromDatabase.description = aSchool.get("description").getAsString();
                schoolFromDatabase.district_id = aSchool.get("district_id").getAsString();
                schoolFromDatabase.region_id = aSchool.get("region_id").getAsString();
                schoolFromDatabase.email = aSchool.get("email").getAsString();
                schoolFromDatabase.headteacher_id = aSchool.get("headteacher_id").getAsString();
                schoolFromDatabase.supervisor_id = aSchool.get("supervisor_id").getAsString();
                schoolFromDatabase.lat_long = aSchool.get("lat_long").getAsString();
                schoolFromDatabase.ghanaian_language = aSchool.get("ghanaian_language").getAsString();
                schoolFromDatabase.slug = aSchool.get("slug").getAsString();
                schoolFromDatabase.ges_code = aSchool.get("ges_code").getAsString();
                schoolFromDatabase.current_state_of_community_involvement = aSchool.get("current_state_of_community_involvement").getAsString();
                schoolFromDatabase.current_state_of_teaching_and_learning = aSchool.get("current_state_of_teaching_and_learning").getAsString();
                schoolFromDatabase.current_state_of_friendliness_to_boys_girls = aSchool.get("current_state_of_friendliness_to_boys_girls").getAsString();
                schoolFromDatabase.current_state_of_healthy_level = aSchool.get("current_state_of_healthy_level").getAsString();
                schoolFromDatabase.current_state_of_safety_and_protection = aSchool.get("current_state_of_safety_and_protection").getAsString();
                schoolFromDatabase.current_state_of_school_inclusiveness = aSchool.get("current_state_of_school_inclusiveness").getAsString();
                schoolFromDatabase.current_teacher_attendance_by_headteacher = aSchool.get("current_teacher_attendance_by_headteacher").getAsString();
                schoolFromDatabase.current_teacher_attendance_by_circuit_supervisor = aSchool.get("current_teacher_attendance_by_circuit_supervisor").getAsString();
                schoolFromDatabase.created_at = aSchool.get("created_at").getAsString();
                schoolFromDatabase.updated_at = aSchool.get("updated_at").getAsString();

                // A fresh helper is created for each school save.
                m4dManager = new M4dDatabaseManager(context);
                m4dManager.saveSchoolDetails(schoolFromDatabase);
            }
        }else if(jsonType.equals("JSONObject")){
            // Single-object reply: the same field mapping as in the array branch, applied once.
            JsonObject aSchool = response.getAsJsonObject("schools");

            schoolId = Integer.parseInt(aSchool.get("id").getAsString());
            Schools schoolFromDatabase = new M4dDatabaseManager(context).getSchoolById(schoolId);

            schoolFromDatabase.id = Integer.parseInt(aSchool.get("id").getAsString());
            schoolFromDatabase.school_code = aSchool.get("school_code").getAsString();
            schoolFromDatabase.sms_code = aSchool.get("sms_code").getAsString();
            schoolFromDatabase.name = aSchool.get("name").getAsString();
            schoolFromDatabase.phone_number = aSchool.get("phone_number").getAsString();
            schoolFromDatabase.address = aSchool.get("address").getAsString();
            schoolFromDatabase.category = aSchool.get("category").getAsString();
            schoolFromDatabase.address = aSchool.get("address").getAsString();
            schoolFromDatabase.circuit_id = aSchool.get("circuit_id").getAsString();
            schoolFromDatabase.country_id = aSchool.get("country_id").getAsString();
            schoolFromDatabase.description = aSchool.get("description").getAsString();
            schoolFromDatabase.district_id = aSchool.get("district_id").getAsString();
            schoolFromDatabase.region_id = aSchool.get("region_id").getAsString();
            schoolFromDatabase.email = aSchool.get("email").getAsString();
            schoolFromDatabase.headteacher_id = aSchool.get("headteacher_id").getAsString();
            schoolFromDatabase.supervisor_id = aSchool.get("supervisor_id").getAsString();
            schoolFromDatabase.lat_long = aSchool.get("lat_long").getAsString();
            schoolFromDatabase.ghanaian_language = aSchool.get("ghanaian_language").getAsString();
            schoolFromDatabase.slug = aSchool.get("slug").getAsString();
            schoolFromDatabase.ges_code = aSchool.get("ges_code").getAsString();
            schoolFromDatabase.current_state_of_community_involvement = aSchool.get("current_state_of_community_involvement").getAsString();
            schoolFromDatabase.current_state_of_teaching_and_learning = aSchool.get("current_state_of_teaching_and_learning").getAsString();
            schoolFromDatabase.current_state_of_friendliness_to_boys_girls = aSchool.get("current_state_of_friendliness_to_boys_girls").getAsString();
            schoolFromDatabase.current_state_of_healthy_level = aSchool.get("current_state_of_healthy_level").getAsString();
            schoolFromDatabase.current_state_of_safety_and_protection = aSchool.get("current_state_of_safety_and_protection").getAsString();
            schoolFromDatabase.current_state_of_school_inclusiveness = aSchool.get("current_state_of_school_inclusiveness").getAsString();
            schoolFromDatabase.current_teacher_attendance_by_headteacher = aSchool.get("current_teacher_attendance_by_headteacher").getAsString();
            schoolFromDatabase.current_teacher_attendance_by_circuit_supervisor = aSchool.get("current_teacher_attendance_by_circuit_supervisor").getAsString();
            schoolFromDatabase.created_at = aSchool.get("created_at").getAsString();
            schoolFromDatabase.updated_at = aSchool.get("updated_at").getAsString();

            m4dManager = new M4dDatabaseManager(context);
            m4dManager.saveSchoolDetails(schoolFromDatabase);
        }
    }
}
