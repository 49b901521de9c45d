/*
 * Lists one row per school from CompoundTermlyItem objects, each carrying a school name and a
 * JsonArray of per-class textbook records. The row shows the school name with a fixed "YES" under
 * a "Submission Status" label. Clicking a row sets TermItem.typeLevel to 4 and turns every class
 * record into a four-column TermItem: class level plus Ghanaian language, English and maths
 * textbook counts. These rows go to the dialog shown by CSDialogHelper, whose footer is tied to
 * the first record's id and data collector id.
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

public class CSTextBooksListAdapter extends BaseAdapter {

    /**
     * Unlike the other adapters this list has no initial value, so the caller must assign it
     * before the list first calls getCount.
     */
    public List<CompoundTermlyItem> loadedTermData;
    Context context;
    CSStorageHelper storageHelper;
    final CS_CommonUtils commonUtils;
    final CSDialogHelper dialogHelper;


    public CSTextBooksListAdapter(Context context) {
        super();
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
    public CompoundTermlyItem getItem(int position) {
        return loadedTermData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        DataHolderItem holder;

        View rowView = convertView;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.cs_termly_total_numbers_list_item, parent, false);

            holder = new DataHolderItem();
            holder.schoolName = (TextView) rowView.findViewById(R.id.main_name);
            holder.submissionStatus = (TextView) rowView.findViewById(R.id.total_text_view);
            holder.textDescription = (TextView) rowView.findViewById(R.id.main_text_description);
            // The label is constant, so it is set once at inflation and kept by recycled rows.
            holder.textDescription.setText("Submission Status");
            holder.row = (LinearLayout) rowView.findViewById(R.id.data_linear_layout);

            rowView.setTag(holder);
        } else {
            holder = (DataHolderItem) convertView.getTag();
        }

        // The four headers match the four values given to each TermItem in the click handler.
        String[] tableHeaderItems = {"Class", "GH. Lang.", "English", "Math"};
        final View headerView = commonUtils.getHeaderView(tableHeaderItems);
        String id = "";
        String data_collector_id = "";
        // With an empty data array the footer gets empty id strings. Otherwise it uses the first
        // class record's id and data_collector_id, both of which must be present.
        if(getItem(position).getDataArray().size() > 0) {
            id = getItem(position).getDataArray().get(0).getAsJsonObject().get("id").getAsString();
            data_collector_id = getItem(position).getDataArray().get(0).getAsJsonObject().get("data_collector_id").getAsString();
        }
        final View footerView = commonUtils.getFooterView(
                "class_textbooks", id, data_collector_id);

        // position is final so the listener can read the current item. The detail rows are built
        // at click time from whatever the data array holds then.
        holder.row.setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Level 4 makes the detail table show the sub value and third value columns as
                // well, giving four columns in all.
                TermItem.typeLevel = 4;
                List<TermItem> termItemList = new ArrayList<>();
                for (JsonElement dataItemElement : getItem(position).getDataArray()) {
                    JsonObject dataItem = dataItemElement.getAsJsonObject();
                    termItemList.add(new TermItem(
                            CS_CommonUtils.getJsonString(dataItem, "level"),
                            CS_CommonUtils.getJsonString(dataItem, "number_of_ghanaian_language_textbooks"),
                            CS_CommonUtils.getJsonString(dataItem, "number_of_english_textbooks"),
                            CS_CommonUtils.getJsonString(dataItem, "number_of_maths_textbooks")));
                }
                dialogHelper.displaySingleTermlyIInfo(getItem(position).getSchoolName(), "Termly Textbooks Info", termItemList, headerView, footerView);
            }

        });

        holder.schoolName.setText(getItem(position).getSchoolName());
        // Every item in the list is shown as submitted; rows carry no status of their own.
        holder.submissionStatus.setText("YES");

        return rowView;
    }

    class DataHolderItem {
        TextView schoolName;
        TextView submissionStatus;
        TextView textDescription;
        TextView dataAvailabilityInfoTV;
        LinearLayout row;
    }

}
