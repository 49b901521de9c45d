/*
 * Shows one list row per school's termly structure record, counting how many of six building items
 * are rated good, fair or poor. getView zeroes the "good", "fair" and "poor" counters stored on
 * the record, feeds each item's raw rating to incrementCondition and shows the three totals. It
 * also builds a six-row item/condition table with a header and footer, which a tap on the row
 * passes to the dialog helper. The static TermItem.typeLevel is set to 2 at bind and again on tap,
 * because it is shared with adapters that assign 4.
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

public class CSSchoolStructureListAdapter extends BaseAdapter {

    Context context;
    CSStorageHelper storageHelper;
    final CS_CommonUtils commonUtils;
    final CSDialogHelper dialogHelper;
    /**
     * Records behind the list. getCount and getItem read this array directly, and getView adds the
     * three condition counters to each object it binds.
     */
    public JsonArray loadedTermData = new JsonArray();

    public CSSchoolStructureListAdapter(Context context) {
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
        // Throws for an out-of-range index or a non-object element. Because the live element is
        // returned, counters written through it persist in loadedTermData.
        return loadedTermData.get(i).getAsJsonObject();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        DataHolderItem dataHolder;

        if (convertView == null) {
            // View lookups run only when a row is first inflated. Recycled rows reuse the holder
            // stored as their tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.cs_termly_good_poor_totals_list_item, viewGroup, false);

            dataHolder = new DataHolderItem();

            dataHolder.schoolName = (TextView) convertView.findViewById(R.id.main_name);
            dataHolder.isGoodTextView = (TextView) convertView.findViewById(R.id.is_good_text_view);
            dataHolder.isFairTextView = (TextView) convertView.findViewById(R.id.is_fair_text_view);
            dataHolder.isPoorTextView = (TextView) convertView.findViewById(R.id.is_poor_text_view);
            dataHolder.dataAvailabilityInfoTV = (TextView) convertView.findViewById(R.id.dataAvailabilityInfoTV);
            dataHolder.row = (LinearLayout) convertView.findViewById(R.id.data_linear_layout);

            convertView.setTag(dataHolder);

        } else {
            dataHolder = (DataHolderItem) convertView.getTag();
        }

        final JsonObject termHandlerData = getItem(i);


        // The counters are kept on the record, so each bind must zero them. Otherwise every redraw
        // would add the six ratings again.
        getItem(i).addProperty("good", 0);
        getItem(i).addProperty("fair", 0);
        getItem(i).addProperty("poor", 0);

        final String schoolId = CS_CommonUtils.getJsonString(termHandlerData, "school_id");
        final JsonObject schoolData = storageHelper.getOneSchoolById(schoolId);
        final String schoolName = CS_CommonUtils.getJsonString(schoolData, "name");

        dataHolder.schoolName.setText(schoolName);

        // Example: walls, doors and blackboard "good", windows "fair", floors "poor" and
        // illumination any other value give good 3, fair 1, poor 1. The unmatched rating is
        // counted nowhere, so the totals may sum to less than six.
        incrementCondition(CS_CommonUtils.getJsonString(termHandlerData, "walls"), i);
        incrementCondition(CS_CommonUtils.getJsonString(termHandlerData, "doors"), i);
        incrementCondition(CS_CommonUtils.getJsonString(termHandlerData, "windows"), i);
        incrementCondition(CS_CommonUtils.getJsonString(termHandlerData, "floors"), i);
        incrementCondition(CS_CommonUtils.getJsonString(termHandlerData, "blackboard"), i);
        incrementCondition(CS_CommonUtils.getJsonString(termHandlerData, "illumination"), i);

        dataHolder.isGoodTextView.setText(getItem(i).get("good").getAsString());
        dataHolder.isFairTextView.setText(getItem(i).get("fair").getAsString());
        dataHolder.isPoorTextView.setText(getItem(i).get("poor").getAsString());

        TermItem.typeLevel = 2;

        // Built at bind time and captured by the click listener. The table shows
        // sentence-case-formatted ratings, while the counts compare the raw strings.
        final List<TermItem> termItemList = new ArrayList<TermItem>() {
            {
                add(new TermItem("Walls", CS_CommonUtils.formatStringWithSpacesToSentenceCase((CS_CommonUtils.getJsonString(termHandlerData, "walls")))));
                add(new TermItem("Doors", CS_CommonUtils.formatStringWithSpacesToSentenceCase((CS_CommonUtils.getJsonString(termHandlerData, "doors")))));
                add(new TermItem("Windows", CS_CommonUtils.formatStringWithSpacesToSentenceCase((CS_CommonUtils.getJsonString(termHandlerData, "windows")))));
                add(new TermItem("Floors", CS_CommonUtils.formatStringWithSpacesToSentenceCase((CS_CommonUtils.getJsonString(termHandlerData, "floors")))));
                add(new TermItem("Blackboard", CS_CommonUtils.formatStringWithSpacesToSentenceCase((CS_CommonUtils.getJsonString(termHandlerData, "blackboard")))));
                add(new TermItem("Illumination", CS_CommonUtils.formatStringWithSpacesToSentenceCase((CS_CommonUtils.getJsonString(termHandlerData, "illumination")))));

            }
        };

        final String headers[] = {"Item", "Condition"};
        final View headerView = commonUtils.getHeaderView(headers);
        // The footer is tied to this record by the "school_structure" key, the record id and its
        // data_collector_id.
        final View footerView = commonUtils.getFooterView("school_structure", CS_CommonUtils.getJsonString(termHandlerData, "id"), CS_CommonUtils.getJsonString(termHandlerData, "data_collector_id"));
        dataHolder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reassigned because other adapters may have changed the shared static value since
                // this row was bound.
                TermItem.typeLevel = 2;
                dialogHelper.displaySingleTermlyIInfo(schoolName, "Termly School Structure Info", termItemList, headerView, footerView);
            }
        });

        return convertView;
    }

    class DataHolderItem {
        TextView schoolName;
        TextView isGoodTextView;
        TextView isFairTextView;
        TextView isPoorTextView;
        TextView dataAvailabilityInfoTV;
        LinearLayout row;
    }

    /**
     * The rating string doubles as the counter key, so only exact lowercase "good", "fair" or
     * "poor" adds one to the counter of that name set in getView. Any other value leaves all three
     * unchanged. The three branches run the same steps on different keys.
     */
    private void incrementCondition(final String condition, final int rowIndex) {
        if (condition.equals("good")) {
            int mainValue = getItem(rowIndex).get(condition).getAsInt();
            int tmpValue = mainValue + 1;
            getItem(rowIndex).addProperty(condition, tmpValue);
        } else if (condition.equals("fair")) {
            int mainValue = getItem(rowIndex).get(condition).getAsInt();
            int tmpValue = mainValue + 1;
            getItem(rowIndex).addProperty(condition, tmpValue);
        } else if (condition.equals("poor")) {
            int mainValue = getItem(rowIndex).get(condition).getAsInt();
            int tmpValue = mainValue + 1;
            getItem(rowIndex).addProperty(condition, tmpValue);
        }
    }

}
