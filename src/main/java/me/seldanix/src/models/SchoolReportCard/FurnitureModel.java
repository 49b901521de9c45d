/*
 * Maps the furnitures table through ORMLite, with one row for each furniture item and its
 * availability, linked by object_id. The JSON constructor builds a row and stamps the current
 * time. The empty constructor serves ORMLite reads.
 */
package me.seldanix.src.models.SchoolReportCard;

import com.google.gson.JsonObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "furnitures")
public class FurnitureModel {


    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String term;

    @DatabaseField
    public String year;

    @DatabaseField(canBeNull = true)
    public String item;

    @DatabaseField(canBeNull = true)
    public String availability;

    @DatabaseField
    public int object_id;

    @DatabaseField
    public String comments;

    @DatabaseField
    public Date submitted_date;

    public FurnitureModel() {

    }

    /**
     * object_id comes in as an argument, not from the JSON. term, year and comments stay null.
     * Neither constructor sets any status value.
     */
    public FurnitureModel(JsonObject model, int object_id){
        this.item = model.get("item").getAsString();
        this.availability = model.get("availability").getAsString();
        this.object_id = object_id;
        this.submitted_date = new Date(System.currentTimeMillis());
    }

}
