package me.seldanix.src.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An itinerary as the server sends it (see SaveItinerary). The id is the server's, so it is not
 * generated. Dates are "yyyy-MM-dd" strings.
 */
@DatabaseTable(tableName = "itinerary")
public class Itinerary {

    @DatabaseField(id = true, generatedId = false)
    public int id;

    @DatabaseField
    public String name, description, slug, start_date, end_date, created_at, updated_at;

    @DatabaseField
    public int country_id, region_id, district_id;

    /**
     * Whether the school review / school visit of this itinerary has been sent.
     * deleteAllSubmittedItinerary removes the rows with both true.
     */
    @DatabaseField(defaultValue = "false")
    public boolean is_school_review_sent;

    @DatabaseField(defaultValue = "false")
    public boolean is_school_visit_sent;

    /**
     * ORMLite needs a no-argument constructor to rebuild rows it reads.
     */
    public Itinerary() {
    }
}
