/*
 * Shows one row per school from a JSON array of termly furniture records, counting how many of
 * four furniture fields are rated adequate and how many are rated not adequate. On each bind,
 * getView zeroes the two counters stored on the record, tallies the fields through
 * incrementAdequacy, and shows the totals. It also prepares a sentence-cased detail list plus
 * header and footer views, which a click on the row passes to CSDialogHelper. Because the counters
 * live on the records, they are recomputed from zero on every bind.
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

public class CSFurnitureListAdapter extends BaseAdapter {

    /**
     * Records to display; getView writes "adequate" and "not adequate" counter properties into
     * these same objects.
     */
    public JsonArray loadedTermData = new JsonArray();
    Context context;
    CSStorageHelper storageHelper;

    public CSFurnitureListAdapter(Context context){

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
        // getAsJsonObject throws for a non-object element, so every entry must be a JSON object.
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

        // Views are inflated and looked up only for new rows; recycled rows reuse the holder saved
        // as the tag.
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            root = inflater.inflate(R.layout.cs_termly_adequate_totals_list_item, parent, false);

            holder = new DataHolderItem();
            holder.schoolName = (TextView) root.findViewById(R.id.main_name);
            holder.isAdequateTextView = (TextView) root.findViewById(R.id.is_adequate_text_view);
            holder.isInAdequateTextView = (TextView) root.findViewById(R.id.inadequate_text_view);
            holder.row = (LinearLayout) root.findViewById(R.id.data_linear_layout);
            root.setTag(holder);
        }else{
            root = convertView;
            holder = (DataHolderItem) root.getTag();
        }



        final JsonObject itemInLoop = getItem(position);


        // Reset before counting so that redrawing the same row does not keep adding to the earlier
        // totals.
        getItem(position).addProperty("adequate", 0);
        getItem(position).addProperty("not adequate", 0);



        final String schoolId = CS_CommonUtils.getJsonString(itemInLoop, "school_id");
        final JsonObject schoolData = storageHelper.getOneSchoolById( schoolId);
        final String schoolName = CS_CommonUtils.getJsonString(schoolData, "name");

        holder.schoolName.setText(schoolName);

        // Example: pupils_furniture "adequate", teacher_tables "not adequate", teacher_chairs
        // "adequate" and classrooms_cupboard "Adequate" give adequate 2 and not adequate 1, since
        // only exact lowercase values are counted.
        incrementAdequacy(CS_CommonUtils.getJsonString(itemInLoop,"pupils_furniture"), position);
        incrementAdequacy(CS_CommonUtils.getJsonString(itemInLoop,"teacher_tables"), position);
        incrementAdequacy(CS_CommonUtils.getJsonString(itemInLoop,"teacher_chairs"), position);
        incrementAdequacy(CS_CommonUtils.getJsonString(itemInLoop,"classrooms_cupboard"), position);


        holder.isAdequateTextView.setText(getItem(position).get("adequate").getAsString());
        holder.isInAdequateTextView.setText(getItem(position).get("not adequate").getAsString());


        // A shared static that other adapters in this package also set; 2 is used here for the
        // two-column Item/Adequacy items and is set again on click.
        TermItem.typeLevel = 2;


        // The dialog shows the values after formatStringWithSpacesToSentenceCase, while the
        // counting above uses the unformatted values.
        final List<TermItem> termItemList = new ArrayList<TermItem>(){
            {
                add(new TermItem("Pupils' Furniture", CS_CommonUtils.formatStringWithSpacesToSentenceCase(CS_CommonUtils.getJsonString(itemInLoop, "pupils_furniture"))));
                add(new TermItem("Teachers' Tables", CS_CommonUtils.formatStringWithSpacesToSentenceCase(CS_CommonUtils.getJsonString(itemInLoop, "teacher_tables"))));
                add(new TermItem("Teachers' Chairs", CS_CommonUtils.formatStringWithSpacesToSentenceCase(CS_CommonUtils.getJsonString(itemInLoop, "teacher_chairs"))));
                add(new TermItem("Classrooms' Cupboard", CS_CommonUtils.formatStringWithSpacesToSentenceCase(CS_CommonUtils.getJsonString(itemInLoop, "classrooms_cupboard"))));
            }
        };

        final View headerView = commonUtils.getHeaderView(new String[]{"Item","Adequacy"});
        // The footer carries the "furniture" table name with this record's id and data collector
        // id, and the listener captures it for this row.
        final View footerView = commonUtils.getFooterView("furniture",CS_CommonUtils.getJsonString(itemInLoop, "id"),CS_CommonUtils.getJsonString(itemInLoop, "data_collector_id"));

        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set again at click time because another list may have changed the static since
                // this row was bound.
                TermItem.typeLevel = 2;

                dialogHelper.displaySingleTermlyIInfo(schoolName, "Termly Furniture Info", termItemList, headerView, footerView);

            }
        });

        return root;
    }

    /**
     * Adds one to the counter on row i when cond is exactly "adequate" or "not adequate", and
     * ignores any other value. The counter must already exist, which the reset in getView ensures.
     */
    private void incrementAdequacy(String cond, int i){

        if(cond.equals("adequate")) {
            final int num = getItem(i).get(cond).getAsInt();
            getItem(i).addProperty("adequate",num+1);
        }

        else if(cond.equals("not adequate")) {
            final int num = getItem(i).get(cond).getAsInt();
            getItem(i).addProperty("not adequate",num+1);
        }


    }


    /**
     * View references for one row, stored as that row's tag.
     */
    class DataHolderItem{

        TextView schoolName;
        TextView isAdequateTextView;
        TextView isInAdequateTextView;
        TextView dataAvailabilityInfoTV;
        LinearLayout row;
    }
}
