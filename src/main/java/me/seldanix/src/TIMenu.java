/*
 * List menu of six entries, each pairing an icon and label with the activity it opens. On creation
 * it asks the internet worker to update teacher info, binds the list through an inner adapter, and
 * on a tap starts the entry's activity, except that position 8 opens the school report download
 * page in a browser with the school id from the session. Two entries carry a subtitle with the
 * first itinerary entry's dates, read from a shared static list. Back and logout both reset the
 * user model; logout also clears the local tables and ends the session.
 */
package me.seldanix.src;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import me.seldanix.src.helpers.DatabaseHelper;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.MenuItems;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.targetedInstructionsActivities.HelpDeskActivity;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.DateFormatter;
import me.seldanix.src.utils.InternetWorker;
import me.seldanix.src.utils.SessionManager;

/**
 * Menu activity after teacher logs in
 */
public class TIMenu extends Activity {

    M4dDatabaseManager m4dManager;
    /**
     * List holding the items of the menu
     */
    private final List<MenuItems> menu_list = new ArrayList<MenuItems>() {
        {
            add(new MenuItems(R.drawable.ti_attendance, "Pupil Attendance", SchoolInformationActivity.class));
            add(new MenuItems(R.drawable.ti_pupil_assessment, "Pupil Assessment", TIMenu.class));
            add(new MenuItems(R.drawable.ti_analytics, "Analytics", SRC_Menu.class));
            add(new MenuItems(R.drawable.ti_class_observation, "Classroom Observation", SchVisit.class));
            add(new MenuItems(R.drawable.ti_elibrary, "E-Library", ELibraryPage.class));
            add(new MenuItems(R.drawable.ti_helpdesk, "Help Desk", HelpDeskActivity.class));
        }
    };
    /**
     * ListView control to list the menuListItems
     */
    ListView menuList;
    /**
     * construct_url appends "?school_id=" after the trailing "#/", so the id ends up in the
     * fragment part of the link.
     */
    String base_url_download = "https://msrc.example/download_school_report#/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu_list_view);


        /**
         * instantiate the internet worker
         */
        InternetWorker internetService = new InternetWorker(TIMenu.this);
        internetService.updateNeededTeacherInfo();

        /**
         * instantiate the adapter class
         */
        MainMenuListAdapter adapter = new MainMenuListAdapter();

        menuList = (ListView) findViewById(R.id.menuList);
        menuList.setAdapter(adapter);

        /**
         * Control listener for when the an item on the menu is clicked
         * The position of the clicked item is detected and opened activity accordingly
         */
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 8 builds the report link from fetchDetails; if the session read failed
                // the id slot holds "error" and that string goes into the link. Other positions
                // open the entry's destination class.
                if (i == 8) {
                    String[] userDetails = fetchDetails();
                    String final_url = construct_url(base_url_download, userDetails[0]);
                    Intent browserIntent=new Intent(Intent.ACTION_VIEW, Uri.parse(final_url));
                    startActivity(browserIntent);
                } else {
                    Intent intent = new Intent(TIMenu.this, menu_list.get(i).getDestinationClass());
                    startActivity(intent);
                }
            }
        });


    }

    /**
     * This function fires when the back key is pressed
     * It resets the user and redirects to the login page
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // super.onBackPressed finishes this activity first; then the user model is reset and the
        // login screen started.
        mSRCUser.reset();

        //*Redirect to the teacher login page*//
        Intent intent = new Intent(TIMenu.this, Login.class);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_settings:
                /**
                 * To do code for what happens when settings is clicked
                 */
                return true;

            // Logout order: local tables through clearAllData, then the session via the session
            // manager, then the in-memory user, and finally this activity closes.
            case R.id.logout:
                /**
                 * Logout user
                 */
                clearAllData();

                SessionManager sessionManager = new SessionManager(getApplicationContext());
                sessionManager.checkLogin();
                sessionManager.logoutUser();
                mSRCUser.reset();
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * menu list adapter class. it populates the listview with the contents of the menuListItems array.
     */
    private class MainMenuListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return menu_list.size();
        }

        @Override
        public MenuItems getItem(int position) {
            return menu_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh holder is built on each call but is replaced by the stored tag when a row is
            // reused, so the three views are looked up only once per inflated row.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.main_menu_row_layout, parent, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.menuImage);
                holder.menuLabel = (TextView) convertView.findViewById(R.id.menuLabel);
                holder.menuLabelChild = (TextView) convertView.findViewById(R.id.menuLabelChild);
                holder.menuLabelChild.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MenuItems menuItem = menu_list.get(position);
            holder.icon.setImageResource(menuItem.getImage());
            holder.menuLabel.setText(menuItem.getItemname());
            // The subtitle is hidden on every bind because rows are recycled; without this a row
            // reused from position 2 or 3 would keep showing dates at another position.
            holder.menuLabelChild.setVisibility(View.GONE);

            /*
             * Check the position
             * For positions 2 and 3 show the dates of the first itinerary entry
             * */
            if (position == 2) {
                // The null and empty checks cover a shared static list that may not be loaded yet;
                // in that case the subtitle stays hidden. Both dates pass through DateFormatter
                // and show as "start - end".
                if (Constants.itineraryList != null && !Constants.itineraryList.isEmpty() && Constants.itineraryList.size() >= 1) {
                    holder.menuLabelChild.setVisibility(View.VISIBLE);
                    holder.menuLabelChild.setText(String.format("%s - %s",
                            DateFormatter.formatShortDateToLong(Constants.itineraryList.get(0).start_date),
                            DateFormatter.formatShortDateToLong(Constants.itineraryList.get(0).end_date)));
                }
            } else if (position == 3) {
                // Same subtitle as position 2, from the same first itinerary entry.
                if (Constants.itineraryList != null && !Constants.itineraryList.isEmpty() && Constants.itineraryList.size() >= 1) {
                    holder.menuLabelChild.setVisibility(View.VISIBLE);
                    holder.menuLabelChild.setText(String.format("%s - %s",
                            DateFormatter.formatShortDateToLong(Constants.itineraryList.get(0).start_date),
                            DateFormatter.formatShortDateToLong(Constants.itineraryList.get(0).end_date)));
                }
            }

            return convertView;
        }
    }

    /**
     * Caches a row's icon, label and subtitle views in the row's tag so getView can reuse them.
     */
    class ViewHolder {
        ImageView icon;
        TextView menuLabel, menuLabelChild;
    }

    /**
     * Example: a base ending in "#/" and id 12 give that base followed by "?school_id=12".
     */
    public String construct_url(String base_url, String userId){
        return base_url + "?school_id=" + userId;
    }

    /**
     * Index 0 is the session's school_id and index 1 always "head_teacher"; any exception puts
     * "error" in both. Only index 0 is used here.
     */
    public String[] fetchDetails(){
        String[] result = new String[2];
        try{
            SessionManager sessionManager = new SessionManager(this);
            result[0] = sessionManager.fetchPreferenceUserDetails(this).get("school_id").getAsString();
            result[1] = "head_teacher";
        } catch (Exception e){
            result[0] = "error";
            result[1] = "error";
        }
        return result;
    }

    /**
     * Each table is cleared in its own try so an SQLException in one does not stop the later
     * clears; the helper is closed in the finally of the last try, after all six clears have run.
     */
    public void clearAllData(){
        DatabaseHelper dbc = new DatabaseHelper(this);
        try {
            dbc.clearItinerary();
        } catch (SQLException ignored) {

        }

        try {
            dbc.clearSchoolReportCardTable();
        } catch (SQLException ignored) {

        }

        try {
            dbc.clearSchoolReviewAnswerTable();
        } catch (SQLException ignored) {

        }

        try {
            dbc.clearSchoolVisitAnswerTable();
        } catch (SQLException ignored) {

        }

        try {
            dbc.clearUserTable();
        } catch (SQLException ignored) {

        }

        try {
            dbc.clearSchoolsTable();
        } catch (SQLException ignored) {

        }finally {
            dbc.close();
        }
    }
}
