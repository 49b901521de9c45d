package me.seldanix.src.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A submission the server answered "accepted", kept so the weekly and termly lists can be checked
 * against it. Queried by the column names week, term, year and categorisation.
 */
@DatabaseTable(tableName = "accepted_submissions")
public class AcceptedSubmissions {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String week;

    @DatabaseField
    public String term;

    @DatabaseField
    public String year;

    @DatabaseField
    public String item;

    @DatabaseField
    public String categorisation;

    /**
     * ORMLite needs a no-argument constructor to rebuild rows it reads.
     */
    public AcceptedSubmissions() {
    }

    public AcceptedSubmissions(String week, String term, String year, String item, String categorisation) {
        this.week = week;
        this.term = term;
        this.year = year;
        this.item = item;
        this.categorisation = categorisation;
    }

    @Override
    public String toString() {
        return "AcceptedSubmissions{" +
                "id=" + id +
                ", week='" + week + '\'' +
                ", term='" + term + '\'' +
                ", year='" + year + '\'' +
                ", item='" + item + '\'' +
                ", categorisation='" + categorisation + '\'' +
                '}';
    }
}
