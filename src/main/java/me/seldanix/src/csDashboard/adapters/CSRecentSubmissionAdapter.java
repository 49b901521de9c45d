/*
 * Shows recent submissions from a JSON array assigned to the public field, one row per element
 * with the submitted data type and its creation time. Both raw strings are read through
 * CS_CommonUtils and passed through its formatters before display, and rows have no click
 * handling.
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
import me.seldanix.src.csDashboard.cs_utils.CS_CommonUtils;

public class CSRecentSubmissionAdapter extends BaseAdapter {
    /**
     * Each element needs an "id", used as a long row id, plus "data_type_submitted" and
     * "created_at".
     */
    public JsonArray submissionArray;
    Context context;

    @Override
    public int getCount() {
        return submissionArray.size();
    }

    @Override
    public JsonObject getItem(int position) {
        return submissionArray.get(position).getAsJsonObject();
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).get("id").getAsLong();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        context = parent.getContext();
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_submission_list_item_row_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.recentTypeTV = (TextView) convertView.findViewById(R.id.recentType);
            viewHolder.recentDateTimeTV = (TextView) convertView.findViewById(R.id.recentDateTime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        JsonObject submissionItem = getItem(position).getAsJsonObject();
        // The row shows the formatter's result for the raw type rather than the raw value itself.
        String type = CS_CommonUtils.getJsonString(submissionItem, "data_type_submitted");
        type = CS_CommonUtils.formatDataSubmittedType(type);
        viewHolder.recentTypeTV.setText(type);

        // The timestamp follows the same two steps: read "created_at" as a string, then convert it
        // with formatTimeToFull.
        String dateTime = CS_CommonUtils.getJsonString(submissionItem, "created_at");
        dateTime = CS_CommonUtils.formatTimeToFull(dateTime);
        viewHolder.recentDateTimeTV.setText(dateTime);
        return convertView;
    }

    static class ViewHolder {
        TextView recentTypeTV;
        TextView recentDateTimeTV;
    }

}
