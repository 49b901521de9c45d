/*
 * Keeps one structural item of a school and whether it is available, as a draft row of
 * school_structure linked through general_id.
 */
package me.seldanix.src.models.SchoolReportCard;

import com.google.gson.JsonObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "school_structure")
public class SchoolStructureModel {

    /**
     * Left 0 here; ORMLite fills it from the database when the row is created.
     */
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

    public SchoolStructureModel() {

    }

    /**
     * Copies item and availability from JSON and stamps status draft, general_id from gen and the
     * current time. Term and year are left null, and a missing key makes the getAsString chain
     * throw.
     */
    public SchoolStructureModel(JsonObject rootObject, int gen) {
        this.item = rootObject.get("item").getAsString();
        this.availability = rootObject.get("availability").getAsString();
        this.status = "draft";
        this.general_id = gen;
        this.submitted_date = new Date(System.currentTimeMillis());
    }


    @Override
    public String toString() {
        return "SchoolStructureModel{" +
                "id=" + id +
                ", item='" + item + '\'' +
                ", availability='" + availability + '\'' +
                ", status='" + status + '\'' +
                ", submitted_date=" + submitted_date +
                '}';
    }
}
