/*
 * Maps TeacherAttendanceAnswer fields to facilities_and_safety without adding members.
 */
package me.seldanix.src.models.schoolVisit;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "facilities_and_safety")
public class FacilitiesAndSafetyAnswer extends TeacherAttendanceAnswer {
}
