/*
 * Builds an mSRCUser from a JSON reply and saves it through M4dDatabaseManager. The reply's "type"
 * string names the nested object that holds the user's fields, so type has to be read before
 * anything else. Every field is read in its own try block, so one unreadable key does not stop the
 * rest.
 */
package me.seldanix.src.utils;

import android.content.Context;

import com.google.gson.JsonObject;

import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.mSRCUser;

public class SaveUser {

    public SaveUser(Context context, JsonObject user) {
        
        mSRCUser userModel = new mSRCUser();
        
        try {
            userModel.type = user.get("type").getAsString();
        } catch (Exception e) {
        }
        // The type value also serves as the member name: a reply with "type": "x" has its fields
        // read from the object under "x".
        JsonObject jsonObject = user.getAsJsonObject(userModel.type);
        try {
            // id and identity_code keep the model's defaults when missing or unreadable, while the
            // text fields below fall back to an empty string.
            userModel.id = Integer.parseInt(jsonObject.get("id").getAsString());
        } catch (Exception e) {
        }
        try {
            userModel.identity_code = jsonObject.get("identity_code").getAsString();
        } catch (Exception e) {
        }
        try {
            userModel.first_name = jsonObject.get("first_name").getAsString();
        } catch (Exception e) {
            // The catch sets "", so a missing or JSON-null key ends up as an empty string rather
            // than the model's default.
            userModel.first_name = "";
        }
        try {
            userModel.last_name = jsonObject.get("last_name").getAsString();
        } catch (Exception e) {
            userModel.last_name = "";
        }

        try {
            userModel.district_id = jsonObject.get("district_id").getAsString();
        } catch (Exception e) {
            userModel.district_id = "";
        }
        try {
            userModel.gender = jsonObject.get("gender").getAsString();
        } catch (Exception e) {
            userModel.gender = "";
        }
        try {
            userModel.circuit_id = jsonObject.get("circuit_id").getAsString();
        } catch (Exception e) {
            userModel.circuit_id = "";
        }
        try {
            userModel.country_id = jsonObject.get("country_id").getAsString();
        } catch (Exception e) {
            userModel.country_id = "";
        }
        try {
            userModel.region_id = jsonObject.get("region_id").getAsString();
        } catch (Exception e) {
            userModel.region_id = "";
        }
        try {
            userModel.phone_number = jsonObject.get("phone_number").getAsString();
        } catch (Exception e) {
            userModel.phone_number = "";
        }
        try {
            userModel.universal_code = jsonObject.get("universal_code").getAsString();
        } catch (Exception e) {
            userModel.universal_code = "";
        }
        try {
            userModel.email = jsonObject.get("email").getAsString();
        } catch (Exception e) {
            userModel.email = "";
        }
        
        // Saving into database
        M4dDatabaseManager m4dDatabaseManager = new M4dDatabaseManager(context);
        // Runs once at the end, after every field has been filled or defaulted.
        m4dDatabaseManager.saveM4dUser(userModel);
    }

}
