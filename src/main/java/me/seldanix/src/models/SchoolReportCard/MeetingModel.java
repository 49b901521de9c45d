/*
 * Maps the meetings table through ORMLite, with one row per meeting item recording its
 * availability, linked by general_id. The JSON constructor creates a draft row with the current
 * timestamp. The empty constructor supports ORMLite reads.
 */
package me.seldanix.src.models.SchoolReportCard;

import com.google.gson.JsonObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "meetings")
public class MeetingModel {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String item;

    @DatabaseField
    public String availability;

    @DatabaseField
    public String status;

    @DatabaseField
    public int general_id;

    @DatabaseField
    public String term;

    @DatabaseField
    public String year;

    @DatabaseField
    public Date submitted_date;

    public MeetingModel() {
    }

    /**
     * Needs the item and availability keys, and throws if either is absent. general_id comes from
     * the argument. term and year stay null until the caller sets them.
     */
    public MeetingModel(JsonObject model, int general_id) {
        this.item = model.get("item").getAsString();
        this.availability = model.get("availability").getAsString();
        this.status = "draft";
        this.general_id = general_id;
        this.submitted_date = new Date(System.currentTimeMillis());
    }

    @Override
    public String toString() {
        return "MeetingModel{" +
                "id=" + id +
                ", item='" + item + '\'' +
                ", availability='" + availability + '\'' +
                ", status='" + status + '\'' +
                ", submitted_date=" + submitted_date +
                '}';
    }
}
