package me.seldanix.src.models.schoolVisit;

import com.j256.ormlite.table.DatabaseTable;

/**
 * An entity implementation  for the the teaching and learningAnswer
 */
@DatabaseTable(tableName = "teaching_and_learning")
public class TeachingAndLearningAnswer extends TeacherAttendanceAnswer {
}
