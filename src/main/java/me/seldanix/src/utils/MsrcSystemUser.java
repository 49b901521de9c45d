/*
 * Holds the signed-in user's profile and the current reporting period in static fields shared
 * across the process. The constructor copies thirteen profile strings from the user JSON stored by
 * SessionManager, overwriting whatever an earlier construction set. Term, year, week and session
 * days are filled only through the static setters.
 */
package me.seldanix.src.utils;

import android.content.Context;

import com.google.gson.JsonObject;

public class MsrcSystemUser {

    /**
     * An instance field that nothing here sets, so it stays false.
     */
    public boolean isActive;

    public static String term;
    public static String year;
    public static String week;
    public static String school_session_days;

    public static String id,
            identity_code,
            universal_code,
            gender,
            region_id,
            district_id,
            circuit_id,
            country_id,
            email,
            phone_number,
            type,
            first_name,
            last_name;

    public MsrcSystemUser(Context context){
        SessionManager sessionManager=new SessionManager(context);
        JsonObject sysUser = sessionManager.fetchPreferenceUserDetails(context);
        // Every key must be present: a missing one makes get return null and getAsString throw,
        // leaving the fields before it already overwritten.
        id=sysUser.get("id").getAsString();
        identity_code=sysUser.get("identity_code").getAsString();
        universal_code=sysUser.get("universal_code").getAsString();
        gender=sysUser.get("gender").getAsString();
        region_id=sysUser.get("region_id").getAsString();
        district_id=sysUser.get("district_id").getAsString();
        circuit_id=sysUser.get("circuit_id").getAsString();
        country_id=sysUser.get("country_id").getAsString();
        email=sysUser.get("email").getAsString();
        phone_number=sysUser.get("phone_number").getAsString();
        type=sysUser.get("type").getAsString();
        first_name=sysUser.get("first_name").getAsString();
        last_name=sysUser.get("last_name").getAsString();
    }

    public static void setYear(String year) {
        MsrcSystemUser.year = year;
    }

    public static void setTerm(String term) {
        MsrcSystemUser.term = term;
    }

    public static void setWeek(String week) {
        MsrcSystemUser.week = week;
    }

    public static void setSchool_session_days(String school_session_days) {
        MsrcSystemUser.school_session_days = school_session_days;
    }
}
