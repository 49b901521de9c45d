/*
 * Builds the dashboard's main menu from a fixed list of six entries, each pairing a title, an icon
 * and the activity a tap opens. Each row's subtitle is filled by position: the weekly entry shows
 * the last loaded week from CSStorageHelper and also copies year, term and week into static fields
 * of CSDashBoardWeeklySection, while the schools, head-teacher and class-teacher entries show
 * counts from the same helper. Other entries hide the subtitle.
 */
package me.seldanix.src.csDashboard.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import me.seldanix.src.Image;
import me.seldanix.src.R;
import me.seldanix.src.csDashboard.CSListOfCircuitsTeachersActivity;
import me.seldanix.src.csDashboard.CSListOfHeadTeachers;
import me.seldanix.src.csDashboard.CSListOfSchoolsActivity;
import me.seldanix.src.csDashboard.cs_utils.CSStorageHelper;
import me.seldanix.src.csDashboard.cs_utils.CS_CommonUtils;
import me.seldanix.src.csDashboard.termly.CSDashboardTermlySectionList;
import me.seldanix.src.csDashboard.weekly.CSDashBoardWeeklySection;

public class CSMainSectionsAdapter extends BaseAdapter {
    CSStorageHelper storageHelper;

    /**
     * One menu entry: the label shown, the activity class started on tap, and a drawable resource
     * id for the icon.
     */
    class CSMenuItem {
        String title;
        Class intendedClass;
        int image;

        public CSMenuItem(String title, Class intendedClass, int image) {
            this.title = title;
            this.intendedClass = intendedClass;
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public Class getIntendedClass() {
            return intendedClass;
        }

        public int getImage() {
            return image;
        }
    }

    /**
     * Order matters: getView picks the subtitle logic by index, so 0 is weekly, 2 schools, 3 head
     * teachers and 4 class teachers; inserting or moving an entry shifts which subtitle each row
     * gets.
     */
    List sectionsHolder = new ArrayList<CSMenuItem>() {
        {
            add(new CSMenuItem("Weekly Submissions", CSDashBoardWeeklySection.class, R.drawable.weekly));
            add(new CSMenuItem("Termly Submissions", CSDashboardTermlySectionList.class, R.drawable.termly));
            add(new CSMenuItem("Circuit's Schools", CSListOfSchoolsActivity.class, R.drawable.school43));
            add(new CSMenuItem("Circuit's Head Teachers", CSListOfHeadTeachers.class, R.drawable.user_settings));
            add(new CSMenuItem("Circuit's Class Teachers", CSListOfCircuitsTeachersActivity.class, R.drawable.user_settings));
            add(new CSMenuItem("Submit An Image", Image.class, R.drawable.image));
        }
    };

    /**
     * The context is only used to build the storage helper; rows later take their context from the
     * parent view.
     */
    public CSMainSectionsAdapter(Context context) {
        storageHelper = new CSStorageHelper(context);
    }

    @Override
    public int getCount() {
        return sectionsHolder.size();
    }

    @Override
    public CSMenuItem getItem(int position) {
        return (CSMenuItem) sectionsHolder.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Entries have no ids of their own, so the list position serves as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        int count = 0;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_menu_row_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.menuParent = (RelativeLayout) convertView.findViewById(R.id.menuParent);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.menuLabel);
            viewHolder.subTextView = (TextView) convertView.findViewById(R.id.menuLabelChild);
            viewHolder.menuImage = (ImageView) convertView.findViewById(R.id.menuImage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.titleView.setText(getItem(position).getTitle());

        viewHolder.menuImage.setImageResource(getItem(position).getImage());

        // Reset to visible on every bind because a recycled row may have had its subtitle hidden
        // while showing an earlier position.
        viewHolder.subTextView.setVisibility(View.VISIBLE);
        switch (position) {
            case 0:
                // With no loaded week the subtitle is hidden; otherwise the static fields are set
                // here during drawing, so the weekly screen sees the values from the most recent
                // bind of row 0, and with week 3 and term 2 the text starts "Week : 3 | Term : 2".
                JsonObject weeklyRecord = storageHelper.getLastLoadedWeekData();
                if (weeklyRecord != null) {
                    CSDashBoardWeeklySection.setYear = CS_CommonUtils.getJsonString(weeklyRecord, "year");
                    CSDashBoardWeeklySection.setTerm = CS_CommonUtils.getJsonString(weeklyRecord, "term");
                    CSDashBoardWeeklySection.setWeek = CS_CommonUtils.getJsonString(weeklyRecord, "week");
                    viewHolder.subTextView.setText(String.format("Week : %s | Term : %s | Year : %s", CSDashBoardWeeklySection.setWeek, CSDashBoardWeeklySection.setTerm, CSDashBoardWeeklySection.setYear));
                } else viewHolder.subTextView.setVisibility(View.GONE);
                break;
            case 2:
                // Get the count of schools in this circuit. This value might be zero.
                count = storageHelper.getSchools().size();
                // Singular for one, plural above one, and a loading message otherwise: 1 gives "1
                // School", 4 gives "4 Schools", 0 gives "Loading Schools...".
                if (count == 1) viewHolder.subTextView.setText(String.format("%d School", count));
                else if (count > 1)
                    viewHolder.subTextView.setText(String.format("%d Schools", count));
                else viewHolder.subTextView.setText("Loading Schools...");
                break;
            case 3:
                count = storageHelper.getHeadTeachers().size();
                if (count == 1) viewHolder.subTextView.setText(String.format("%d Head Teacher", count));
                else if (count > 1)
                    viewHolder.subTextView.setText(String.format("%d Head Teachers", count));
                else viewHolder.subTextView.setText("Loading Head Teachers...");
                break;
            case 4:
                count = storageHelper.getTeachers().size();
                if (count == 1) viewHolder.subTextView.setText(String.format("%d Class Teacher", count));
                else if (count > 1)
                    viewHolder.subTextView.setText(String.format("%d Class Teachers", count));
                else viewHolder.subTextView.setText("Loading Class Teachers...");
                break;
            // Positions 1 and 5, termly submissions and image upload, land here and show no
            // subtitle.
            default:
                viewHolder.subTextView.setVisibility(View.GONE);
        }


        // adding on item click listener.
        viewHolder.menuParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured per bind, so a recycled row starts the activity of the
                // entry it is showing now.
                parent.getContext().startActivity(new Intent(parent.getContext(), getItem(position).getIntendedClass()));
            }
        });
        return convertView;
    }

    static class ViewHolder {
        RelativeLayout menuParent;
        TextView titleView;
        ImageView menuImage;
        TextView subTextView;
    }
}
