/*
 * Maps the general_data table, whose rows carry the school, location, collector and term context
 * of one submission. The JSON constructor copies that context and marks the row as a draft. Its
 * generated id, read through getId, exists only after ORMLite has inserted the row. Several
 * sibling models carry an int general_id field.
 */
package me.seldanix.src.models.SchoolReportCard;

import com.google.gson.JsonObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "general_data")
public class GeneralDataModel {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String question_reference_code;

    @DatabaseField(canBeNull = true)
    public String school_code;

    /**
     * Primitive int, so it can never hold a null in Java, even though the column allows one. Unset
     * values are stored as 0.
     */
    @DatabaseField(canBeNull = true)
    public int school_id;

    @DatabaseField(canBeNull = true)
    public int region_id;

    @DatabaseField(canBeNull = true)
    public int district_id;

    @DatabaseField(canBeNull = true)
    public int circuit_id;

    @DatabaseField(canBeNull = true)
    public String data_collector_type;

    @DatabaseField(canBeNull = true)
    public int data_collector_id;

    @DatabaseField(canBeNull = true)
    public String year;

    @DatabaseField(canBeNull = true)
    public String term;

    @DatabaseField
    public String longitude;

    @DatabaseField
    public String latitude;

    @DatabaseField(canBeNull = true)
    public String week_number;

    @DatabaseField(canBeNull = true)
    public String week;

    @DatabaseField(canBeNull = true)
    public String school_session_days;

    @DatabaseField(canBeNull = true)
    public String comment;

    @DatabaseField(canBeNull = true)
    public String general_name;

    @DatabaseField(canBeNull = true)
    public String status;

    @DatabaseField(canBeNull = true)
    public Date submitted_date;

    public GeneralDataModel(){}

    /**
     * Needs every key it reads and throws on the first one that is absent. The comment is passed
     * in separately rather than read from the model.
     */
    public GeneralDataModel(JsonObject model, String comment){
        this.question_reference_code = model.get("question_reference_code").getAsString();
        this.school_code = model.get("school_code").getAsString();
        // getAsInt accepts a JSON number or a numeric string such as "7", and throws on anything
        // else.
        this.school_id = model.get("school_id").getAsInt();
        this.region_id = model.get("region_id").getAsInt();
        this.district_id = model.get("district_id").getAsInt();
        this.circuit_id = model.get("circuit_id").getAsInt();
        this.data_collector_type = model.get("data_collector_type").getAsString();
        this.data_collector_id = model.get("data_collector_id").getAsInt();
        this.year = model.get("year").getAsString();
        this.term = model.get("term").getAsString();
        // The short keys "long" and "lat" feed the longitude and latitude columns.
        this.longitude = model.get("long").getAsString();
        this.latitude = model.get("lat").getAsString();
        // Both week_number and week are read from the same "week_number" key, so the two columns
        // always start out equal.
        this.week_number = model.get("week_number").getAsString();
        this.week = model.get("week_number").getAsString();
        this.school_session_days = model.get("school_session_days").getAsString();
        this.comment = comment;
        this.general_name = model.get("general_name").getAsString();
        // Every row built this way starts with status "draft".
        this.status = "draft";
        this.submitted_date = new Date(System.currentTimeMillis());
    }


    /**
     * Returns 0 until the row has been created and the database has assigned the id.
     */
    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        // Lists only identity and location fields, plus year and week_number.
        return "GeneralDataModel{" +
                "id=" + id +
                ", question_reference_code='" + question_reference_code + '\'' +
                ", school_code='" + school_code + '\'' +
                ", school_id=" + school_id +
                ", region_id=" + region_id +
                ", district_id=" + district_id +
                ", circuit_id=" + circuit_id +
                ", data_collector_type='" + data_collector_type + '\'' +
                ", data_collector_id=" + data_collector_id +
                ", year='" + year + '\'' +
                ", week_number=" + week_number +
                '}';
    }
}
