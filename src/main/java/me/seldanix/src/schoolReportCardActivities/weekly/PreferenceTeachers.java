package me.seldanix.src.schoolReportCardActivities.weekly;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import me.seldanix.src.utils.SessionManager;

/**
 * Looks up a teacher kept in the "teachers" preferences by the name shown on screen.
 * TeacherRegistration shows "first_name last_name", TeacherAttendance "last_name first_name";
 * both forms are accepted.
 */
public class PreferenceTeachers {

    Context context;

    public PreferenceTeachers(Context context) {
        this.context = context;
    }

    /**
     * Never null: for "No Teachers" or a name not stored, the object returned holds only id "-1".
     */
    public JsonObject getTeacherObjectByName(String name) {
        JsonArray teachers = new SessionManager(context).fetchPreferenceTeacherDetails(context);

        if (teachers != null) {
            for (int i = 0; i < teachers.size(); i++) {
                JsonObject teacher = teachers.get(i).getAsJsonObject();
                String firstName = teacher.get("first_name").getAsString();
                String lastName = teacher.get("last_name").getAsString();

                if (name.equals(firstName + " " + lastName) || name.equals(lastName + " " + firstName)) {
                    return teacher;
                }
            }
        }

        JsonObject noTeacher = new JsonObject();
        noTeacher.addProperty("id", "-1");
        return noTeacher;
    }
}
