/*
 * Maps the class_management table, where each row records a teacher's class behaviour ratings for
 * a term and week through ORMLite. The JSON constructor creates a draft row, and ORMLite uses the
 * empty constructor when loading rows.
 */
package me.seldanix.src.models.SchoolReportCard;

import com.google.gson.JsonObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "class_management")
public class ClassManagementModel {
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public int general_id;

    @DatabaseField
    public int teacher_id;

    @DatabaseField
    public String child_behaviour;

    @DatabaseField
    public String child_participation;

    @DatabaseField
    public String teacher_discipline;

    @DatabaseField
    public String status;

    @DatabaseField
    public String term;

    @DatabaseField
    public String week;

    @DatabaseField
    public String year;

    @DatabaseField
    public Date submitted_date;


    public ClassManagementModel(){}

    /**
     * Reads teacher_id as an int and the three rating keys as strings. If any key is absent, the
     * call throws. general_id, term, week and year are left at 0 or null for the caller to set
     * before saving.
     */
    public ClassManagementModel(JsonObject model){
        this.teacher_id = model.get("teacher_id").getAsInt();
        this.child_behaviour = model.get("child_behaviour").getAsString();
        this.child_participation = model.get("child_participation").getAsString();
        this.teacher_discipline = model.get("teacher_discipline").getAsString();
        this.status = "draft";
        this.submitted_date = new Date(System.currentTimeMillis());
    }
}
