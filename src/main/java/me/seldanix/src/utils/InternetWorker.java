/*
 * Refreshes the locally stored teacher list for the current user's school. When a connection is
 * present, it posts the school id to a server address kept in string resources. An answer with a
 * non-empty teachers array is handed to SessionManager for storage, and a null answer produces a
 * failure toast.
 */
package me.seldanix.src.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import me.seldanix.src.R;
import me.seldanix.src.models.Schools;
import me.seldanix.src.models.mSRCUser;

public class InternetWorker {
    Context context;
    public InternetWorker(Context context){
        this.context=context;
    }

    public void updateNeededTeacherInfo(){
        ConnectionDetector connectionDetector=new ConnectionDetector(context);
        if(connectionDetector.isConnectingToInternet()){
            // The try guards only building and sending the request; the callback runs later,
            // outside it.
            try{
                // The school id sent is the one this Schools object derives from a fresh mSRCUser.
                final Schools school=new Schools(new mSRCUser());
                String url=context.getResources().getString(R.string.getting_registered_teacher);
                Ion.with(context)
                        .load(url)
                        .setBodyParameter("school_id",String.valueOf(school.id))
                        .asJsonObject()
                        .setCallback(new FutureCallback<JsonObject>() {
                            @Override
                            public void onCompleted(Exception e, JsonObject result) {
                                // Only a null result counts as failure here; the exception
                                // argument is not inspected.
                                if(result!=null){
                                    Log.e("teachers",result.toString());
                                    Log.e("school_id",String.valueOf(school.id));
                                    JsonArray teachers=result.getAsJsonArray("teachers");
                                    // An absent or empty array leaves the stored teachers
                                    // untouched and shows no toast.
                                    if(teachers!=null&&!teachers.toString().equals("[]")){
                                        Toast.makeText(context, "Updating teachers list", Toast.LENGTH_LONG).show();
                                        new SessionManager(context).saveTeacherInfoInSharedPreference(context,teachers);
                                    }
                                }else{
                                    Toast.makeText(context,"Teacher List Update failed",Toast.LENGTH_SHORT).show();
                                }

                            }
                        });

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
