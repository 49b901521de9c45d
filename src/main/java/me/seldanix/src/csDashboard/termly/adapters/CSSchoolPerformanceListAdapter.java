/*
 * Shows one list row per school's termly records-and-performance entry, counting how many of
 * eleven record books are marked yes and how many no. getView zeroes "yes" and "no" counters
 * stored on the record, passes each book's raw value to incrementStatus and shows the two totals.
 * It also builds an eleven-row book/availability table with a header and footer, which a tap on
 * the row hands to the dialog helper. The static TermItem.typeLevel is set to 2 at bind and again
 * on tap, because it is shared with adapters that set 4.
 */
package me.seldanix.src.csDashboard.termly.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import me.seldanix.src.R;
import me.seldanix.src.csDashboard.csModels.TermItem;
import me.seldanix.src.csDashboard.cs_utils.CSDialogHelper;
import me.seldanix.src.csDashboard.cs_utils.CSStorageHelper;
import me.seldanix.src.csDashboard.cs_utils.CS_CommonUtils;

public class CSSchoolPerformanceListAdapter extends BaseAdapter {
    Context context;
    CSStorageHelper storageHelper;
    final CS_CommonUtils commonUtils;
    final CSDialogHelper dialogHelper;
    /**
     * Records behind the list. getCount and getItem read this array directly, and getView adds
     * "yes" and "no" counter properties to each object it binds.
     */
    public JsonArray loadedTermData = new JsonArray();

    public CSSchoolPerformanceListAdapter(Context context) {
        this.context = context;
        storageHelper = new CSStorageHelper(context);
        commonUtils = new CS_CommonUtils(context);
        dialogHelper = new CSDialogHelper(context);
    }

    @Override
    public int getCount() {
        return loadedTermData.size();
    }

    @Override
    public JsonObject getItem(int i) {
        // Throws for an out-of-range index or a non-object element. The object returned is the
        // live element, so counters written to it persist in loadedTermData.
        return loadedTermData.get(i).getAsJsonObject();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        DataHolderItem dataHolder;

        // Inflation and view lookup happen only for new rows. Recycled rows take the cached holder
        // from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cs_termly_yes_no_totals_list_item, viewGroup, false);

            dataHolder = new DataHolderItem();

            dataHolder.schoolName = (TextView) convertView.findViewById(R.id.main_name);
            dataHolder.yesTextView = (TextView) convertView.findViewById(R.id.yes_text_view);
            dataHolder.noTextView = (TextView) convertView.findViewById(R.id.no_text_view);
            dataHolder.row = (LinearLayout) convertView.findViewById(R.id.data_linear_layout);

            convertView.setTag(dataHolder);
        } else {
            dataHolder = (DataHolderItem) convertView.getTag();
        }

        final JsonObject termHandlerData = getItem(i);

        // Both counters live on the record, so they are reset on every bind. Otherwise a row
        // redrawn after scrolling would count its books twice.
        getItem(i).addProperty("yes", 0);
        getItem(i).addProperty("no", 0);

        final String schoolId = CS_CommonUtils.getJsonString(termHandlerData, "school_id");
        final JsonObject schoolData = storageHelper.getOneSchoolById(schoolId);
        final String schoolName = CS_CommonUtils.getJsonString(schoolData, "name");

        dataHolder.schoolName.setText(schoolName);

        // Example: 7 books "yes", 3 "no" and 1 with any other value end with yes 7 and no 3. The
        // other value adds to neither counter, so the two totals need not sum to eleven.
        incrementStatus(CS_CommonUtils.getJsonString(termHandlerData, "admission_register"), i);
        incrementStatus(CS_CommonUtils.getJsonString(termHandlerData, "class_registers"), i);
        incrementStatus(CS_CommonUtils.getJsonString(termHandlerData, "teacher_attendance_register"), i);
        incrementStatus(CS_CommonUtils.getJsonString(termHandlerData, "log"), i);
        incrementStatus(CS_CommonUtils.getJsonString(termHandlerData, "visitors"), i);
        incrementStatus(CS_CommonUtils.getJsonString(termHandlerData, "sba"), i);
        incrementStatus(CS_CommonUtils.getJsonString(termHandlerData, "movement"), i);
        incrementStatus(CS_CommonUtils.getJsonString(termHandlerData, "spip"), i);
        incrementStatus(CS_CommonUtils.getJsonString(termHandlerData, "inventory_books"), i);
        incrementStatus(CS_CommonUtils.getJsonString(termHandlerData, "cummulative_records_books"), i);
        incrementStatus(CS_CommonUtils.getJsonString(termHandlerData, "continous_assessment"), i);

        dataHolder.yesTextView.setText(getItem(i).get("yes").getAsString());
        dataHolder.noTextView.setText(getItem(i).get("no").getAsString());

        TermItem.typeLevel = 2;

        // The table shows each book's value after sentence-case formatting, while the counts above
        // compare the unformatted value. It is built at bind time, so the dialog reflects the last
        // bind.
        final List<TermItem> termItemList = new ArrayList<TermItem>() {
            {
                add(new TermItem("Admission Register", CS_CommonUtils.formatStringWithSpacesToSentenceCase((CS_CommonUtils.getJsonString(termHandlerData, "admission_register")))));
                add(new TermItem("Class Registers", CS_CommonUtils.formatStringWithSpacesToSentenceCase((CS_CommonUtils.getJsonString(termHandlerData, "class_registers")))));
                add(new TermItem("Teacher Attendance Register", CS_CommonUtils.formatStringWithSpacesToSentenceCase((CS_CommonUtils.getJsonString(termHandlerData, "teacher_attendance_register")))));
                add(new TermItem("Log Book", CS_CommonUtils.formatStringWithSpacesToSentenceCase((CS_CommonUtils.getJsonString(termHandlerData, "log")))));
                add(new TermItem("Visitors' Book", CS_CommonUtils.formatStringWithSpacesToSentenceCase((CS_CommonUtils.getJsonString(termHandlerData, "visitors")))));
                add(new TermItem("SBA", CS_CommonUtils.formatStringWithSpacesToSentenceCase((CS_CommonUtils.getJsonString(termHandlerData, "sba")))));
                add(new TermItem("Movement Book", CS_CommonUtils.formatStringWithSpacesToSentenceCase((CS_CommonUtils.getJsonString(termHandlerData, "movement")))));
                add(new TermItem("SPIP", CS_CommonUtils.formatStringWithSpacesToSentenceCase((CS_CommonUtils.getJsonString(termHandlerData, "spip")))));
                add(new TermItem("Inventory Books", CS_CommonUtils.formatStringWithSpacesToSentenceCase((CS_CommonUtils.getJsonString(termHandlerData, "inventory_books")))));
                add(new TermItem("Cumulative Record Books", CS_CommonUtils.formatStringWithSpacesToSentenceCase((CS_CommonUtils.getJsonString(termHandlerData, "cummulative_records_books")))));
                add(new TermItem("Continuous Assessment / SMB", CS_CommonUtils.formatStringWithSpacesToSentenceCase((CS_CommonUtils.getJsonString(termHandlerData, "continous_assessment")))));
            }
        };

        final String headers[] = {"Book", "Availability"};
        final View headerView = commonUtils.getHeaderView(headers);
        // The footer is tied to this record by the "school_records_performance" key, the record id
        // and its data_collector_id.
        final View footerView = commonUtils.getFooterView("school_records_performance", CS_CommonUtils.getJsonString(termHandlerData, "id"), CS_CommonUtils.getJsonString(termHandlerData, "data_collector_id"));
        dataHolder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reassigned here because another adapter may have changed the shared static value
                // between bind and tap.
                TermItem.typeLevel = 2;
                dialogHelper.displaySingleTermlyIInfo(schoolName, "Termly School Records and Performance Info", termItemList, headerView, footerView);
            }
        });

        return convertView;
    }

    class DataHolderItem {
        TextView schoolName;
        TextView yesTextView;
        TextView noTextView;
        TextView dataAvailabilityInfoTV;
        LinearLayout row;
    }

    /**
     * The value itself is used as the property key, so only an exact lowercase "yes" or "no"
     * increments the matching counter, which getView must have set first. Any other string, such
     * as "Yes", changes nothing. Both branches do the same thing and differ only in which key they
     * match.
     */
    private void incrementStatus(final String status, final int rowIndex) {
        if (status.equals("yes")) {
            int mainValue = getItem(rowIndex).get(status).getAsInt();
            int tmpValue = mainValue + 1;
            getItem(rowIndex).addProperty(status, tmpValue);
        } else if (status.equals("no")) {
            int mainValue = getItem(rowIndex).get(status).getAsInt();
            int tmpValue = mainValue + 1;
            getItem(rowIndex).addProperty(status, tmpValue);
        }
    }

}
