/*
 * Lists a fixed menu of thirteen termly data sections and opens the section screen for the one
 * tapped. Each entry carries a display title, a server category, a loaded data name and the
 * activity to start. On a tap the adapter copies the first three into static fields of
 * CSSelectedTermlySection and then starts the entry's activity. Every entry targets
 * CSSelectedTermlySection, and the section choice travels in those static fields, not in Intent
 * extras.
 */
package me.seldanix.src.csDashboard.termly.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.seldanix.src.R;
import me.seldanix.src.csDashboard.termly.CSSelectedTermlySection;

public class CSDataTermlyListAdapter extends BaseAdapter {

    /**
     * Menu entries in display order. The second constructor argument is the server category and
     * the third is the loaded data name; for example, "Pupil Performance" uses category
     * "pupil_performance" and data name "pupils_exams_performance".
     */
    List sectionsHolder = new ArrayList<CSTermlyMenuItem>(){
        {
            add(new CSTermlyMenuItem("Number Of Textbooks", "class_textbooks", "class_textbooks", CSSelectedTermlySection.class));
            add(new CSTermlyMenuItem("Pupil Performance", "pupil_performance", "pupils_exams_performance", CSSelectedTermlySection.class));
            add(new CSTermlyMenuItem("School Management", "meeting", "schools_meeting", CSSelectedTermlySection.class));
            add(new CSTermlyMenuItem("Types Of Support", "support_to_school", "support_type", CSSelectedTermlySection.class));
            add(new CSTermlyMenuItem("School Grant", "grants_to_school", "grant_type_tranches", CSSelectedTermlySection.class));
            add(new CSTermlyMenuItem("Sanitation", "sanitation", "sanitation", CSSelectedTermlySection.class));
            add(new CSTermlyMenuItem("Security", "security", "security", CSSelectedTermlySection.class));
            add(new CSTermlyMenuItem("Recreation", "sports_recreational_facilities", "equipment_recreational", CSSelectedTermlySection.class));
            add(new CSTermlyMenuItem("School Structure", "school_structure", "school_structure", CSSelectedTermlySection.class));
            add(new CSTermlyMenuItem("Furniture", "school_furniture", "school_furniture", CSSelectedTermlySection.class));
            add(new CSTermlyMenuItem("School Performance", "recordbooks_in_school", "recordbooks_in_school", CSSelectedTermlySection.class));
            add(new CSTermlyMenuItem("Community Involvement", "community_relationship", "school_community_relationship", CSSelectedTermlySection.class));
            add(new CSTermlyMenuItem("General Issues", "general_issues", "general_school_situation", CSSelectedTermlySection.class));
        }
    };


    @Override
    public int getCount() {
        return sectionsHolder.size();
    }

    @Override
    public CSTermlyMenuItem getItem(int position) {
        // The cast is needed because sectionsHolder is a raw List.
        return (CSTermlyMenuItem) sectionsHolder.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Inflation and view lookup happen once per row view, and the holder is kept as the tag
        // for recycled rows.
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.normal_list_item_row_small_text, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.schReportText);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textView.setText(getItem(position).getTitle());

        // The listener is reattached on every bind, so a recycled row opens the section for its
        // current position and not the one it was first drawn for.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The statics are written before startActivity, so they already hold this entry's
                // values when the new screen is launched.
                CSSelectedTermlySection.serverCategory = CSDataTermlyListAdapter.this.getItem(position).getServer_category();
                CSSelectedTermlySection.loadedDataName = CSDataTermlyListAdapter.this.getItem(position).getLoaded_data_name();
                CSSelectedTermlySection.termSection = CSDataTermlyListAdapter.this.getItem(position).getTitle();

                // Launches with the context taken from the list's parent view, the same one used
                // for inflation.
                parent.getContext().startActivity(new Intent(parent.getContext(),
                        CSDataTermlyListAdapter.this.getItem(position).getIntendedClass()));

            }
        });


        return convertView;
    }

    /**
     * Data for one menu entry; as a non-static inner class, each instance is tied to the adapter
     * that created it.
     */
    class CSTermlyMenuItem{
        String title;
        String loaded_data_name;
        String server_category;

        Class intendedClass;
        public CSTermlyMenuItem(String title, String server_category, String loaded_data_name, Class intendedClass) {
            super();
            this.title = title;
            this.server_category = server_category;
            this.loaded_data_name = loaded_data_name;

            this.intendedClass = intendedClass;
        }

        public String getTitle() {
            return title;
        }

        public Class getIntendedClass() {
            return intendedClass;
        }

        public String getServer_category() {
            return server_category;
        }

        public String getLoaded_data_name() {
            return loaded_data_name;
        }
    }

    /**
     * Caches the row's single text view so recycled rows skip findViewById.
     */
    static class ViewHolder{
        TextView textView;

    }
}
