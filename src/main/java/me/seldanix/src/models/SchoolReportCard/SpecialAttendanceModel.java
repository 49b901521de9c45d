/*
 * Stores boys' and girls' attendance for one class level as a draft row of special_attendance,
 * built from a JSON object plus a general_id.
 */
package me.seldanix.src.models.SchoolReportCard;

import com.google.gson.JsonObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "special_attendance")
public class SpecialAttendanceModel {

    @DatabaseField(generatedId = true)
    public int id;

    /**
     * Explicitly nullable; neither constructor sets it.
     */
    @DatabaseField(canBeNull = true)
    public String object_name;

    @DatabaseField
    public String periods;

    @DatabaseField
    public String class_name;

    /**
     * Counts are kept as strings, exactly as getAsString renders the JSON values.
     */
    @DatabaseField
    public String boys;

    @DatabaseField
    public String girls;

    @DatabaseField
    public String status;

    @DatabaseField
    public int general_id;


    @DatabaseField
    public Date date_submitted;

    public SpecialAttendanceModel() {
    }

    /**
     * The JSON key level maps to class_name, disct becomes general_id and date_submitted is the
     * construction time. Periods and object_name stay null.
     */
    public SpecialAttendanceModel(JsonObject rootObject, int disct) {
        this.class_name = rootObject.get("level").getAsString();
        this.boys = rootObject.get("boys").getAsString();
        this.girls = rootObject.get("girls").getAsString();
        this.status = "draft";
        this.general_id = disct;
        this.date_submitted = new Date(System.currentTimeMillis());
    }

    @Override
    public String toString() {
        return "SpecialAttendanceModel{" +
                ", id=" + id +
                ", class_name='" + class_name + '\'' +
                ", boys='" + boys + '\'' +
                ", girls='" + girls + '\'' +
                ", periods='" + periods + '\'' +
                ", status='" + status + '\'' +
                ", date_submitted=" + date_submitted +
                '}';
    }

}
