/*
 * Lists one row per school record held in a Gson JsonArray and shows how many of eight recreation
 * and sports items are available, not adequate or not available; tapping a row opens a detail
 * dialog. On each bind, getView looks up the school name through CSStorageHelper and resets three
 * counter properties on the record. It then calls incrementAvailability once per item field, which
 * reads and rewrites those counters on the same JsonObject. The eight-line TermItem list, dialog
 * header and footer are built up front and captured by a click listener that shows them through
 * CSDialogHelper.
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

public class CSRecreationListAdapter extends BaseAdapter {

    Context context;
    /**
     * Starts as an empty array, so getCount returns 0 until callers replace or fill it.
     */
    public JsonArray loadedTermData = new JsonArray();
    CSStorageHelper storageHelper;
    final CS_CommonUtils commonUtils;
    final CSDialogHelper dialogHelper;

    public CSRecreationListAdapter(Context ctx) {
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
        // Gson's getAsJsonObject returns the stored element itself, so properties added through
        // this result are written into loadedTermData.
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
            convertView = LayoutInflater.from(this.context).inflate(R.layout.cs_termly_available_totals_list_item,
                    parent, false);
            dataHolderItem = new DataHolderItem();
            dataHolderItem.schoolName = convertView.findViewById(R.id.main_name);
            dataHolderItem.isAvailableTextView = convertView.findViewById(R.id.is_available_text_view);
            dataHolderItem.isNotFunctionalTextView = convertView.findViewById(R.id.not_functional_text_view);
            dataHolderItem.isNotAvailableTextView = convertView.findViewById(R.id.not_available_text_view);
            dataHolderItem.dataAvailabilityInfoTV = convertView.findViewById(R.id.dataAvailabilityInfoTV);
            dataHolderItem.row = convertView.findViewById(R.id.data_linear_layout);
            convertView.setTag(dataHolderItem);
        } else {
            dataHolderItem = (DataHolderItem) convertView.getTag();
        }
        final JsonObject jo = this.getItem(position);
        // The school name comes from local storage keyed by the record's school_id, not from the
        // record itself.
        JsonObject thisSchool = storageHelper.getOneSchoolById(CS_CommonUtils.getJsonString(jo, "school_id"));
        String sSchoolName = CS_CommonUtils.getJsonString(thisSchool, "name");

        // Count, per status, how many items of this record have that status
        getItem(position).addProperty("available", 0);                  // Initiate counting
        // The counters live on the record itself and are reset on every bind; without the reset,
        // scrolling a row back into view would add its eight items again to the earlier totals.
        getItem(position).addProperty("not adequate", 0);               // Initiate counting
        getItem(position).addProperty("not available", 0);              // Initiate counting

        // Football
        this.incrementAvailability(CS_CommonUtils.getJsonString(jo, "football"), position);
        // Volleyball
        this.incrementAvailability(CS_CommonUtils.getJsonString(jo, "volleyball"), position);
        // Netball
        this.incrementAvailability(CS_CommonUtils.getJsonString(jo, "netball"), position);
        // Playing Field
        this.incrementAvailability(CS_CommonUtils.getJsonString(jo, "playing_field"), position);
        // Sports Wears
        this.incrementAvailability(CS_CommonUtils.getJsonString(jo, "sports_wear"), position);
        // Seesaw
        this.incrementAvailability(CS_CommonUtils.getJsonString(jo, "seesaw"), position);
        // Merry Go Round
        this.incrementAvailability(CS_CommonUtils.getJsonString(jo, "merry_go_round"), position);
        // First Aid Box
        this.incrementAvailability(CS_CommonUtils.getJsonString(jo, "first_aid_box"), position);

        // Example: a record with football and netball "available", volleyball "not adequate" and
        // the other five "not available" shows 2, 1 and 5. A status that matches none of the three
        // strings adds to no counter, so the three numbers can sum to less than 8.
        dataHolderItem.schoolName.setText(sSchoolName);
        dataHolderItem.isAvailableTextView.setText(getItem(position).get("available").getAsString());
        // The "not adequate" count is shown in the view held as isNotFunctionalTextView.
        dataHolderItem.isNotFunctionalTextView.setText(getItem(position).get("not adequate").getAsString());
        dataHolderItem.isNotAvailableTextView.setText(getItem(position).get("not available").getAsString());

        // Pass data into a List of TermItem Objects
        TermItem.typeLevel = 2;
        // Copied into a final local so the click listener below can capture it.
        final String sSchName = sSchoolName;
        // An anonymous ArrayList subclass whose instance initializer adds eight rows, each an item
        // label followed by its formatted status, in the same order as the counting calls above.
        // It is rebuilt on each bind and captured by the listener.
        final List<TermItem> lstInfoItems = new ArrayList<TermItem>() {
            {
                add(
                        new TermItem(
                                "Football",
                                CS_CommonUtils.formatStringWithSpacesToSentenceCase(
                                        CS_CommonUtils.getJsonString(jo, "football")
                                )
                        )
                );
                add(
                        new TermItem(
                                "Volleyball",
                                CS_CommonUtils.formatStringWithSpacesToSentenceCase(
                                        CS_CommonUtils.getJsonString(jo, "volleyball")
                                )
                        )
                );
                add(
                        new TermItem(
                                "Netball",
                                CS_CommonUtils.formatStringWithSpacesToSentenceCase(
                                        CS_CommonUtils.getJsonString(jo, "netball")
                                )
                        )
                );
                add(
                        new TermItem(
                                "Playing Field",
                                CS_CommonUtils.formatStringWithSpacesToSentenceCase(
                                        CS_CommonUtils.getJsonString(jo, "playing_field")
                                )
                        )
                );
                add(
                        new TermItem(
                                "Sports Wear",
                                CS_CommonUtils.formatStringWithSpacesToSentenceCase(
                                        CS_CommonUtils.getJsonString(jo, "sports_wear")
                                )
                        )
                );
                add(
                        new TermItem(
                                "Seesaw",
                                CS_CommonUtils.formatStringWithSpacesToSentenceCase(
                                        CS_CommonUtils.getJsonString(jo, "seesaw")
                                )
                        )
                );
                add(
                        new TermItem(
                                "Merry Go Round",
                                CS_CommonUtils.formatStringWithSpacesToSentenceCase(
                                        CS_CommonUtils.getJsonString(jo, "merry_go_round")
                                )
                        )
                );
                add(
                        new TermItem(
                                "First Aid Box",
                                CS_CommonUtils.formatStringWithSpacesToSentenceCase(
                                        CS_CommonUtils.getJsonString(jo, "first_aid_box")
                                )
                        )
                );
            }
        };

        // Two column titles, matching the two values in each TermItem of the list.
        final View tableHeaderView = this.commonUtils.getHeaderView(new String[]{
                "Item",
                "Availability",
        });

        // The footer is tied to this record's id and data_collector_id under the
        // "equipment_recreational" section name.
        final View dialogFooterView = this.commonUtils.getFooterView("equipment_recreational",
                CS_CommonUtils.getJsonString(jo, "id"),
                CS_CommonUtils.getJsonString(jo, "data_collector_id"));

        dataHolderItem.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set again because another adapter may change the shared static value between
                // binding and the tap.
                TermItem.typeLevel = 2;
                dialogHelper.displaySingleTermlyIInfo(
                        sSchName,
                        "Termly Recreation, Sports and Equipment Info",
                        lstInfoItems,
                        tableHeaderView,
                        dialogFooterView
                );
            }
        });

        return convertView;
    }


    /**
     * Increment availability properties wrt whether they are available, not available or
     * not adequate
     *
     * @param _availabilityProperty represents what to be incremented
     */
    private void incrementAvailability(String _availabilityProperty, int _sampleIndex) {
        // Comparisons are exact and case sensitive, so any other value leaves every counter
        // unchanged. The matching counter must already exist on the record, since its current
        // value is read with getAsInt before being rewritten.
        if (_availabilityProperty.equals("available")) {
            int _availableCount = getItem(_sampleIndex).get(_availabilityProperty).getAsInt();
            // addProperty replaces the existing number under the same key, so each matching call
            // raises that count by exactly one.
            this.getItem(_sampleIndex).addProperty("available", _availableCount + 1);
        } else if (_availabilityProperty.equals("not adequate")) {
            int _notFunctionalCount = getItem(_sampleIndex).get(_availabilityProperty).getAsInt();
            this.getItem(_sampleIndex).addProperty("not adequate", _notFunctionalCount + 1);
        } else if (_availabilityProperty.equals("not available")) {
            int _notAvailableCount = getItem(_sampleIndex).get(_availabilityProperty).getAsInt();
            this.getItem(_sampleIndex).addProperty("not available", _notAvailableCount + 1);
        }
    }


    /**
     * Caches the row's child views on the row through setTag, so recycled rows skip the
     * findViewById lookups.
     */
    class DataHolderItem {
        TextView schoolName, isAvailableTextView, isNotFunctionalTextView,
                isNotAvailableTextView, dataAvailabilityInfoTV;
        LinearLayout row;
    }

}
