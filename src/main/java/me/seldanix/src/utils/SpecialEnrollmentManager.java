/*
 * Keeps enrolment counts per class and sex as integers in the "special_enrolment_pref" file,
 * separate from the attendance file. putEnrolment writes any keys it is given, while getEnrolment
 * and getAttendance both read the same 22 class keys from this same file.
 */
package me.seldanix.src.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SpecialEnrollmentManager {

	SharedPreferences pref;
	
	SharedPreferences.Editor editor;
	
	Context _context;
	
	int PRIVATE_MODE = 0;
	
	private final String PREF_NAME = "special_enrolment_pref";
	
	public SpecialEnrollmentManager(Context context){
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		// One editor serves both putEnrolment and clear, and each commits synchronously.
		editor = pref.edit();
	}
	
	/**
	 * Stores enrolment counts. Keys not in the map keep their stored
	 * values.
	 */
	public void putEnrolment(HashMap<String, Integer> enrolment){
		
		Object[] keySet = enrolment.keySet().toArray();
		for (int i=0; i<enrolment.size(); i++){
			editor.putInt(keySet[i].toString(), enrolment.get(keySet[i]));
		}
		
		editor.commit();
	}
	
	public void clear(){
		editor.clear();
		editor.commit();
	}
	
	/**
	 * Reads this enrolment file with the same keys as getEnrolment, so both return equal maps.
	 */
	public HashMap<String, Integer> getAttendance(){
		
		
		String keys[] = {"KG1Boys", "KG2Boys", "P1Boys", "P2Boys", "P3Boys", "P4Boys", "P5Boys", "P6Boys", "JHS1Boys", "JHS2Boys", "JHS3Boys", 
				"KG1Girls", "KG2Girls", "P1Girls", "P2Girls", "P3Girls", "P4Girls", "P5Girls", "P6Girls", "JHS1Girls", "JHS2Girls", "JHS3Girls",
		};
		
		HashMap<String, Integer> attendanceSet = new HashMap<String,Integer>();
		
		for (int i=0; i<keys.length; i++){
			attendanceSet.put(keys[i], pref.getInt(keys[i], 0));
		}
		
		return attendanceSet;
	}

	public HashMap<String, Integer> getEnrolment(){
		
		String keys[] = {"KG1Boys", "KG2Boys", "P1Boys", "P2Boys", "P3Boys", "P4Boys", "P5Boys", "P6Boys", "JHS1Boys", "JHS2Boys", "JHS3Boys", 
				"KG1Girls", "KG2Girls", "P1Girls", "P2Girls", "P3Girls", "P4Girls", "P5Girls", "P6Girls", "JHS1Girls", "JHS2Girls", "JHS3Girls",
		};
		
		HashMap<String, Integer> enrolmentSet = new HashMap<String,Integer>();
		
		for (int i=0; i<keys.length; i++){
			// Unsaved keys come back as 0; before any putEnrolment all 22 entries are 0.
			enrolmentSet.put(keys[i], pref.getInt(keys[i], 0));
		}
		
		return enrolmentSet;
	}
	
}
