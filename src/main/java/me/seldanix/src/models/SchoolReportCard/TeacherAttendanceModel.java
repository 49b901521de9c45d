/*
 * Holds one teacher's attendance summary as a draft row of src_teacher_attendance: punctual,
 * present and absent day counts, absences without permission and lesson-plan status. The JSON
 * constructor reads those numbers and leaves the three subject columns empty.
 */
package me.seldanix.src.models.SchoolReportCard;

import com.google.gson.JsonObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "src_teacher_attendance")
public class TeacherAttendanceModel {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String school;

    @DatabaseField
    public String term;

    @DatabaseField
    public String user_id;

    @DatabaseField
    public String year;

    /**
     * Refers to a teacher by number. The day counters below are ints, so their JSON values must be
     * numeric or getAsInt throws.
     */
    @DatabaseField
    public int teacher_id;

    @DatabaseField
    public int teacher_punctual;

    @DatabaseField
    public int teacher_present;

    @DatabaseField
    public int teacher_absent;

    @DatabaseField
    public int teacher_absent_nopermission;

    @DatabaseField
    public String teacher_lessonplan;

    /**
     * These three subject columns are nullable because the JSON constructor sets them to null.
     */
    @DatabaseField(canBeNull = true)
    public String ghanaian_language;

    @DatabaseField(canBeNull = true)
    public String english;

    @DatabaseField(canBeNull = true)
    public String maths;



    @DatabaseField
    public String status;

    @DatabaseField
    public int general_id;

    @DatabaseField
    public Date submitted_date;

    public TeacherAttendanceModel() {

    }

    /**
     * JSON keys differ from field names and must be spelled exactly as read: teacherPuntualDays
     * feeds teacher_punctual and less_plan feeds teacher_lessonplan. distID becomes general_id,
     * while school, term, user_id and year stay null.
     */
    public TeacherAttendanceModel(JsonObject rootObject, int distID) {
        this.teacher_id = rootObject.get("teacher_id").getAsInt();
        this.teacher_punctual = rootObject.get("teacherPuntualDays").getAsInt();
        this.teacher_present = rootObject.get("teacherPresentDays").getAsInt();
        this.teacher_absent = rootObject.get("teacherAbsent").getAsInt();
        this.teacher_absent_nopermission = rootObject.get("teacherAbsentNoPermission").getAsInt();
        this.teacher_lessonplan = rootObject.get("less_plan").getAsString();
        this.ghanaian_language = null;
        this.english = null;
        this.maths = null;
        this.status =  "draft";
        this.general_id = distID;
        this.submitted_date = new Date(System.currentTimeMillis());
    }

    /**
     * Leaves out teacher_punctual and the school, term, user_id and year fields.
     */
    @Override
    public String toString() {
        return "TeacherAttendanceModel{" +
                "id=" + id +
                ", teacher_id=" + teacher_id +
                ", teacher_present=" + teacher_present +
                ", teacher_absent=" + teacher_absent +
                ", teacher_absent_nopermission=" + teacher_absent_nopermission +
                ", teacher_lessonplan='" + teacher_lessonplan + '\'' +
                ", status='" + status + '\'' +
                ", submitted_date=" + submitted_date +
                '}';
    }
}
