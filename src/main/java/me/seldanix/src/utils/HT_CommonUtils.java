/*
 * Small helpers for head-teacher screens: finding a spinner index, mapping term labels between
 * display and server forms in both directions, and reading JSON fields with a default instead of
 * an exception. Only reFetchAndAssignUser uses the stored context.
 */
package me.seldanix.src.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

public  class HT_CommonUtils {
    Context context;
    public  HT_CommonUtils(Context context)
    {
        this.context=context;
    }
    public static int getSpinnerArrayIndex(String[] arr, String value)
    {
        List<String> tempList=Arrays.asList(arr);
        return tempList.indexOf(value);
    }
    public void reFetchAndAssignUser()
    {
        SessionManager sessionManager=new SessionManager(context);
        sessionManager.getUser();
    }
    public static String formatTermForDisplay(String termNumber)
    {
        String retval = "";

        // The input is trimmed. Anything other than first or third term, even an unknown string,
        // is shown as "2nd", and a null input throws.
        if(termNumber.trim().equals("first_term"))
            retval = "1st";
        else if (termNumber.trim().equals("third_term"))
            retval = "3rd";
        else
            retval = "2nd";
        return retval;
    }

    public static String formatTermForServer(String t)
    {
        String retval = "";
        // Logs the raw input at error level before mapping it. "1st" gives "first_term", and any
        // label that does not match gives "second_term".
        Log.e("term", t);
        if(t.trim().equals("1st"))
            retval = "first_term";
        else if (t.trim().equals("3rd"))
            retval = "third_term";
        else
            retval = "second_term";
        return retval;
    }
    public static String getJsonString(JsonObject jsonObject,String key){
        String value="";
        if(key!=null){
            try{
                // A missing key makes get return null and this call throw; the catch then leaves
                // "" as the result. The integer and long readers below fall back to 0 the same
                // way.
                value=jsonObject.get(key).getAsString();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return value;
    }
    public static int getJsonInteger(JsonObject jsonObject,String key){
        int value=0;
        if(key!=null){
            try{
                value=jsonObject.get(key).getAsInt();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return value;
    }
    public static long getJsonLong(JsonObject jsonObject,String key){
        long value=0;
        if(key!=null){
            try{
                value=jsonObject.get(key).getAsLong();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return value;
    }
}
