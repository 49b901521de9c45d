/*
 * Mirrors the class-teacher adapter for head teachers: each element of the assigned JSON array
 * becomes a row reading "first last", and a tap stores that object in
 * CSViewHeadTeacherDetails.setHeadTeacher before starting that activity. The static assignment is
 * how the detail screen receives its data, so it has to come before startActivity.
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
import me.seldanix.src.csDashboard.CSViewHeadTeacherDetails;

public class CSHeadTeachersListAdapter extends BaseAdapter {
    public JsonArray headTeachersArray;
    Context context;

    @Override
    public int getCount() {
        return headTeachersArray.size();
    }

    @Override
    public JsonObject getItem(int position) {
        return headTeachersArray.get(position).getAsJsonObject();
    }

    @Override
    public long getItemId(int position) {
        // The row id comes from the element's "id" member read as a long, so every element is
        // expected to carry a numeric id.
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
        JsonObject headTeacherItem = getItem(position).getAsJsonObject();
        viewHolder.textView.setText(String.format("%s %s", headTeacherItem.get("first_name").getAsString(), headTeacherItem.get("last_name").getAsString()));
        // A new listener replaces the old one on each bind, so a recycled row opens the head
        // teacher it currently shows.
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CSViewHeadTeacherDetails.setHeadTeacher = headTeacherItem;
                context.startActivity(new Intent(context, CSViewHeadTeacherDetails.class));
            }
        });
        return convertView;
    }


    static class ViewHolder {
        TextView textView;
    }

}
