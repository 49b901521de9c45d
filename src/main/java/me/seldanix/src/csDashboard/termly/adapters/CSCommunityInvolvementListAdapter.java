/*
 * Shows one row per school from a JSON array of termly community-involvement records, with counts
 * of how many of four involvement fields read good, fair or poor. getView resets the counters
 * stored on the record, tallies the four fields through incrementCondition, and writes the counts
 * into the row. It also builds the detail list, header and footer views that the row's click
 * listener passes to CSDialogHelper. The counters live on the shared JsonObjects themselves, so
 * they are rebuilt from zero on every bind.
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

public class CSCommunityInvolvementListAdapter extends BaseAdapter {

    /**
     * Records to display, one JsonObject per row; getView adds "good", "fair" and "poor" counter
     * properties to these same objects.
     */
    public JsonArray loadedTermData = new JsonArray();
    Context context;
    CSStorageHelper storageHelper;

    public CSCommunityInvolvementListAdapter(Context context){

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
    public JsonObject getItem(int position) {
        return loadedTermData.get(position).getAsJsonObject();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View root;

        final DataHolderItem holder;

        // A new row is inflated and its views looked up once, and the holder is kept as the tag so
        // recycled rows skip findViewById.
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            root = inflater.inflate(R.layout.cs_termly_good_poor_totals_list_item, parent, false);

            holder = new DataHolderItem();
            holder.schoolName = (TextView) root.findViewById(R.id.main_name);
            holder.isGoodTextView = (TextView) root.findViewById(R.id.is_good_text_view);
            holder.isFairTextView = (TextView) root.findViewById(R.id.is_fair_text_view);
            holder.isPoorTextView = (TextView) root.findViewById(R.id.is_poor_text_view);
            holder.dataAvailabilityInfoTV = (TextView) root.findViewById(R.id.dataAvailabilityInfoTV);
            holder.row = (LinearLayout) root.findViewById(R.id.data_linear_layout);
            root.setTag(holder);
        }else{
            root = convertView;
            holder = (DataHolderItem) root.getTag();
        }



        final JsonObject itemInLoop = getItem(position);


        // The counters are reset before counting because they persist on the record; without this,
        // each redraw of the row, such as scrolling back to it, would add to the previous totals.
        getItem(position).addProperty("good", 0);
        getItem(position).addProperty("fair", 0);
        getItem(position).addProperty("poor", 0);



        final String schoolId = CS_CommonUtils.getJsonString(itemInLoop, "school_id");
        // The school name is looked up in local storage by school_id rather than read from the
        // record.
        final JsonObject schoolData = storageHelper.getOneSchoolById( schoolId);
        final String schoolName = CS_CommonUtils.getJsonString(schoolData, "name");

        holder.schoolName.setText(schoolName);

        // Example: pta_involvement "good", parents notified "poor", sensitization "good" and
        // committees "Good" give good 2, fair 0, poor 1, because matching is exact and
        // case-sensitive.
        incrementCondition(CS_CommonUtils.getJsonString(itemInLoop,"pta_involvement"), position);
        incrementCondition(CS_CommonUtils.getJsonString(itemInLoop,"parents_notified_of_student_progress"), position);
        incrementCondition(CS_CommonUtils.getJsonString(itemInLoop,"community_sensitization_for_school_attendance"), position);
        incrementCondition(CS_CommonUtils.getJsonString(itemInLoop,"school_management_committees"), position);

        final JsonObject dialogData = new JsonObject();
        dialogData.addProperty("pta_involvement", CS_CommonUtils.getJsonString(itemInLoop,"pta_involvement"));
        dialogData.addProperty("parents_notified_of_student_progress", CS_CommonUtils.getJsonString(itemInLoop,"parents_notified_of_student_progress"));
        dialogData.addProperty("community_sensitization_for_school_attendance", CS_CommonUtils.getJsonString(itemInLoop,"community_sensitization_for_school_attendance"));
        dialogData.addProperty("school_management_committees", CS_CommonUtils.getJsonString(itemInLoop,"school_management_committees"));

        holder.isGoodTextView.setText(getItem(position).get("good").getAsString());
        holder.isFairTextView.setText(getItem(position).get("fair").getAsString());
        holder.isPoorTextView.setText(getItem(position).get("poor").getAsString());




        // TermItem.typeLevel is a shared static that other adapters in this package also set, and
        // the general issues adapter uses 3. It is set to 2 here before the two-column items are
        // built, and set again on click.
        TermItem.typeLevel = 2;

        final List<TermItem> termItemList = new ArrayList<TermItem>(){
            {
                add(new TermItem("PTA Involvement", CS_CommonUtils.getJsonString(itemInLoop, "pta_involvement")));
                add(new TermItem("Parents Notified of Student Progress", CS_CommonUtils.getJsonString(itemInLoop, "parents_notified_of_student_progress")));
                add(new TermItem("Community Sensitization for School Attendance", CS_CommonUtils.getJsonString(itemInLoop, "community_sensitization_for_school_attendance")));
                add(new TermItem("School Management Committees", CS_CommonUtils.getJsonString(itemInLoop, "school_management_committees")));
            }
        };

        // The header and footer are built on each bind and captured by the listener, so each row's
        // dialog gets a footer tied to its own record id and data collector id.
        final View headerView = commonUtils.getHeaderView(new String[]{"Involvement","Status"});
        final View footerView = commonUtils.getFooterView("school_community_relationship",CS_CommonUtils.getJsonString(itemInLoop, "id"),CS_CommonUtils.getJsonString(itemInLoop, "data_collector_id"));

        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set again at click time because another list may have changed the static since
                // this row was bound.
                TermItem.typeLevel = 2;

                dialogHelper.displaySingleTermlyIInfo(schoolName, "Termly Community Involvement Info", termItemList, headerView, footerView);

            }
        });

        return root;
    }

    /**
     * Adds one to the counter named by cond on row i only when cond is exactly "good", "fair" or
     * "poor"; any other value is ignored. It relies on getView having created the counters first,
     * since get would otherwise return null.
     */
    private void incrementCondition(String cond, int i){

        if(cond.equals("good")) {
            final int num = getItem(i).get(cond).getAsInt();
            getItem(i).addProperty(cond,num+1);
        }

        else if(cond.equals("fair")) {
            final int num = getItem(i).get(cond).getAsInt();
            getItem(i).addProperty(cond,num+1);
        }

        else if(cond.equals("poor")) {
            final int num = getItem(i).get(cond).getAsInt();
            getItem(i).addProperty(cond,num+1);
        }


    }


    /**
     * View references for one row, stored as that row's tag.
     */
    class DataHolderItem{

        TextView schoolName;
        TextView isGoodTextView;
        TextView isFairTextView;
        TextView isPoorTextView;
        TextView dataAvailabilityInfoTV;
        LinearLayout row;
    }
}
