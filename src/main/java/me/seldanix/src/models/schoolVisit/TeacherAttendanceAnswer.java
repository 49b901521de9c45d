/*
 * Holds one stored answer: ORMLite maps each annotated public field of this class to a column of
 * teacherAttendance, and the answer subclasses in schoolVisit and schoolReview reuse these columns
 * under their own table names. No constructor sets id or school_id, so school_id stays 0 until
 * assigned directly.
 */
package me.seldanix.src.models.schoolVisit;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import me.seldanix.src.models.Question;

@DatabaseTable(tableName = "teacherAttendance")
public class TeacherAttendanceAnswer extends Question {

    /**
     * ORMLite fills this on insert; objects not yet saved hold 0.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public int school_id;

    @DatabaseField
    public String question_code;

    @DatabaseField(canBeNull = true)
    public String answer;


    @DatabaseField
    public String question_type;

    @DatabaseField(canBeNull = true)
    public String comment;


    public TeacherAttendanceAnswer() {
    }

    public TeacherAttendanceAnswer(String question_code, String answer, String comment, String question_type) {
        this.question_code = question_code;
        this.answer = answer;
        this.comment = comment;
        this.question_type = question_type;
    }

    public TeacherAttendanceAnswer(String question_code, String answer, String question_type) {
        this.question_code = question_code;
        this.answer = answer;
        this.question_type = question_type;
    }

    public TeacherAttendanceAnswer(String question_code) {
        this.question_code = question_code;
    }

    @Override
    public String toString() {
        // Labels question_code as question_code_reference and leaves out id and school_id.
        return "question_code_reference:" + question_code + "," + "answer:" + answer + "," + "comment:" + comment + "," + "question_type:" + question_type;
    }
}
