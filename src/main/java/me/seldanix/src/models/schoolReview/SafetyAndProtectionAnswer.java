/*
 * Maps the inherited answer fields to safety_and_protection; build instances empty and set fields
 * directly.
 */
package me.seldanix.src.models.schoolReview;

import com.j256.ormlite.table.DatabaseTable;

import me.seldanix.src.models.schoolVisit.TeacherAttendanceAnswer;

@DatabaseTable(tableName = "safety_and_protection")
public class SafetyAndProtectionAnswer extends TeacherAttendanceAnswer {

}
