/*
 * Shows one list row per school's termly security record, held as Gson JsonObjects in a JsonArray,
 * with counts of how many of four security items (walled, gated, lights, security man) are
 * "available", "available not functional" or "not available". Each getView call first resets the
 * three counters on the row's own JsonObject to zero, then tallies the four fields through
 * incrementAvailability. Redrawing a row therefore never adds to old counts. A click on the row
 * sets the static TermItem.typeLevel to 2, which CSTermlySingleItemSelectionAdapter reads to pick
 * its columns, and opens the detail dialog through CSDialogHelper.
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

public class CSSecurityListAdapter extends BaseAdapter {

    /**
     * Public so the caller can fill or replace it. getCount and getItem read it directly, and
     * every element must be a JSON object, or getAsJsonObject throws when the row is drawn.
     */
    public JsonArray loadedTermData = new JsonArray();
    Context context;
    CSStorageHelper storageHelper;
    final CS_CommonUtils commonUtils;
    final CSDialogHelper dialogHelper;

    public CSSecurityListAdapter(Context context) {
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

        // The layout is inflated and the views looked up only for a new row. A recycled row gets
        // the same holder back from its tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.cs_termly_available_totals_list_item, parent, false);

            holder = new DataHolderItem();
            holder.schoolName = (TextView) rowView.findViewById(R.id.main_name);
            holder.isAvailableTextView = (TextView) rowView.findViewById(R.id.is_available_text_view);
            holder.isNotFunctionalTextView = (TextView) rowView.findViewById(R.id.not_functional_text_view);
            holder.isNotAvailableTextView = (TextView) rowView.findViewById(R.id.not_available_text_view);
            holder.dataAvailabilityInfoTV = (TextView) rowView.findViewById(R.id.dataAvailabilityInfoTV);
            holder.row = (LinearLayout) rowView.findViewById(R.id.data_linear_layout);

            rowView.setTag(holder);
        } else {
            holder = (DataHolderItem) convertView.getTag();
        }

        // itemInLoop is the same object that getItem returns, so the addProperty calls below write
        // into the adapter's data and are visible through itemInLoop.
        final JsonObject itemInLoop = getItem(position);

        // The counters must be reset before tallying, because addProperty replaces the key and
        // each scroll redraw would otherwise add to the previous totals. incrementAvailability
        // also needs these keys to exist.
        getItem(position).addProperty("available", 0);
        getItem(position).addProperty("available not functional", 0);
        getItem(position).addProperty("not available", 0);

        final String schoolName = CS_CommonUtils.getJsonString(
                storageHelper.getOneSchoolById(CS_CommonUtils.getJsonString(itemInLoop, "school_id")), "name");
        holder.schoolName.setText(schoolName);


        // Each field adds at most one to a counter, matched by exact, case-sensitive text, and
        // other values are skipped, so the three totals can sum to less than four. Example: walled
        // "available", gated "available", lights "not available", security_man "available not
        // functional" gives 2, 1, 1.
        incrementAvailability(CS_CommonUtils.getJsonString(itemInLoop, "walled"), position);
        incrementAvailability(CS_CommonUtils.getJsonString(itemInLoop, "gated"), position);
        incrementAvailability(CS_CommonUtils.getJsonString(itemInLoop, "lights"), position);
        incrementAvailability(CS_CommonUtils.getJsonString(itemInLoop, "security_man"), position);

        holder.isAvailableTextView.setText(getItem(position).get("available").getAsString());
        holder.isNotFunctionalTextView.setText(getItem(position).get("available not functional").getAsString());
        holder.isNotAvailableTextView.setText(getItem(position).get("not available").getAsString());

        // Level 2 means the detail table shows only the property and value columns.
        TermItem.typeLevel = 2;

        // Each detail row pairs a label with the raw field value converted to sentence case.
        final List<TermItem> termItemList = new ArrayList<TermItem>(){{
            add(new TermItem("Walled/Fenced",CS_CommonUtils.formatStringWithSpacesToSentenceCase(CS_CommonUtils.getJsonString(itemInLoop, "walled"))));
            add(new TermItem("Gated",CS_CommonUtils.formatStringWithSpacesToSentenceCase(CS_CommonUtils.getJsonString(itemInLoop, "gated"))));
            add(new TermItem("Lights",CS_CommonUtils.formatStringWithSpacesToSentenceCase(CS_CommonUtils.getJsonString(itemInLoop, "lights"))));
            add(new TermItem("Security Man",CS_CommonUtils.formatStringWithSpacesToSentenceCase(CS_CommonUtils.getJsonString(itemInLoop, "security_man"))));
        }};

        String [] tableHeaderItems = {"Item", "Availability"};

        // Header and footer are built on every bind and captured by the click listener. The footer
        // is keyed by "security" plus this record's id and data collector id.
        final View headerView = commonUtils.getHeaderView(tableHeaderItems);
        final View footerView = commonUtils.getFooterView(
               "security",
                CS_CommonUtils.getJsonString(itemInLoop, "id"),
                CS_CommonUtils.getJsonString(itemInLoop, "data_collector_id"));

        // The listener is replaced on each bind, so a recycled row opens the dialog for its
        // current school and not the one it showed before.
        holder.row.setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Set again at click time because other adapters change the shared static level
                // between this bind and the click.
                TermItem.typeLevel = 2;
                dialogHelper.displaySingleTermlyIInfo(schoolName, "Termly Security Info", termItemList, headerView, footerView);
            }

        });

        return rowView;
    }

    class DataHolderItem {
        TextView schoolName;
        TextView isAvailableTextView;
        TextView isNotFunctionalTextView;
        TextView isNotAvailableTextView;
        TextView dataAvailabilityInfoTV;
        LinearLayout row;
    }

    /**
     * Uses the availability text itself as the counter key and writes back the old value plus one.
     * It relies on getView having reset the three keys first; otherwise get returns null and
     * getAsInt fails.
     */
    private void incrementAvailability(String availability, int position) {
        if (availability.equals("available")) {
            int amountInt = getItem(position).get(availability).getAsInt();
            getItem(position).addProperty(availability, amountInt + 1);
        } else if (availability.equals("not available")) {
            int amountInt = getItem(position).get(availability).getAsInt();
            getItem(position).addProperty(availability, amountInt + 1);
        } else if (availability.equals("available not functional")) {
            int amountInt = getItem(position).get(availability).getAsInt();
            getItem(position).addProperty(availability, amountInt + 1);
        }
    }
}
