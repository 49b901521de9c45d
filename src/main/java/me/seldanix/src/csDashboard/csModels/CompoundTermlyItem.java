/*
 * Groups one school's id and name with a JsonArray of data elements collected for that school.
 */
package me.seldanix.src.csDashboard.csModels;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public class CompoundTermlyItem{
    String schoolId;
    String schoolName;
    /**
     * Starts empty so addDataToArray works before any setDataArray; after setDataArray, later adds
     * go into the array object the caller passed in.
     */
    JsonArray dataArray = new JsonArray();
    public CompoundTermlyItem(){}
    public String getSchoolName() {
        return schoolName;
    }
    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
    public JsonArray getDataArray() {
        return dataArray;
    }
    public void setDataArray(JsonArray dataArray) {
        this.dataArray = dataArray;
    }
    public void addDataToArray(JsonElement element){
        dataArray.add(element);
    }
    public String getSchoolId() {
        return schoolId;
    }
    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }
}
