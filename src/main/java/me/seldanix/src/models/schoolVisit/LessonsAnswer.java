/*
 * Stores inherited answer columns in lessons_answer, with only a default constructor.
 */
package me.seldanix.src.models.schoolVisit;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "lessons_answer")
public class LessonsAnswer extends TeacherAttendanceAnswer {

}
