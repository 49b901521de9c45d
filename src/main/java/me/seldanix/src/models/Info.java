package me.seldanix.src.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The info table DatabaseHelper creates and drops; nothing reads or writes rows in it.
 */
@DatabaseTable(tableName = "info")
public class Info {

    @DatabaseField(generatedId = true)
    public int id;

    /**
     * ORMLite needs a no-argument constructor to rebuild rows it reads.
     */
    public Info() {
    }
}
