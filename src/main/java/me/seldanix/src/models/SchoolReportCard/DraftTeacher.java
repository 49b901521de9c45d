/*
 * Stores a teacher's details in the draft_teacher table with a caller-chosen primary key. The long
 * constructor fills the identity, teaching and qualification fields in one call. Status,
 * timestamps, year and term are assigned separately afterwards. The empty constructor is what
 * ORMLite uses when it reads rows back.
 */
package me.seldanix.src.models.SchoolReportCard;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * This is a model for saving draft data
 */
@DatabaseTable(tableName = "draft_teacher")
public class DraftTeacher {


    /**
     * Primary key that the caller supplies because it is not generated. Two drafts with the same
     * id cannot coexist as separate rows, and if it is left at its default every unsaved object
     * has id 0.
     */
    @DatabaseField(id = true, generatedId = false)
    public int id;

    @DatabaseField
    public String first_name;

    @DatabaseField
    public String last_name;

    /**
     * No constructor sets this, so it stays null unless assigned directly.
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

    /**
     * Stored separately from class_subject_taught. The constructor takes both as distinct
     * arguments and never derives one from the other.
     */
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

    /**
     * Left null by the constructor. Unlike the other models in this package, no "draft" default is
     * applied here.
     */
    @DatabaseField
    public String status;

    /**
     * Not stamped by the constructor, so the caller must set it if a submission time is wanted.
     */
    @DatabaseField
    public Date submitted_date;

    @DatabaseField(canBeNull = true)
    public String year;

    @DatabaseField(canBeNull = true)
    public String term;

    /**
     * Kept as a String here, whereas the other models in this package that carry general_id store
     * it as an int.
     */
    @DatabaseField(canBeNull = true)
    public String general_id;

    @DatabaseField(canBeNull = true)
    public String school_code;

    public DraftTeacher() {
    }

    /**
     * Takes sixteen arguments, fifteen of them Strings, in a fixed order. general_id comes after
     * qualification_professional and before school_year, and swapping two adjacent String
     * arguments still compiles while storing values in the wrong columns. other_names, status,
     * submitted_date, year and term are not set here.
     */
    public DraftTeacher(int id,
                        String first_name,
                        String last_name,
                        String category,
                        String gender,
                        String level_taught,
                        String class_taught,
                        String class_subject_taught,
                        String classSubject,
                        String rank,
                        String stuff_number,
                        String qualification_academic,
                        String qualification_professional,
                        String general_id,
                        String school_year,
                        String school_code) {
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
        this.general_id = general_id;
        this.school_year = school_year;
        this.school_code = school_code;
    }

    @Override
    public String toString() {
        // Prints every persisted field except school_code.
        return "DraftTeacher{" +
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
                ", level_taught='" + level_taught + '\'' +
                ", class_taught='" + class_taught + '\'' +
                ", class_subject_taught='" + class_subject_taught + '\'' +
                ", general_id=" + general_id +
                '}';
    }
}
