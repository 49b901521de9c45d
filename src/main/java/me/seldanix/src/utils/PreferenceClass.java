/*
 * Stores and reads single string values in per-key Android shared preferences files, joins date
 * parts into a hyphenated string, and pulls a school's teacher list from a server into local
 * storage. createDataBank and retrieveDataObject share one naming scheme: a file named name +
 * "___" + tag that holds a single "data" entry. A value written by one is read back by the other
 * only when both get the same name and tag. The two fetch methods post the school id with Ion, run
 * the same checks on the JSON reply, and pass a non-empty "teachers" array to SessionManager. They
 * differ only in the toasts they show and in dismissing a progress dialog.
 */
package me.seldanix.src.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import me.seldanix.src.R;

public class PreferenceClass {

    public String name;
    public String period;
    /**
     * Used for preference lookups, resources, toasts and the network calls, so every method relies
     * on the context given to the constructor.
     */
    Context context;
    public PreferenceClass(Context context) {
        this.context = context;
    }

    /**
     * Each name/tag pair gets its own preferences file named name + "___" + tag, holding a single
     * "data" entry. For example, name "a" and tag "b" give the file "a___b". Writing again
     * replaces the stored value.
     */
    public void createDataBank(String name, String tag, String data) {

        String descriptor = name + "___" + tag;
        SharedPreferences preferences = context.getSharedPreferences(descriptor, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = preferences.edit();
        prefsEditor.putString("data", data);
        // commit() writes synchronously, so a read made right after this call sees the new value.
        prefsEditor.commit();
    }


    public String retrieveDataObject(String name, String tag) {
        // Must build the same file name as createDataBank; for example, name "a" and tag "b" read
        // the file "a___b".
        String descriptor = name + "___" + tag;

        SharedPreferences preferences = context.getSharedPreferences(descriptor, Context.MODE_PRIVATE);
        if (preferences != null) {
            // Gives null when nothing has been stored under this name and tag.
            return preferences.getString("data", null);
        } else {
            return null;
        }

    }



    public String buildPeriod(String year, String month, String day) {
        // The parts are joined as given, with no padding: year "Y", month "3" and day "7" give
        // "Y-3-7".
        String period = year+"-"+month+"-"+day;
        return  period;
    }



    public void fetchTeacherData(final String school_id){


        ConnectionDetector connectionDetector = new ConnectionDetector(context);
        // Without a connection the method returns without making a request or showing any toast.
        if (connectionDetector.isConnectingToInternet()) {

            try {
                String teacher_url = context.getResources().getString(R.string.getting_registered_teacher);

                // The request runs asynchronously, and this try block only covers building it, so
                // an exception thrown later inside onCompleted is not caught here.
                Ion.with(context)
                        .load(teacher_url)
                        .setBodyParameter("school_id", school_id)
                        .asJsonObject()
                        .setCallback(new FutureCallback<JsonObject>() {
                            @Override
                            public void onCompleted(Exception e, JsonObject result) {


                                // A null result is treated as failure, and the exception e is not
                                // inspected.
                                if (result != null) {
                                    Log.e("teachers", result.toString());
                                    JsonArray teachersInfo = result.getAsJsonArray("teachers");

                                    // A missing or empty teachers array leaves the stored teacher
                                    // list as it was and shows nothing.
                                    if (teachersInfo == null || teachersInfo.toString().equals("[]")) {
                                    }

                                    else {

                                        Toast.makeText(context, "Updating teachers list", Toast.LENGTH_LONG).show();
                                        new SessionManager(context).saveTeacherInfoInSharedPreference(context, teachersInfo);
                                    }

                                } else {
                                    Toast.makeText(context, "Teacher List Update failed", Toast.LENGTH_SHORT).show();
                                }


                            }
                        });


            } catch (Exception e) {
                e.printStackTrace();
            }

        }





    }

    public void fetchTeacherDataWithDialog(final ProgressDialog progressDialog, final String school_id){


        ConnectionDetector connectionDetector = new ConnectionDetector(context);
        // Same request and checks as fetchTeacherData; here the progress dialog is dismissed only
        // after a non-empty list has been saved.
        if (connectionDetector.isConnectingToInternet()) {

            try {
                String teacher_url = context.getResources().getString(R.string.getting_registered_teacher);

                Ion.with(context)
                        .load(teacher_url)
                        .setBodyParameter("school_id", school_id)
                        .asJsonObject()
                        .setCallback(new FutureCallback<JsonObject>() {
                            @Override
                            public void onCompleted(Exception e, JsonObject result) {


                                if (result != null) {
                                    Log.e("teachers", result.toString());
                                    JsonArray teachersInfo = result.getAsJsonArray("teachers");

                                    if (teachersInfo == null || teachersInfo.toString().equals("[]")) {
                                    }

                                    else {
                                        new SessionManager(context).saveTeacherInfoInSharedPreference(context, teachersInfo);

                                        progressDialog.dismiss();
                                        Toast.makeText(context, "Teachers list updated", Toast.LENGTH_LONG).show();
                                    }

                                } else {
                                    Toast.makeText(context, "Teacher List Update failed", Toast.LENGTH_SHORT).show();
                                }


                            }
                        });


            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }






}
