/*
 * Maps inherited answer fields to school_record_and_performance and declares no members.
 */
package me.seldanix.src.models.schoolVisit;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "school_record_and_performance")
public class SchoolRecordAndPerformanceAnswer extends TeacherAttendanceAnswer {

}
