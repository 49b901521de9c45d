/*
 * Reuses TeacherAttendanceAnswer columns for the friendly_to_Boys_and_Girls table; only the
 * no-argument constructor exists.
 */
package me.seldanix.src.models.schoolReview;

import com.j256.ormlite.table.DatabaseTable;

import me.seldanix.src.models.schoolVisit.TeacherAttendanceAnswer;

@DatabaseTable(tableName = "friendly_to_Boys_and_Girls")
public class FriendlyToBoysAndGirlsAnswer extends TeacherAttendanceAnswer {
}
