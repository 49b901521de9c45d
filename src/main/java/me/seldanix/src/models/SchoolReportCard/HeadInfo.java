/*
 * Maps the head_teacher_info table through ORMLite, storing a head teacher's name, gender and
 * years of service. The JSON constructor fills the row from an input object, taking its id from
 * the data collector's id.
 */
package me.seldanix.src.models.SchoolReportCard;

import com.google.gson.JsonObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "head_teacher_info")
public class HeadInfo {

    /**
     * Plain column, declared as neither id nor generatedId. The table therefore has no ORMLite id
     * field, and id-based DAO calls such as queryForId or update cannot be used with it.
     */
    @DatabaseField
    int id;

    @DatabaseField
    public String first_name;

    @DatabaseField
    public String last_name;

    @DatabaseField(canBeNull = true)
    public String other_names;

    @DatabaseField
    public String gender;

    @DatabaseField
    public String teaching_years;

    @DatabaseField
    public String head_teacher_years;

    public HeadInfo() {
    }

    /**
     * data_collector_id fills id, and the teacher_years key fills teaching_years. other_names is
     * never read, so it stays null. A missing key throws.
     */
    public HeadInfo(JsonObject object) {
        this.id = object.get("data_collector_id").getAsInt();
        this.first_name = object.get("first_name").getAsString();
        this.last_name = object.get("last_name").getAsString();
        this.gender = object.get("gender").getAsString();
        this.teaching_years = object.get("teacher_years").getAsString();
        this.head_teacher_years = object.get("head_teacher_years").getAsString();
    }

    @Override
    public String toString() {
        return "HeadInfo{" +
                "id=" + id +
                ", first_name='" + first_name + '\'' +
                ", last_name='" + last_name + '\'' +
                ", other_names='" + other_names + '\'' +
                ", gender='" + gender + '\'' +
                ", teaching_years='" + teaching_years + '\'' +
                ", head_teacher_years='" + head_teacher_years + '\'' +
                '}';
    }
}
