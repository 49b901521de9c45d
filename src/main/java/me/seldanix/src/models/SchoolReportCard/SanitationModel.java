/*
 * Maps the Sanitation table through ORMLite, with one row per sanitation item recording its
 * availability. The JSON constructor creates a draft stamped with the current time. The empty
 * constructor serves ORMLite reads.
 */
package me.seldanix.src.models.SchoolReportCard;

import com.google.gson.JsonObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "Sanitation")
public class SanitationModel {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public int general_id;

    @DatabaseField
    public String term;

    @DatabaseField
    public String year;

    @DatabaseField
    public String item;

    @DatabaseField
    public String availability;

    @DatabaseField
    public String status;

    @DatabaseField
    public Date submitted_date;

    public SanitationModel(){}

    /**
     * Unlike the meeting and recreation constructors, this one takes no general_id. The caller
     * must set general_id, term and year before saving, or they are stored as 0 or null.
     */
    public SanitationModel(JsonObject model){
        this.item = model.get("item").getAsString();
        this.availability = model.get("availability").getAsString();
        this.status = "draft";
        this.submitted_date = new Date(System.currentTimeMillis());
    }

    @Override
    public String toString() {
        // Shows only the id, item, availability, status and timestamp, so general_id, term and
        // year do not appear in the output.
        return "SanitationModel{" +
                "id=" + id +
                ", item='" + item + '\'' +
                ", availability='" + availability + '\'' +
                ", status='" + status + '\'' +
                ", submitted_date=" + submitted_date +
                '}';
    }
}
