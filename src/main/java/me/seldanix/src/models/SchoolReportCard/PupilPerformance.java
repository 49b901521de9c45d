/*
 * Maps the pupil_performance table, storing a class's average and above-average results in three
 * subjects plus a comment, all as strings. The JSON constructor copies these values in, and
 * ORMLite uses the empty constructor to read rows.
 */
package me.seldanix.src.models.SchoolReportCard;

import com.google.gson.JsonObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "pupil_performance")
public class PupilPerformance {

    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField
    public String class_name;

    @DatabaseField
    public String average_score_ges;

    @DatabaseField
    public String above_average_ges;

    @DatabaseField
    public String average_score_english;

    @DatabaseField
    public String above_average_english;

    @DatabaseField
    public String average_score_maths;

    @DatabaseField
    public String above_average_maths;

    @DatabaseField
    public String comment;

    public PupilPerformance() {

    }

    /**
     * The parameter is named grantObject but holds performance data. The class key fills
     * class_name, and the ghanaian_language_* keys fill the *_ges fields. All eight keys must be
     * present. A numeric score like 54.5 is kept as the text "54.5".
     */
    public PupilPerformance(JsonObject grantObject){
        this.class_name = grantObject.get("class").getAsString();
        this.average_score_ges = grantObject.get("ghanaian_language_average").getAsString();
        this.above_average_ges = grantObject.get("ghanaian_language_above_average").getAsString();
        this.average_score_english = grantObject.get("english_average").getAsString();
        this.above_average_english = grantObject.get("english_above_average").getAsString();
        this.average_score_maths = grantObject.get("maths_average").getAsString();
        this.above_average_maths = grantObject.get("maths_above_average").getAsString();
        this.comment = grantObject.get("comment").getAsString();
    }
}
