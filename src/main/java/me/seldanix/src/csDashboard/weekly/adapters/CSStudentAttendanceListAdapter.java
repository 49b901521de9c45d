/*
 * Feeds the weekly student attendance table with one row per class level in
 * `normalAttendanceData`. Special-needs counts are matched in from `specialAttendanceData` by
 * level. The two public arrays start empty and are assigned by the screen before it refreshes the
 * list. Each bound row also sets the shared days spinner from the row's `number_of_week_days`.
 */
package me.seldanix.src.csDashboard.weekly.adapters;

import android.content.Context;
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
import me.seldanix.src.csDashboard.cs_utils.CS_CommonUtils;

public class CSStudentAttendanceListAdapter extends BaseAdapter {
    Context context;
    /**
     * With an empty array, `getCount` returns 0 and the list has no rows until the screen assigns
     * data.
     */
    public JsonArray normalAttendanceData = new JsonArray();
    public JsonArray specialAttendanceData = new JsonArray();
    Spinner numOfDaysSpinner;

    /**
     * The spinner belongs to the screen and not to a row; `context` is filled in later from the
     * list in `getView`.
     */
    public CSStudentAttendanceListAdapter(Spinner numOfDaysSpinner) {
        this.numOfDaysSpinner = numOfDaysSpinner;
    }

    @Override
    public int getCount() {
        return normalAttendanceData.size();
    }

    @Override
    public JsonObject getItem(int position) {
        return normalAttendanceData.get(position).getAsJsonObject();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        context = parent.getContext();
        DataHolderItem holder = null;
        // A row is inflated and its views are cached in a holder only when there is nothing to
        // recycle.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(
                    R.layout.cs_weekly_student_data_row_item, parent, false);

            holder = new DataHolderItem();
            holder.className = (TextView) convertView
                    .findViewById(R.id.className);
            holder.boys = (BootstrapEditText) convertView
                    .findViewById(R.id.boys);
            holder.specBoys = (BootstrapEditText) convertView
                    .findViewById(R.id.specBoys);
            holder.girls = (BootstrapEditText) convertView
                    .findViewById(R.id.girls);
            holder.specGirls = (BootstrapEditText) convertView
                    .findViewById(R.id.specGirls);
            holder.total = (BootstrapEditText) convertView
                    .findViewById(R.id.totalInClass);
            holder.dataAvailabilityInfoTV = (TextView) convertView
                    .findViewById(R.id.dataAvailabilityInfoTV);



            convertView.setTag(holder);
        } else {
            holder = (DataHolderItem) convertView.getTag();
        }


        // The "data unavailable" text goes into the row's own info view.
        if (getCount() == 0) {
            holder.dataAvailabilityInfoTV.setText(R.string.data_unavailable);
        } else {
            holder.className.setText(getItem(position).get("level").getAsString());
            holder.boys.setText(getItem(position).get("num_males").getAsString());
            // Reset to "0" so that a recycled row keeps no stale special counts, and a level with
            // no special entry shows zero.
            holder.specBoys.setText("0");
            holder.girls.setText(getItem(position).get("num_females").getAsString());
            holder.specGirls.setText("0");
            // Attendance rows read `total` and not `total_enrolment`.
            holder.total.setText(getItem(position).get("total").getAsString());
            // Every bind moves the screen's spinner, so the last bound row sets it; the index is
            // found by matching `number_of_week_days` within `scaleDaysInAWeek`.
            numOfDaysSpinner.setSelection(CS_CommonUtils.getSpinnerArrayIndex(context.getResources().getStringArray(R.array.scaleDaysInAWeek), getItem(position).get("number_of_week_days").getAsString()), true);
            // Levels match after trimming and ignoring case, e.g. "Class 3 " matches "class 3".
            // When several entries match, the last one wins.
            for (JsonElement e : this.specialAttendanceData) {
                JsonObject jsonObject = e.getAsJsonObject();
                if (jsonObject.get("level").getAsString().trim().equalsIgnoreCase(getItem(position).get("level").getAsString().trim())) {
                    holder.specBoys.setText(jsonObject.get("num_males").getAsString());
                    holder.specGirls.setText(jsonObject.get("num_females").getAsString());
                }
            }
        }


        return convertView;
    }

    class DataHolderItem {
        TextView className, dataAvailabilityInfoTV;
        BootstrapEditText girls, specGirls, boys, specBoys, total;

    }
}
