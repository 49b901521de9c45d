/*
 * Feeds a list view with class teachers taken from a JSON array that callers assign to the public
 * field, showing each one as "first last" on a recycled row. Tapping a row copies that teacher's
 * JSON object into a static field of CSViewCircuitTeacher and then starts that activity, so the
 * field has to be set before the start call for the new screen to see it.
 */
package me.seldanix.src.csDashboard.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import me.seldanix.src.R;
import me.seldanix.src.csDashboard.CSViewCircuitTeacher;

public class CSClassTeachersListAdapter extends BaseAdapter {
    /**
     * Each element must be a JSON object with "id", "first_name" and "last_name"; the field is
     * read on every getCount and getView, so replacing it takes effect on the next redraw.
     */
    public JsonArray teachersArray;
    Context context;

    @Override
    public int getCount() {
        return teachersArray.size();
    }

    @Override
    public JsonObject getItem(int position) {
        return teachersArray.get(position).getAsJsonObject();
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.normal_list_item_row_small_text, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.schReportText);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        JsonObject teacherItem = getItem(position).getAsJsonObject();
        viewHolder.textView.setText(String.format("%s %s", teacherItem.get("first_name").getAsString(), teacherItem.get("last_name").getAsString()));
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CSViewCircuitTeacher.setTeacher = teacherItem;
                context.startActivity(new Intent(context, CSViewCircuitTeacher.class));
            }
        });
        return convertView;
    }


    static class ViewHolder {
        TextView textView;
    }

}
