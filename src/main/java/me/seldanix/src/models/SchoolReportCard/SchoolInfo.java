/*
 * Holds one school's profile as a row of the schools_info table. ORMLite builds it through the
 * empty constructor, or it is filled from a JSON object whose keys differ from the field names.
 */
package me.seldanix.src.models.SchoolReportCard;

import com.google.gson.JsonObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "schools_info")
public class SchoolInfo {


    /**
     * Package-private and not read by the JSON constructor, so it stays null on objects built from
     * JSON.
     */
    @DatabaseField
    String regionDistrictCircuit;
    /**
     * Taken from the JSON school_id rather than generated, and not marked as the ORMLite id, so it
     * is an ordinary column.
     */
    @DatabaseField(canBeNull = false)
    public int id;
    @DatabaseField
    public String name;
    @DatabaseField
    public String category;
    @DatabaseField
    public String address;
    @DatabaseField
    public String email;
    @DatabaseField
    public String telephone;
    @DatabaseField
    public String shift;
    @DatabaseField
    public String term_days;
    @DatabaseField
    public String term_instructional_days;
    @DatabaseField
    public String GES_Approved_language;



    public SchoolInfo() {

    }
    /**
     * Each key must be present and non-null in rootObject, because Gson's get returns null for a
     * missing key and the chained getAs call then throws.
     */
    public SchoolInfo(JsonObject rootObject) {
        this.id = rootObject.get("school_id").getAsInt();
        this.name = rootObject.get("schoolName").getAsString();
        this.category = rootObject.get("schoolCategory").getAsString();
        this.address = rootObject.get("schoolAddress").getAsString();
        this.email = rootObject.get("schoolEmail").getAsString();
        this.telephone = rootObject.get("schoolPhone").getAsString();
        this.shift = rootObject.get("shift").getAsString();
        this.term_days = rootObject.get("schoolDays").getAsString();
        this.term_instructional_days = rootObject.get("instructionalDays").getAsString();
        this.GES_Approved_language = rootObject.get("GES_Approved").getAsString();
    }
}
