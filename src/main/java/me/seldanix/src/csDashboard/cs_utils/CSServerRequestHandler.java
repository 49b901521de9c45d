/*
 * Wraps the dashboard's HTTP calls with the Ion library. Each request method posts form body
 * parameters, mostly read from the static mSRCUser fields when the request is built, and returns a
 * Future<JsonObject> for the caller to attach a callback. The ...AndSave methods chain one of
 * those requests with a callback that checks the response's status field and, on "200" with a
 * non-empty list, hands the array to CSStorageHelper. getAndSaveCSCircuit follows the same pattern
 * for the circuit record, keeping it only when its id matches the user's circuit. Because the ids
 * are read per call, mSRCUser must hold the user's values before any request is started.
 */
package me.seldanix.src.csDashboard.cs_utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.utils.Constants;

public class CSServerRequestHandler {
    Context context;
    /**
     * Set in the constructor and sent only by getCSSchools; the weekly and termly calls send their
     * own literal collector type instead.
     */
    String data_collector_type;
    CSStorageHelper storageHelper;
    public CSServerRequestHandler(Context mcontext) {
        context = mcontext;
        data_collector_type = "circuit_supervisor";
        // Calls the database manager's user lookup with the Constants phone number and identity
        // code and keeps no return value, so only the call's own effects matter here. It runs
        // before storageHelper is created.
        new M4dDatabaseManager(context).getM4dUserByPhoneAndIdentity(Constants.phone_number, Constants.identity_code);
        storageHelper = new CSStorageHelper(context);
    }
    /**
     * Identifies the collector by mSRCUser.id converted to a string plus the collector type; the
     * reply body is parsed as a JsonObject.
     */
    public Future<JsonObject> getCSSchools(){
        return Ion.with(context).load("POST", "https://dashboard-api.example/api/data_collectors/schools")
                .setLogging("reqLogs", Log.ERROR)
                .setBodyParameter("data_collector_id", String.valueOf(mSRCUser.id))
                .setBodyParameter("data_collector_type", data_collector_type)
                .asJsonObject();
    }
    /**
     * Returns at once and stores the schools later in the callback. The exception argument is not
     * inspected, and a null result is only logged. An empty schools array leaves the previously
     * stored list in place, because saveSchools is called only when size > 0.
     */
    public void getCSSchoolsAndSave(){
        getCSSchools().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                if (result != null) {
                    // Compared as a string ignoring case, so a numeric 200 in the JSON also
                    // matches, since getAsString renders it as "200".
                    String status = result.get("status").getAsString();
                    if (status.equalsIgnoreCase("200")) {
                        JsonArray m = result.get("schools").getAsJsonArray();
                        if (m.size() > 0) {
                            storageHelper.saveSchools(m);
                        }
                    }
                } else {
                    Log.e("schools", "no schools for this cs");
                }
            }
        });
    }
    /**
     * Scopes the teacher list by circuit, district and region ids from mSRCUser.
     */
    public Future<JsonObject> getCSTeachers(){
        return Ion.with(context).load("POST", "https://dashboard-api.example/api/all/teachers/in/a/circuit")
                .setLogging("reqLogs", Log.ERROR)
                .setBodyParameter("circuit_id", mSRCUser.circuit_id)
                .setBodyParameter("district_id", mSRCUser.district_id)
                .setBodyParameter("region_id", mSRCUser.region_id)
                .asJsonObject();
    }
    /**
     * Same flow as getCSSchoolsAndSave, but reads all_teachers_in_a_circuit and writes through
     * saveTeachers; the full response is logged at error level first.
     */
    public void getCSTeachersAndSave(){
        getCSTeachers().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                if (result != null) {
                    Log.e("teachers", result.toString());
                    String status = result.get("status").getAsString();
                    if (status.equalsIgnoreCase("200")) {
                        JsonArray t = result.get("all_teachers_in_a_circuit").getAsJsonArray();
                        if (t.size() > 0) {
                            storageHelper.saveTeachers(t);
                        }
                    }
                } else {
                    Log.e("teachers", "no teachers for this cs");
                }
            }
        });
    }
    /**
     * Unlike getCSTeachers, this sends no region_id, only circuit and district, which are logged
     * before the request is built.
     */
    public Future<JsonObject> getCSHeadTeachers(){
        Log.e("url","https://dashboard-api.example/api/all/headteachers/in/a/circuit");
        Log.e("url",mSRCUser.circuit_id);
        Log.e("url",mSRCUser.district_id);
        return Ion.with(context).load("POST", "https://dashboard-api.example/api/all/headteachers/in/a/circuit")
                .setLogging("reqLogs", Log.ERROR)
                .setBodyParameter("circuit_id", mSRCUser.circuit_id)
                .setBodyParameter("district_id", mSRCUser.district_id)
                .asJsonObject();
    }
    /**
     * Reads all_headteachers_in_a_circuit into the head-teacher store; an empty list keeps the
     * head teachers already stored.
     */
    public void getCSHeadTeachersAndSave(){
        getCSHeadTeachers().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                if (result != null) {
                    Log.e("teachers", result.toString());
                    String status = result.get("status").getAsString();
                    if (status.equalsIgnoreCase("200")) {
                        JsonArray t = result.get("all_headteachers_in_a_circuit").getAsJsonArray();
                        if (t.size() > 0) {
                            storageHelper.saveHeadTeachers(t);
                        }
                    }
                } else {
                    Log.e("teachers", "no teachers for this cs");
                }
            }
        });
    }
    //calls for the overall section
    public Future<JsonObject> getCSWeeklyTotals(String week_number, String term, String year){
        // The term is converted with formatTermForServer here, while getCSWeeklySectionData and
        // both termly calls send term exactly as passed.
        String new_term = CS_CommonUtils.formatTermForServer(term);
        // data_collector_type is the literal "head_teacher" here, not the value of the
        // data_collector_type field.
        return Ion.with(context).load("POST", "https://dashboard-api.example/api/weekly/data/reported/totals")
                .setLogging("reqLogs", Log.ERROR)
                .setBodyParameter("data_collector_type", "head_teacher")
                .setBodyParameter("circuit_id", mSRCUser.circuit_id)
                .setBodyParameter("week_number", week_number)
                .setBodyParameter("term", new_term)
                .setBodyParameter("year", year)
                .asJsonObject();
    }
    /**
     * Asks for one category of weekly data for one school in the circuit. Every argument is logged
     * first, then all are sent as form fields alongside mSRCUser.circuit_id.
     */
    public Future<JsonObject> getCSWeeklySectionData(String week_number, String term, String year, String categoryOfData, String school_id){
        Log.e("url","https://dashboard-api.example/api/retrieve/data/for/cs/dashboard");
        Log.e("circuit_id", mSRCUser.circuit_id);
        Log.e("school_id",school_id);
        Log.e("category_of_data",categoryOfData);
        Log.e("week_number",week_number);
        Log.e("term",term);
        Log.e("year",year);

        return Ion.with(context).load("POST", "https://dashboard-api.example/api/retrieve/data/for/cs/dashboard")
                .setLogging("reqLogs", Log.ERROR)
                .setBodyParameter("data_collector_type", "head_teacher")
                .setBodyParameter("circuit_id", mSRCUser.circuit_id)
                .setBodyParameter("school_id",school_id)
                .setBodyParameter("category_of_data",categoryOfData)
                .setBodyParameter("week_number",week_number)
                .setBodyParameter("term",term)
                .setBodyParameter("year",year)
                .asJsonObject();
    }
    //end calls for the overall section
    //call for the termly section
    public Future<JsonObject> getCSTermlySectionData(String term, String year, String categoryOfData){
        // Same endpoint as the weekly section call but with no school_id or week_number, so the
        // request covers the circuit for one term and year.
        Log.e("url","https://dashboard-api.example/api/retrieve/data/for/cs/dashboard");
        Log.e("circuit_id", mSRCUser.circuit_id);
        Log.e("category_of_data",categoryOfData);
        Log.e("term",term);
        Log.e("year",year);
        return Ion.with(context).load("POST", "https://dashboard-api.example/api/retrieve/data/for/cs/dashboard")
                .setLogging("reqLogs", Log.ERROR)
                .setBodyParameter("data_collector_type", "head_teacher")
                .setBodyParameter("circuit_id", mSRCUser.circuit_id)
                .setBodyParameter("category_of_data",categoryOfData)
                .setBodyParameter("term",term)
                .setBodyParameter("year",year)
                .asJsonObject();
    }
    /**
     * Sends data_collector_id from mSRCUser.id and no circuit_id, the reverse of
     * getCSWeeklyTotals, which sends circuit_id and no collector id.
     */
    public Future<JsonObject> getCSTermlyTotals(String term, String year){
        return Ion.with(context).load("POST", "https://dashboard-api.example/api/termly/data/reported/totals")
                .setLogging("reqLogs", Log.ERROR)
                .setBodyParameter("data_collector_id", String.valueOf(mSRCUser.id))
                .setBodyParameter("data_collector_type", "head_teacher")
                .setBodyParameter("term",term)
                .setBodyParameter("year",year)
                .asJsonObject();
    }
    //end call for the termly section
    //call for the cs posting comments on submissions
    public Future<JsonObject> postSupervisorComment(String submission_category,String submission_id, String comment){
        // Logs the three values, then posts them. The request builder has setLogging called four
        // times, each with a different tag and log level.
        Log.e("submission_category",submission_category);
        Log.e("submission_id",submission_id);
        Log.e("cs_comment",comment);
        return Ion.with(context).load("POST", "https://dashboard-api.example/api/cs/comments/on/headteacher/submission")
                .setLogging("reqLogsE", Log.ERROR)
                .setLogging("reqLogsI", Log.INFO)
                .setLogging("reqLogsV", Log.VERBOSE)
                .setLogging("reqLogsD", Log.DEBUG)
                .setBodyParameter("submission_category", submission_category)
                .setBodyParameter("submission_id",submission_id)
                .setBodyParameter("cs_comment",comment)
                .asJsonObject();
    }// end call for the cs posting comments on submissions
    //call for saving the sms messages the cs sent to headteachers
    public Future<JsonObject> postSentMessage(String message,String headteacher_id, String school_id){
        // Posts the sent message with the supervisor id and the region, district and circuit ids.
        // It only reaches the server; CSStorageHelper.saveUserSentMessages is the local store
        // keyed by the same head teacher id.
        return Ion.with(context).load("POST", "https://dashboard-api.example/api/save/cs/sent/sms/messages")
                .setLogging("reqLogsE", Log.ERROR)
                .setLogging("reqLogsI", Log.INFO)
                .setLogging("reqLogsV", Log.VERBOSE)
                .setLogging("reqLogsD", Log.DEBUG)
                .setBodyParameter("circuit_supervisor_id", String.valueOf(mSRCUser.id))
                .setBodyParameter("headteacher_id", headteacher_id)
                .setBodyParameter("message",message)
                .setBodyParameter("region_id", mSRCUser.region_id)
                .setBodyParameter("district_id", mSRCUser.district_id)
                .setBodyParameter("circuit_id", mSRCUser.circuit_id)
                .setBodyParameter("school_id",school_id)
                .asJsonObject();
    }// end call for saving the sms messages the cs sent to headteachers
    //call for getting recent submissions
    public Future<JsonObject> getRecentSubmissions(String submission_type, String number_of_posts){
        // submission_type is sent under the data_collector_id field and number_of_posts as
        // query_limit, both as strings, together with the user's circuit and district ids.
        return Ion.with(context).load("POST", "https://dashboard-api.example/api/retrieve/recent/submissions/for/cs/dashboard")
                .setLogging("reqLogs", Log.ERROR)
                .setBodyParameter("data_collector_id", submission_type)
                .setBodyParameter("query_limit",number_of_posts)
                .setBodyParameter("circuit_id",mSRCUser.circuit_id)
                .setBodyParameter("district_id",mSRCUser.district_id)
                .asJsonObject();
    }// end call for getting recent submissions
    //call for getting details of the CS circuit
    public void getAndSaveCSCircuit(){
        // Uses GET with the circuit id appended to the path, and also sets the id and circuit_id
        // body parameters to that value.
        Ion.with(context)
                .load("GET", "https://dashboard-api.example/admin/ghana/circuits/"+mSRCUser.circuit_id).setLogging("reqLogs", Log.ERROR)
                .setBodyParameter("circuit_id",mSRCUser.circuit_id)
                .setBodyParameter("id",mSRCUser.circuit_id)
                .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                if(result != null){
                    Log.e("circuit",result.toString());
                    // The record is stored only when its id equals mSRCUser.circuit_id, ignoring
                    // case. A reply for another circuit is dropped and the circuit stored earlier
                    // stays.
                    String circuit_id = result.get("id").getAsString();
                    if(circuit_id.equalsIgnoreCase(mSRCUser.circuit_id)){
                       storageHelper.saveCSCircuit(result);
                    }
                }else{
                    Log.e("circuit", "no circuit for this cs");
                }
            }
        });
    }// end call for getting details of the CS circuit
}
