/*
 * Shows one row per school from a list of compound termly records, each holding a school name and
 * an array of general-issue entries, with a fixed "YES" submission status. getView fills in the
 * row and builds a footer from the first entry's id and data collector id. The three-column detail
 * items (situation, sentence-cased status, comment) are built only when the row is tapped, then
 * shown through CSDialogHelper with a matching three-column header.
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

public class CSGeneralIssuesListAdapter extends BaseAdapter {

    /**
     * Starts null, so it must be assigned before the list calls getCount.
     */
    public List<CompoundTermlyItem> loadedTermData;
    Context context;
    CSStorageHelper storageHelper;

    public CSGeneralIssuesListAdapter(Context context){

        this.context = context;
        storageHelper = new CSStorageHelper(context);
        commonUtils = new CS_CommonUtils(context);
        this.dialogHelper = new CSDialogHelper(context);
    }

    final CS_CommonUtils commonUtils;
    final CSDialogHelper dialogHelper;

    @Override
    public int getCount() {
        return loadedTermData.size();
    }

    @Override
    public CompoundTermlyItem getItem(int position) {
        return loadedTermData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View root;

        final DataHolderItem holder;

        // The "Submission Status" label never changes, so it is set only when a row is first
        // inflated, and recycled rows keep it.
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            root = inflater.inflate(R.layout.cs_termly_total_numbers_list_item, parent, false);

            holder = new DataHolderItem();
            holder.schoolName = (TextView) root.findViewById(R.id.main_name);
            holder.submissionStatus = (TextView) root.findViewById(R.id.total_text_view);
            holder.textDescription = (TextView) root.findViewById(R.id.main_text_description);
            holder.textDescription.setText("Submission Status");
            holder.row = (LinearLayout) root.findViewById(R.id.data_linear_layout);
            root.setTag(holder);
        }else{
            root = convertView;
            holder = (DataHolderItem) root.getTag();
        }

        final View headerView = commonUtils.getHeaderView(new String[]{"Issue","Response","Comment"});

        String recordId, dataCollectorId;
        // The footer uses the first entry's id and data_collector_id; an empty array gives empty
        // strings for both instead of failing on get(0).
        if(getItem(position).getDataArray().size() > 0) {
            recordId = getItem(position).getDataArray().get(0).getAsJsonObject().get("id").getAsString();
            dataCollectorId = getItem(position).getDataArray().get(0).getAsJsonObject().get("data_collector_id").getAsString();
        }else{
            recordId = "";
            dataCollectorId = "";
        }

        final View footerView = commonUtils.getFooterView("general_school_situation",recordId,dataCollectorId);

        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Set to 3 for the three-column Issue/Response/Comment items. Other adapters set
                // this shared static to 2, so it is set again on every click.
                TermItem.typeLevel = 3;

                List<TermItem> termItemList = new ArrayList<>();

                // Built at click time from the current item, with one TermItem per entry in its
                // data array; an empty array produces an empty list in the dialog.
                for(JsonElement el : getItem(position).getDataArray()){
                    JsonObject obj = el.getAsJsonObject();

                    termItemList.add(new TermItem(CS_CommonUtils.getJsonString(obj, "situation"), CS_CommonUtils.formatStringWithSpacesToSentenceCase(CS_CommonUtils
                            .getJsonString(obj, "status")) , CS_CommonUtils
                            .getJsonString(obj, "comment")));
                }

                dialogHelper.displaySingleTermlyIInfo(getItem(position).getSchoolName(), "Termly General Issues Info", termItemList, headerView, footerView);

            }
        });


        holder.schoolName.setText(getItem(position).getSchoolName());
        // Every row shows "YES", whatever its data array holds.
        holder.submissionStatus.setText("YES");


        return root;
    }


    /**
     * View references for one row, stored as that row's tag.
     */
    class DataHolderItem{

        TextView schoolName;
        TextView textDescription;
        TextView submissionStatus;
        TextView dataAvailabilityInfoTV;
        LinearLayout row;
    }
}
