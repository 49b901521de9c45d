/*
 * Copies a user's fields out of a Gson JsonObject into public string fields and exposes them
 * through getters. All values are read once, in the constructor. There are no setters, but the
 * fields are public and can be reassigned directly.
 */
package me.seldanix.src.models;

import android.content.Context;

import com.google.gson.JsonObject;

public class PreferenceUser {
    public String id;
    public String identity_code;
    public String universal_code;
    public String gender;
    public String region_id;
    public String district_id;
    public String circuit_id;
    public String country_id;
    public String email;
    public String phone_number;
    public String type;
    public String first_name;
    public String last_name;
    public boolean isActive;

    public Context context;

    /**
     * Each key read here must be present with a non-null value. A missing key makes get() return
     * null, so the chained call throws NullPointerException, and a JSON null throws from
     * getAsString. Numeric JSON values come back as their string form, so 12 becomes "12".
     */
    public PreferenceUser(Context context, JsonObject obj) {
        this.context = context;

        id = obj.get("id").getAsString();
        identity_code = obj.get("identity_code").getAsString();
        universal_code = obj.get("universal_code").getAsString();
        gender = obj.get("gender").getAsString();
        region_id = obj.get("region_id").getAsString();;
        district_id = obj.get("district_id").getAsString();
        circuit_id = obj.get("circuit_id").getAsString();
        country_id = obj.get("country_id").getAsString();
        email = obj.get("email").getAsString();
        phone_number = obj.get("phone_number").getAsString();
        type = obj.get("type").getAsString();
        first_name = obj.get("first_name").getAsString();
        last_name = obj.get("last_name").getAsString();
        isActive = isActive;
    }

    public String getId() {
        return id;
    }

    public String getIdentity_code() {
        return identity_code;
    }

    public String getUniversal_code() {
        return universal_code;
    }

    public String getGender() {
        return gender;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public String getCircuit_id() {
        return circuit_id;
    }

    public String getCountry_id() {
        return country_id;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getType() {
        return type;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public boolean isActive() {
        return isActive;
    }
}
