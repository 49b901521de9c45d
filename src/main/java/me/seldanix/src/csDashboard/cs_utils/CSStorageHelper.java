/*
 * Caches dashboard data as JSON text in SharedPreferences. Schools, teachers, head teachers, the
 * circuit record and the last loaded week each have their own preferences file, while comments and
 * sent messages are keyed per record. Saves go through apply(), so the disk write is asynchronous,
 * but the new value is visible to the next read in the same process. Readers detect "nothing
 * saved" through the literal default "empty": list readers return a new empty JsonArray, object
 * readers return null, and getCSComment returns "empty" itself. Stored text is parsed again with
 * JsonParser on each read.
 */
package me.seldanix.src.csDashboard.cs_utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.utils.Constants;

public class CSStorageHelper {
    Context context;
    public CSStorageHelper(Context mcontext) {
        context = mcontext;
        // Runs the same user lookup as CSServerRequestHandler's constructor and keeps no return
        // value.
        new M4dDatabaseManager(context).getM4dUserByPhoneAndIdentity(Constants.phone_number, Constants.identity_code);
    }
    //small helps for the data stored
    public void saveSchools(JsonArray array){
        // Replaces the whole stored list; nothing is merged with earlier saves.
        SharedPreferences preferences = context.getSharedPreferences("schoolsStorage",Context.MODE_PRIVATE);
        preferences.edit().putString("schools",array.toString()).apply();
    }
    public JsonArray getSchools(){
        SharedPreferences preferences = context.getSharedPreferences("schoolsStorage",Context.MODE_PRIVATE);
        String schools = preferences.getString("schools","empty");
        // The "empty" default is compared ignoring case, so a stored value equal to that word in
        // any case reads as no data.
        if(!schools.equalsIgnoreCase("empty")){
            // Parsed on each call, so every caller gets a fresh array and can change it without
            // touching the stored text.
            return new JsonParser().parse(schools).getAsJsonArray();
        }else{
            return new JsonArray();
        }
    }
    /**
     * Returns the first school whose id string equals school_id. It returns null when the id is
     * blank, nothing is stored, or no entry matches. Each stored entry is expected to be an object
     * with an id field.
     */
    public JsonObject getOneSchoolById(String school_id){
        SharedPreferences preferences = context.getSharedPreferences("schoolsStorage",Context.MODE_PRIVATE);
        String schools = preferences.getString("schools","empty");
        // A null school_id throws here rather than returning null, because equals is called on it.
        if(school_id.equals("")){
            return null;
        }
        if(!schools.equalsIgnoreCase("empty")){
            JsonArray s = new JsonParser().parse(schools).getAsJsonArray();
            for(JsonElement element : s){
                String id = element.getAsJsonObject().get("id").getAsString();
                if(id.equals(school_id)){
                    return element.getAsJsonObject();
                }
            }
            return null;
        }else{
            return null;
        }
    }
    /**
     * Same search keyed on each school's headteacher_id. For example, "12" matches an entry whose
     * headteacher_id is 12 as a number or as a string, since getAsString renders both as "12".
     */
    public JsonObject getOneSchoolByHeadteacherId(String headteacher_id){
        SharedPreferences preferences = context.getSharedPreferences("schoolsStorage",Context.MODE_PRIVATE);
        String schools = preferences.getString("schools","empty");
        if(headteacher_id.equals("")){
            return null;
        }
        if(!schools.equalsIgnoreCase("empty")){
            JsonArray s = new JsonParser().parse(schools).getAsJsonArray();
            for(JsonElement element : s){
                String id = element.getAsJsonObject().get("headteacher_id").getAsString();
                if(id.equals(headteacher_id)){
                   return element.getAsJsonObject();
                }
            }
            return null;
        }else{
            return null;
        }
    }
    public void saveTeachers(JsonArray array){
        SharedPreferences preferences = context.getSharedPreferences("teachersStorage",Context.MODE_PRIVATE);
        preferences.edit().putString("teachers",array.toString()).apply();
    }
    public JsonArray getTeachers(){
        SharedPreferences preferences = context.getSharedPreferences("teachersStorage",Context.MODE_PRIVATE);
        String teachers = preferences.getString("teachers","empty");
        if(!teachers.equalsIgnoreCase("empty")){
            return new JsonParser().parse(teachers).getAsJsonArray();
        }else{
            return new JsonArray();
        }
    }
    /**
     * Has no blank-id check, unlike the school lookups. A null teacher_id finds no match and
     * returns null, since id.equals(null) is false.
     */
    public JsonObject getOneTeacherById(String teacher_id){
        SharedPreferences preferences = context.getSharedPreferences("teachersStorage",Context.MODE_PRIVATE);
        String teachers = preferences.getString("teachers","empty");
        if(!teachers.equalsIgnoreCase("empty")){
            JsonArray s = new JsonParser().parse(teachers).getAsJsonArray();
            for(JsonElement element : s){
                String id = element.getAsJsonObject().get("id").getAsString();
                if(id.equals(teacher_id)){
                    return element.getAsJsonObject();
                }
            }
            return null;
        }else{
            return null;
        }
    }
    /**
     * Uses its own file and key, so saving head teachers does not overwrite the teacher list.
     */
    public void saveHeadTeachers(JsonArray array){
        SharedPreferences preferences = context.getSharedPreferences("headTeachersStorage",Context.MODE_PRIVATE);
        preferences.edit().putString("headteachers",array.toString()).apply();
    }
    public JsonArray getHeadTeachers(){
        SharedPreferences preferences = context.getSharedPreferences("headTeachersStorage",Context.MODE_PRIVATE);
        String teachers = preferences.getString("headteachers","empty");
        if(!teachers.equalsIgnoreCase("empty")){
            return new JsonParser().parse(teachers).getAsJsonArray();
        }else{
            return new JsonArray();
        }
    }
    /**
     * Scans the stored head teachers by id and returns the first match, or null when nothing is
     * stored or no id matches.
     */
    public JsonObject getOneHeadTeacherById(String teacher_id){
        SharedPreferences preferences = context.getSharedPreferences("headTeachersStorage",Context.MODE_PRIVATE);
        String teachers = preferences.getString("headteachers","empty");
        if(!teachers.equalsIgnoreCase("empty")){
            JsonArray s = new JsonParser().parse(teachers).getAsJsonArray();
            for(JsonElement element : s){
                String id = element.getAsJsonObject().get("id").getAsString();
                if(id.equals(teacher_id)){
                    return element.getAsJsonObject();
                }
            }
            return null;
        }else{
            return null;
        }
    }
    /**
     * The key joins category and id; for example, category "attendance" and id "7" give
     * "attendance_comment_id_7". The same id under two categories therefore keeps two separate
     * comments.
     */
    public void saveCSComment(String cs_comment, String category_of_data, String id){
        SharedPreferences preferences = context.getSharedPreferences("csCommentStorage", Context.MODE_PRIVATE);
        String category = category_of_data+"_comment_id_"+id;
        preferences.edit().putString(category,cs_comment).apply();
    }
    public String getCSComment(String category_of_data, String id){
        SharedPreferences preferences = context.getSharedPreferences("csCommentStorage",Context.MODE_PRIVATE);
        String category = category_of_data+"_comment_id_"+id;
        // Returns the literal "empty" when no comment was saved, so callers compare against that
        // string rather than null.
        return preferences.getString(category,"empty");
    }
    /**
     * The key starts with mSRCUser.id, so messages saved while one user is signed in are not
     * returned for another. The string is stored as given and must be a JSON array for
     * getUserMessages to parse it.
     */
    public void saveUserSentMessages(String messages, String headteacher_id){
        SharedPreferences preferences = context.getSharedPreferences("userMessageStorage",Context.MODE_PRIVATE);
        String preferenceName = mSRCUser.id+"_messages_"+headteacher_id;
        preferences.edit().putString(preferenceName,messages).apply();
    }
    public JsonArray getUserMessages(String headteacher_id){
        SharedPreferences preferences = context.getSharedPreferences("userMessageStorage", Context.MODE_PRIVATE);
        String preferenceName = mSRCUser.id+"_messages_"+headteacher_id;
        String messages = preferences.getString(preferenceName, "empty");
        // Exact, case-sensitive comparison here, unlike the ignore-case checks in the list readers
        // above.
        if(messages.equals("empty")){
            return new JsonArray();
        }else{
            return new JsonParser().parse(messages).getAsJsonArray();
        }
    }
    /**
     * Only one circuit is kept; each save replaces it.
     */
    public void saveCSCircuit(JsonObject circuitObject){
        SharedPreferences preferences = context.getSharedPreferences("csCircuitStorage",Context.MODE_PRIVATE);
        preferences.edit().putString("circuit",circuitObject.toString()).apply();
    }
    public JsonObject getCSCircuit(){
        SharedPreferences preferences = context.getSharedPreferences("csCircuitStorage",Context.MODE_PRIVATE);
        String circuitObject = preferences.getString("circuit","empty");
        if(circuitObject.equals("empty")){
            return null;
        }else{
            return new JsonParser().parse(circuitObject).getAsJsonObject();
        }
    }
    /**
     * Holds a single week under a fixed key, so each save replaces the previous week's data.
     */
    public void saveLoadedWeekData(JsonObject loadedWeekData){
        SharedPreferences preferences = context.getSharedPreferences("csCircuitWeeklyStorage",Context.MODE_PRIVATE);
        preferences.edit().putString("lastWeekData",loadedWeekData.toString()).apply();
    }
    /**
     * Returns null before the first save; otherwise returns a freshly parsed object.
     */
    public JsonObject getLastLoadedWeekData(){
        SharedPreferences preferences = context.getSharedPreferences("csCircuitWeeklyStorage", Context.MODE_PRIVATE);
        String circuitObject = preferences.getString("lastWeekData","empty");
        if(circuitObject.equals("empty")){
            return null;
        }else{
            return new JsonParser().parse(circuitObject).getAsJsonObject();
        }
    }
}
