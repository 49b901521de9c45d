/*
 * Shows one list row per school's termly meeting record, giving the school name and the total
 * number of meetings it held. getView resets a "meetings" counter on the record and then calls
 * incrementTotal with the staff, SPAM, PTA and SMC meeting counts. The row displays that sum. The
 * same bind step builds the per-meeting table, its header and its footer, and a tap on the row
 * passes them to the dialog helper. The static TermItem.typeLevel is set to 4 while the table rows
 * are built and again before the dialog opens, because it is shared with adapters that assign 2.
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

public class CSSchoolMeetingsListAdapter extends BaseAdapter {

    Context context;
    CSStorageHelper storageHelper;
    CSDialogHelper dialogHelper;
    CS_CommonUtils commonUtils;
    /**
     * Records behind the list. getCount and getItem read this array directly, so its contents
     * decide how many rows there are. getView also writes a "meetings" counter into each object it
     * binds.
     */
    public JsonArray loadedTermData = new JsonArray();

    public CSSchoolMeetingsListAdapter(Context context) {
        this.context = context;
        storageHelper = new CSStorageHelper(context);
        dialogHelper = new CSDialogHelper(context);
        commonUtils = new CS_CommonUtils(context);
    }

    @Override
    public int getCount() {
        return loadedTermData.size();
    }

    @Override
    public JsonObject getItem(int i) {
        // Throws if the index is out of range or the element is not a JSON object. The object
        // returned is the element itself, so properties added to it stay in loadedTermData.
        return loadedTermData.get(i).getAsJsonObject();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        DataHolderItem dataHolder;

        // A new row is inflated and its views are looked up only once. Recycled rows reuse the
        // holder cached in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cs_termly_total_numbers_list_item, viewGroup, false);

            dataHolder = new DataHolderItem();

            dataHolder.schoolName = (TextView) convertView.findViewById(R.id.main_name);
            dataHolder.mainTextView = (TextView) convertView.findViewById(R.id.main_text_description);
            dataHolder.totalTextView = (TextView) convertView.findViewById(R.id.total_text_view);
            dataHolder.row = (LinearLayout) convertView.findViewById(R.id.data_linear_layout);

            convertView.setTag(dataHolder);

        } else {
            dataHolder = (DataHolderItem) convertView.getTag();
        }

        final JsonObject termHandlerData = getItem(i);

        // The total is stored on the record itself, so it must be zeroed first. Without this
        // reset, each redraw of the row would add the four counts again.
        getItem(i).addProperty("meetings", 0);

        final String schoolId = CS_CommonUtils.getJsonString(termHandlerData, "school_id");
        final JsonObject schoolData = storageHelper.getOneSchoolById(schoolId);
        final String schoolName = CS_CommonUtils.getJsonString(schoolData, "name");

        dataHolder.schoolName.setText(schoolName);

        // Example: 3 staff, 1 SPAM, 2 PTA and 0 SMC meetings leave "meetings" at 6, which the
        // lines below display.
        incrementTotal(CS_CommonUtils.getJsonInteger(termHandlerData, "number_of_staff_meeting"), i);
        incrementTotal(CS_CommonUtils.getJsonInteger(termHandlerData, "number_of_spam_meeting"), i);
        incrementTotal(CS_CommonUtils.getJsonInteger(termHandlerData, "number_of_pta_meeting"), i);
        incrementTotal(CS_CommonUtils.getJsonInteger(termHandlerData, "number_of_smc_meeting"), i);

        dataHolder.mainTextView.setText("Number of Meetings Held");
        dataHolder.totalTextView.setText(getItem(i).get("meetings").getAsString());

        TermItem.typeLevel = 4;

        // Built at bind time and captured by the click listener, so the dialog shows the values
        // read at the last bind, not at tap time.
        final List<TermItem> termItemList = new ArrayList<TermItem>() {
            {
                add(new TermItem("Staff Meetings", CS_CommonUtils.getJsonString(termHandlerData, "number_of_staff_meeting"), String.valueOf(CS_CommonUtils.getJsonInteger(termHandlerData, "num_males_present_at_staff_meeting")), String.valueOf(CS_CommonUtils.getJsonInteger(termHandlerData, "num_females_present_at_staff_meeting"))));
                add(new TermItem("Spam Meetings", CS_CommonUtils.getJsonString(termHandlerData, "number_of_spam_meeting"), String.valueOf(CS_CommonUtils.getJsonInteger(termHandlerData, "num_males_present_at_spam_meeting")), String.valueOf(CS_CommonUtils.getJsonInteger(termHandlerData, "num_females_present_at_spam_meeting"))));
                add(new TermItem("PTA Meetings", CS_CommonUtils.getJsonString(termHandlerData, "number_of_pta_meeting"), String.valueOf(CS_CommonUtils.getJsonInteger(termHandlerData, "num_males_present_at_pta_meeting")), String.valueOf(CS_CommonUtils.getJsonInteger(termHandlerData, "num_females_present_at_pta_meeting"))));
                add(new TermItem("SMC Meetings", CS_CommonUtils.getJsonString(termHandlerData, "number_of_smc_meeting"), String.valueOf(CS_CommonUtils.getJsonInteger(termHandlerData, "num_males_present_at_smc_meeting")), String.valueOf(CS_CommonUtils.getJsonInteger(termHandlerData, "num_females_present_at_smc_meeting"))));
            }
        };

        final String headers[] = {"Meeting", "Frequency", "Males Present", "Females Present"};
        final View headerView = commonUtils.getHeaderView(headers);
        // The footer is tied to this record by the "schools_meeting" key, the record's id and its
        // data_collector_id.
        final View footerView = commonUtils.getFooterView("schools_meeting", CS_CommonUtils.getJsonString(termHandlerData, "id"), CS_CommonUtils.getJsonString(termHandlerData, "data_collector_id"));
        dataHolder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TermItem.typeLevel = 4;
                dialogHelper.displaySingleTermlyIInfo(schoolName, "Termly Meeting Info\n \nCS Visits : " + CS_CommonUtils.getJsonInteger(termHandlerData, "number_of_circuit_supervisor_visit") + "\nNumber of Insets : " + CS_CommonUtils.getJsonInteger(termHandlerData, "number_of_inset"), termItemList, headerView, footerView);
            }
        });


        return convertView;
    }

    /**
     * Reads the current "meetings" value, adds currentValue and writes the sum back. "meetings"
     * must already be set, because JsonObject.get returns null for a missing key.
     */
    private void incrementTotal(final int currentValue, final int rowIndex) {
        int mainValue = getItem(rowIndex).get("meetings").getAsInt();
        int tmpValue = currentValue + mainValue;
        getItem(rowIndex).addProperty("meetings", tmpValue);
    }

    class DataHolderItem {
        TextView schoolName;
        TextView mainTextView;
        TextView totalTextView;
        TextView dataAvailabilityInfoTV;
        LinearLayout row;
    }

}
