/*
 * Maps one row of the student_attendance table, holding boy and girl counts for a class in a given
 * term and week, for storage through ORMLite. The JSON constructor builds a new draft row from an
 * input object, and the empty constructor lets ORMLite create instances when it reads rows back.
 */
package me.seldanix.src.models.SchoolReportCard;

import com.google.gson.JsonObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "student_attendance")
public class AttendanceModel {

    /**
     * Set by the database on insert, so it stays 0 on objects from either constructor until the
     * row is created.
     */
    @DatabaseField(generatedId = true)
            public int id;

    @DatabaseField
    public int general_id;

    @DatabaseField
    public String year;

    @DatabaseField
    public String class_name;

    @DatabaseField
    public int boys;

    @DatabaseField
    public int girls;

    @DatabaseField(canBeNull = true)
    public String periods;

    @DatabaseField
    public String status;

    @DatabaseField
    public String term;

    @DatabaseField
    public String week;

    @DatabaseField
    public Date date_submitted;

    public AttendanceModel() {
    }

    /**
     * Needs the level, boys and girls keys. A missing key makes get return null, so the chained
     * call throws, and a non-numeric count makes getAsInt throw. general_id, year and periods stay
     * unset for the caller to fill.
     */
    public AttendanceModel(JsonObject model, String term, String week) {
        this.class_name = model.get("level").getAsString();
        this.boys = model.get("boys").getAsInt();
        this.girls = model.get("girls").getAsInt();
        this.status = "draft";
        this.term = term;
        this.week = week;
        this.date_submitted = new Date(System.currentTimeMillis());
    }

    @Override
    public String toString() {
        // Starts the field list with ", id=", so the output reads "AttendanceModel{, id=…".
        return "AttendanceModel{" +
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
