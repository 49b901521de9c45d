/*
 * Persists TeacherAttendanceAnswer fields in healthy_school_answer; the parent's argument
 * constructors are not inherited here.
 */
package me.seldanix.src.models.schoolReview;

import com.j256.ormlite.table.DatabaseTable;

import me.seldanix.src.models.schoolVisit.TeacherAttendanceAnswer;

@DatabaseTable(tableName = "healthy_school_answer")
public class HealthySchoolAnswer extends TeacherAttendanceAnswer {
}
