/*
 * Lists one row per school grant record and shows two totals, capitation and school grant, summed
 * from the record's three tranche amounts; tapping a row opens a detail dialog. getView zeroes
 * both totals on the record, then calls incrementAmounts once per tranche with the record's
 * school_grant_type, so only the total named by that type receives the amounts. It then builds a
 * one-line TermItem list, header and footer and hands them to a click listener that shows them
 * through CSDialogHelper. TermItem.typeLevel, static and shared, is set to 4 both before building
 * the list and on click.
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

// Extend the adapter class to handle custom adapter view
public class CSSchoolGrantListAdapter extends BaseAdapter {

    Context context;
    /**
     * Empty by default, so getCount returns 0 until data is supplied.
     */
    public JsonArray loadedTermData = new JsonArray();
    CSStorageHelper storageHelper;
    final CS_CommonUtils commonUtils;
    final CSDialogHelper dialogHelper;

    public CSSchoolGrantListAdapter(Context ctx) {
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
    public JsonObject getItem(int pos) {
        // Returns the stored object itself, so the totals added in getView are written into
        // loadedTermData.
        return this.loadedTermData.get(pos).getAsJsonObject();
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DataHolderItem dataHolderItem;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.cs_termly_grant_capitation_totals_list_item,
                    parent, false);
            dataHolderItem = new DataHolderItem();
            dataHolderItem.schoolName = convertView.findViewById(R.id.main_name);
            dataHolderItem.grantTextView = convertView.findViewById(R.id.grant_total_text_view);
            dataHolderItem.capitationTextView = convertView.findViewById(R.id.capitation_total_text_view);
            dataHolderItem.row = convertView.findViewById(R.id.data_linear_layout);
            convertView.setTag(dataHolderItem);
        } else {
            dataHolderItem = (DataHolderItem) convertView.getTag();
        }
        JsonObject jo = this.getItem(position);
        // Both totals are reset on every bind; without this, each rebind would add the three
        // tranches again to the earlier sums.
        getItem(position).addProperty("capitation", 0);
        getItem(position).addProperty("school_grant", 0);
        // The school name comes from local storage, found by the record's school_id.
        JsonObject thisSchool = storageHelper.getOneSchoolById(CS_CommonUtils.getJsonString(jo, "school_id"));
        String sSchoolName = CS_CommonUtils.getJsonString(thisSchool, "name");
        // add first tranche, second tranche and third tranche amounts
        this.incrementAmounts(
                CS_CommonUtils.getJsonString(jo, "school_grant_type"),
                CS_CommonUtils.getJsonInteger(jo, "first_tranche_amount"),
                position
        );
        // All three calls pass the same grant type, so all three tranches always go to a single
        // total.
        this.incrementAmounts(
                CS_CommonUtils.getJsonString(jo, "school_grant_type"),
                CS_CommonUtils.getJsonInteger(jo, "second_tranche_amount"),
                position
        );
        this.incrementAmounts(
                CS_CommonUtils.getJsonString(jo, "school_grant_type"),
                CS_CommonUtils.getJsonInteger(jo, "third_tranche_amount"),
                position
        );
        // Example: type "capitation" with tranches 100, 200 and 300 gives capitation 600 and
        // school grant 0, while a type matching neither key leaves both at 0. getAsString renders
        // the stored int total as decimal text.
        String sCapitation = "" + getItem(position).get("capitation").getAsString();
        dataHolderItem.capitationTextView.setText(sCapitation);
        String sSchoolGrant = "" + getItem(position).get("school_grant").getAsString();
        dataHolderItem.grantTextView.setText(sSchoolGrant);
        dataHolderItem.schoolName.setText(sSchoolName);

        // Pass data into a List of TermItem Objects
        TermItem.typeLevel = 4;
        final String sSchName = sSchoolName;
        // Holds at most one row, and stays empty for a grant type other than the two handled
        // below.
        final List<TermItem> lstInfoItems = new ArrayList<>();
        if (CS_CommonUtils.getJsonString(jo, "school_grant_type").equals("capitation")) {
            // The detail row shows the three tranche fields as their stored strings, not the
            // summed total.
            lstInfoItems.add(
                    new TermItem(
                            "Capitation",
                            CS_CommonUtils.getJsonString(jo, "first_tranche_amount"),
                            CS_CommonUtils.getJsonString(jo, "second_tranche_amount"),
                            CS_CommonUtils.getJsonString(jo, "third_tranche_amount")
                    )
            );
        } else if (CS_CommonUtils.getJsonString(jo, "school_grant_type").equals("school_grant")) {
            lstInfoItems.add(
                    new TermItem(
                            "School Grant",
                            CS_CommonUtils.getJsonString(jo, "first_tranche_amount"),
                            CS_CommonUtils.getJsonString(jo, "second_tranche_amount"),
                            CS_CommonUtils.getJsonString(jo, "third_tranche_amount")
                    )
            );
        }
        // Four titles matching the label and the three tranche values of the TermItem.
        String[] headers = {"Grant Type", "First Tranche", "Second Tranche", "Third Tranche"};
        final View tableHeaderView = this.commonUtils.getHeaderView(headers);

        // Footer keyed by "grant_type_tranches" and this record's id and data_collector_id.
        final View dialogFooterView = this.commonUtils.getFooterView("grant_type_tranches",
                CS_CommonUtils.getJsonString(jo, "id"),
                CS_CommonUtils.getJsonString(jo, "data_collector_id"));

        dataHolderItem.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set again at tap time, since another adapter may have changed the shared static
                // value after binding.
                TermItem.typeLevel = 4;
                dialogHelper.displaySingleTermlyIInfo(
                        sSchName,
                        "Termly School Grant Info",
                        lstInfoItems,
                        tableHeaderView,
                        dialogFooterView
                );
            }
        });

        return convertView;
    }

    /**
     * Only "capitation" or "school_grant", the keys set to zero in getView, are incremented,
     * because the previous total is read from that key; any other type is ignored. The sum is
     * an int and wraps past Integer.MAX_VALUE.
     */
    private void incrementAmounts(String _grantType, int _incrementValue, int _sampleIndex) {
        if (!"capitation".equals(_grantType) && !"school_grant".equals(_grantType)) {
            return;
        }
        // Reads the running total under the key named by the type, which getView set to 0 for this
        // bind, and writes back the new sum.
        int _prevVal = getItem(_sampleIndex).get(_grantType).getAsInt();
        this.getItem(_sampleIndex).addProperty(_grantType, (_prevVal + _incrementValue));
    }


    /**
     * Caches the row's child views as its tag so recycled rows skip the lookups.
     */
    class DataHolderItem {
        TextView schoolName, grantTextView,
                capitationTextView, dataAvailabilityInfoTV;
        LinearLayout row;
    }

}
