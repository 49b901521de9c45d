/*
 * Holds one row of the mk_teaching_level table and passes it between Android components as a
 * Parcelable. A row holds a question code, question, answer, comment and lesson summary, tied to
 * an integer observation id. ORMLite fills instances through the no-argument constructor, while
 * writeToParcel and the Parcel constructor copy the seven values in the same fixed order.
 */
package me.seldanix.src.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "mk_teaching_level")
public class MkTeachingLevel implements Parcelable {

    private static final String TAG = MkTeachingLevel.class.getSimpleName();
    public static final String PARCELABLE_KEY = "key_for_parcels_mk_teaching_level";

    /**
     * ORMLite needs this no-argument constructor to create objects for rows it reads back.
     */
    public MkTeachingLevel() {
    }

    /**
     * Primary key supplied by the caller, not generated. writeToParcel unboxes it, so it must be
     * non-null before the object is parceled, or writeInt throws NullPointerException.
     */
    @DatabaseField(id = true) private Integer id;
    @DatabaseField(defaultValue = "") private String question_code;
    @DatabaseField(defaultValue = "") private String question;
    @DatabaseField(defaultValue = "") private String answer;
    @DatabaseField(defaultValue = "") private String comment;
    @DatabaseField(defaultValue = "") private String lesson_summary;
    /**
     * A plain int column, not an ORMLite foreign field, so the link to another row is by number
     * only. A new object, or a row inserted without this column, holds 0.
     */
    @DatabaseField(dataType = DataType.INTEGER, defaultValue = "0") private int mk_class_observation_id;

    /**
     * Reads one int, five strings, then one int, the order in which writeToParcel writes them.
     * Changing one side without the other shifts values into the wrong fields.
     */
    public MkTeachingLevel(Parcel parcel) {
        id                      = parcel.readInt();
        question_code           = parcel.readString();
        question                = parcel.readString();
        answer                  = parcel.readString();
        comment                 = parcel.readString();
        lesson_summary          = parcel.readString();
        mk_class_observation_id = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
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

    /**
     * Null strings are written as null and read back as null, so unset text fields survive the
     * round trip unchanged.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(question_code);
        parcel.writeString(question);
        parcel.writeString(answer);
        parcel.writeString(comment);
        parcel.writeString(lesson_summary);
        parcel.writeInt(mk_class_observation_id);
    }

    /**
     * Android finds this field by its exact name, CREATOR, when rebuilding the object from a
     * parcel. newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<MkTeachingLevel> CREATOR = new Parcelable.Creator<MkTeachingLevel>() {
        @Override
        public MkTeachingLevel createFromParcel(Parcel parcel) {
            return new MkTeachingLevel(parcel);
        }

        @Override
        public MkTeachingLevel[] newArray(int size) {
            return new MkTeachingLevel[size];
        }
    };

    @Override
    public String toString() {
        return "MkTeachingLevel{" +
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
