/*
 * Shows one row per school from a list of compound termly records, each marked with a submission
 * status of "YES", and opens a dialog with that school's pupil performance table when the row is
 * tapped. getView reuses row views through a DataHolderItem kept as the view tag, and builds the
 * dialog header and footer on each bind. It also installs a click listener that turns the record's
 * JSON array into TermItem rows only when the row is tapped. TermItem.typeLevel is static state
 * shared with the other termly adapters, so it is set again on each click before the rows are
 * built.
 */
package me.seldanix.src.csDashboard.termly.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import me.seldanix.src.R;
import me.seldanix.src.csDashboard.csModels.CompoundTermlyItem;
import me.seldanix.src.csDashboard.csModels.TermItem;
import me.seldanix.src.csDashboard.cs_utils.CSDialogHelper;
import me.seldanix.src.csDashboard.cs_utils.CSStorageHelper;
import me.seldanix.src.csDashboard.cs_utils.CS_CommonUtils;

public class CSPupilPerformanceListAdapter extends BaseAdapter {

    Context context;
    CSStorageHelper storageHelper;
    /**
     * Must be assigned before the adapter is attached to a list, since getCount and getItem read
     * it directly and it has no empty default.
     */
    public List<CompoundTermlyItem> loadedTermData;
    final CS_CommonUtils commonUtils;
    final CSDialogHelper dialogHelper;

    public CSPupilPerformanceListAdapter(Context ctx) {
        this.context = ctx;
        this.storageHelper = new CSStorageHelper(ctx);
        this.commonUtils = new CS_CommonUtils(ctx);
        this.dialogHelper = new CSDialogHelper(ctx);
    }

    @Override
    public int getCount() {
        return this.loadedTermData.size();
    }

    @Override
    public CompoundTermlyItem getItem(int pos) {
        return this.loadedTermData.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DataHolderItem dataHolderItem;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.cs_termly_total_numbers_list_item,
                    parent, false);
            dataHolderItem = new DataHolderItem();
            dataHolderItem.schoolName = convertView.findViewById(R.id.main_name);
            dataHolderItem.submissionStatus = convertView.findViewById(R.id.total_text_view);
            dataHolderItem.textDescription = convertView.findViewById(R.id.main_text_description);
            // The label is fixed, so it is set only when a row is inflated; recycled rows keep the
            // text already set.
            dataHolderItem.textDescription.setText("Submission Status");
            dataHolderItem.row = convertView.findViewById(R.id.data_linear_layout);
            convertView.setTag(dataHolderItem);
        } else {
            dataHolderItem = (DataHolderItem) convertView.getTag();
        }
        // Nine column titles, in the same order as the nine values passed to each TermItem in the
        // click listener below.
        String[] headers = {"Class", "GH Lang. Ave.", "GH Lang. Above Ave.", "Eng Ave.", "Eng. Above Ave.", "Math Ave.", "Math Above Ave.", "Science Ave.", "Science Above Ave."};
        final View tableHeaderView = this.commonUtils.getHeaderView(headers);
        // Both stay empty when the record's data array has no elements, so a footer is still built
        // for a record with no entries.
        String dataID = "";
        String dataCollectorID = "";
        if(getItem(position).getDataArray().size() > 0){
            // Only the first element of the array supplies the id and collector id used by the
            // footer, even when the array holds several class levels.
            dataID = getItem(position).getDataArray().get(0).getAsJsonObject().get("id").getAsString();
            dataCollectorID = getItem(position).getDataArray().get(0).getAsJsonObject().get("data_collector_id").getAsString();
        }
        final View dialogFooterView = this.commonUtils.getFooterView("pupil_performance", dataID, dataCollectorID);
        // The listener is replaced on every bind, so a recycled row opens the dialog for its
        // current position, which is captured through the final parameter.
        dataHolderItem.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the TermItems are constructed, because the value is static and other
                // adapters set it to their own levels.
                TermItem.typeLevel = 9;
                List<TermItem> pupilPerformanceList = new ArrayList<TermItem>();
                // One TermItem per array element, so the dialog table has one line per class level
                // entry; an empty array gives an empty list.
                for(JsonElement ele : getItem(position).getDataArray()){
                    JsonObject jo = ele.getAsJsonObject();
                    pupilPerformanceList
                            .add(
                                    new TermItem(
                                        CS_CommonUtils.getJsonString(jo, "level"),
                                        CS_CommonUtils.getJsonString(jo, "average_ghanaian_language_score"),
                                        CS_CommonUtils.getJsonString(jo, "num_pupil_who_score_above_average_in_ghanaian_language"),
                                        CS_CommonUtils.getJsonString(jo, "average_english_score"),
                                        CS_CommonUtils.getJsonString(jo, "num_pupil_who_score_above_average_in_english"),
                                        CS_CommonUtils.getJsonString(jo, "average_maths_score"),
                                        CS_CommonUtils.getJsonString(jo, "num_pupil_who_score_above_average_in_maths"),
                                        CS_CommonUtils.getJsonString(jo, "average_science_score"),
                                        CS_CommonUtils.getJsonString(jo, "num_pupil_who_score_above_average_in_science")
                                    )
                            );
                }
                dialogHelper.displaySingleTermlyIInfo(
                        getItem(position).getSchoolName(),
                        "Termly Pupil Performance Info",
                        pupilPerformanceList,
                        tableHeaderView,
                        dialogFooterView
                );
            }
        });
        dataHolderItem.schoolName.setText(getItem(position).getSchoolName());
        // The status shown is always "YES", whatever the record holds.
        String availabilityStatus = "YES";
        dataHolderItem.submissionStatus.setText(availabilityStatus);
        return convertView;
    }


    class DataHolderItem {
        TextView schoolName, submissionStatus, dataAvailabilityInfoTV, textDescription;
        LinearLayout row;
    }

}
