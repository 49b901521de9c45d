/*
 * Keeps per-class boys and girls counts as integers in the "special_attendance_pref" file:
 * putAttendance writes whatever keys it is given, and getAttendance reads back a fixed set of 22
 * class keys.
 */
package me.seldanix.src.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

//Stores per-class attendance counts in their own shared preference
public class SpecialAttendanceManager {

	SharedPreferences pref;
	
	SharedPreferences.Editor editor;
	
	Context _context;
	
	int PRIVATE_MODE = 0;
	
	private final String PREF_NAME = "special_attendance_pref";
	
	public SpecialAttendanceManager(Context context){
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}
	
	public void putAttendance(HashMap<String, Integer> attendance){
		
		Object[] keySet = attendance.keySet().toArray();
		for (int i=0; i<attendance.size(); i++){
			// Each entry is written under its own key; keys absent from the map keep their stored
			// values.
			editor.putInt(keySet[i].toString(), attendance.get(keySet[i]));
		}
		
		editor.commit();
	}
	
	public void clear(){
		editor.clear();
		editor.commit();
	}
	
	public HashMap<String, Integer> getAttendance(){
		
		
		String keys[] = {"KG1Boys", "KG2Boys", "P1Boys", "P2Boys", "P3Boys", "P4Boys", "P5Boys", "P6Boys", "JHS1Boys", "JHS2Boys", "JHS3Boys", 
				"KG1Girls", "KG2Girls", "P1Girls", "P2Girls", "P3Girls", "P4Girls", "P5Girls", "P6Girls", "JHS1Girls", "JHS2Girls", "JHS3Girls",
		};
		
		HashMap<String, Integer> attendanceSet = new HashMap<String,Integer>();
		
		for (int i=0; i<keys.length; i++){
			// Keys never written read as 0, and keys stored under names outside this list are not
			// returned.
			attendanceSet.put(keys[i], pref.getInt(keys[i], 0));
		}
		
		return attendanceSet;
	}

}
