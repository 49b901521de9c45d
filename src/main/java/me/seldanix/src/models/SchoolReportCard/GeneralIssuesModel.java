/*
 * Maps the general_issues table through ORMLite, storing an item, question, answer and comment for
 * each row, linked to a parent record through general_id. The JSON constructor creates draft rows,
 * and the empty constructor lets ORMLite load them.
 */
package me.seldanix.src.models.SchoolReportCard;

import com.google.gson.JsonObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "general_issues")
public class GeneralIssuesModel {


    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(canBeNull = true)
    public String term;

    @DatabaseField(canBeNull = true)
    public String year;

    @DatabaseField
    public String item;

    @DatabaseField
    public String question;

    @DatabaseField
    public String answer;

    @DatabaseField
    public String comment;

    @DatabaseField
    public int general_id;

    @DatabaseField
    public String status;

    @DatabaseField
    public Date submitted_date;

    public GeneralIssuesModel() {

    }

    /**
     * Needs the item, question, answer and comment keys, and throws if any is absent. general_id
     * comes from the argument. term and year stay null.
     */
    public GeneralIssuesModel(JsonObject model, int general_id){
        this.item = model.get("item").getAsString();
        this.question = model.get("question").getAsString();
        this.answer = model.get("answer").getAsString();
        this.comment = model.get("comment").getAsString();
        this.general_id = general_id;
        this.status = "draft";
        this.submitted_date = new Date(System.currentTimeMillis());
    }
}
