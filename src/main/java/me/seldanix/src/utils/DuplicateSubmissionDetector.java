/*
 * Keeps the staff IDs already entered as one comma-joined string under "STAFF_ID", in the
 * preference file of the same name, and checks new IDs against that list. record_staff_id always
 * appends, while check_staff_id compares ignoring case and returns "exist" or "unique".
 */
package me.seldanix.src.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DuplicateSubmissionDetector {
    Context context;
    SharedPreferences sharedPreferences;


    public DuplicateSubmissionDetector(Context context){
        this.context = context;
    }

    public void record_staff_id(String staff_id){
        sharedPreferences= context.getSharedPreferences("STAFF_ID",context.MODE_PRIVATE);
        String staff_ids=sharedPreferences.getString("STAFF_ID",null);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        if(staff_ids == null){
            editor.putString("STAFF_ID",staff_id);
        }else{
            // No duplicate check is made here, and an ID that contains a comma later splits into
            // separate entries.
            staff_ids = staff_ids.concat(","+staff_id);
            editor.putString("STAFF_ID",staff_ids);
        }
        editor.commit();
    }

    /**
     * Only a check made on an empty list stores the ID; later checks write the list back
     * unchanged. With "A1,b2" stored, "B2" gives "exist", and "c3" gives "unique" without being
     * added.
     */
    public String check_staff_id(String staff_id){
        String result="unique";
        sharedPreferences= context.getSharedPreferences("STAFF_ID",context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        String staff_ids=sharedPreferences.getString("STAFF_ID",null);
        boolean exist = false;
        if(staff_ids == null){
            editor.putString("STAFF_ID",staff_id);
            editor.commit();
        }else{
            String[] names = staff_ids.split(",");
            for(String a_name: names){
                if(a_name.equalsIgnoreCase(staff_id))
                    exist = true;

            }
            if(exist)
                result = "exist";

            editor.putString("STAFF_ID",staff_ids);
            editor.commit();
        }

        return result;
    }
}
