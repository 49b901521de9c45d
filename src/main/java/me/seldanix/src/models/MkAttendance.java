/*
 * Holds one attendance row as ORMLite maps it. Callers fill it through the setters, and ORMLite
 * reads and writes the annotated private fields directly, so id is the only value with a getter.
 * The setters store their argument as given, with no checks, so null or empty text goes straight
 * into the row.
 */
package me.seldanix.src.models;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row of the mk_attendance table: the weekly TI attendance of one level and subject. Every
 * field except id and is_sent is a String, averages and coordinates included. getAttendanceData
 * names the attendance_* columns in raw SQL, so they keep these names.
 */
@DatabaseTable(tableName = "mk_attendance")
public class MkAttendance {

    /**
     * Not generated: left null, SQLite assigns the next id on insert; set to update a saved row.
     */
    @DatabaseField(id = true) private Integer id;
    /**
     * Term, year, subject, week and level together say which week, level and subject a row covers.
     * No unique constraint is declared on them, so two rows can share the same combination.
     */
    @DatabaseField(defaultValue = "") private String attendance_academic_term;
    @DatabaseField(defaultValue = "") private String attendance_academic_year;
    @DatabaseField(defaultValue = "") private String attendance_academic_subject;
    @DatabaseField(defaultValue = "") private String attendance_academic_week;
    @DatabaseField(defaultValue = "") private String attendance_academic_level;
    /**
     * Counts and averages are stored as text, so SQL compares them as strings unless they are
     * cast. For example, "10" sorts before "9".
     */
    @DatabaseField(defaultValue = "") private String attendance_no_pupil_level;
    @DatabaseField(defaultValue = "") private String attendance_no_pupil_avg;
    @DatabaseField(defaultValue = "") private String attendance_no_teacher_avg;
    @DatabaseField(defaultValue = "") private String data_collector_id;
    @DatabaseField(defaultValue = "") private String data_collector_type;
    /**
     * A caller that stores a GPSLocationData double here turns its no-fix value 0.0 into the text
     * "0.0", not the empty default.
     */
    @DatabaseField(defaultValue = "") private String longitude;
    @DatabaseField(defaultValue = "") private String latitude;

    /**
     * Stored as an INTEGER that defaults to 0. setIsSent accepts any int, so nothing in this class
     * limits the value to 0 and 1.
     */
    @DatabaseField(dataType = DataType.INTEGER, defaultValue = "0") private int is_sent;

    public MkAttendance() {
    }

    /**
     * Null on a new object until setId is called or a query fills the field in.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setAttendanceAcademicTerm(String attendance_academic_term) {
        this.attendance_academic_term = attendance_academic_term;
    }

    public void setAttendanceAcademicYear(String attendance_academic_year) {
        this.attendance_academic_year = attendance_academic_year;
    }

    public void setAttendanceAcademicSubject(String attendance_academic_subject) {
        this.attendance_academic_subject = attendance_academic_subject;
    }

    public void setAttendanceAcademicWeek(String attendance_academic_week) {
        this.attendance_academic_week = attendance_academic_week;
    }

    public void setAttendanceAcademicLevel(String attendance_academic_level) {
        this.attendance_academic_level = attendance_academic_level;
    }

    public void setAttendanceNoPupilLevel(String attendance_no_pupil_level) {
        this.attendance_no_pupil_level = attendance_no_pupil_level;
    }

    public void setAttendanceNoPupilAvg(String attendance_no_pupil_avg) {
        this.attendance_no_pupil_avg = attendance_no_pupil_avg;
    }

    public void setAttendanceNoTeacherAvg(String attendance_no_teacher_avg) {
        this.attendance_no_teacher_avg = attendance_no_teacher_avg;
    }

    public void setDataCollectorId(String data_collector_id) {
        this.data_collector_id = data_collector_id;
    }

    public void setDataCollectorType(String data_collector_type) {
        this.data_collector_type = data_collector_type;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setIsSent(int is_sent) {
        this.is_sent = is_sent;
    }
}
