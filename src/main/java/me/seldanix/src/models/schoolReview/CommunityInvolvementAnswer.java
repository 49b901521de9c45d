package me.seldanix.src.models.schoolReview;

import com.j256.ormlite.table.DatabaseTable;

import me.seldanix.src.models.schoolVisit.TeacherAttendanceAnswer;

/**
 * Adds no fields: stores TeacherAttendanceAnswer columns in the community_involvement_answer table.
 */
@DatabaseTable(tableName = "community_involvement_answer")
public class CommunityInvolvementAnswer extends TeacherAttendanceAnswer {
}
