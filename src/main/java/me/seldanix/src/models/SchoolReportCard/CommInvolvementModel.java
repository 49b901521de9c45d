/*
 * Maps the community_involvement table through ORMLite, with one row of parent and community
 * answers for a term and week. The four-string constructor creates a draft row stamped with the
 * current time, and the empty constructor serves ORMLite when reading rows.
 */
package me.seldanix.src.models.SchoolReportCard;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "community_involvement")
public class CommInvolvementModel {
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public int general_id;

    @DatabaseField
    public String term;

    @DatabaseField
    public String week;

    @DatabaseField
    public String year;

    @DatabaseField
    public String parent_involvement;

    @DatabaseField
    public String parent_notification;

    @DatabaseField
    public String sensitise;

    @DatabaseField
    public String SMC;

    @DatabaseField
    public String status;

    @DatabaseField
    public Date date_submitted;

    public CommInvolvementModel(){}

    /**
     * Takes plain strings rather than JSON, so no key lookups can fail here. general_id, term,
     * week and year stay 0 or null until the caller sets them.
     */
    public CommInvolvementModel(String parent_involvement, String parent_notification, String sensitise, String SMC){
        this.parent_involvement = parent_involvement;
        this.parent_notification = parent_notification;
        this.sensitise = sensitise;
        this.SMC = SMC;
        this.status = "draft";
        this.date_submitted = new Date(System.currentTimeMillis());
    }
}
