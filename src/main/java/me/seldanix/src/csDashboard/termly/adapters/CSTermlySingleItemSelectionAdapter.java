/*
 * Renders the rows of a termly detail table from a list of TermItem objects. Every row shows
 * property and value. Extra columns depend on the static TermItem.typeLevel: 3 or more adds the
 * sub value, 4 or more the third value, and 9 or more the fourth to eighth values. The level is
 * checked both when a row view is inflated and when it is bound. It therefore has to stay the same
 * while the list is shown, which the other adapters try to ensure by setting it just before
 * opening their dialogs.
 */
package me.seldanix.src.csDashboard.termly.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.seldanix.src.R;
import me.seldanix.src.csDashboard.csModels.TermItem;
import me.seldanix.src.csDashboard.cs_utils.CSStorageHelper;

public class CSTermlySingleItemSelectionAdapter extends BaseAdapter {

    /**
     * Public so the caller can fill it with the rows for one dialog. Order in the list is display
     * order.
     */
    public List<TermItem> termItemList = new ArrayList<TermItem>();
    Context context;
    CSStorageHelper storageHelper;

    public CSTermlySingleItemSelectionAdapter(Context context) {
        super();
        this.context = context;
        storageHelper = new CSStorageHelper(context);
    }

    @Override
    public int getCount() {
        return termItemList.size();
    }

    @Override
    public TermItem getItem(int position) {
        return termItemList.get(position);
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
            rowView = inflater.inflate(R.layout.cs_termly_single_item_row, parent, false);

            holder = new DataHolderItem();
            holder.property = (TextView) rowView.findViewById(R.id.termProperty);
            holder.value = (TextView) rowView.findViewById(R.id.termValue);

            // Optional columns are looked up and made visible only when the level calls for them.
            // Below the threshold the holder field stays null and the layout's own visibility
            // applies. Example: level 3 shows property, value and sub value, but not the third
            // value.
            if(TermItem.typeLevel >= 3) {
                holder.subValue = (TextView) rowView.findViewById(R.id.termSubValue);
                holder.subValue.setVisibility(View.VISIBLE);
            }
            if(TermItem.typeLevel >= 4) {
                holder.thirdValue = (TextView) rowView.findViewById(R.id.termThirdValue);
                holder.thirdValue.setVisibility(View.VISIBLE);
            }

            // Levels 5 to 8 add nothing beyond level 4. Level 9 or more shows all nine columns,
            // from property through the eighth value.
            if(TermItem.typeLevel >= 9) {
                holder.fourthValue = (TextView) rowView.findViewById(R.id.termFourthValue);
                holder.fourthValue.setVisibility(View.VISIBLE);
                holder.fifthValue = (TextView) rowView.findViewById(R.id.termFifthValue);
                holder.fifthValue.setVisibility(View.VISIBLE);
                holder.sixthValue = (TextView) rowView.findViewById(R.id.termSixthValue);
                holder.sixthValue.setVisibility(View.VISIBLE);
                holder.seventhValue = (TextView) rowView.findViewById(R.id.termSeventhValue);
                holder.seventhValue.setVisibility(View.VISIBLE);
                holder.eighthValue = (TextView) rowView.findViewById(R.id.termEighthValue);
                holder.eighthValue.setVisibility(View.VISIBLE);
            }

            rowView.setTag(holder);
        } else {
            holder = (DataHolderItem) convertView.getTag();
        }

        // Binding repeats the same thresholds as inflation, so it only writes to holder fields
        // that were looked up above.
        final TermItem itemInLoop = getItem(position);

        holder.property.setText(itemInLoop.getProperty());
        holder.value.setText(itemInLoop.getValue());

        if(TermItem.typeLevel >= 3) {
            holder.subValue.setText(itemInLoop.getSubValue());
        }

        if(TermItem.typeLevel >= 4) {
            holder.thirdValue.setText(itemInLoop.getThirdValue());
        }

        if(TermItem.typeLevel >= 9) {
            holder.fourthValue.setText(itemInLoop.getFourthValue());
            holder.fifthValue.setText(itemInLoop.getFifthValue());
            holder.sixthValue.setText(itemInLoop.getSixthValue());
            holder.seventhValue.setText(itemInLoop.getSeventhValue());
            holder.eighthValue.setText(itemInLoop.getEightValue());
        }

        return rowView;
    }

    class DataHolderItem {
        TextView property;
        TextView value;
        TextView subValue;
        TextView thirdValue;
        TextView fourthValue;
        TextView fifthValue;
        TextView sixthValue;
        TextView seventhValue;
        TextView eighthValue;
        TextView ninthValue;
    }
}
