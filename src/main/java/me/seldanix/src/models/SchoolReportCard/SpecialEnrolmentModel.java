/*
 * Captures enrolment for one class level, with its stream count and boys/girls figures, as a draft
 * row of special_enrolment. The JSON constructor fills the row, and toString also prints a fixed
 * list of level names that ORMLite does not store.
 */
package me.seldanix.src.models.SchoolReportCard;

import com.google.gson.JsonObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Arrays;
import java.util.Date;

@DatabaseTable(tableName = "special_enrolment")
public class SpecialEnrolmentModel {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String term;

    @DatabaseField
    public String year;

    /**
     * Not annotated, so ORMLite never persists it. It holds 24 names, school_days and week_number
     * followed by boys/girls pairs from KG1 through JHS3, and only toString reads it here.
     */
    String[] entries = new String[]{
            "school_days", "week_number", "KG1_boys", "KG1_girls", "KG2_boys", "KG2_girls", "P1_boys", "P1_girls",
            "P2_boys","P2_girls", "P3_boys", "P3_girls","P4_boys", "P4_girls", "P5_boys", "P5_girls",
            "P6_boys", "P6_girls", "JHS1_boys", "JHS1_girls", "JHS2_boys", "JHS2_girls", "JHS3_boys", "JHS3_girls"};

    @DatabaseField
    public String class_name;

    @DatabaseField
    public String streams;

    @DatabaseField
    public String boys;

    @DatabaseField
    public String girls;

    @DatabaseField
    public String periods;

    @DatabaseField
    public String status;

    @DatabaseField
    public Date date_submitted;

    @DatabaseField
    public int general_id;

    public SpecialEnrolmentModel() {
    }

    /**
     * The JSON term value goes into periods, not term, and term and year are not set here. Level
     * maps to class_name, disct to general_id, and every key read must be present.
     */
    public SpecialEnrolmentModel(JsonObject rootObject, int disct) {
        this.class_name = rootObject.get("level").getAsString();
        this.streams = rootObject.get("streams").getAsString();
        this.boys = rootObject.get("boys").getAsString();
        this.girls = rootObject.get("girls").getAsString();
        this.periods = rootObject.get("term").getAsString();
        this.status = "draft";
        this.date_submitted = new Date(System.currentTimeMillis());
        this.general_id = disct;
    }

    @Override
    public String toString() {
        return "SpecialEnrolmentModel{" +
                "entries=" + Arrays.toString(entries) +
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
