/*
 * Caches one school's dashboard summary in the dashboard table, storing eight status strings keyed
 * by school_id. The JSON constructor copies those strings from an input object, and the empty
 * constructor lets ORMLite rebuild saved rows.
 */
package me.seldanix.src.models.SchoolReportCard;

import com.google.gson.JsonObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "dashboard")
public class DashBoardModel {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String school_id;

    @DatabaseField
    public String ci;

    @DatabaseField
    public String ta;

    @DatabaseField
    public String fbg;

    @DatabaseField
    public String hl;

    @DatabaseField
    public String sp;

    @DatabaseField
    public String ha;

    @DatabaseField
    public String sa;

    @DatabaseField
    public String si;


    public DashBoardModel() {

    }

    /**
     * The input's "id" key goes to school_id, not to the generated id. Each field comes from one
     * long key: ci from current_state_of_community_involvement, ta from
     * current_state_of_teaching_and_learning, through si from
     * current_state_of_school_inclusiveness. All nine keys must be present, or the chained
     * getAsString throws.
     */
    public DashBoardModel(JsonObject ci_data) {
        this.school_id = ci_data.get("id").getAsString();
        this.ci = ci_data.get("current_state_of_community_involvement").getAsString();
        this.ta = ci_data.get("current_state_of_teaching_and_learning").getAsString();
        this.fbg = ci_data.get("current_state_of_friendliness_to_boys_girls").getAsString();
        this.hl = ci_data.get("current_state_of_healthy_level").getAsString();
        this.sp = ci_data.get("current_state_of_safety_and_protection").getAsString();
        this.ha = ci_data.get("current_teacher_attendance_by_headteacher").getAsString();
        this.sa = ci_data.get("current_teacher_attendance_by_circuit_supervisor").getAsString();
        this.si = ci_data.get("current_state_of_school_inclusiveness").getAsString();
    }

}
