/*
 * Holds one row of the mk_pupil_aggregated_data table and carries it between Android components as
 * a Parcelable. ORMLite maps each annotated field to a column and builds instances through the
 * no-argument constructor. writeToParcel and the Parcel constructor copy the same 27 values in one
 * fixed order. Apart from the integer key and an integer flag, every value, counts and coordinates
 * included, is kept as a string, so any parsing or arithmetic is left to callers. Getters and
 * setters read and replace the fields directly with no checks, so a setter can store null even
 * though the string columns declare an empty-string default.
 */
package me.seldanix.src.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The table name is given explicitly, so renaming the class does not change the table it maps to.
 * Column names are the field names exactly as written, underscores included.
 */
@DatabaseTable(tableName = "mk_pupil_aggregated_data")
public class MkPupilAggregatedData implements Parcelable {

    private static final String TAG = MkPupilAggregatedData.class.getSimpleName();
    /**
     * Public so that the code that stores an instance and the code that reads it back can use one
     * identical key string.
     */
    public static final String PARCELABLE_KEY = "key_for_parcels_mk_pupil_aggregated_data";

    /**
     * id = true makes this the primary key without generation, so the database does not assign it
     * and the caller must supply it. Being a boxed Integer, it is null on a new object until set.
     */
    @DatabaseField(id = true) private Integer id;
    /**
     * The empty-string default belongs to the column definition. The Java field itself starts as
     * null on a new object until a setter or the Parcel constructor assigns it.
     */
    @DatabaseField(defaultValue = "") private String academic_term;
    @DatabaseField(defaultValue = "") private String academic_year;
    @DatabaseField(defaultValue = "") private String grade;
    /**
     * Both counts are strings, so a value such as "25" must be parsed by callers before any
     * arithmetic, and nothing here checks that it holds digits.
     */
    @DatabaseField(defaultValue = "") private String no_student_assessed;
    @DatabaseField(defaultValue = "") private String no_student_grade;
    @DatabaseField(defaultValue = "") private String data_collector_id;
    @DatabaseField(defaultValue = "") private String data_collector_type;
    /**
     * Coordinates are also kept as text, so their precision is whatever string the caller
     * supplied; "-0.1870" stays exactly as written.
     */
    @DatabaseField(defaultValue = "") private String longitude;
    @DatabaseField(defaultValue = "") private String latitude;

    /**
     * The eight English fields and the eight math fields below follow one pattern: a free-form
     * string per level, each with its own getter, setter and slot in the parcel order.
     */
    @DatabaseField(defaultValue = "") private String english_beginner_text;
    @DatabaseField(defaultValue = "") private String english_letter_text;
    @DatabaseField(defaultValue = "") private String english_paragraph_text;
    @DatabaseField(defaultValue = "") private String english_word_text;
    @DatabaseField(defaultValue = "") private String english_sentence_text;
    @DatabaseField(defaultValue = "") private String english_level_one_text;
    @DatabaseField(defaultValue = "") private String english_level_two_text;
    @DatabaseField(defaultValue = "") private String english_level_three_text;

    @DatabaseField(defaultValue = "") private String math_beginner_text;
    @DatabaseField(defaultValue = "") private String math_digit_one_text;
    @DatabaseField(defaultValue = "") private String math_digit_two_text;
    @DatabaseField(defaultValue = "") private String math_addition_text;
    @DatabaseField(defaultValue = "") private String math_subtraction_text;
    @DatabaseField(defaultValue = "") private String math_level_one_text;
    @DatabaseField(defaultValue = "") private String math_level_two_text;
    @DatabaseField(defaultValue = "") private String math_level_three_text;

    /**
     * Unlike the string columns, this is a primitive int, so a new object already holds 0,
     * matching the column default. DataType.INTEGER fixes the column type.
     */
    @DatabaseField(dataType = DataType.INTEGER, defaultValue = "0") private int is_sent;

    /**
     * ORMLite needs this no-argument constructor to create objects for rows read from the table
     * before it fills their fields, so removing it breaks queries.
     */
    public MkPupilAggregatedData() {
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them. A Parcel carries no field
     * names, so swapping two lines on either side silently moves data into the wrong fields;
     * reading grade before academic_year, for example, would put the year into grade.
     */
    public MkPupilAggregatedData(Parcel parcel) {
        // readInt returns a primitive that is boxed into id, so an object restored from a parcel
        // never has a null id.
        id                          = parcel.readInt();
        academic_term               = parcel.readString();
        academic_year               = parcel.readString();
        grade                       = parcel.readString();
        no_student_assessed         = parcel.readString();
        no_student_grade            = parcel.readString();
        data_collector_id           = parcel.readString();
        data_collector_type         = parcel.readString();
        longitude                   = parcel.readString();
        latitude                    = parcel.readString();
        english_beginner_text       = parcel.readString();
        english_letter_text         = parcel.readString();
        english_paragraph_text      = parcel.readString();
        english_word_text           = parcel.readString();
        english_sentence_text       = parcel.readString();
        english_level_one_text      = parcel.readString();
        english_level_two_text      = parcel.readString();
        english_level_three_text    = parcel.readString();
        math_beginner_text          = parcel.readString();
        math_digit_one_text         = parcel.readString();
        math_digit_two_text         = parcel.readString();
        math_addition_text          = parcel.readString();
        math_subtraction_text       = parcel.readString();
        math_level_one_text         = parcel.readString();
        math_level_two_text         = parcel.readString();
        math_level_three_text       = parcel.readString();
        // is_sent is the last value in the stream, matching the final writeInt in writeToParcel.
        is_sent                     = parcel.readInt();
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors; only ints and strings are
     * written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns null for an object that has not been given an id, because the field is a boxed
     * Integer.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAcademicTerm() {
        return academic_term;
    }

    public void setAcademicTerm(String academic_term) {
        this.academic_term = academic_term;
    }

    public String getAcademicYear() {
        return academic_year;
    }

    public void setAcademicYear(String academic_year) {
        this.academic_year = academic_year;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getNoStudentGrade() {
        return no_student_grade;
    }

    public void setNoStudentGrade(String no_student_grade) {
        this.no_student_grade = no_student_grade;
    }

    public String getNoStudentAssessed() {
        return no_student_assessed;
    }

    public void setNoStudentAssessed(String no_student_assessed) {
        this.no_student_assessed = no_student_assessed;
    }

    public String getEnglishBeginnerText() {
        return english_beginner_text;
    }

    public void setEnglishBeginnerText(String english_beginner_text) {
        this.english_beginner_text = english_beginner_text;
    }

    public String getEnglishLetterText() {
        return english_letter_text;
    }

    public void setEnglishLetterText(String english_letter_text) {
        this.english_letter_text = english_letter_text;
    }

    public String getEnglishParagraphText() {
        return english_paragraph_text;
    }

    public void setEnglishParagraphText(String english_paragraph_text) {
        this.english_paragraph_text = english_paragraph_text;
    }

    public String getEnglishWordText() {
        return english_word_text;
    }

    public void setEnglishWordText(String english_word_text) {
        this.english_word_text = english_word_text;
    }

    public String getEnglishSentenceText() {
        return english_sentence_text;
    }

    public void setEnglishSentenceText(String english_sentence_text) {
        this.english_sentence_text = english_sentence_text;
    }

    public String getEnglishLevelOneText() {
        return english_level_one_text;
    }

    public void setEnglishLevelOneText(String english_level_one_text) {
        this.english_level_one_text = english_level_one_text;
    }

    public String getEnglishLevelTwoText() {
        return english_level_two_text;
    }

    public void setEnglishLevelTwoText(String english_level_two_text) {
        this.english_level_two_text = english_level_two_text;
    }

    public String getEnglishLevelThreeText() {
        return english_level_three_text;
    }

    public void setEnglishLevelThreeText(String english_level_three_text) {
        this.english_level_three_text = english_level_three_text;
    }

    public String getMathBeginnerText() {
        return math_beginner_text;
    }

    public void setMathBeginnerText(String math_beginner_text) {
        this.math_beginner_text = math_beginner_text;
    }

    public String getMathDigitOneText() {
        return math_digit_one_text;
    }

    public void setMathDigitOneText(String math_digit_one_text) {
        this.math_digit_one_text = math_digit_one_text;
    }

    public String getMathDigitTwoText() {
        return math_digit_two_text;
    }

    public void setMathDigitTwoText(String math_digit_two_text) {
        this.math_digit_two_text = math_digit_two_text;
    }

    public String getMathAdditionText() {
        return math_addition_text;
    }

    public void setMathAdditionText(String math_addition_text) {
        this.math_addition_text = math_addition_text;
    }

    public String getMathSubtractionText() {
        return math_subtraction_text;
    }

    public void setMathSubtractionText(String math_subtraction_text) {
        this.math_subtraction_text = math_subtraction_text;
    }

    public String getMathLevelOneText() {
        return math_level_one_text;
    }

    public void setMathLevelOneText(String math_level_one_text) {
        this.math_level_one_text = math_level_one_text;
    }

    public String getMathLevelTwoText() {
        return math_level_two_text;
    }

    public void setMathLevelTwoText(String math_level_two_text) {
        this.math_level_two_text = math_level_two_text;
    }

    public String getMathLevelThreeText() {
        return math_level_three_text;
    }

    public void setMathLevelThreeText(String math_level_three_text) {
        this.math_level_three_text = math_level_three_text;
    }

    public String getDataCollectorId() {
        return data_collector_id;
    }

    public void setDataCollectorId(String data_collector_id) {
        this.data_collector_id = data_collector_id;
    }

    public String getDataCollectorType() {
        return data_collector_type;
    }

    public void setDataCollectorType(String data_collector_type) {
        this.data_collector_type = data_collector_type;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Returns the stored int as it is; setIsSent accepts any int, not only 0 or 1, and keeps it
     * unchanged.
     */
    public int getIsSent() {
        return is_sent;
    }

    public void setIsSent(int is_sent) {
        this.is_sent = is_sent;
    }

    /**
     * Writes 2 ints around 25 strings. writeString accepts null, so an unset string field is
     * written as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeInt takes a primitive, so id is unboxed here and a null id throws
        // NullPointerException; the id must be set before the object is parceled.
        parcel.writeInt(id);
        parcel.writeString(academic_term);
        parcel.writeString(academic_year);
        parcel.writeString(grade);
        parcel.writeString(no_student_assessed);
        parcel.writeString(no_student_grade);
        parcel.writeString(data_collector_id);
        parcel.writeString(data_collector_type);
        parcel.writeString(longitude);
        parcel.writeString(latitude);
        parcel.writeString(english_beginner_text);
        parcel.writeString(english_letter_text);
        parcel.writeString(english_paragraph_text);
        parcel.writeString(english_word_text);
        parcel.writeString(english_sentence_text);
        parcel.writeString(english_level_one_text);
        parcel.writeString(english_level_two_text);
        parcel.writeString(english_level_three_text);
        parcel.writeString(math_beginner_text);
        parcel.writeString(math_digit_one_text);
        parcel.writeString(math_digit_two_text);
        parcel.writeString(math_addition_text);
        parcel.writeString(math_subtraction_text);
        parcel.writeString(math_level_one_text);
        parcel.writeString(math_level_two_text);
        parcel.writeString(math_level_three_text);
        // This must stay last to match the final readInt in the Parcel constructor.
        parcel.writeInt(is_sent);
    }

    /**
     * Android looks up this public static field by the exact name CREATOR when rebuilding the
     * object. createFromParcel delegates to the Parcel constructor, and newArray only allocates an
     * array of nulls.
     */
    public static final Parcelable.Creator<MkPupilAggregatedData> CREATOR = new Creator<MkPupilAggregatedData>() {
        @Override
        public MkPupilAggregatedData createFromParcel(Parcel parcel) {
            return new MkPupilAggregatedData(parcel);
        }

        @Override
        public MkPupilAggregatedData[] newArray(int size) {
            return new MkPupilAggregatedData[size];
        }
    };

    /**
     * Lists the fields in a different order from the parcel, with is_sent in the middle and
     * no_student_grade before no_student_assessed. This order has no effect on storage or
     * parceling, and null fields print as null.
     */
    @Override
    public String toString() {
        return "MkPupilAggregatedData{" +
                "id=" + id +
                ", academic_term='" + academic_term + '\'' +
                ", academic_year='" + academic_year + '\'' +
                ", grade='" + grade + '\'' +
                ", no_student_grade='" + no_student_grade + '\'' +
                ", no_student_assessed='" + no_student_assessed + '\'' +
                ", data_collector_id='" + data_collector_id + '\'' +
                ", data_collector_type='" + data_collector_type + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", is_sent=" + is_sent +
                ", english_beginner_text='" + english_beginner_text + '\'' +
                ", english_letter_text='" + english_letter_text + '\'' +
                ", english_paragraph_text='" + english_paragraph_text + '\'' +
                ", english_word_text='" + english_word_text + '\'' +
                ", english_sentence_text='" + english_sentence_text + '\'' +
                ", english_level_one_text='" + english_level_one_text + '\'' +
                ", english_level_two_text='" + english_level_two_text + '\'' +
                ", english_level_three_text='" + english_level_three_text + '\'' +
                ", math_beginner_text='" + math_beginner_text + '\'' +
                ", math_digit_one_text='" + math_digit_one_text + '\'' +
                ", math_digit_two_text='" + math_digit_two_text + '\'' +
                ", math_addition_text='" + math_addition_text + '\'' +
                ", math_subtraction_text='" + math_subtraction_text + '\'' +
                ", math_level_one_text='" + math_level_one_text + '\'' +
                ", math_level_two_text='" + math_level_two_text + '\'' +
                ", math_level_three_text='" + math_level_three_text + '\'' +
                '}';
    }
}
