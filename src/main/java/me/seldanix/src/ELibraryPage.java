/*
 * Shows a four-row menu whose rows all open ELibraryActivity, and on each creation starts a fetch
 * of the school's e-library files and an update of teacher information. MainMenuListAdapter draws
 * rows from mainMenu and adds the first itinerary period under rows 2 and 3 from
 * Constants.itineraryList. The back key resets mSRCUser and opens Login, while the logout menu
 * item clears the local tables, logs the session out and resets mSRCUser. fetchDetails and
 * construct_url together build a browser link that carries the school id taken from the saved user
 * details.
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

import com.google.gson.JsonObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import me.seldanix.src.helpers.DatabaseHelper;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.MenuItems;
import me.seldanix.src.models.mSRCUser;
import me.seldanix.src.stars.StarsAPICall;
import me.seldanix.src.targetedInstructionsActivities.ELibraryActivity;
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.DateFormatter;
import me.seldanix.src.utils.InternetWorker;
import me.seldanix.src.utils.SessionManager;

public class ELibraryPage extends Activity {
    ListView menuListView;
    M4dDatabaseManager m4dManager;
    /**
     * The order of the list fixes the row positions that getView and the click listener rely on.
     */
    private List<MenuItems> mainMenu = new ArrayList<MenuItems>(){{
        add(new MenuItems(R.drawable.ti_attendance, "Download TI Manual", ELibraryActivity.class));
        add(new MenuItems(R.drawable.ti_pupil_assessment, "Download Pupil level Manual", ELibraryActivity.class));
        add(new MenuItems(R.drawable.ti_analytics, "Analytics", ELibraryActivity.class));
        add(new MenuItems(R.drawable.ti_class_observation, "Download Classroom Observation", ELibraryActivity.class));
    }};
    String base_url_download = "https://reports.example/download_school_report#/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu_list_view);
        //fetch e-library files for schools when menu is shown
        StarsAPICall call = new StarsAPICall(this);
        // This runs on every onCreate, so the files are requested again each time the menu is
        // created.
        call.getELibraryFiles(mSRCUser.school_id, null);

        //update the needed teacher information
        InternetWorker worker = new InternetWorker(this);
        worker.updateNeededTeacherInfo();

        MainMenuListAdapter adapter = new MainMenuListAdapter();
        menuListView = (ListView) findViewById(R.id.menuList);
        menuListView.setAdapter(adapter);
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                //special intent to open the school report download page in the browser
                if (position == 8) {
                    // fetchDetails yields "error" when the saved details have no school id, and
                    // that text then goes into the link unchanged.
                    String [] details = fetchDetails();
                    String key_word = details[0];
                    String url = construct_url(base_url_download, key_word);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(android.net.Uri.parse(url));
                    startActivity(i);
                }else {
                    // The row position indexes mainMenu directly, matching getItemId, which
                    // returns the position.
                    Intent nextActivity = new Intent(ELibraryPage.this, mainMenu.get(position).getDestinationClass());
                    startActivity(nextActivity);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The screen finishes and Login opens with mSRCUser already reset, so no user fields carry
        // over into the next sign-in.
        super.onBackPressed();
        mSRCUser.reset();
        startActivity(new Intent(ELibraryPage.this, Login.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_settings:
                return true;
            case R.id.logout:
                // The local tables are cleared before the session is logged out, and the screen
                // then finishes.
                this.clearAllData();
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
     * Holds a row's three views in the row's tag, so a recycled row can skip the findViewById
     * lookups.
     */
    class ViewHolder {
        ImageView icon;
        TextView menuLabel, menuLabelChild;
    }

    private class MainMenuListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mainMenu.size();
        }

        @Override
        public MenuItems getItem(int position) {
            return mainMenu.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh holder is made on every call, but it is replaced by the cached one when the
            // row is recycled.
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

            MenuItems menu = mainMenu.get(position);

            holder.icon.setImageResource(menu.getImage());
            holder.menuLabel.setText(menu.getItemname());
            // The child label is hidden on every bind because a recycled row may have shown dates
            // for row 2 or 3; without this, other rows would show stale dates.
            holder.menuLabelChild.setVisibility(View.GONE);

            //show the first itinerary period under rows 2 and 3
            if (position == 2) {
                // Only the first itinerary entry is shown. With a null or empty list the label
                // stays hidden.
                if (Constants.itineraryList != null && !Constants.itineraryList.isEmpty()) {
                    if (Constants.itineraryList.size() >= 1) {
                        holder.menuLabelChild.setVisibility(View.VISIBLE);
                        holder.menuLabelChild.setText(String.format("%s - %s",
                                DateFormatter.formatShortDateToLong(Constants.itineraryList.get(0).start_date),
                                DateFormatter.formatShortDateToLong(Constants.itineraryList.get(0).end_date)));
                    }
                }
            } else if (position == 3) {
                if (Constants.itineraryList != null && !Constants.itineraryList.isEmpty()) {
                    if (Constants.itineraryList.size() >= 1) {
                        holder.menuLabelChild.setVisibility(View.VISIBLE);
                        holder.menuLabelChild.setText(String.format("%s - %s",
                                DateFormatter.formatShortDateToLong(Constants.itineraryList.get(0).start_date),
                                DateFormatter.formatShortDateToLong(Constants.itineraryList.get(0).end_date)));
                    }
                }
            }
            return convertView;
        }
    }

    //construct download url
    public String construct_url(String base_url, String key) {
        // The query is appended to the base string as is, for example key "42" yields the base
        // followed by "?school_id=42".
        return base_url + "?" + "school_id=" + key;
    }

    //fetch key parameters: the school_id and the collector type
    public String[] fetchDetails() {
        SessionManager manager = null;
        String[] details = new String[2];
        // Any exception, including a missing "school_id" key, sets both slots to "error"; on
        // success the second slot is always "head_teacher".
        try {
            manager = new SessionManager(this);
            JsonObject jsonObject = manager.fetchPreferenceUserDetails(this);
            details[0] = jsonObject.get("school_id").getAsString();
            details[1] = "head_teacher";
        } catch (Exception e) {
            details[0] = "error";
            details[1] = "error";
        }
        return details;
    }

    public void clearAllData() {
        final DatabaseHelper databaseHelper = new DatabaseHelper(this);
        // Each table is cleared in its own try block so that a SQLException in one table does not
        // skip the rest; failures are dropped without notice.
        try {
            databaseHelper.clearItinerary();
        } catch (SQLException e) {
        }
        try {
            databaseHelper.clearSchoolReportCardTable();
        } catch (SQLException e) {
        }

        try {
            databaseHelper.clearSchoolReviewAnswerTable();
        } catch (SQLException e) {
        }

        try {
            databaseHelper.clearSchoolVisitAnswerTable();
        } catch (SQLException e) {
        }

        try {
            databaseHelper.clearUserTable();
        } catch (SQLException e) {
        }

        try {
            databaseHelper.clearSchoolsTable();
        } catch (SQLException e) {

        } finally {
            // The helper is closed in the last block's finally, after all six clears have been
            // attempted.
            databaseHelper.close();
        }
    }
}
