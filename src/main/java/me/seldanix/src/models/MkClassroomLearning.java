/*
 * Holds one row of the mk_classroom_learning table: a question code, the question, an answer, a
 * comment, a lesson summary and the int mk_class_observation_id. ORMLite fills the annotated
 * fields after calling the no-argument constructor. writeToParcel and the Parcel constructor move
 * the same seven values between Android components in one fixed order, with CREATOR as the entry
 * point Android uses to rebuild objects.
 */
package me.seldanix.src.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "mk_classroom_learning")
public class MkClassroomLearning implements Parcelable {


    private static final String TAG = MkClassroomLearning.class.getSimpleName();
    public static final String PARCELABLE_KEY = "key_for_parcels_mk_classroom_learning";
    /**
     * Primary key that the caller supplies; id = true means ORMLite never generates it. It must be
     * non-null before parceling, because writeToParcel unboxes it.
     */
    @DatabaseField(id = true)
    private Integer id;

    /**
     * Text columns default to an empty string in the schema, while the Java fields stay null until
     * set.
     */
    @DatabaseField(defaultValue = "")
    private String question_code;

    @DatabaseField(defaultValue = "")
    private String question;

    @DatabaseField(defaultValue = "")
    private String answer;

    @DatabaseField(defaultValue = "")
    private String comment;

    @DatabaseField(defaultValue = "")
    private String lesson_summary;

    /**
     * Plain int column with default 0, so an object or row that was never given this value reads
     * 0. No foreign-key constraint is declared, so nothing here checks the number against another
     * table.
     */
    @DatabaseField(dataType = DataType.INTEGER, defaultValue = "0")
    private int mk_class_observation_id;


    /**
     * ORMLite requires this no-argument constructor to create objects from query rows.
     */
    public MkClassroomLearning(){

    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getQuestionCode() {
        return question_code;
    }

    public void setQuestionCode(String question_code) {
        this.question_code = question_code;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getLessonSummary() {
        return lesson_summary;
    }

    public void setLessonSummary(String lesson_summary) {
        this.lesson_summary = lesson_summary;
    }

    public int getMkClassObservationId() {
        return mk_class_observation_id;
    }

    public void setMkClassObservationId(int mk_class_observation_id) {
        this.mk_class_observation_id = mk_class_observation_id;
    }

    @Override
    public int describeContents() {
        // Returns 0 since only ints and strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values go out in declaration order. The Parcel constructor must read them in the same
        // order, because a Parcel keeps no field names. A null id fails here with
        // NullPointerException when it is unboxed.
        dest.writeInt(this.id);
        dest.writeString(this.question_code);
        dest.writeString(this.question);
        dest.writeString(this.answer);
        dest.writeString(this.comment);
        dest.writeString(this.lesson_summary);
        dest.writeInt(this.mk_class_observation_id);
    }

    /**
     * Reads the seven values in writeToParcel's order. Strings written as null come back as null,
     * and the int id is boxed back into an Integer.
     */
    public MkClassroomLearning(Parcel in) {
        this.id = in.readInt();
        this.question_code = in.readString();
        this.question = in.readString();
        this.answer = in.readString();
        this.comment = in.readString();
        this.lesson_summary = in.readString();
        this.mk_class_observation_id = in.readInt();
    }

    /**
     * Android locates this field by the name CREATOR. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls.
     */
    public static final Creator<MkClassroomLearning> CREATOR = new Creator<MkClassroomLearning>() {
        public MkClassroomLearning createFromParcel(Parcel source) {
            return new MkClassroomLearning(source);
        }

        public MkClassroomLearning[] newArray(int size) {
            return new MkClassroomLearning[size];
        }
    };

    @Override
    public String toString() {
        // Produces a log-friendly dump in which text fields are quoted and the two ints appear
        // bare.
        return "MkClassroomLearning{" +
                "id=" + id +
                ", question_code='" + question_code + '\'' +
                ", question='" + question + '\'' +
                ", answer='" + answer + '\'' +
                ", comment='" + comment + '\'' +
                ", lesson_summary='" + lesson_summary + '\'' +
                ", mk_class_observation_id=" + mk_class_observation_id +
                '}';
    }
}
