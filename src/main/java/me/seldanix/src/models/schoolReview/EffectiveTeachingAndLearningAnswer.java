/*
 * Stores the inherited TeacherAttendanceAnswer columns in effective_teaching_answer, adding no
 * fields or constructors.
 */
package me.seldanix.src.models.schoolReview;

import com.j256.ormlite.table.DatabaseTable;

import me.seldanix.src.models.schoolVisit.TeacherAttendanceAnswer;

@DatabaseTable(tableName = "effective_teaching_answer")
public class EffectiveTeachingAndLearningAnswer extends TeacherAttendanceAnswer {
}
