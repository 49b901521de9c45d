/*
 * Stores TeacherAttendanceAnswer columns in student_answer, adding no fields.
 */
package me.seldanix.src.models.schoolVisit;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "student_answer")
public class StudentAnswer extends TeacherAttendanceAnswer {
}
