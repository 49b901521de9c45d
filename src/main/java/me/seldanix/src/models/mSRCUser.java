/*
 * Holds one user's profile and that user's school as a single process-wide record, because every
 * persisted field is static. All constructors, addSchool and reset write the same shared values,
 * whichever instance is used and even when none is. addSchool fills the school_ fields from a JSON
 * object. Schools(mSRCUser) later copies those fields into a Schools row. toString and doToString
 * render the shared record, and reset clears only the personal fields, so school data survives it.
 */
package me.seldanix.src.models;

import com.google.gson.JsonObject;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import me.seldanix.src.utils.HT_CommonUtils;

@DatabaseTable(tableName = "m4d_users")
public class mSRCUser {
    /**
     * Static, so only one id exists; each constructor's this.id assignment replaces it for every
     * reference to the class.
     */
    @DatabaseField(id = true,generatedId = false)
    public static int id;

    /**
     * In memory these start as null, because defaultValue only supplies a column default, so code
     * that reads them before any assignment gets null.
     */
    @DatabaseField(defaultValue = "")
    public static String
            identity_code,
            universal_code,
            gender,
            region_id,
            district_id,
            circuit_id,
            school_id,
            country_id,
            email,
            phone_number,
            type,
            first_name,
            last_name,
            period,
            employed_date_as_headteacher,
            employed_date_as_teacher,
            employed_date_as_circuit_supervisor;
    /**
     * Only review_term and visit_term start as "" in memory, so Schools(mSRCUser) copies "" rather
     * than null when an itinerary id is above 0 but its term was never set.
     */
    @DatabaseField(defaultValue = "")
    public static String review_term = "",visit_term = "",
            school_code,school_slug,school_status,school_circuit_status;

    /**
     * addSchool fills these from the JSON keys that share their names without the school_ prefix.
     */
    @DatabaseField(defaultValue = "")
    public static String school_name,school_phone_number,
            school_created_at,school_updated_at,
            school_category,school_email,school_region_id,school_district_id
            ,school_circuit_id,school_supervisor_id,school_country_id,school_headteacher_id,school_ges_code
    ,school_sms_code,school_description,school_ghanaian_language,school_shift;

    @DatabaseField(defaultValue = "")
    public static String school_address,school_lat_long;

    @DatabaseField(defaultValue = "")
    public static String
            school_current_state_of_friendliness_to_boys_girls,
            school_current_state_of_teaching_and_learning,
            school_current_state_of_healthy_level,
            school_current_state_of_community_involvement,
            school_current_state_of_school_inclusiveness,
            school_current_state_of_safety_and_protection,
            school_current_teacher_attendance_by_headteacher,
            school_current_teacher_attendance_by_circuit_supervisor;
    @DatabaseField(defaultValue = "false")
    public static boolean isActive;
    /**
     * Zero, which is both the Java default and the column default, means no itinerary, because
     * Schools(mSRCUser) only acts on values above 0.
     */
    @DatabaseField(dataType = DataType.INTEGER,defaultValue = "0")
    public static int visit_itinerary_id,review_itinerary_id;

    /**
     * Assigns nothing, so a new instance shows whatever the static fields already hold.
     */
    public mSRCUser() {
    }

    public mSRCUser(int id, String identity_code, String phone_number, String type, String first_name, String last_name) {
        // Overwrites six shared fields; fields not named here, such as email or gender, keep the
        // values from earlier calls.
        this.id = id;
        this.identity_code = identity_code;
        this.phone_number = phone_number;
        this.type = type;
        this.first_name = first_name;
        this.last_name = last_name;
    }

    public mSRCUser(int id, String identity_code, String universal_code, String gender, String region_id, String district_id,
                    String circuit_id, String phone_number, String country_id, String email, String type,
                    String first_name, String last_name, String employed_date_as_teacher, String employed_date_as_headteacher,
                    String employed_date_as_circuit_supervisor) {
        // Sets every personal field except period, school_id and isActive, and leaves the school_
        // fields untouched.
        this.id = id;
        this.identity_code = identity_code;
        this.universal_code = universal_code;
        this.gender = gender;
        this.region_id = region_id;
        this.district_id = district_id;
        this.circuit_id = circuit_id;
        this.country_id = country_id;
        this.email = email;
        this.phone_number = phone_number;
        this.type = type;
        this.first_name = first_name;
        this.last_name = last_name;
        this.employed_date_as_teacher = employed_date_as_teacher;
        this.employed_date_as_headteacher = employed_date_as_headteacher;
        this.employed_date_as_circuit_supervisor = employed_date_as_circuit_supervisor;
    }

    public mSRCUser(int id, String identity_code, String phone_number, String type) {
        // Sets only these four fields; names, email and the rest keep their previously stored
        // values.
        this.id = id;
        this.identity_code = identity_code;
        this.phone_number = phone_number;
        this.type = type;
    }

    public mSRCUser(int id, String identity_code, String phone_number, String type, String district_id) {
        // Delegates with first_name and last_name set to "" and then adds district_id; for example
        // (4, "T1", "024", "teacher", "D9") leaves both names empty and sets district_id to "D9".
        this(id, identity_code, phone_number, type,"","");
        this.district_id = district_id;
    }


    public static void addSchool(JsonObject jsonObject) {
        // The JSON "id" becomes school_id, which Schools(mSRCUser) later passes to
        // Integer.parseInt, so a non-numeric id here makes that constructor throw.
        school_id = HT_CommonUtils.getJsonString(jsonObject, "id");
        // Each key is read through HT_CommonUtils.getJsonString and stored in the matching static
        // field, replacing any earlier school. The itinerary ids and terms are not set here.
        school_ges_code = HT_CommonUtils.getJsonString(jsonObject, "ges_code");
        school_code = HT_CommonUtils.getJsonString(jsonObject, "school_code");
        school_sms_code = HT_CommonUtils.getJsonString(jsonObject, "sms_code");
        school_region_id = HT_CommonUtils.getJsonString(jsonObject, "region_id");
        school_district_id = HT_CommonUtils.getJsonString(jsonObject, "district_id");
        school_circuit_id = HT_CommonUtils.getJsonString(jsonObject, "circuit_id");
        school_country_id = HT_CommonUtils.getJsonString(jsonObject, "country_id");
        school_headteacher_id = HT_CommonUtils.getJsonString(jsonObject, "headteacher_id");
        school_supervisor_id = HT_CommonUtils.getJsonString(jsonObject, "supervisor_id");
        school_email = HT_CommonUtils.getJsonString(jsonObject, "email");
        school_phone_number = HT_CommonUtils.getJsonString(jsonObject, "phone_number");
        school_name = HT_CommonUtils.getJsonString(jsonObject, "name");
        school_ghanaian_language = HT_CommonUtils.getJsonString(jsonObject, "ghanaian_language");
        school_category = HT_CommonUtils.getJsonString(jsonObject, "category");
        school_slug = HT_CommonUtils.getJsonString(jsonObject, "slug");
        school_category = HT_CommonUtils.getJsonString(jsonObject, "category");
        school_address = HT_CommonUtils.getJsonString(jsonObject, "address");
        school_description = HT_CommonUtils.getJsonString(jsonObject, "description");
        school_shift = HT_CommonUtils.getJsonString(jsonObject, "shift");
        school_lat_long = HT_CommonUtils.getJsonString(jsonObject, "lat_long");
        school_status = HT_CommonUtils.getJsonString(jsonObject, "status");
        school_circuit_status = HT_CommonUtils.getJsonString(jsonObject, "circuit_status");
        school_current_state_of_community_involvement = HT_CommonUtils.getJsonString(jsonObject, "current_state_of_community_involvement");
        school_current_state_of_teaching_and_learning = HT_CommonUtils.getJsonString(jsonObject, "current_state_of_teaching_and_learning");
        school_current_state_of_friendliness_to_boys_girls = HT_CommonUtils.getJsonString(jsonObject, "current_state_of_friendliness_to_boys_girls");
        school_current_state_of_healthy_level = HT_CommonUtils.getJsonString(jsonObject, "current_state_of_healthy_level");
        school_current_state_of_safety_and_protection = HT_CommonUtils.getJsonString(jsonObject, "current_state_of_safety_and_protection");
        school_current_state_of_school_inclusiveness = HT_CommonUtils.getJsonString(jsonObject, "current_state_of_school_inclusiveness");
        school_current_teacher_attendance_by_headteacher = HT_CommonUtils.getJsonString(jsonObject, "current_teacher_attendance_by_headteacher");
        school_current_teacher_attendance_by_circuit_supervisor = HT_CommonUtils.getJsonString(jsonObject, "current_teacher_attendance_by_circuit_supervisor");
        school_created_at = HT_CommonUtils.getJsonString(jsonObject, "created_at");
        school_updated_at = HT_CommonUtils.getJsonString(jsonObject, "updated_at");
    }

    @Override
    public String toString() {
        // Reads only static fields, so every instance prints the same text; period, the three
        // employed_date fields, both terms and both itinerary ids are left out.
        return "mSRCUser{" +
                "id=" + id +
                ", identity_code='" + identity_code + '\'' +
                ", universal_code='" + universal_code + '\'' +
                ", gender='" + gender + '\'' +
                ", region_id='" + region_id + '\'' +
                ", district_id='" + district_id + '\'' +
                ", circuit_id='" + circuit_id + '\'' +
                ", country_id='" + country_id + '\'' +
                ", email='" + email + '\'' +
                ", phone_number='" + phone_number + '\'' +
                ", type='" + type + '\'' +
                ", first_name='" + first_name + '\'' +
                ", last_name='" + last_name + '\'' +
                ", isActive=" + isActive +
                ", school_id='" + school_id + '\'' +
                ", school_ges_code='" + school_ges_code + '\'' +
                ", school_code='" + school_code + '\'' +
                ", school_sms_code='" + school_sms_code + '\'' +
                ", school_region_id='" + school_region_id + '\'' +
                ", school_district_id='" + school_district_id + '\'' +
                ", school_circuit_id='" + school_circuit_id + '\'' +
                ", school_country_id='" + school_country_id + '\'' +
                ", school_headteacher_id='" + school_headteacher_id + '\'' +
                ", school_supervisor_id='" + school_supervisor_id + '\'' +
                ", school_email='" + school_email + '\'' +
                ", school_phone_number='" + school_phone_number + '\'' +
                ", school_name='" + school_name + '\'' +
                ", school_ghanaian_language='" + school_ghanaian_language + '\'' +
                ", school_category='" + school_category + '\'' +
                ", school_slug='" + school_slug + '\'' +
                ", school_address='" + school_address + '\'' +
                ", school_shift='" + school_shift + '\'' +
                ", school_description='" + school_description + '\'' +
                ", school_lat_long='" + school_lat_long + '\'' +
                ", school_status='" + school_status + '\'' +
                ", school_circuit_status='" + school_circuit_status + '\'' +
                ", school_current_state_of_community_involvement='" + school_current_state_of_community_involvement + '\'' +
                ", school_current_state_of_teaching_and_learning='" + school_current_state_of_teaching_and_learning + '\'' +
                ", school_current_state_of_friendliness_to_boys_girls='" + school_current_state_of_friendliness_to_boys_girls + '\'' +
                ", school_current_state_of_healthy_level='" + school_current_state_of_healthy_level + '\'' +
                ", school_current_state_of_safety_and_protection='" + school_current_state_of_safety_and_protection + '\'' +
                ", school_current_state_of_school_inclusiveness='" + school_current_state_of_school_inclusiveness + '\'' +
                ", school_current_teacher_attendance_by_headteacher='" + school_current_teacher_attendance_by_headteacher + '\'' +
                ", school_current_teacher_attendance_by_circuit_supervisor='" + school_current_teacher_attendance_by_circuit_supervisor + '\'' +
                ", school_created_at='" + school_created_at + '\'' +
                ", school_updated_at='" + school_updated_at + '\'' +
                '}';
    }

    public static String doToString() {
        // The temporary instance exists only to call toString from a static context; the no-arg
        // constructor changes nothing, so the output reflects the current shared state.
        return new mSRCUser().toString();
    }

    public static void reset() {
        // Clears only the personal identity fields. period, isActive, school_id, every other
        // school_ field, both terms and both itinerary ids keep their values, so a Schools built
        // afterwards still uses the earlier school data.
        id = 0;
        identity_code = "";
                universal_code= "";
                gender= "";
                region_id= "";
                district_id= "";
                circuit_id= "";
                country_id= "";
                email= "";
                phone_number= "";
                type= "";
                first_name= "";
                last_name= "";
                employed_date_as_headteacher= "";
                employed_date_as_teacher= "";
                employed_date_as_circuit_supervisor= "";
    }
}
