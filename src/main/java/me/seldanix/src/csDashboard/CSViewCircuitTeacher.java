/*
 * Shows a read-only profile of one teacher, taken from the static setTeacher object that the
 * launching screen must assign before this activity starts. In onCreate it looks up the teacher's
 * school in local storage by school_id and uses the school's name as the screen title. It then
 * copies each teacher field into its TextView. The class line joins class_subject_taught and
 * class_taught with a space and trims the result, so an empty part leaves no stray space.
 */
package me.seldanix.src.csDashboard;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonObject;

import me.seldanix.src.R;
import me.seldanix.src.csDashboard.cs_utils.CSStorageHelper;

import static me.seldanix.src.csDashboard.cs_utils.CS_CommonUtils.getJsonString;

public class CSViewCircuitTeacher extends Activity {

    /**
     * Static so that another screen can hand over the teacher just before startActivity. It is
     * read only in onCreate, so it must be non-null by then, and every instance shows whatever
     * object was assigned last.
     */
    public static JsonObject setTeacher;
    CSStorageHelper storageHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cs_view_circuit_teacher);
        storageHelper = new CSStorageHelper(this);

        // The school comes from local storage, not from the network, so the title shows the school
        // list that was last saved.
        JsonObject teacherSchool = storageHelper.getOneSchoolById(getJsonString(setTeacher, "school_id"));
        setTitle(getJsonString(teacherSchool, "name"));

        ((TextView) findViewById(R.id.teacherFirstName)).setText(getJsonString(setTeacher, "first_name"));
        ((TextView) findViewById(R.id.teacherLastName)).setText(getJsonString(setTeacher, "last_name"));
        ((TextView) findViewById(R.id.teacherCategory)).setText(getJsonString(setTeacher, "category"));
        ((TextView) findViewById(R.id.teacherStaffNumber)).setText(getJsonString(setTeacher, "staff_number"));
        ((TextView) findViewById(R.id.teacherGender)).setText(getJsonString(setTeacher, "gender"));
        ((TextView) findViewById(R.id.teacherLevelTaught)).setText(getJsonString(setTeacher, "level_taught"));
        ((TextView) findViewById(R.id.teacherClassSubject)).setText((getJsonString(setTeacher, "class_subject_taught") + " " + getJsonString(setTeacher, "class_taught")).trim());
        ((TextView) findViewById(R.id.teacherHighestAcademicQualification)).setText(getJsonString(setTeacher, "highest_academic_qualification"));
        ((TextView) findViewById(R.id.teacherHighestProfessionalQualification)).setText(getJsonString(setTeacher, "highest_professional_qualification"));
        ((TextView) findViewById(R.id.teacherRank)).setText(getJsonString(setTeacher, "rank"));
        ((TextView) findViewById(R.id.teacherYearsInSchool)).setText(getJsonString(setTeacher, "years_in_the_school"));
    }
}
