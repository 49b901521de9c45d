/*
 * Stores inherited answer columns in community_answer, adding no fields.
 */
package me.seldanix.src.models.schoolVisit;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "community_answer")
public class CommunityAnswer extends TeacherAttendanceAnswer {
}
