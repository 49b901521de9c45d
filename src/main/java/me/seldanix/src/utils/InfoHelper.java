/*
 * ORMLite-mapped row in table info_helper that links a user id to a school name.
 */
package me.seldanix.src.utils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "info_helper")
public class InfoHelper {

    /**
     * Assigned by the database on insert; it stays 0 on objects not yet saved.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public int user_id;

    @DatabaseField
    public String school_name;

    /**
     * ORMLite needs a no-argument constructor to build rows when querying.
     */
    public InfoHelper(){}

    public InfoHelper(int user_id,String school_name){
        this.user_id=user_id;
        this.school_name=school_name;
    }

    @Override
    public String toString() {
        return "InfoHelper{" +
                "id=" + id +
                ", user_id=" + user_id +
                ", school_name='" + school_name + '\'' +
                '}';
    }
}
