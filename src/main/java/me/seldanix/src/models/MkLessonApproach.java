/*
 * Holds one row of the mk_lesson_approach table, with the same shape as the classroom-learning
 * model: a question code, question, answer, comment, lesson summary and the int
 * mk_class_observation_id. ORMLite creates objects through the no-argument constructor and fills
 * the annotated fields. writeToParcel and the Parcel constructor carry the seven values across
 * Android components in one shared order, and CREATOR ties them together for unparceling.
 */
package me.seldanix.src.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "mk_lesson_approach")
public class MkLessonApproach implements Parcelable {


    private static final String TAG = MkLessonApproach.class.getSimpleName();
    public static final String PARCELABLE_KEY = "key_for_parcels_mk_lesson_approach";
    /**
     * Caller-assigned primary key, since id = true stops ORMLite from generating it. It must be
     * set before parceling, because writeToParcel unboxes it into an int.
     */
    @DatabaseField(id = true)
    private Integer id;

    /**
     * Text columns carry an empty-string schema default, but in Java they start as null until set
     * or loaded.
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
     * Integer column defaulting to 0, the same as the primitive's Java default. No foreign-key
     * constraint is declared, so its value is not checked against another table here.
     */
    @DatabaseField(dataType = DataType.INTEGER, defaultValue = "0")
    private int mk_class_observation_id;


    /**
     * Needed by ORMLite to build objects from query rows before filling their fields.
     */
    public MkLessonApproach(){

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
        // Returns 0 because no file descriptors are written, only ints and strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in declaration order, which the Parcel constructor must mirror exactly. A null id
        // throws NullPointerException at this unboxing.
        dest.writeInt(this.id);
        dest.writeString(this.question_code);
        dest.writeString(this.question);
        dest.writeString(this.answer);
        dest.writeString(this.comment);
        dest.writeString(this.lesson_summary);
        dest.writeInt(this.mk_class_observation_id);
    }

    /**
     * Reads the seven values back in writeToParcel's order. Null strings round-trip as null, and
     * the id comes back boxed and non-null.
     */
    public MkLessonApproach(Parcel in) {
        this.id = in.readInt();
        this.question_code = in.readString();
        this.question = in.readString();
        this.answer = in.readString();
        this.comment = in.readString();
        this.lesson_summary = in.readString();
        this.mk_class_observation_id = in.readInt();
    }

    /**
     * Android requires this static field named CREATOR. It delegates to the Parcel constructor,
     * and newArray only allocates an array of nulls.
     */
    public static final Creator<MkLessonApproach> CREATOR = new Creator<MkLessonApproach>() {
        public MkLessonApproach createFromParcel(Parcel source) {
            return new MkLessonApproach(source);
        }

        public MkLessonApproach[] newArray(int size) {
            return new MkLessonApproach[size];
        }
    };

    @Override
    public String toString() {
        // Log-friendly dump in which the strings are single-quoted and the two ints are printed
        // bare.
        return "MkLessonApproach{" +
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
