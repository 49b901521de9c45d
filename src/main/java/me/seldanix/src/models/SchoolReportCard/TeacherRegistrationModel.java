/*
 * Describes a registered teacher as a row of teacher_registration: names, gender, category, the
 * level, class and subjects taught, rank, staff number and qualifications. Its key is supplied by
 * the caller, and there is no JSON constructor. The sixteen-argument constructor fills most
 * columns, while other_names, status, submitted_date, term and year stay null after it.
 */
package me.seldanix.src.models.SchoolReportCard;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "teacher_registration")
public class TeacherRegistrationModel {

    /**
     * Primary key given by the caller, not generated, so two registrations built with the same id
     * map to the same row.
     */
    @DatabaseField(id = true, generatedId = false)
    public int id;

    @DatabaseField
    public String first_name;

    @DatabaseField
    public String last_name;

    /**
     * Not a constructor parameter, so it is null unless assigned afterwards.
     */
    @DatabaseField(canBeNull = true)
    public String other_names;

    @DatabaseField
    public String category;

    @DatabaseField
    public String gender;

    @DatabaseField(canBeNull = true)
    public String level_taught;

    @DatabaseField(canBeNull = true)
    public String class_taught;

    @DatabaseField(canBeNull = true)
    public String class_subject_taught;

    @DatabaseField
    public String classSubject;

    @DatabaseField
    public String rank;

    @DatabaseField
    public String stuff_number;

    @DatabaseField
    public String qualification_academic;

    @DatabaseField
    public String qualification_professional;

    @DatabaseField
    public String school_year;

    @DatabaseField
    public String status;

    @DatabaseField
    public Date submitted_date;

    @DatabaseField(canBeNull = true)
    public String term;

    @DatabaseField(canBeNull = true)
    public String year;

    /**
     * Kept as a String here, whereas the attendance and item models store general_id as an int.
     */
    @DatabaseField(canBeNull = true)
    public String general_id;

    @DatabaseField
    public String teacher_id;



    public TeacherRegistrationModel() {

    }

    /**
     * Every parameter after id is a positional String, so swapping neighbours still compiles and
     * silently stores values in the wrong columns. For example, general_id comes before
     * school_year in this list even though the assignments run the other way.
     */
    public TeacherRegistrationModel(int id, String first_name, String last_name, String category, String gender,
                                    String level_taught, String class_taught, String class_subject_taught,
                                    String classSubject, String rank, String stuff_number, String qualification_academic,
                                    String qualification_professional, String general_id, String school_year, String teacher_id) {
        this.id = id;
        this.first_name = first_name;
        this.last_name = last_name;
        this.category = category;
        this.gender = gender;
        this.level_taught = level_taught;
        this.class_taught = class_taught;
        this.class_subject_taught = class_subject_taught;
        this.classSubject = classSubject;
        this.rank = rank;
        this.stuff_number = stuff_number;
        this.qualification_academic = qualification_academic;
        this.qualification_professional = qualification_professional;
        this.school_year = school_year;
        this.general_id = general_id;
        this.teacher_id = teacher_id;


    }

    /**
     * Skips level_taught, class_taught, class_subject_taught and teacher_id.
     */
    @Override
    public String toString() {
        return "TeacherRegistrationModel{" +
                "id=" + id +
                ", first_name='" + first_name + '\'' +
                ", last_name='" + last_name + '\'' +
                ", other_names='" + other_names + '\'' +
                ", category='" + category + '\'' +
                ", gender='" + gender + '\'' +
                ", classSubject='" + classSubject + '\'' +
                ", rank='" + rank + '\'' +
                ", stuff_number='" + stuff_number + '\'' +
                ", qualification_academic='" + qualification_academic + '\'' +
                ", qualification_professional='" + qualification_professional + '\'' +
                ", school_year='" + school_year + '\'' +
                ", status='" + status + '\'' +
                ", submitted_date=" + submitted_date +
                ", year='" + year + '\'' +
                ", term='" + term + '\'' +
                ", general_id=" + general_id +
                '}';
    }


}
