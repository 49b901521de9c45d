/*
 * Tracks form submissions. recordSubmission stores accepted server replies as AcceptedSubmissions
 * rows through M4dDatabaseManager. storeSubmissionForLater and retrieveJson keep pending
 * submissions as JSON strings keyed by name in the "STORAGE" preferences, and a single WASH status
 * string is kept in its own file.
 */
package me.seldanix.src.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.AcceptedSubmissions;

public class SubmissionRecorder {

	
	public void recordSubmission(Context context, JsonObject response, String activity, String schoolName, String schoolCode, String districtID, String schoolID){
		// The reply must have "status" and "content" fields; if either is missing, the call throws
		// before anything is saved.
		String status = response.get("status").getAsString();
		String content = response.get("content").getAsString();
		
		// Only status "200" together with content "accepted" is recorded; any other reply leaves
		// the database unchanged.
		if (status.equals("200") && content.equals("accepted")){	
			
			//save the accepted submission locally
			M4dDatabaseManager m4dManager = new M4dDatabaseManager(context);
			AcceptedSubmissions acceptedRec = new AcceptedSubmissions(activity, schoolName, schoolCode, districtID, schoolID);
			
			m4dManager.saveAcceptedSubmissions(acceptedRec);
			
			Log.e("Accepted Rec", acceptedRec.toString());
		}
	}
	
	public void storeSubmissionForLater(Context context, JsonObject submission, String name){
		SharedPreferences.Editor editor = context.getSharedPreferences("STORAGE", Context.MODE_PRIVATE).edit();
		// Saving under an existing name replaces that entry.
		editor.putString(name, submission.toString());
		editor.commit();
	}
	
	public JsonObject retrieveJson(Context context, String name){
		SharedPreferences sharedPrefs = context.getSharedPreferences("STORAGE", Context.MODE_PRIVATE);
    	
    	String data = sharedPrefs.getString(name, null);
    	
    	JsonParser jParser = new JsonParser();
    	
    	return (JsonObject) jParser.parse(data);
	}
	
	public void clearAllStoragePreferences(Context context){
		// Removes every stored submission at once, not just one name.
		context.getSharedPreferences("STORAGE", Context.MODE_PRIVATE).edit().clear().commit();
	}
	
	//methods in use for wash management
	public void storeWashStatus(Context context, String fetchCode){
		
		SharedPreferences.Editor editor = context.getSharedPreferences("WASH", Context.MODE_PRIVATE).edit();
		editor.putString("value", fetchCode);
		editor.commit();
	}
	
	public String retrieveWashStatus(Context context){
		
		SharedPreferences prenn = context.getSharedPreferences("WASH", Context.MODE_PRIVATE);
		// Null when no status was ever stored.
		return prenn.getString("value", null);
		
	}
}
