/*
 * Stores one kind of support a school receives, with its cash and in-kind values as text, in
 * types_of_support.
 */
package me.seldanix.src.models.SchoolReportCard;

import com.google.gson.JsonObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "types_of_support")
public class TypesOfSupportModel {

    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField
    public String support;

    @DatabaseField
    public String cash;

    @DatabaseField
    public String kind;

    public TypesOfSupportModel() {

    }

    /**
     * Gson key lookup is case-sensitive, so the JSON must use Cash and Kind capitalised and
     * supporttype in lower case.
     */
    public TypesOfSupportModel(JsonObject rootObject) {
        this.support = rootObject.get("supporttype").getAsString();
        this.cash  = rootObject.get("Cash").getAsString();
        this.kind = rootObject.get("Kind").getAsString();

    }

}
