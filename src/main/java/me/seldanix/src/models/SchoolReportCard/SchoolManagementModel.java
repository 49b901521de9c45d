/*
 * Records one school-management return as a row of school_management: counts of visits and
 * in-service sessions, plus meeting counts and male/female attendance for four meeting groups. The
 * JSON constructor flattens a four-element meetings array into twelve string columns, while
 * ORMLite uses the empty constructor when it reads rows back.
 */
package me.seldanix.src.models.SchoolReportCard;

import com.google.gson.JsonObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "school_management")
public class SchoolManagementModel {

    /**
     * Assigned by the database when the row is created, so it stays 0 on a freshly built object
     * until then.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public int csVisit;

    @DatabaseField
    public int inset;

    /**
     * Meeting figures are stored as strings, unlike the two int counters above, so a JSON number
     * such as 3 arrives as "3".
     */
    @DatabaseField
    public String staff_number_of_times;

    @DatabaseField
    public String staff_male;

    @DatabaseField
    public String staff_female;


    @DatabaseField
    public String PTA_number_of_times;

    @DatabaseField
    public String PTA_male;

    @DatabaseField
    public String PTA_female;


    @DatabaseField
    public String SMC_number_of_times;

    @DatabaseField
    public String SMC_male;

    @DatabaseField
    public String SMC_female;



    @DatabaseField
    public String spam_number_of_times;

    @DatabaseField
    public String spam_male;

    @DatabaseField
    public String spam_female;

    /**
     * Not set by either constructor, so it is null until the caller assigns it.
     */
    @DatabaseField
    public Date submitted_date;

    /**
     * Needed by ORMLite to build instances from query rows.
     */
    public SchoolManagementModel() {

    }

    /**
     * Reads management_meetings by position: element 0 must carry the staff_ keys, 1 the PTA_
     * keys, 2 the SMC_ keys and 3 the spam_ keys. Reordering the array or sending fewer than four
     * elements makes get(i) throw or a key lookup return null and fail, and extra elements are
     * ignored. csVisit and inset must be numeric, since getAsInt throws on text such as "two".
     */
    public SchoolManagementModel(JsonObject rootObject) {

        this.csVisit = rootObject.get("csVisit").getAsInt();
        this.inset = rootObject.get("inset").getAsInt();
        this.staff_number_of_times = rootObject.getAsJsonArray("management_meetings").get(0).getAsJsonObject().get("staff_number_of_times").getAsString();
        this.staff_male = rootObject.getAsJsonArray("management_meetings").get(0).getAsJsonObject().get("staff_male").getAsString();
        this.staff_female = rootObject.getAsJsonArray("management_meetings").get(0).getAsJsonObject().get("staff_female").getAsString();
        this.PTA_number_of_times = rootObject.getAsJsonArray("management_meetings").get(1).getAsJsonObject().get("PTA_number_of_times").getAsString();
        this.PTA_male = rootObject.getAsJsonArray("management_meetings").get(1).getAsJsonObject().get("PTA_male").getAsString();
        this.PTA_female = rootObject.getAsJsonArray("management_meetings").get(1).getAsJsonObject().get("PTA_female").getAsString();
        this.SMC_number_of_times = rootObject.getAsJsonArray("management_meetings").get(2).getAsJsonObject().get("SMC_number_of_times").getAsString();
        this.SMC_male = rootObject.getAsJsonArray("management_meetings").get(2).getAsJsonObject().get("SMC_male").getAsString();
        this.SMC_female = rootObject.getAsJsonArray("management_meetings").get(2).getAsJsonObject().get("SMC_female").getAsString();
        this.spam_number_of_times = rootObject.getAsJsonArray("management_meetings").get(3).getAsJsonObject().get("spam_number_of_times").getAsString();
        this.spam_male = rootObject.getAsJsonArray("management_meetings").get(3).getAsJsonObject().get("spam_male").getAsString();
        this.spam_female = rootObject.getAsJsonArray("management_meetings").get(3).getAsJsonObject().get("spam_female").getAsString();

    }
    /**
     * Lists all sixteen fields for logging, quoting the string ones.
     */
    @Override
    public String toString() {
        return "SchoolManagementModel{" +
                "id=" + id +
                ", csVisit=" + csVisit +
                ", inset=" + inset +
                ", staff_number_of_times='" + staff_number_of_times + '\'' +
                ", staff_male='" + staff_male + '\'' +
                ", staff_female='" + staff_female + '\'' +
                ", PTA_number_of_times='" + PTA_number_of_times + '\'' +
                ", PTA_male='" + PTA_male + '\'' +
                ", PTA_female='" + PTA_female + '\'' +
                ", SMC_number_of_times='" + SMC_number_of_times + '\'' +
                ", SMC_male='" + SMC_male + '\'' +
                ", SMC_female='" + SMC_female + '\'' +
                ", spam_number_of_times='" + spam_number_of_times + '\'' +
                ", spam_male='" + spam_male + '\'' +
                ", spam_female='" + spam_female + '\'' +
                ", submitted_date=" + submitted_date +
                '}';
    }



}
