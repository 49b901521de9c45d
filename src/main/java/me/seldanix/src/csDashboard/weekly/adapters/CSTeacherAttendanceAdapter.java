/*
 * Binds each weekly teacher attendance record in teacherAttendanceData to a list row, showing the
 * teacher's name and four day counts. For each row, getView looks up the teacher by the record's
 * "teacher_id" through CSStorageHelper. It copies the record's fields and any matching entry from
 * classManagementData onto that teacher object under "cs_"-prefixed keys, and hands the combined
 * object to CSDialogHelper when the name is tapped. Both JSON arrays are public and filled by the
 * caller; the adapter only reads them. The days-in-session spinner passed in from outside is also
 * set as each row is drawn.
 */
package me.seldanix.src.csDashboard.weekly.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import me.seldanix.src.R;
import me.seldanix.src.csDashboard.cs_utils.CSDialogHelper;
import me.seldanix.src.csDashboard.cs_utils.CSStorageHelper;
import me.seldanix.src.csDashboard.cs_utils.CS_CommonUtils;

public class CSTeacherAttendanceAdapter extends BaseAdapter{
    /**
     * Every element must be a JSON object, because getItem calls getAsJsonObject on it and Gson
     * throws for anything else.
     */
    public JsonArray teacherAttendanceData = new JsonArray();
    /**
     * The whole array is scanned for every row drawn; an entry belongs to a row when its
     * "teacher_id" string equals the looked-up teacher's "id".
     */
    public JsonArray classManagementData = new JsonArray();
    /**
     * Holds the views of one row. It is stored as the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    class DataHolderItem {
        TextView teacherName;
        TextView dataAvailabilityInfoTV;
        BootstrapEditText presentDays;
        BootstrapEditText punctualDays;
        BootstrapEditText absentDays;
        BootstrapEditText absentDaysWithoutPermission;

    }
    Context context;
    CSDialogHelper dialogHelper;
    Spinner numberOfDaysSessionSpinner;
    CSStorageHelper storageHelper;
    /**
     * The spinner is not owned by the list rows; getView changes its selection on every bind.
     */
    public CSTeacherAttendanceAdapter(Spinner numberOfDaysSessionSpinner, Context context) {
        this.numberOfDaysSessionSpinner=numberOfDaysSessionSpinner;
        storageHelper = new CSStorageHelper(context);
        dialogHelper = new CSDialogHelper(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return teacherAttendanceData.size();
    }

    @Override
    public JsonObject getItem(int i) {
        return teacherAttendanceData.get(i).getAsJsonObject();
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the position, not the record, when the
        // array is changed.
        return i;
    }

    @Override
    public View getView(int row, View view, ViewGroup parent) {
        DataHolderItem dataHolder;
        // A null view means a new row; otherwise the row is recycled and still carries the
        // previous row's text and click listener, which is why both branches further down
        // overwrite all of them.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.cs_weekly_teacher_attendance_data_row_item, parent, false);

            dataHolder = new DataHolderItem();

            dataHolder.teacherName = (TextView) view.findViewById(R.id.teacherName);
            dataHolder.dataAvailabilityInfoTV = (TextView) view.findViewById(R.id.dataAvailabilityInfoTV);
            dataHolder.presentDays = (BootstrapEditText) view.findViewById(R.id.present);
            dataHolder.punctualDays = (BootstrapEditText) view.findViewById(R.id.punctual);
            dataHolder.absentDays = (BootstrapEditText) view.findViewById(R.id.absent);
            dataHolder.absentDaysWithoutPermission = (BootstrapEditText) view.findViewById(R.id.absent_without_permission);

            view.setTag(dataHolder);
        } else {
            dataHolder = (DataHolderItem) view.getTag();
        }

        //If the item's length is zero that means it is no data available item
        if (getCount() == 0) {
            dataHolder.dataAvailabilityInfoTV.setText(R.string.data_unavailable);
        }

        final JsonObject PuncItem = getItem(row);
        Log.e("puncitem",PuncItem.toString());
        // Every attendance entry must carry "teacher_id". If the lookup finds no teacher, the
        // row's text is cleared and its click listener removed.
        final JsonObject teacherInLoop = storageHelper.getOneTeacherById(PuncItem.get("teacher_id").getAsString());
        if (teacherInLoop != null) { // If teacher details are available for this item
            Log.e("teachItem",teacherInLoop.toString());
            // Copies the record onto the teacher object so the dialog gets a single object. The
            // comments value is read from the record's own "cs_comments" key, while the other
            // fields drop their "cs_" prefix in the source.
            teacherInLoop.addProperty("cs_week_number", CS_CommonUtils.getJsonString(PuncItem,"week_number"));
            teacherInLoop.addProperty("cs_term", CS_CommonUtils.getJsonString(PuncItem,"term"));
            teacherInLoop.addProperty("cs_year", CS_CommonUtils.getJsonString(PuncItem,"year"));
            teacherInLoop.addProperty("cs_days_present", CS_CommonUtils.getJsonString(PuncItem,"days_present"));
            teacherInLoop.addProperty("cs_days_punctual", CS_CommonUtils.getJsonString(PuncItem,"days_punctual"));
            teacherInLoop.addProperty("cs_days_absent_with_permission", CS_CommonUtils.getJsonString(PuncItem,"days_absent_with_permission"));
            teacherInLoop.addProperty("cs_days_absent_without_permission", CS_CommonUtils.getJsonString(PuncItem,"days_absent_without_permission"));
            teacherInLoop.addProperty("cs_lesson_plans", CS_CommonUtils.getJsonString(PuncItem,"lesson_plans"));
            teacherInLoop.addProperty("cs_num_of_exercises_given", CS_CommonUtils.getJsonString(PuncItem,"num_of_exercises_given"));
            teacherInLoop.addProperty("cs_num_of_exercises_marked", CS_CommonUtils.getJsonString(PuncItem,"num_of_exercises_marked"));
            teacherInLoop.addProperty("cs_comments", CS_CommonUtils.getJsonString(PuncItem,"cs_comments"));

            dataHolder.teacherName.setText(CS_CommonUtils.getJsonString(teacherInLoop,"first_name")+" "+CS_CommonUtils.getJsonString(teacherInLoop,"last_name"));
            dataHolder.presentDays.setText(CS_CommonUtils.getJsonString(PuncItem,"days_present"));
            dataHolder.punctualDays.setText(CS_CommonUtils.getJsonString(PuncItem,"days_punctual"));
            dataHolder.absentDays.setText(CS_CommonUtils.getJsonString(PuncItem,"days_absent_with_permission"));
            dataHolder.absentDaysWithoutPermission.setText(CS_CommonUtils.getJsonString(PuncItem,"days_absent_without_permission"));

            // Class Management Express data
            teacherInLoop.addProperty("class_management_exists", false); // Will be true when data is found below
            // Each matching entry overwrites the four class-management keys, so if one teacher has
            // several entries the last one in the array wins. With no match, the flag stays false.
            for (JsonElement classManagementItemObject : classManagementData) {
                JsonObject classManagementItem = classManagementItemObject.getAsJsonObject();
                if (CS_CommonUtils.getJsonString(classManagementItem,"teacher_id").equals(CS_CommonUtils.getJsonString(teacherInLoop,"id"))) {
                    teacherInLoop.addProperty("cs_class_control", CS_CommonUtils.getJsonString(classManagementItem,"class_control"));
                    teacherInLoop.addProperty("cs_children_behaviour", CS_CommonUtils.getJsonString(classManagementItem,"children_behaviour"));
                    teacherInLoop.addProperty("cs_children_participation", CS_CommonUtils.getJsonString(classManagementItem,"children_participation"));
                    teacherInLoop.addProperty("cs_teacher_discipline", CS_CommonUtils.getJsonString(classManagementItem,"teacher_discipline"));

                    teacherInLoop.addProperty("class_management_exists", true);
                }
            }

            // The listener captures this row's teacherInLoop and is replaced on every bind, so a
            // recycled row opens the teacher it now shows.
            dataHolder.teacherName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogHelper.displayTeacherAttendanceInfo(teacherInLoop);
                }
            });
        } else {
            // Blanking matters for recycled rows: otherwise the row would keep showing the
            // previous teacher's name, counts and dialog.
            dataHolder.teacherName.setText("");
            dataHolder.presentDays.setText("");
            dataHolder.punctualDays.setText("");
            dataHolder.absentDays.setText("");
            dataHolder.absentDaysWithoutPermission.setText("");
            dataHolder.teacherName.setOnClickListener(null);
        }

        // Set selection for number of days in session
        numberOfDaysSessionSpinner.setSelection(CS_CommonUtils.getSpinnerArrayIndex(context.getResources().getStringArray(R.array.scaleDaysInAWeek),CS_CommonUtils.getJsonString(PuncItem,"days_in_session")), true);

        return view;
    }
}
