/*
 * Lists one row per school sanitation record held in a Gson JsonArray and shows how many of five
 * facilities are available, available but not functional, or not available; tapping a row opens a
 * detail dialog. On each bind, getView finds the school name through CSStorageHelper and zeroes
 * three counters stored on the record. It then calls incrementAvailability once per facility field
 * to raise the matching counter. A five-line TermItem list, header and footer are built for the
 * row and captured by a click listener that shows them through CSDialogHelper. TermItem.typeLevel
 * is static and shared, so it is set to 2 before the list is built and again on click.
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

public class CSSanitationListAdapter extends BaseAdapter {

    Context context;
    /**
     * Starts empty, so the list shows no rows until callers supply data.
     */
    public JsonArray loadedTermData = new JsonArray();
    CSStorageHelper storageHelper;
    final CS_CommonUtils commonUtils;
    final CSDialogHelper dialogHelper;

    public CSSanitationListAdapter(Context ctx) {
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
        // Returns the stored object itself, so counters added to it persist in loadedTermData
        // between binds.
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
        // The name is looked up in local storage by the record's school_id rather than read from
        // the record.
        JsonObject thisSchool = storageHelper.getOneSchoolById(CS_CommonUtils.getJsonString(jo, "school_id"));
        String sSchoolName = CS_CommonUtils.getJsonString(thisSchool, "name");

        // Count, per status, how many items of this record have that status
        getItem(position).addProperty("available", 0);                  // Initiate counting
        // Every bind resets the counters before counting; without this, repeated binds of the same
        // row would keep adding to earlier totals.
        getItem(position).addProperty("available not functional", 0);               // Initiate counting
        getItem(position).addProperty("not available", 0);              // Initiate counting

        // Toilet
        this.incrementAvailability(CS_CommonUtils.getJsonString(jo, "toilet"), position);
        // Urinal
        this.incrementAvailability(CS_CommonUtils.getJsonString(jo, "urinal"), position);
        // Water
        this.incrementAvailability(CS_CommonUtils.getJsonString(jo, "water"), position);
        // Dust Bins
        this.incrementAvailability(CS_CommonUtils.getJsonString(jo, "dust_bins"), position);
        // Veronica Buckets
        this.incrementAvailability(CS_CommonUtils.getJsonString(jo, "veronica_buckets"), position);

        // Example: toilet and dust_bins "available", urinal "available not functional", water "not
        // available" and veronica_buckets "not adequate" give 2, 1 and 1. The last status matches
        // no counter, so the totals sum to 4 of the 5 items.
        dataHolderItem.schoolName.setText(sSchoolName);
        // Each counter is read as an int and turned into text for its TextView.
        String sIsAvailable = String.valueOf(getItem(position).get("available").getAsInt());
        String sIsNotFunctional = String.valueOf(getItem(position).get("available not functional").getAsInt());
        String sIsNotAvailable = String.valueOf(getItem(position).get("not available").getAsInt());
        dataHolderItem.isAvailableTextView.setText(sIsAvailable);
        dataHolderItem.isNotFunctionalTextView.setText(sIsNotFunctional);
        dataHolderItem.isNotAvailableTextView.setText(sIsNotAvailable);

        // Pass data into a List of TermItem Objects
        TermItem.typeLevel = 2;
        // Final copy so the click listener can capture the name.
        final String sSchName = sSchoolName;
        // Anonymous ArrayList subclass filled by its instance initializer with five label and
        // formatted-status pairs. It is rebuilt on each bind and captured by the listener.
        final List<TermItem> lstInfoItems = new ArrayList<TermItem>() {
            {
                add(
                        new TermItem(
                                "Toilet",
                                CS_CommonUtils.formatStringWithSpacesToSentenceCase(
                                        CS_CommonUtils.getJsonString(jo, "toilet")
                                )
                        )
                );
                add(
                        new TermItem(
                                "Urinal",
                                CS_CommonUtils.formatStringWithSpacesToSentenceCase(
                                        CS_CommonUtils.getJsonString(jo, "urinal")
                                )
                        )
                );
                add(
                        new TermItem(
                                "Water",
                                CS_CommonUtils.formatStringWithSpacesToSentenceCase(
                                        CS_CommonUtils.getJsonString(jo, "water")
                                )
                        )
                );
                add(
                        new TermItem(
                                "Dust Bins",
                                CS_CommonUtils.formatStringWithSpacesToSentenceCase(
                                        CS_CommonUtils.getJsonString(jo, "dust_bins")
                                )
                        )
                );
                add(
                        new TermItem(
                                "Veronica Buckets",
                                CS_CommonUtils.formatStringWithSpacesToSentenceCase(
                                        CS_CommonUtils.getJsonString(jo, "veronica_buckets")
                                )
                        )
                );
            }
        };

        // Column titles for the two values in each TermItem.
        final View tableHeaderView = this.commonUtils.getHeaderView(new String[]{
                "Item",
                "Availability",
        });

        // Footer keyed by the section name "sanitation" plus this record's id and
        // data_collector_id.
        final View dialogFooterView = this.commonUtils.getFooterView("sanitation",
                CS_CommonUtils.getJsonString(jo, "id"),
                CS_CommonUtils.getJsonString(jo, "data_collector_id"));

        dataHolderItem.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set again at tap time because other adapters may have changed the static value
                // since this row was bound.
                TermItem.typeLevel = 2;
                dialogHelper.displaySingleTermlyIInfo(
                        sSchName,
                        "Termly Sanitation Info",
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
     * available but not functional
     *
     * @param _availabilityProperty represents what to be incremented
     */
    private void incrementAvailability(String _availabilityProperty, int _sampleIndex) {
        // Each branch writes back under the very key it matched, so only the three strings zeroed
        // in getView are counted. Matching is exact and case sensitive, and any other status is
        // ignored.
        if (_availabilityProperty.equals("available")) {
            int _availableCount = getItem(_sampleIndex).get(_availabilityProperty).getAsInt();
            this.getItem(_sampleIndex).addProperty(_availabilityProperty, _availableCount + 1);
        } else if (_availabilityProperty.equals("not available")) {
            int _notAvailableCount = getItem(_sampleIndex).get(_availabilityProperty).getAsInt();
            this.getItem(_sampleIndex).addProperty(_availabilityProperty, _notAvailableCount + 1);
        } else if (_availabilityProperty.equals("available not functional")) {
            int _notFunctionalCount = getItem(_sampleIndex).get(_availabilityProperty).getAsInt();
            this.getItem(_sampleIndex).addProperty(_availabilityProperty, _notFunctionalCount + 1);
        }
    }


    /**
     * Row view cache stored as the view's tag, so recycled rows skip the findViewById lookups.
     */
    class DataHolderItem {
        TextView schoolName, isAvailableTextView, isNotFunctionalTextView,
                isNotAvailableTextView, dataAvailabilityInfoTV;
        LinearLayout row;
    }

}
