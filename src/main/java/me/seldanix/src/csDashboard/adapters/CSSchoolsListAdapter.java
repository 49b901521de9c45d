/*
 * Lists schools by name from a JSON array, one recycled row per element showing its "name" member.
 * Rows carry no click listener, and the row id comes from each element's "id".
 */
package me.seldanix.src.csDashboard.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import me.seldanix.src.R;

public class CSSchoolsListAdapter extends BaseAdapter {
    /**
     * Starts as an empty array so getCount returns 0 and the list draws nothing until a caller
     * assigns or fills it.
     */
    public JsonArray schoolList = new JsonArray();
    Context context;

    class DataHolderItem {
        TextView schoolName;
    }

    @Override
    public int getCount() {
        return schoolList.size();
    }

    @Override
    public JsonObject getItem(int position) {
        return schoolList.get(position).getAsJsonObject();
    }

    @Override
    public long getItemId(int position) {
        return schoolList.get(position).getAsJsonObject().get("id").getAsLong();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        context = parent.getContext();
        DataHolderItem viewHolder;
        if (convertView == null) {
            // Only textView1 of the inflated layout is looked up and cached in the holder, so
            // later binds of a recycled row skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_row_with_image_and_text, parent, false);
            viewHolder = new DataHolderItem();
            viewHolder.schoolName = (TextView) convertView.findViewById(R.id.textView1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DataHolderItem) convertView.getTag();
        }
        viewHolder.schoolName.setText(getItem(position).get("name").getAsString());
        return convertView;
    }

}
