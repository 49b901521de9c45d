/*
 * Stores per-class attendance counts as integers in a private shared-preferences file and reads
 * them back for a fixed set of 22 class-and-gender keys.
 */
package me.seldanix.src.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class AttendanceManager {

    // Shared Preferences
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = 0;

    // Sharedpref file name
    private static final String PREF_NAME = "attendance_pref";

    public AttendanceManager(Context context){
        this._context = context;
        // Mode 0 is Context.MODE_PRIVATE; the editor is created once and reused by every write.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    // stores each count under its key
    public void putAttendance(HashMap<String, Integer> hashMap) {
        // Each entry is written under its own key and committed synchronously. A null count fails
        // on unboxing, and keys outside the 22 read below are stored but never returned.
        Object[] keys = hashMap.keySet().toArray();
        for (int i = 0; i < hashMap.size(); i++) {
            editor.putInt(keys[i].toString(), hashMap.get(keys[i]));
        }

        // commit changes
        editor.commit();
    }

    public void clear() {
        // Removes every key in the file, not only the 22 class keys.
        editor.clear();
        editor.commit();
    }

    public HashMap<String, Integer> getAttendance() {
        String[] classCategories = {
                "KG1Boys", "KG2Boys", "P1Boys", "P2Boys", "P3Boys", "P4Boys", "P5Boys", "P6Boys",
                "JHS1Boys", "JHS2Boys", "JHS3Boys",
                "KG1Girls", "KG2Girls", "P1Girls", "P2Girls", "P3Girls", "P4Girls", "P5Girls",
                "P6Girls", "JHS1Girls", "JHS2Girls", "JHS3Girls"
        };

        HashMap<String, Integer> hashMap = new HashMap<>();
        for (int i = 0; i < classCategories.length; i++) {
            // A key that was never written reads as 0, so an empty file gives 22 zeros.
            hashMap.put(classCategories[i], pref.getInt(classCategories[i],  0));
        }

        return hashMap;
    }

    public HashMap<String, Integer> getEnrolment() {
        // Reads the same keys from the same file as getAttendance, so both return identical maps.
        String[] classCategories = {
                "KG1Boys", "KG2Boys", "P1Boys", "P2Boys", "P3Boys", "P4Boys", "P5Boys", "P6Boys",
                "JHS1Boys", "JHS2Boys", "JHS3Boys",
                "KG1Girls", "KG2Girls", "P1Girls", "P2Girls", "P3Girls", "P4Girls", "P5Girls",
                "P6Girls", "JHS1Girls", "JHS2Girls", "JHS3Girls"
        };

        HashMap<String, Integer> hashMap = new HashMap<>();
        for (int i = 0; i < classCategories.length; i++) {
            hashMap.put(classCategories[i], pref.getInt(classCategories[i],  0));
        }

        return hashMap;
    }
}
