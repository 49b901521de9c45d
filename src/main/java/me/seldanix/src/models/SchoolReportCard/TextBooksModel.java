/*
 * Records textbook figures for one class level in Ghanaian language, English and maths as a row of
 * text_books. Each row is built from a JSON object or by ORMLite from the table.
 */
package me.seldanix.src.models.SchoolReportCard;

import com.google.gson.JsonObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "text_books")
public class TextBooksModel {

    /**
     * Package-private and generated by the database on insert.
     */
    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField
    public String class_name;

    //ghanaian language
    @DatabaseField
    public String gh_language;

    @DatabaseField
    public String english;

    @DatabaseField
    public String maths;

    @DatabaseField
    public String periods;

    @DatabaseField
    public String status;

    @DatabaseField
    public Date date_submitted;

    @DatabaseField
    public int general_id;

    @DatabaseField
    public String term;

    @DatabaseField
    public String week;
    @DatabaseField
    public String year;

    @DatabaseField
    public String object_name;


    public TextBooksModel() {
    }

    /**
     * The JSON key local feeds gh_language and level feeds class_name. Status, periods,
     * general_id, term, week, year and object_name are not set, so they stay null or 0 after
     * construction.
     */
    public TextBooksModel(JsonObject rootObject ) {
        this.class_name = rootObject.get("level").getAsString();
        this.gh_language = rootObject.get("local").getAsString();
        this.english = rootObject.get("english").getAsString();
        this.maths = rootObject.get("maths").getAsString();
        this.date_submitted = new Date(System.currentTimeMillis());

    }
    /**
     * Prints every field, including those the JSON constructor leaves empty.
     */
    @Override
    public String toString() {
        return "TextBooksModel{" +
                "id=" + id +
                ", class_name='" + class_name + '\'' +
                ", gh_language='" + gh_language + '\'' +
                ", english='" + english + '\'' +
                ", maths='" + maths + '\'' +
                ", periods='" + periods + '\'' +
                ", status='" + status + '\'' +
                ", date_submitted=" + date_submitted +
                ", general_id=" + general_id +
                ", term='" + term + '\'' +
                ", week='" + week + '\'' +
                ", year='" + year + '\'' +
                ", object_name='" + object_name + '\'' +
                '}';
    }
}
