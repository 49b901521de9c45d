/*
 * Holds the data collector's context for a school as a row of userdatainfo keyed by school_code:
 * collector, region, district and circuit ids, term, week, year, school name and session. It is
 * filled from a positional String array rather than JSON.
 */
package me.seldanix.src.models.SchoolReportCard;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "userdatainfo")
public class UserDataInfo {

    @DatabaseField
    public String data_collector_id;

    /**
     * Primary key, so the table keeps at most one row per school_code.
     */
    @DatabaseField(id=true)
    public String school_code;

    @DatabaseField
    public String school_id;

    @DatabaseField
    public String region_id;

    @DatabaseField
    public String district_id;

    @DatabaseField
    public String circuit_id;

    @DatabaseField
    public String data_collector_type;

    @DatabaseField
    public String term;

    @DatabaseField
    public String week_number;

    @DatabaseField
    public String year;

    @DatabaseField
    public String school_name;

    @DatabaseField
    public String school_session;




    public UserDataInfo() {
    }

    /**
     * Expects at least 12 elements in a fixed order, from index 0 for the collector id and 1 for
     * the school code through 11 for the session. A shorter array throws
     * ArrayIndexOutOfBoundsException, and extra elements are ignored.
     */
    public UserDataInfo(String [] data) {
         this.data_collector_id = data[0];
         this.school_code = data[1];
         this.school_id = data[2];
         this.region_id = data[3];
         this.district_id = data[4];
         this. circuit_id = data[5];
         this.data_collector_type = data[6];
         this.term =data[7];
         this.week_number = data[8];
         this.year = data[9];
         this. school_name = data[10];
         this.school_session =data[11];

    }




    /**
     * school_name and school_session are not printed.
     */
    @Override
    public String toString() {
        return "UserDataInfo{" +
                "data_collector_id='" + data_collector_id + '\'' +
                ", school_code='" + school_code + '\'' +
                ", school_id='" + school_id + '\'' +
                ", region_id='" + region_id + '\'' +
                ", district_id='" + district_id + '\'' +
                ", circuit_id='" + circuit_id + '\'' +
                ", data_collector_type='" + data_collector_type + '\'' +
                ", term='" + term + '\'' +
                ", week_number='" + week_number + '\'' +
                ", year='" + year + '\'' +
                '}';
    }
}
