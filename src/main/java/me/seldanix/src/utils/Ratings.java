/*
 * Maps a rating code from "0" to "4" onto a label, so "0" gives "No" and "4" gives "Excellent";
 * any other string gives null.
 */
package me.seldanix.src.utils;

import android.util.Log;

public class Ratings {

    private static final String TAG = "Rating";



    public String getTextFromRating(String rating){
        Log.e("Kaygee", rating);
        if(rating.equals("0")){
        return "No";
        }else if(rating.equals("1")){
            return "Needs Improvement";
        }else if(rating.equals("2")){
            return "Good";
        }else if(rating.equals("3")){
            return "Very Good";
        }
        else if(rating.equals("4")){
            return "Excellent";
        }else {

            return null;
        }
    }

}
