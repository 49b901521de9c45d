/*
 * Maps the m4d_teachers table, holding a teacher's id, gender, category, name and optional
 * subject. The id is supplied by the caller, and the empty constructor exists for ORMLite reads.
 */
package me.seldanix.src.models.SchoolReportCard;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "m4d_teachers")
public class M4dTeachers {

    /**
     * The caller sets the primary key through the constructor, and the database never generates
     * it.
     */
    @DatabaseField(id = true, generatedId = false)
    public int id;

    @DatabaseField
    public String gender;

    @DatabaseField
    public String category;

    @DatabaseField
    public String name;

    @DatabaseField(canBeNull = true)
    public String subject;

    public M4dTeachers() {
    }

    /**
     * Copies its arguments straight into the fields, with no parsing or defaults. subject may be
     * null.
     */
    public M4dTeachers(int id, String gender, String category, String name, String subject) {
        this.id = id;
        this.gender = gender;
        this.category = category;
        this.name = name;
        this.subject = subject;
    }

}
