/*
 * Maps the grants table, storing a grant's type, amount, tranche and date as strings. There is no
 * status or timestamp. The empty constructor is for ORMLite reads.
 */
package me.seldanix.src.models.SchoolReportCard;

import com.google.gson.JsonObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "grants")
public class Grant {

    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField
    public String grantType;

    @DatabaseField
    public String amount;

    @DatabaseField
    public String tranche;

    @DatabaseField
    public String date;

    public Grant() {

    }

    /**
     * Renames the input keys as it copies them: grantName becomes grantType, grantAmount becomes
     * amount and grantDate becomes date. Each key must be present.
     */
    public Grant(JsonObject grantObject){
        this.grantType = grantObject.get("grantName").getAsString();
        this.amount = grantObject.get("grantAmount").getAsString();
        this.tranche = grantObject.get("tranche").getAsString();
        this.date = grantObject.get("grantDate").getAsString();
    }
}
