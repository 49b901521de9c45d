/*
 * Stores per-grade, per-sex enrolment counts as integers in a private SharedPreferences file and
 * reads them back as maps. The constructor opens the file and creates one editor that every write
 * reuses. putEnrolment and clear commit synchronously, and the two readers differ only in the
 * value they return for keys that were never set.
 */
package me.seldanix.src.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class EnrolmentManager {

    //enrolment variables
    SharedPreferences pref_enrolment;
    SharedPreferences.Editor editor_enrolment;
    Context _context;
    /**
     * The value 0 equals Context.MODE_PRIVATE, so only this app can read the file.
     */
    int PRIVATE_MODE = 0;

    private final String PREF_NAME="enrolment_pref";

    public EnrolmentManager(Context context)
    {
        this._context=context;
        pref_enrolment=_context.getSharedPreferences(PREF_NAME,PRIVATE_MODE);
        editor_enrolment=pref_enrolment.edit();
    }

    /**
     * Each map entry becomes one int preference; a null value fails on unboxing before commit is
     * reached.
     */
    public void putEnrolment(HashMap<String,Integer> enrolment)
    {
        Object[] keys=enrolment.keySet().toArray();
        for(int i=0;i<enrolment.size();i++)
            editor_enrolment.putInt(keys[i].toString(),enrolment.get(keys[i]));
        editor_enrolment.commit();
    }
    public void clear()
    {
        editor_enrolment.clear();
        editor_enrolment.commit();
    }
    public HashMap<String,Integer> getEnrolmentFirst()
    {
        // Eleven grades from KG1 to JHS3, boys first and then girls, give 22 keys.
        String[] keys={"KG1Boys","KG2Boys","P1Boys","P2Boys","P3Boys","P4Boys","P5Boys","P6Boys","JHS1Boys","JHS2Boys","JHS3Boys","KG1Girls","KG2Girls","P1Girls","P2Girls","P3Girls","P4Girls","P5Girls","P6Girls","JHS1Girls","JHS2Girls","JHS3Girls"};
        HashMap<String,Integer> enrolment=new HashMap<>();
        for(int i=0;i<keys.length;i++)
        {
            // Unset keys read as -1, which lets callers tell a grade that was never entered from a
            // real count of zero.
            enrolment.put(keys[i], pref_enrolment.getInt(keys[i], -1));
        }
        return enrolment;
    }
    public HashMap<String,Integer> getEnrolment()
    {
        String[] keys={"KG1Boys","KG2Boys","P1Boys","P2Boys","P3Boys","P4Boys","P5Boys","P6Boys","JHS1Boys","JHS2Boys","JHS3Boys","KG1Girls","KG2Girls","P1Girls","P2Girls","P3Girls","P4Girls","P5Girls","P6Girls","JHS1Girls","JHS2Girls","JHS3Girls"};
        HashMap<String,Integer> enrolment=new HashMap<>();
        for(int i=0;i<keys.length;i++)
        {
            // Unset keys read as 0 here, so a fresh install yields 22 zeros.
            enrolment.put(keys[i], pref_enrolment.getInt(keys[i], 0));
        }
        return enrolment;
    }
}
