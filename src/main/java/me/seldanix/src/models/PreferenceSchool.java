package me.seldanix.src.models;

import android.content.Context;

import com.google.gson.JsonObject;

public class PreferenceSchool {
    public String id;
    public String email;
    public String phone_number;
    public String school_code;
    public String description;
    public String address;
    public String lat_long;
    public String name;

    public Context context;

    /**
     * Each key read here, except school_code and description, must exist in obj with a non-null
     * value. Otherwise get() returns null or
     * JsonNull and the getAsString() call throws. Numeric JSON values come back as their string
     * form.
     */
    public PreferenceSchool(Context context, JsonObject obj) {
        this.context = context;

        id = obj.get("id").getAsString();
        email = obj.get("email").getAsString();
        phone_number = obj.get("phone_number").getAsString();
        if (obj.has("school_code") && !obj.get("school_code").isJsonNull()) {
            school_code = obj.get("school_code").getAsString();
        }
        if (obj.has("description") && !obj.get("description").isJsonNull()) {
            description = obj.get("description").getAsString();
        }
        address = obj.get("address").getAsString();
        lat_long = obj.get("lat_long").getAsString();
        name = obj.get("name").getAsString();
    }

    public String getId() {
        return this.id;
    }

    public String getEmail() {
        return this.email;
    }

    public String getPhone_number() {
        return this.phone_number;
    }

    public String getSchool_code() {
        return this.school_code;
    }

    public String getDescription() {
        return this.description;
    }

    public String getAddress() {
        return this.address;
    }

    public String getLat_long() {
        return this.lat_long;
    }

    public String getName() {
        return this.name;
    }

}
