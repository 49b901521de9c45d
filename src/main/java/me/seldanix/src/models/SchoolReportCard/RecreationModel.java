/*
 * Maps the Recreations table, with one row per recreation item recording its availability, linked
 * by general_id. The JSON constructor creates a draft stamped with the current time, and ORMLite
 * uses the empty constructor.
 */
package me.seldanix.src.models.SchoolReportCard;

import com.google.gson.JsonObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "Recreations")
public class RecreationModel {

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

    public RecreationModel() {
    }

    /**
     * Reads only the item and availability keys, and throws if either is absent. general_id comes
     * from the argument. term and year stay null.
     */
    public RecreationModel(JsonObject model, int general_id) {
        this.item = model.get("item").getAsString();
        this.availability = model.get("availability").getAsString();
        this.status = "draft";
        this.general_id = general_id;
        this.submitted_date = new Date(System.currentTimeMillis());
    }

    @Override
    public String toString() {
        return "RecreationModel{" +
                "id=" + id +
                ", item='" + item + '\'' +
                ", availability='" + availability + '\'' +
                ", status='" + status + '\'' +
                ", submitted_date=" + submitted_date +
                '}';
    }
}
