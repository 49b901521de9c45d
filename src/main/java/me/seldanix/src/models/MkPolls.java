/*
 * Holds one row of the mk_polls table: a poll id and title, a question and its type, answers, a
 * timestamp and the int is_answered. ORMLite fills the annotated fields after the no-argument
 * constructor, and the declaration order sets the column order that positional readers rely on.
 * writeToParcel and the Parcel constructor move the same eight values between Android components
 * in their own fixed order, and CREATOR links that constructor to Android's unparceling.
 */
package me.seldanix.src.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "mk_polls")
public class MkPolls implements Parcelable {
    private static final String TAG = MkPolls.class.getSimpleName();
    public static final String PARCELABLE_KEY = "key_for_parcels_mk_polls";

    // Fields in name order, as Android lists them: the table's columns follow this order and
    // PollsActivity reads mk_polls rows by column position.
    @DatabaseField(defaultValue = "")
    private String answers;

    /**
     * Caller-supplied primary key, not generated, because of id = true. It must be non-null before
     * parceling, since writeToParcel unboxes it.
     */
    @DatabaseField(id = true)
    private Integer id;

    /**
     * INTEGER column with default 0, which matches the primitive's Java default, so an object
     * never given this value and a row inserted without it both read 0.
     */
    @DatabaseField(dataType = DataType.INTEGER, defaultValue = "0")
    private int is_answered;

    /**
     * poll_id is a separate text column from the Integer key id, and nothing here ties the two
     * together.
     */
    @DatabaseField(defaultValue = "")
    private String poll_id;

    @DatabaseField(defaultValue = "")
    private String poll_title;

    @DatabaseField(defaultValue = "")
    private String question;

    @DatabaseField(defaultValue = "")
    private String question_type;

    /**
     * The timestamp is kept as text with no format imposed here, so sorting or comparing it
     * depends on how callers write it.
     */
    @DatabaseField(defaultValue = "")
    private String timestamp;

    /**
     * ORMLite needs this no-argument constructor to instantiate objects from query rows. All
     * fields start null except is_answered, which is 0.
     */
    public MkPolls(){

    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPollId() {
        return poll_id;
    }

    public void setPollId(String poll_id) {
        this.poll_id = poll_id;
    }

    public String getPollTitle() {
        return poll_title;
    }

    public void setPollTitle(String poll_title) {
        this.poll_title = poll_title;
    }

    public String getQuestionType() {
        return question_type;
    }

    public void setQuestionType(String question_type) {
        this.question_type = question_type;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getIsAnswered() {
        return is_answered;
    }

    public void setIsAnswered(int is_answered) {
        this.is_answered = is_answered;
    }

    @Override
    public int describeContents() {
        // Returns 0 since only ints and strings are parceled, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel order here differs from the declaration order that the table uses. Only the
        // match with the Parcel constructor matters, so the fields can be reordered for the table
        // without touching this method. A null id throws NullPointerException at this unboxing.
        dest.writeInt(this.id);
        dest.writeString(this.poll_id);
        dest.writeString(this.poll_title);
        dest.writeString(this.question_type);
        dest.writeString(this.question);
        dest.writeString(this.answers);
        dest.writeString(this.timestamp);
        dest.writeInt(this.is_answered);
    }

    /**
     * Reads values in writeToParcel's order, not in declaration order; null strings come back as
     * null.
     */
    public MkPolls(Parcel in) {
        this.id = in.readInt();
        this.poll_id = in.readString();
        this.poll_title = in.readString();
        this.question_type = in.readString();
        this.question = in.readString();
        this.answers = in.readString();
        this.timestamp = in.readString();
        this.is_answered = in.readInt();
    }

    /**
     * Android finds this static field by the name CREATOR. createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array of nulls.
     */
    public static final Creator<MkPolls> CREATOR = new Creator<MkPolls>() {
        public MkPolls createFromParcel(Parcel source) {
            return new MkPolls(source);
        }

        public MkPolls[] newArray(int size) {
            return new MkPolls[size];
        }
    };

    @Override
    public String toString() {
        // Builds a log dump. Nulls print as null, and the int is_answered is wrapped in quotes
        // like the strings.
        return "MkPolls{" +
                "id=" + id +
                ", poll_id='" + poll_id + '\'' +
                ", poll_title='" + poll_title + '\'' +
                ", question_type='" + question_type + '\'' +
                ", question='" + question + '\'' +
                ", answers='" + answers + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", is_answered='" + is_answered + '\'' +
                '}';
    }
}
