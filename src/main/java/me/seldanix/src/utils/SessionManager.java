/*
 * Keeps a phone-based login session and several JSON snapshots in Android shared preferences, and
 * sends the user to the Login activity when no session or no matching user exists. The constructor
 * opens the "sessionPref" file, and its one editor is reused by the login and logout methods.
 * Every other snapshot (user, school, teachers, pupil data, attendance, class observation, school
 * type) lives in its own file under the key "data" and is opened from the Context passed to each
 * call. Save methods serialize with toString and commit; fetch methods parse the text back with
 * JsonParser. checkForItinerary posts the stored district id to a server, saves the reply and
 * refreshes the shared itinerary list from the local database.
 */
package me.seldanix.src.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.Arrays;
import java.util.HashMap;

import me.seldanix.src.CheckAndSetSpinner;
import me.seldanix.src.Login;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.mSRCUser;

public class SessionManager {
	/**
	 * Opened once in the constructor; every instance opens the same file name, so all of them see
	 * the same login state.
	 */
	SharedPreferences pref;    
    
    /**
     * One editor taken from pref in the constructor and reused by createLoginSession and
     * logoutUser, each of which commits before returning.
     */
    SharedPreferences.Editor editor; 
    
    Context _context; 
    
    /**
     * 0 is the value of Context.MODE_PRIVATE, so the file is readable only by this app.
     */
    int PRIVATE_MODE = 0; 
    
    private static final String PREF_NAME = "sessionPref"; 
    
    private static final String IS_LOGIN = "IsLoggedIn";
    
    public static final String PHONE_NUMBER = "phone_number";
    
    public static final String IDENTITY_CODE = "identity_code";
    
    /**
     * Assigned only inside the itinerary callback, where it reloads Constants.itineraryList.
     */
    M4dDatabaseManager m4dManager;
    
    public SessionManager(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }
    
    /**
     * Create login session
     * */
    public void createLoginSession(String phoneNumber, String identityCode){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
         
        // Storing phone number in pref
        editor.putString(PHONE_NUMBER, phoneNumber);
         
        // Storing identity code in pref
        editor.putString(IDENTITY_CODE, identityCode);
        
        // commit writes synchronously, so isLoggedIn and getUserDetails see the new values as soon
        // as this returns.
        editor.commit();
    }   
    
    /**
     * Check login method wil check user login status
     * If false it will redirect user to login page
     * Else won't do anything
     * */
    public void checkLogin(){
        // Check login status
        if(!this.isLoggedIn()){
            // user is not logged in redirect him to Login Activity
            Intent i = new Intent(_context, Login.class);
			// Closing all the Activities
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			// Add new Flag to start new Activity
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 
            // Staring Login Activity
            _context.startActivity(i);
        }
        
    }
    
    
    
    /**
     * Get stored session data
     * */
    public HashMap<String, String> getUserDetails(){
        
        HashMap<String, String> user = new HashMap<String, String>();
        
        // Both entries are null when no session was ever created or after logoutUser cleared the
        // file.
        user.put(PHONE_NUMBER, pref.getString(PHONE_NUMBER, null));
        
        user.put(IDENTITY_CODE, pref.getString(IDENTITY_CODE, null));
         
        return user;
    }
    
    
    public mSRCUser getUser(){
    	String phoneNumber = pref.getString(PHONE_NUMBER, null);
    	String identityCode = pref.getString(IDENTITY_CODE, null);
    	M4dDatabaseManager m4dManager = new M4dDatabaseManager(this._context);
    	// The lookup's return value is not kept; the branch below reads the static mSRCUser.id
    	// rather than a value from this call.
    	m4dManager.getM4dUserByPhoneAndIdentity(phoneNumber, identityCode);
    	
    	// Any id above 0 counts as a found user; 0 or less sends the user to Login.
    	if(mSRCUser.id > 0){
    		return new mSRCUser();
    	} else {
    		// _context must be an Activity here, because it is cast to one to finish it after
    		// Login starts; any other Context makes the cast throw ClassCastException.
    		Context context = this._context;
    		Intent intent = new Intent(context, Login.class);
    		context.startActivity(intent);
    		((Activity) this._context).finish();
    	}
    	
    	// Reached after the redirect as well, so callers always get a non-null mSRCUser.
    	return new mSRCUser();
    	
    }
    
    
     
    /**
     * Clear session details
     * */
    public void logoutUser(){
        // Clearing all data from Shared Preferences
        editor.clear();
        // Only sessionPref is cleared; user_info, school_info, teachers and the other snapshot
        // files keep their data after logout.
        editor.commit();
        // After logout redirect user to Loing Activity
        Intent i = new Intent(_context, Login.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         
        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         
        // Staring Login Activity
        _context.startActivity(i);
    }
    
    /**
     * Quick check for login
     * **/
    // Get Login State
    public boolean isLoggedIn(){
        // False both before createLoginSession ever ran and after logoutUser cleared the file.
        return pref.getBoolean(IS_LOGIN, false);
    }
    
    
    /**
     * Stores the user info in the user_info shared preference.
     * @param context
     * @param user
     */
    public void saveUserInfoInSharedPreference(Context context, JsonObject user){
    	// A separate "user_info" file from the session file, so logoutUser does not remove it;
    	// each save replaces the previous "data" string.
    	SharedPreferences.Editor userInfoSharedPreferenceEditor = 
    			context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
    	
    	userInfoSharedPreferenceEditor.putString("data", user.toString());
    	userInfoSharedPreferenceEditor.commit();
    }
    
    
    
    /**
     * Retrieves the user info stored in the user_info shared preference.
     * @param context
     */
    public JsonObject fetchPreferenceUserDetails(Context context) {
    	SharedPreferences sharedPrefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    	
    	String data = sharedPrefs.getString("data", null);
    	
    	JsonParser jParser = new JsonParser();
    	
    	// The cast needs the stored text to be a JSON object, as written by
    	// saveUserInfoInSharedPreference.
    	return (JsonObject) jParser.parse(data);
    	
    }
    
    
    /**
     * Same pattern as saveUserInfoInSharedPreference, in the "school_info" file that
     * fetchPreferenceSchoolDetails reads back.
     */
    public void saveSchoolInfoInSharedPreference(Context context, JsonObject school){
    	SharedPreferences.Editor userInfoSharedPreferenceEditor = 
    			context.getSharedPreferences("school_info", Context.MODE_PRIVATE).edit();
    	
    	userInfoSharedPreferenceEditor.putString("data", school.toString());
    	userInfoSharedPreferenceEditor.commit();
    }
    
    /**
     * Stores the whole array as one string in the "teachers" file; fetchPreferenceTeacherDetails
     * and fetchTeachersRequiringMoreReports read it back.
     */
    public void saveTeacherInfoInSharedPreference(Context context, JsonArray teachers){
    	SharedPreferences.Editor userInfoSharedPreferenceEditor = 
    			context.getSharedPreferences("teachers", Context.MODE_PRIVATE).edit();
    	
    	userInfoSharedPreferenceEditor.putString("data", teachers.toString());
    	userInfoSharedPreferenceEditor.commit();
    }
    
    public JsonArray fetchPreferenceTeacherDetails(Context context) {
    	SharedPreferences sharedPrefs = context.getSharedPreferences("teachers", Context.MODE_PRIVATE);
    	
    	String data = sharedPrefs.getString("data", null);
    	
    	JsonArray teachers = null;
    	
    	// Returns null rather than an empty array when no teacher list was ever saved.
    	if (data != null){
	    	JsonParser jParser = new JsonParser();
	    	
	    	teachers = (JsonArray) jParser.parse(data);
    	}
    	
    	return teachers;
    	
    }
    
    /**
     * Returns the saved teachers minus those whose id CheckAndSetSpinner reports as absent all
     * week with confirmed permission. Example: stored ids 3, 5, 8 and absent ids {"5"} give
     * teachers 3 and 8. Ids are compared as strings.
     */
    public JsonArray fetchTeachersRequiringMoreReports(Context context){
		
    	// A one-element array whose id and names are all "-1"; callers receive it if anything in
    	// the try block throws, for example when no teacher list is saved and gottenTeachers is
    	// null.
    	JsonArray returnValue = new JsonArray();
    	JsonObject dummyJson = new JsonObject();
    	
    	dummyJson.addProperty("id", "-1");
    	dummyJson.addProperty("last_name", "-1");
    	dummyJson.addProperty("first_name", "-1");
    	returnValue.add(dummyJson);
    	
    	try{
	    	JsonArray allTeachers = new JsonArray();
			
			JsonArray gottenTeachers = this.fetchPreferenceTeacherDetails(context);
			
			//get full week absent with confirmed permission teachers
			String[] teacherIds = new CheckAndSetSpinner().findFullWeekAbsentWithPermissionTeachers(context);
			// null means no teacher was absent all week: none is dropped.
			if (teacherIds == null) teacherIds = new String[0];
			
			for( int x = 0 ; x < gottenTeachers.size() ; x++ ) {
				// Each teacher object must have an "id"; its string form is matched against
				// teacherIds, which is turned into a list once per teacher.
				if(!Arrays.asList(teacherIds).contains(gottenTeachers.get(x).getAsJsonObject().get("id").getAsString()))
					allTeachers.add(gottenTeachers.get(x).getAsJsonObject());
			}
			
			// On success the "-1" entry is gone; if every teacher was filtered out, the result is
			// empty.
			returnValue = allTeachers;
			
		}catch( Exception e ) {
			e.printStackTrace();
		}
		
		return returnValue;
	}
    
    
    
    public JsonObject fetchPreferenceSchoolDetails(Context context) {
    	SharedPreferences sharedPrefs = context.getSharedPreferences("school_info", Context.MODE_PRIVATE);
    	
    	String data = sharedPrefs.getString("data", null);
    	
    	JsonParser jParser = new JsonParser();
    	
    	return (JsonObject) jParser.parse(data);
    	
    }
    
    
    
    /**
     * Joins the first two slash-separated parts: "2015/2016" becomes "20152016". Input without a
     * slash throws ArrayIndexOutOfBoundsException, and any parts after the second are dropped.
     */
    public String formatYear(String year){
		
		String[] formatedYear = year.split("/");
		year = formatedYear[0] + formatedYear[1];
		
		
		return year;
	}
    
    
    /**
     * Maps "1st", "2nd" and "3rd" to "first_term", "second_term" and "third_term"; matching is
     * case-sensitive, and any other value, such as "4th" or "1ST", comes back unchanged.
     */
    public String formatTerm(String term){
		
		if (term.equals("1st")){
			term = "first_term";
		}
		
		else if (term.equals("2nd")){
			term = "second_term";
		}
		
		else if (term.equals("3rd")){
			term = "third_term";
		}
		
		
		
		return term;
	}
	
	/**
	 * Builds an itinerary object from constant values only; nothing in it depends on stored data.
	 */
	public JsonObject createItineraryJson(){
		JsonObject itinerary = new JsonObject();
		itinerary.addProperty("id", "1");
		itinerary.addProperty("name", "Demo Itinerary");
		itinerary.addProperty("description", "A termly itinerary upon request");
		itinerary.addProperty("slug", "no idea");
		itinerary.addProperty("start_date", "20/06/2016");
		itinerary.addProperty("end_date", "28/06/2016");
		itinerary.addProperty("country_id", "1");
		itinerary.addProperty("region_id", "2");
		itinerary.addProperty("district_id", "2");
		itinerary.addProperty("created_at", "2");
		return itinerary;
	}
	
	
	/*requests the itinerary for the user's district and saves it */
	public void checkForItinerary(){
		checkForItinerary(null);
	}

	/** onLoaded, when not null, runs on the main thread once a reply has been saved. */
	public void checkForItinerary(final Runnable onLoaded){
		// Sent as is when user info is missing, unparsable or has no district_id; the exception
		// from any of those is swallowed.
		String headTeacherDistrictId = "0";
		
		try{
		headTeacherDistrictId = new SessionManager(this._context).fetchPreferenceUserDetails(this._context).get("district_id").getAsString();
		} catch (Exception e){
		} 
		
		
		try{
			// Ion runs the request asynchronously, so this method returns before the callback;
			// callers that need the refreshed list must pass onLoaded.
			Ion.with(this._context)
			.load("https://itinerary-server.example/api/district/all/itinerary")
			.setBodyParameter("district_id",headTeacherDistrictId)
			.asJsonObject()
			.setCallback(new FutureCallback<JsonObject>() {
				
				@Override
				public void onCompleted(Exception e, JsonObject newItinerary) {
					// A null reply, for example after a network failure with the error in e, is
					// only logged, and Constants.itineraryList stays as it was.
					if(newItinerary != null){
						Log.e("itinerary", newItinerary.toString());
						try {
							// SaveItinerary gets the reply before the list is reloaded from
							// M4dDatabaseManager, and onLoaded runs only after both; if either
							// throws, onLoaded is skipped.
							new SaveItinerary(_context, newItinerary);
							m4dManager = new M4dDatabaseManager(_context);
							Constants.itineraryList = m4dManager.getAllItinerary();
							if (onLoaded != null) onLoaded.run();
						} catch (Exception e1) {
							
							e1.printStackTrace();
						}
					} else {
						Log.e("itinerary", "nothing came");
					}
				}


			});
		} catch (Exception e){
			e.printStackTrace();
		}
	}
    
	
	/**
	 * Builds a confirmation text with one line per enrolment entry; each entry needs "level",
	 * "boys" and "girls". Example: level "P1", boys "12", girls "9" adds "P1   ", five spaces, "12
	 * ", five spaces, "9". An empty array gives only the header and the dash line.
	 */
	public String formDisplayMessage(JsonArray enrolment){
		String message = "Please confirm your inputs \nClass   Boys   Girls \n";
		
		
		for(int i=0; i<enrolment.size(); i++){
			JsonObject pupil = enrolment.get(i).getAsJsonObject();
			
			message += classSpaceMaker(pupil.get("level").getAsString()) +"     "+ boysSpaceMaker(pupil.get("boys").getAsString())+  "     "+pupil.get("girls").getAsString()+ "\n";
		}
		
		message += "--------------------------------";
		return message;
	}

	/**
	 * Pads levels containing a p or P with three spaces so they line up under "Class"; "P3"
	 * becomes "P3   ", while "KG1" and "JHS2" stay as they are.
	 */
	public String classSpaceMaker(String level) {
		if (level.contains("p") || level.contains("P")){
			level = level+"   ";
			return level;
		} else {
			return level;
		}
		
	}

	/**
	 * Pads short counts with trailing spaces: "7" gets four, "12" two and "123" one. Values of
	 * four or more characters come back unchanged.
	 */
	public String boysSpaceMaker(String boys) {
		if(boys.length() == 1){
			boys = boys+"    ";
		} else if (boys.length() == 2){
			boys = boys+"  ";
		} else if (boys.length() == 3){
			boys = boys+" ";
		} else if (boys.length() == 4){
			boys = ""+boys;
		}
		return boys;
	}
	
	
	/**
	 * Returns null when nothing is saved, so callers must check before reading.
	 */
	public JsonObject fetchPupilAggregatedData(Context context){
		SharedPreferences gotOnce = context.getSharedPreferences("mk_pupil_aggregated_data", Context.MODE_PRIVATE);
		
		String data = gotOnce.getString("data", null);
		
		JsonParser jParser = new JsonParser();
		
		JsonObject parsedData = null;
		
		if(data != null){
			 parsedData = (JsonObject) jParser.parse(data);
		}
		
		return parsedData;
	}
	
	/**
	 * Overwrites any earlier snapshot in this file.
	 */
	public void savePupilAggregatedData(Context context, JsonObject data){
		SharedPreferences.Editor editor = context.getSharedPreferences("mk_pupil_aggregated_data", Context.MODE_PRIVATE).edit();
		
		editor.putString("data", data.toString());
		editor.commit();
	}
	
	public void clearPupilAggregatedData(Context context){
		
		SharedPreferences pren = context.getSharedPreferences("mk_pupil_aggregated_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pren.edit();
		
		editor.clear();
		// apply writes in the background, unlike the save methods' commit; the in-memory
		// preferences are already empty when this returns.
		editor.apply();
		
	}
	
/*****************************************************************************
 *  Pupil Attendance Storage
 ******************************************************************************/
public JsonObject fetchAttendanceData(Context context){
		
		// Same null-when-unsaved rule as fetchPupilAggregatedData, for the "mk_attendance_data"
		// file that saveAttendanceData and clearAttendanceData share.
		SharedPreferences preferences = context.getSharedPreferences("mk_attendance_data", Context.MODE_PRIVATE);
		
		String data = preferences.getString("data", null);
		JsonParser jParser = new JsonParser();
		JsonObject parsedData = null;
		
		if(data != null){
			parsedData = (JsonObject) jParser.parse(data);
		}
		
		return parsedData;
	}
	
	public void saveAttendanceData(Context context, JsonObject data){
		SharedPreferences.Editor editor = context.getSharedPreferences("mk_attendance_data", Context.MODE_PRIVATE).edit();
		
		editor.putString("data", data.toString());
		editor.commit();
	}
	
	public void clearAttendanceData(Context context){
		
		SharedPreferences pren = context.getSharedPreferences("mk_attendance_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pren.edit();
		
		editor.clear();
		editor.apply();
		
	}
	
	
	/*****************************************************************
	 * Class Observation Data
	 *****************************************************************/
	
	public JsonObject fetchClassObservationData(Context context){
		
		// Same pattern again, for the "mk_class_observation_data" file shared with the save and
		// clear methods below.
		SharedPreferences preferences = context.getSharedPreferences("mk_class_observation_data", Context.MODE_PRIVATE);
		
		String data = preferences.getString("data", null);
		
		JsonParser jParser = new JsonParser();
		
		JsonObject parsedData = null;
		
		if(data != null){
			 parsedData = (JsonObject) jParser.parse(data);
		}
		
		return parsedData;
	}
	
	public void saveClassObservationData(Context context, JsonObject data){
		SharedPreferences.Editor editor = context.getSharedPreferences("mk_class_observation_data", Context.MODE_PRIVATE).edit();
		
		editor.putString("data", data.toString());
		editor.commit();
	}
	
	public void clearClassObservationData(Context context){
		
		SharedPreferences pren = context.getSharedPreferences("mk_class_observation_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pren.edit();
		
		editor.clear();
		editor.apply();
		
	}
	
	/*****************************************************************
	 * School Type
	 *****************************************************************/
	
	public JsonObject fetchSchoolTypeData(Context context){
		
		// Same pattern for the "mk_school_type" file; returns null until saveSchoolTypeData has
		// run.
		SharedPreferences preferences = context.getSharedPreferences("mk_school_type", Context.MODE_PRIVATE);
		
		String data = preferences.getString("data", null);
		
		JsonParser jParser = new JsonParser();
		
		JsonObject parsedData = null;
		
		if(data != null){
			 parsedData = (JsonObject) jParser.parse(data);
		}
		
		return parsedData;
	}
	
	public void saveSchoolTypeData(Context context, JsonObject data){
		SharedPreferences.Editor editor = context.getSharedPreferences("mk_school_type", Context.MODE_PRIVATE).edit();
		
		editor.putString("data", data.toString());
		editor.commit();
	}
	
	public void clearSchoolTypeData(Context context){
		
		SharedPreferences pren = context.getSharedPreferences("mk_school_type", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pren.edit();
		
		editor.clear();
		editor.apply();
		
	}
    
    
}
