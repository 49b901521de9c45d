/*
 * Shows one row per school's termly support record, held as JsonObjects, with the total cash
 * support across five sources (donor, community, district, PTA, other) and whether any in-kind
 * support was reported. Each getView call resets "cash" to 0 and "kind" to "NONE" on the stored
 * object. It then sums the five cash fields through incrementCashAmounts, and indicateKind sets
 * kind to "YES" when any in-kind field holds a real answer. A row click sets TermItem.typeLevel to
 * 3 and opens a three-column dialog of support type, cash and kind.
 */
package me.seldanix.src.csDashboard.termly.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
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

public class CSTypesOfSupportListAdapter extends BaseAdapter {

    /**
     * Public so the caller can fill or replace it. Every element must be a JSON object, or getItem
     * throws.
     */
    public JsonArray loadedTermData = new JsonArray();
    Context context;
    CSStorageHelper storageHelper;
    final CS_CommonUtils commonUtils;
    final CSDialogHelper dialogHelper;


    public CSTypesOfSupportListAdapter(Context context) {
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
    public JsonObject getItem(int position) {
        return loadedTermData.get(position).getAsJsonObject();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DataHolderItem holder;

        View rowView = convertView;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.cs_termly_support_types_totals_list_item, parent, false);

            holder = new DataHolderItem();
            holder.schoolName = (TextView) rowView.findViewById(R.id.main_name);
            holder.cashTextView = (TextView) rowView.findViewById(R.id.cash_total_text_view);
            holder.kindTextView = (TextView) rowView.findViewById(R.id.kind_total_text_view);
            holder.row = (LinearLayout) rowView.findViewById(R.id.data_linear_layout);

            rowView.setTag(holder);
        } else {
            holder = (DataHolderItem) convertView.getTag();
        }

        // Same object as getItem(position), so the summary keys written below go into the
        // adapter's data.
        final JsonObject itemInLoop = getItem(position);

        // The reset keeps redraws from adding to earlier sums. It also overwrites any "cash" or
        // "kind" field already in the record. incrementCashAmounts needs "cash" to exist before it
        // runs.
        getItem(position).addProperty("cash", 0);
        getItem(position).addProperty("kind", "NONE");


        final String schoolName = CS_CommonUtils.getJsonString(
                storageHelper.getOneSchoolById(CS_CommonUtils.getJsonString(itemInLoop, "school_id")), "name");
        holder.schoolName.setText(schoolName);

        // Example: donor 100, community 50, district 0, PTA 20, other 0 gives a cash total of 170.
        incrementCashAmounts(CS_CommonUtils.getJsonInteger(itemInLoop, "donor_support_in_cash"), position);
        incrementCashAmounts(CS_CommonUtils.getJsonInteger(itemInLoop, "community_support_in_cash"), position);
        incrementCashAmounts(CS_CommonUtils.getJsonInteger(itemInLoop, "district_support_in_cash"), position);
        incrementCashAmounts(CS_CommonUtils.getJsonInteger(itemInLoop, "pta_support_in_cash"), position);
        incrementCashAmounts(CS_CommonUtils.getJsonInteger(itemInLoop, "other_support_in_cash"), position);

        // Once any source sets kind to "YES", later sources cannot turn it back to "NONE". Only
        // the reset above does that.
        indicateKind(CS_CommonUtils.getJsonString(itemInLoop, "donor_support_in_kind"), position);
        indicateKind(CS_CommonUtils.getJsonString(itemInLoop, "community_support_in_kind"), position);
        indicateKind(CS_CommonUtils.getJsonString(itemInLoop, "district_support_in_kind"), position);
        indicateKind(CS_CommonUtils.getJsonString(itemInLoop, "pta_support_in_kind"), position);
        indicateKind(CS_CommonUtils.getJsonString(itemInLoop, "other_support_in_kind"), position);

        holder.cashTextView.setText(getItem(position).get("cash").getAsString());

        String kindValue = getItem(position).get("kind").getAsString();
        holder.kindTextView.setText(kindValue);
        // Red marks a record where no source reported in-kind support.
        if(kindValue.equalsIgnoreCase("none")) {
            holder.kindTextView.setTextColor(Color.RED);
        } else {
            // A recycled row may still be red; the cash cell keeps the default colour.
            holder.kindTextView.setTextColor(holder.cashTextView.getTextColors());
        }


        // Level 3 gives the detail table a third column, used here for the in-kind value.
        TermItem.typeLevel = 3;

        // The detail rows show each source's raw cash and kind strings, not the summed total.
        final List<TermItem> termItemList = new ArrayList<TermItem>() {{
            add(new TermItem(
                    "Donor Support",
                    CS_CommonUtils.getJsonString(itemInLoop, "donor_support_in_cash"),
                    CS_CommonUtils.getJsonString(itemInLoop, "donor_support_in_kind")));
            add(new TermItem(
                    "Community Support",
                    CS_CommonUtils.getJsonString(itemInLoop, "community_support_in_cash"),
                    CS_CommonUtils.getJsonString(itemInLoop, "community_support_in_kind")));
            add(new TermItem(
                    "District Support",
                    CS_CommonUtils.getJsonString(itemInLoop, "district_support_in_cash"),
                    CS_CommonUtils.getJsonString(itemInLoop, "district_support_in_kind")));
            add(new TermItem(
                    "PTA Support",
                    CS_CommonUtils.getJsonString(itemInLoop, "pta_support_in_cash"),
                    CS_CommonUtils.getJsonString(itemInLoop, "pta_support_in_kind")));
            add(new TermItem(
                    "Other Support",
                    CS_CommonUtils.getJsonString(itemInLoop, "other_support_in_cash"),
                    CS_CommonUtils.getJsonString(itemInLoop, "other_support_in_kind")));
        }};

        String[] tableHeaderItems = {"Support Type","In Cash", "In Kind"};
        final View headerView = commonUtils.getHeaderView(tableHeaderItems);
        // The footer is keyed by "support_type" plus this record's id and data collector id.
        final View footerView = commonUtils.getFooterView(
                "support_type",
                CS_CommonUtils.getJsonString(itemInLoop, "id"),
                CS_CommonUtils.getJsonString(itemInLoop, "data_collector_id"));
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set again at click time because other adapters change the shared static level
                // between this bind and the click.
                TermItem.typeLevel = 3;
                dialogHelper.displaySingleTermlyIInfo(schoolName, "Termly Support Info", termItemList, headerView, footerView);
            }

        });

        return rowView;
    }

    class DataHolderItem {
        TextView schoolName;
        TextView cashTextView;
        TextView kindTextView;
        TextView dataAvailabilityInfoTV;
        LinearLayout row;
    }

    /**
     * Adds to the running "cash" value with plain int addition, so a sum past Integer.MAX_VALUE
     * wraps around.
     */
    private void incrementCashAmounts(int amount, int position) {
            int existingAmount = getItem(position).get("cash").getAsInt();
            getItem(position).addProperty("cash", (existingAmount + amount));
    }

    /**
     * Logs the raw value, then trims and lowercases it. Empty text, "no", "none" and "0" count as
     * no support. Any other text, for example "books", marks the record as "YES".
     */
    private void indicateKind(String property, int position) {
        Log.e("Out - property",property);
        property = property.trim().toLowerCase();
        if(!property.equals("") && !property.equalsIgnoreCase("no") && !property.equalsIgnoreCase("none") && !property.equalsIgnoreCase("0")) {
            Log.e("In - property", property);
            getItem(position).addProperty("kind", "YES");
        }
    }
}
