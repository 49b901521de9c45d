/*
 * Stores Gson JSON objects as strings in SharedPreferences, in two layouts. Each submission key
 * names its own preference file with one "data" entry: an initiate method seeds that record, the
 * addOffLine methods parse it, add a member and write it back, and
 * retrieveCompoundDataForSubmission reads it back. A shared "compound_object" file holds further
 * objects, one entry per item name. Every write uses commit, which saves before returning, so a
 * read right after it sees the new value.
 */
package me.seldanix.src.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class CompoundSubmission {
    Context context;

    public CompoundSubmission(Context context) {

        this.context = context;
    }

    /**
     * Overwrites the key's "data" entry with the session user details, dropping any members added
     * earlier for that key.
     */
    public void initiateCompoundSubmissionObject(String key){
        Log.e("PERIOD 3", key);
        SessionManager sessionManager = new SessionManager(context);
        JsonObject obj = sessionManager.fetchPreferenceUserDetails(context);

        SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        editor.putString("data", obj.toString());
        editor.commit();

    }

    /**
     * Like initiateCompoundSubmissionObject, but tags the record with year, term and week;
     * addProperty replaces a member of the same name, so these values override any in the user
     * details.
     */
    public void initiateCompoundSubmissionObjectForTermly(String key, String year, String term, String week){
        Log.e("PERIOD 3", key);
        SessionManager sessionManager = new SessionManager(context);
        JsonObject obj = sessionManager.fetchPreferenceUserDetails(context);

        //Add year, term and week
        obj.addProperty("year", year);
        obj.addProperty("term", term);
        obj.addProperty("week", week);


        SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        editor.putString("data", obj.toString());
        editor.commit();

    }

    /**
     * Stores the caller's object as it is, without the session user details.
     */
    public void initiateWeeklyCompoundSubmissionObject(String key, JsonObject object){
        Log.e("PERIOD 3", key);


        SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        editor.putString("data", object.toString());
        editor.commit();

    }

    /**
     * All items share the one "compound_object" file; storing an item name again replaces its
     * earlier object.
     */
    public void initiateLargeDataStructure(String item, JsonObject obj){
        SharedPreferences.Editor editor = context.getSharedPreferences("compound_object", Context.MODE_PRIVATE).edit();
        editor.putString(item, obj.toString());
        editor.commit();
    }

    /**
     * Returns null when nothing is stored for item; unlike retrieveLargeDataStructure, parse and
     * cast errors are not caught here.
     */
    public JsonObject findLargeDataStructure(String item){
        JsonObject obj = new JsonObject();
        SharedPreferences sharedPreferences = context.getSharedPreferences("compound_object", Context.MODE_PRIVATE);
        String data = sharedPreferences.getString(item, null);
        if(data != null){
            obj = (JsonObject) new JsonParser().parse(data);
        }else{
            obj = null;
        }
        return obj;
    }

    /**
     * An initiate method must have run for key first, since this parses the existing "data" entry;
     * adding under an element name already present replaces that member.
     */
    public void addOffLineData(String key, String element, JsonObject data){
        Log.e("PERIOD 2", key);
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        String details = sharedPreferences.getString("data", null);
        Log.e("OFFLINE F ", details.toString());
        JsonObject obj = (JsonObject) new JsonParser().parse(details);
        obj.add(element, data);
        //store details in offline as a string
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("data", obj.toString());
        Log.e("OFFLINE L ", obj.toString());
        editor.commit();
    }

    /**
     * Same merge as addOffLineData but with an array; if the entry is missing or does not parse,
     * the exception is printed and nothing is stored.
     */
    public void addOffLineDataArray(String key, String element, JsonArray data){
        Log.e("PERIOD 2", key);
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        String details = sharedPreferences.getString("data", null);
        //add the json array to the details object and store it back as a string
        try {
            JsonObject obj = (JsonObject) new JsonParser().parse(details);
            obj.add(element, data);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("data", obj.toString());
            Log.e("OFFLINE L ", obj.toString());
            editor.commit();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Returns null, after printing the stack trace, when the item is absent or its text does not
     * parse as a JSON object.
     */
    public JsonObject retrieveLargeDataStructure(String item){
        SharedPreferences sharedPreferences = context.getSharedPreferences("compound_object", Context.MODE_PRIVATE);
        String details = sharedPreferences.getString(item, null);
        JsonObject obj = null;
        try{
             obj = (JsonObject) new JsonParser().parse(details);
        }catch(Exception e){
            e.printStackTrace();
        }
        return obj;
    }

    public JsonObject retrieveCompoundDataForSubmission(String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        String details = sharedPreferences.getString("data", null);
        JsonParser parser = new JsonParser();
        JsonObject obj = null;
        try{
            obj = (JsonObject) parser.parse(details);
            // obj is assigned before this lookup, so a parsed record is returned whether or not it
            // has a status member; only missing or unparsable data gives null.
            obj.get("status").getAsString();

        }catch(Exception e){
        }
        return obj;
    }

    /**
     * Writes status as a separate key in the key's preference file, beside the "data" entry and
     * not inside its JSON.
     */
    public void markAsSubmitted(String key){
        SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        editor.putString("status", "submitted");
        editor.commit();
    }

    /**
     * Does the same as markAsSubmitted("termly_data").
     */
    public void markTermlyAsSubmitted(){

        SharedPreferences.Editor editor = context.getSharedPreferences("termly_data", Context.MODE_PRIVATE).edit();
        editor.putString("status", "submitted");
        editor.commit();

    }
}
