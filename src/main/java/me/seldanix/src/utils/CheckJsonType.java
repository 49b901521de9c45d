/*
 * Reports whether a named field in a JSON object text holds an array or an object.
 */
package me.seldanix.src.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckJsonType {

    private static final String TAG = CheckJsonType.class.getSimpleName();

    public static String CheckJsonType(String jsonText, String value)
    {
        String resp;
        try {
            JSONObject temp = new JSONObject(jsonText.toString());
            Object val = temp.get(value);

            if (val instanceof JSONArray)
                resp = "JSONArray";
            else if(val instanceof JSONObject)
                resp = "JSONObject";
            else
                resp = "NOT A JSON";
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparsable text and a missing key both land here; a field holding a number or a
            // string also gives "NOT A JSON", as {"a":5} with key "a" does.
            resp = "NOT A JSON";
        }
        return  resp;
    }
}
