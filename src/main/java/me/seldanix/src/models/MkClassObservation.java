/*
 * Holds one record of the mk_class_observation table and carries it between Android components.
 * ORMLite maps each annotated field to a column and creates objects through the no-argument
 * constructor. writeToParcel and the Parcel constructor flatten and rebuild the same 24 values in
 * one shared order, and CREATOR connects that constructor to Android's unparceling. Apart from the
 * Integer key and the int is_sent, every value is kept as text, including counts, dates and
 * coordinates, so callers parse and validate them. Setters store whatever they are given, with no
 * checks or conversions.
 */
package me.seldanix.src.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "mk_class_observation")
public class MkClassObservation implements Parcelable {


    private static final String TAG = MkClassObservation.class.getSimpleName();
    public static final String PARCELABLE_KEY = "key_for_parcels_mk_class_observation";
    /**
     * Primary key that the caller supplies, because id = true makes ORMLite use the given value
     * rather than generate one. It must be non-null before the object is parceled, since
     * writeToParcel unboxes it into an int.
     */
    @DatabaseField(id = true)
    private Integer id;

    /**
     * Each text column gets an empty-string default in the table schema, but the Java field itself
     * starts as null until a setter or ORMLite fills it.
     */
    @DatabaseField(defaultValue = "")
    private String teacher_name;

    @DatabaseField(defaultValue = "")
    private String level;

    @DatabaseField(defaultValue = "")
    private String subject;

    /**
     * Day, month and year are three separate strings rather than one date value, so nothing here
     * checks that they form a real date.
     */
    @DatabaseField(defaultValue = "")
    private String day;

    @DatabaseField(defaultValue = "")
    private String month;

    @DatabaseField(defaultValue = "")
    private String year;

    /**
     * The enrolled and absent counts are split into four, five, six and total, all as strings.
     * Nothing here checks that the parts add up, so keeping 10, 12 and 8 consistent with a total
     * of 30 is up to the code that sets them.
     */
    @DatabaseField(defaultValue = "")
    private String enrolled_four;

    @DatabaseField(defaultValue = "")
    private String enrolled_five;

    @DatabaseField(defaultValue = "")
    private String enrolled_six;

    @DatabaseField(defaultValue = "")
    private String enrolled_total;

    @DatabaseField(defaultValue = "")
    private String absent_four;

    @DatabaseField(defaultValue = "")
    private String absent_five;

    @DatabaseField(defaultValue = "")
    private String absent_six;

    @DatabaseField(defaultValue = "")
    private String absent_total;

    @DatabaseField(defaultValue = "")
    private String duration;

    @DatabaseField(defaultValue = "")
    private String attendance_summary;

    @DatabaseField(defaultValue = "")
    private String areas_summary;

    @DatabaseField(defaultValue = "")
    private String areas_improvement;

    @DatabaseField(defaultValue = "")
    private String data_collector_id;

    @DatabaseField(defaultValue = "")
    private String data_collector_type;

    /**
     * Longitude and latitude are stored as text, so converting them to numbers is left to the code
     * that writes and reads them.
     */
    @DatabaseField(defaultValue = "")
    private String longitude;

    @DatabaseField(defaultValue = "")
    private String latitude;

    /**
     * Stored as an INTEGER column with default 0, and the primitive int also starts at 0 in Java.
     * A new object and a row inserted without this column therefore both read 0.
     */
    @DatabaseField(dataType = DataType.INTEGER, defaultValue = "0")
    private int is_sent;


    /**
     * No-argument constructor that ORMLite needs so it can instantiate an object before filling it
     * from a query row. Every field stays null here except is_sent, which is 0.
     */
    public MkClassObservation(){

    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTeacherName() {
        return teacher_name;
    }

    public void setTeacherName(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getEnrolledFour() {
        return enrolled_four;
    }

    public void setEnrolledFour(String enrolled_four) {
        this.enrolled_four = enrolled_four;
    }

    public String getEnrolledFive() {
        return enrolled_five;
    }

    public void setEnrolledFive(String enrolled_five) {
        this.enrolled_five = enrolled_five;
    }

    public String getEnrolledSix() {
        return enrolled_six;
    }

    public void setEnrolledSix(String enrolled_six) {
        this.enrolled_six = enrolled_six;
    }

    public String getEnrolledTotal() {
        return enrolled_total;
    }

    public void setEnrolledTotal(String enrolled_total) {
        this.enrolled_total = enrolled_total;
    }

    public String getAbsentFour() {
        return absent_four;
    }

    public void setAbsentFour(String absent_four) {
        this.absent_four = absent_four;
    }

    public String getAbsentFive() {
        return absent_five;
    }

    public void setAbsentFive(String absent_five) {
        this.absent_five = absent_five;
    }

    public String getAbsentSix() {
        return absent_six;
    }

    public void setAbsentSix(String absent_six) {
        this.absent_six = absent_six;
    }

    public String getAbsentTotal() {
        return absent_total;
    }

    public void setAbsentTotal(String absent_total) {
        this.absent_total = absent_total;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAttendanceSummary() {
        return attendance_summary;
    }

    public void setAttendanceSummary(String attendance_summary) {
        this.attendance_summary = attendance_summary;
    }

    public String getAreasSummary() {
        return areas_summary;
    }

    public void setAreasSummary(String areas_summary) {
        this.areas_summary = areas_summary;
    }

    public String getAreasImprovement() {
        return areas_improvement;
    }

    public void setAreasImprovement(String areas_improvement) {
        this.areas_improvement = areas_improvement;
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

    public int getIsSent() {
        return is_sent;
    }

    public void setIsSent(int is_sent) {
        this.is_sent = is_sent;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only ints and strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeInt takes a primitive int, so the Integer id is unboxed here. A null id throws
        // NullPointerException before anything is written.
        dest.writeInt(this.id);
        // Strings go out in field declaration order. Parcel.writeString accepts null and
        // readString returns it, so unset text fields come back as null, not as empty strings.
        dest.writeString(this.teacher_name);
        dest.writeString(this.level);
        dest.writeString(this.subject);
        dest.writeString(this.day);
        dest.writeString(this.month);
        dest.writeString(this.year);
        dest.writeString(this.enrolled_four);
        dest.writeString(this.enrolled_five);
        dest.writeString(this.enrolled_six);
        dest.writeString(this.enrolled_total);
        dest.writeString(this.absent_four);
        dest.writeString(this.absent_five);
        dest.writeString(this.absent_six);
        dest.writeString(this.absent_total);
        dest.writeString(this.duration);
        dest.writeString(this.attendance_summary);
        dest.writeString(this.areas_summary);
        dest.writeString(this.areas_improvement);
        dest.writeString(this.data_collector_id);
        dest.writeString(this.data_collector_type);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        // is_sent is written last as an int, matching the final readInt in the Parcel constructor.
        dest.writeInt(this.is_sent);
    }

    /**
     * Rebuilds an object by reading values back in exactly the order writeToParcel wrote them. A
     * Parcel stores no field names, so adding, removing or moving a field on only one side shifts
     * every later value into the wrong field.
     */
    public MkClassObservation(Parcel in) {
        // The int read here is boxed into the Integer id, so an unparceled object always has a
        // non-null id.
        this.id = in.readInt();
        this.teacher_name = in.readString();
        this.level = in.readString();
        this.subject = in.readString();
        this.day = in.readString();
        this.month = in.readString();
        this.year = in.readString();
        this.enrolled_four = in.readString();
        this.enrolled_five = in.readString();
        this.enrolled_six = in.readString();
        this.enrolled_total = in.readString();
        this.absent_four = in.readString();
        this.absent_five = in.readString();
        this.absent_six = in.readString();
        this.absent_total = in.readString();
        this.duration = in.readString();
        this.attendance_summary = in.readString();
        this.areas_summary = in.readString();
        this.areas_improvement = in.readString();
        this.data_collector_id = in.readString();
        this.data_collector_type = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.is_sent = in.readInt();
    }

    /**
     * Android finds this static field by its required name CREATOR when unparceling.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls of the requested size.
     */
    public static final Creator<MkClassObservation> CREATOR = new Creator<MkClassObservation>() {
        public MkClassObservation createFromParcel(Parcel source) {
            return new MkClassObservation(source);
        }

        public MkClassObservation[] newArray(int size) {
            return new MkClassObservation[size];
        }
    };

    @Override
    public String toString() {
        // Builds a text dump for logging. Numeric fields appear bare, text fields are wrapped in
        // single quotes, and null fields print as null.
        return "MkClassObservation{" +
                "id=" + id +
                ", teacher_name='" + teacher_name + '\'' +
                ", level='" + level + '\'' +
                ", subject='" + subject + '\'' +
                ", day='" + day + '\'' +
                ", month='" + month + '\'' +
                ", year='" + year + '\'' +
                ", enrolled_four='" + enrolled_four + '\'' +
                ", enrolled_five='" + enrolled_five + '\'' +
                ", enrolled_six='" + enrolled_six + '\'' +
                ", enrolled_total='" + enrolled_total + '\'' +
                ", absent_four='" + absent_four + '\'' +
                ", absent_five='" + absent_five + '\'' +
                ", absent_six='" + absent_six + '\'' +
                ", absent_total='" + absent_total + '\'' +
                ", duration='" + duration + '\'' +
                ", attendance_summary='" + attendance_summary + '\'' +
                ", data_collector_id='" + data_collector_id + '\'' +
                ", data_collector_type='" + data_collector_type + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", is_sent=" + is_sent +
                '}';
    }
}
