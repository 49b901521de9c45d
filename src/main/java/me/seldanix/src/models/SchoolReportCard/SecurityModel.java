/*
 * Records one security item and its availability for a school as a draft row of the security
 * table, tied to its return through general_id.
 */
package me.seldanix.src.models.SchoolReportCard;

import com.google.gson.JsonObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "security")
public class SecurityModel {

    @DatabaseField(generatedId = true)
    public int id;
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
    public int general_id;

    @DatabaseField
    public Date submitted_date;

    /**
     * The no-argument constructor lets ORMLite create objects from rows.
     */
    public SecurityModel() {

    }

    /**
     * Takes two strings from JSON, sets status to draft, uses gen as general_id and sets
     * submitted_date to now. Term and year are not filled.
     */
    public SecurityModel(JsonObject rootObject, int gen) {
        this.item = rootObject.get("item").getAsString();
        this.availability = rootObject.get("availability").getAsString();
        this.status = "draft";
        this.general_id = gen;
        this.submitted_date = new Date(System.currentTimeMillis());
    }


    @Override
    public String toString() {
        return "SecurityModel{" +
                "id=" + id +
                ", item='" + item + '\'' +
                ", availability='" + availability + '\'' +
                ", status='" + status + '\'' +
                ", submitted_date=" + submitted_date +
                '}';
    }
}
