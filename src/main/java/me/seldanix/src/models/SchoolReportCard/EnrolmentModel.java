/*
 * Maps the enrolment table through ORMLite, with a row per class level holding boy and girl counts
 * and a stream count for a term and week. Unlike AttendanceModel, the counts are kept as strings.
 * The JSON constructor creates draft rows, and the empty constructor supports ORMLite reads.
 */
package me.seldanix.src.models.SchoolReportCard;

import com.google.gson.JsonObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "enrolment")
public class EnrolmentModel {

    /**
     * Package-private and generated on insert, so code outside this package reads it only through
     * toString.
     */
    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField
    public int general_id;

    @DatabaseField
    public String year;

    @DatabaseField
    public String term;

    @DatabaseField
    public String week;

    @DatabaseField
    public String class_name;

    /**
     * Held as text. getAsString turns a JSON number such as 12 into "12", so numeric comparison
     * needs parsing.
     */
    @DatabaseField
    public String boys;

    @DatabaseField
    public String girls;

    @DatabaseField
    public String periods;

    @DatabaseField
    public String object_name;

    @DatabaseField
    public String status;

    @DatabaseField
    public String streams;

    @DatabaseField
    public Date date_submitted;

    public EnrolmentModel() {
    }


    /**
     * Needs the level, streams, boys and girls keys, and throws if any is absent. general_id,
     * year, periods and object_name stay unset.
     */
    public EnrolmentModel(JsonObject model, String term, String week) {
        this.class_name = model.get("level").getAsString();
        this.streams = model.get("streams").getAsString();
        this.boys = model.get("boys").getAsString();
        this.girls = model.get("girls").getAsString();
        this.status = "draft";
        this.date_submitted = new Date(System.currentTimeMillis());
        this.term = term;
        this.week = week;
    }

    @Override
    public String toString() {
        // Omits general_id, year, term, week, streams and object_name, and opens the list with a
        // leading comma.
        return "EnrolmentModel{" +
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
