/*
 * Keeps TeacherAttendanceAnswer columns in school_inclusive; it declares nothing, so only the
 * default constructor exists.
 */
package me.seldanix.src.models.schoolReview;

import com.j256.ormlite.table.DatabaseTable;

import me.seldanix.src.models.schoolVisit.TeacherAttendanceAnswer;

@DatabaseTable(tableName = "school_inclusive")
public class SchoolInclusiveAnswer extends TeacherAttendanceAnswer {

}
