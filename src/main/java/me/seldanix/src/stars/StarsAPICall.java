/*
 * Issues a GET for one school's e-library file list through Ion. The raw JSON reply is shown in a
 * short toast and written as an error-level log line, while a failed request is only logged. The
 * request is sent only when ConnectionDetector reports connectivity; otherwise the user sees a
 * long toast and nothing is sent.
 */
package me.seldanix.src.stars;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import me.seldanix.src.utils.ConnectionDetector;

public class StarsAPICall {

    /**
     * The constructor's Context serves the connectivity check, the Ion request and every toast.
     */
    Context context;

    public StarsAPICall (Context context)
    {
        this.context = context;
    }


    /**
     * Fetches the e-library file list as JSON and shows the raw result in a toast and the log. The
     * teacher username is not used in the request.
     */
    public void getELibraryFiles(String schoolIdString,String teacherUsername )
    {
        ConnectionDetector conD = new ConnectionDetector(context);
        if(conD.isConnectingToInternet()) {
            String url = "https://school-api.example/api/targeted/instructions/school/elibrary/files";

            // The school id travels as the school_id query parameter on a plain GET, with no
            // request body.
            Ion.with(context)
                    .load("GET",url)
                    .addQuery("school_id",schoolIdString)
                    .asJsonObject().
                    setCallback(new FutureCallback<JsonObject>()
                    {
                        @Override
                        public void onCompleted(Exception e, JsonObject result)
                        {
                            // Ion hands back either an exception or a parsed object, and only this
                            // success branch dereferences result.
                            if(e == null)
                            {
                                Toast.makeText(context,result.toString(),Toast.LENGTH_SHORT).show();
                                Log.e("HELP",result.toString());
                            }
                            else
                            {
                                Log.e("HELP ERROR",e.toString());
                            }
                        }
                    });
        } else
            {
            Toast.makeText(context,"No internet connectivity. Please try again later",Toast.LENGTH_LONG).show();
        }
    }
}
