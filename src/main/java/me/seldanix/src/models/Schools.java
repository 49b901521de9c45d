/*
 * Local database row for a school, keyed by an id the caller supplies rather than one the database
 * generates, and tied to its owning user through a required foreign key. Instances come either
 * from a chain of short constructors, which fill unsupplied text fields with a single space, or
 * from the mSRCUser constructor. That constructor copies the school and itinerary details last
 * stored in mSRCUser's class-level fields.
 */
package me.seldanix.src.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "m4d_schools")
public class Schools {

    @DatabaseField(id = true,generatedId = false)
    public int id;
    @DatabaseField
    public String ges_code,school_code,sms_code,region_id,district_id,email,phone_number,name,category,slug,address,description,shift,lat_long,circuit_id,
    headteacher_id,supervisor_id,ghanaian_language,updated_at,created_at,
    current_state_of_friendliness_to_boys_girls,
    current_state_of_teaching_and_learning,
    current_state_of_community_involvement,
    current_state_of_healthy_level,
    current_state_of_safety_and_protection,
    current_state_of_school_inclusiveness,
    current_teacher_attendance_by_headteacher,
    current_teacher_attendance_by_circuit_supervisor,country_id;
    @DatabaseField
    public String term;
    @DatabaseField(defaultValue = "false")
    public boolean isSelected;
    @DatabaseField
    public int itinerary_id;

    /**
     * Persisted as the user's id column, and canBeNull=false declares that column not null.
     */
    @DatabaseField(foreign = true, canBeNull = false)
    public mSRCUser user;

    public Schools() {
    }

    public Schools(int id, String name, String school_code, String email, String phone_number, String description,
            String address, String lat_long) {
        this.id = id;
        this.school_code = school_code;
        this.email = email;
        this.phone_number = phone_number;
        this.description = description;
        this.address = address;
        this.lat_long = lat_long;
        this.name = name;
    }

    public Schools(int id, String name, String school_code, String address, String description) {
        // Fills email, phone_number and lat_long with a single space; for example (5, "A", "X1",
        // "Main St", "desc") gives address "Main St" and email " ".
        this(id, name, school_code, " ", " ", description, address, " ");
    }

    public Schools(int id, String name, String school_code) {
        // Passes a single space for address and description too, so all five free-text fields end
        // up as " ".
        this(id, name, school_code, " ", " ");
    }
    public Schools(int id, String name, String school_code,mSRCUser user) {
        this(id, name, school_code);
        this.user = user;
    }

    public Schools(mSRCUser user) {
        // Precondition: mSRCUser.school_id must hold digits, since parseInt throws
        // NumberFormatException on null, "" or any other text. Every value here is read from
        // mSRCUser's class-level fields.
        id = Integer.parseInt(mSRCUser.school_id);

        school_code = mSRCUser.school_code;
        email = mSRCUser.school_email;
        phone_number = mSRCUser.school_phone_number;
        description = mSRCUser.school_description;
        address = mSRCUser.school_address;
        lat_long = mSRCUser.school_lat_long;
        name = mSRCUser.school_name;


        circuit_id = mSRCUser.school_circuit_id;
        district_id = mSRCUser.school_district_id;
        region_id = mSRCUser.school_region_id;
        headteacher_id = mSRCUser.school_headteacher_id;

        // a visit itinerary, when present, takes precedence over a review itinerary
        if (mSRCUser.review_itinerary_id>0) {
            // With both ids at 0 neither branch runs, leaving itinerary_id at 0 and term null;
            // with review 3 and visit 7, the second branch replaces them with 7 and visit_term.
            itinerary_id = mSRCUser.review_itinerary_id;
            term = mSRCUser.review_term;
        }
        if (mSRCUser.visit_itinerary_id>0) {
            itinerary_id = mSRCUser.visit_itinerary_id;
            term = mSRCUser.visit_term;
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
