/*
 * Builds the home screen: a list of menu entries, each pairing an icon, a label and a destination
 * activity, is shown in a ListView through an inner adapter that reuses row views through a
 * ViewHolder kept in each view's tag. Before the list is bound, onCreate reads the logged-in
 * user's stored details from SessionManager and drops the Targeted Instruction entry when
 * circuit_status is empty. A click starts the row's activity, or opens a browser for the download
 * row using the school id from those same details. Back and logout both reset mSRCUser, and logout
 * also wipes local database tables and the session.
 */
package me.seldanix.src;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import me.seldanix.src.utils.Constants;
import me.seldanix.src.utils.DateFormatter;
import me.seldanix.src.utils.InternetWorker;
import me.seldanix.src.utils.SessionManager;

/**
 * Home screen listing the app's sections. Each row opens its destination activity, except Download
 * SRC, which opens a download page in a browser.
 */
public class MainMenu extends Activity {
    ListView menuListView;
    /**
     * Filled once in onCreate from SessionManager; fetchDetails later reads school_id from it, so
     * a click depends on onCreate having run.
     */
    private JsonObject currentUserDetails;

    M4dDatabaseManager m4dManager;
    private static final String TAG = MainMenu.class.getSimpleName();

    /**
     * Base page for the download row; construct_url appends the school id to it as a query string.
     */
    String base_url_download = "https://school-reports.example/download_school_report#/";

    /**
     * The click listener and the adapter tell rows apart by their destination class; only the
     * removal of "Targeted Instruction" (index 1) depends on the order.
     */
    private List<MenuItems> mainMenu = new ArrayList<MenuItems>() {{
        add(new MenuItems(R.drawable.sch_registration_menu_image,"School Details", SchoolInformationActivity.class));
           add(new MenuItems(R.drawable.targetted_instructions,"Targeted Instruction",TargetedInstructionActivity.class));
           add(new MenuItems(R.drawable.main_src,"School Report Card", SRC_Menu.class));
           add(new MenuItems(R.drawable.sch_visit_menu_image,"School Visits",SchVisit.class));
           add(new MenuItems(R.drawable.sch_review_menu_image,"School Review",SchoolReviewActivity.class));
           add(new MenuItems(R.drawable.user_settings,"User Profile",HeadTeacherDetailsActivity.class));
           add(new MenuItems(R.drawable.error_reporting,"Report Errors",ErrorPage.class));
           add(new MenuItems(R.drawable.statistics, "Summary Analytics",
                Summary.class));
        add (new MenuItems(R.drawable.image, "Submit An Image", Image.class));
        add (new MenuItems(R.drawable.download_src, "Download SRC", SRCDownload.class));
    }};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_main_menu_list_view);

        // updateNeededTeacherInfo is called on each creation of this screen, before the session
        // details are read.
        InternetWorker iw = new InternetWorker(this);
        iw.updateNeededTeacherInfo();

        SessionManager session = new SessionManager(this);
        currentUserDetails = session.fetchPreferenceUserDetails(this);


        // circuit_status must be present and readable as a string, because getAsString on the null
        // that get returns for a missing key would throw before the list is built. When it is "",
        // the list drops from 10 rows to 9 and School Report Card moves to index 1.
        if(TextUtils.isEmpty(currentUserDetails.get("circuit_status").getAsString())) {
            // Every later item moves up one index after this.
            mainMenu.remove(1);
        }


        // The adapter keeps a reference to this same list, so the removal above has to happen
        // before binding for the rows shown and the positions read by the click listener to agree.
        MainMenuListAdapter adapter = new MainMenuListAdapter(mainMenu);

        menuListView = (ListView) findViewById(R.id.menuList);
        menuListView.setAdapter(adapter);

        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View clickedView,
                                    final int position, final long id) {

                // Download SRC builds a download URL from the stored school id and hands it to
                // whatever app handles ACTION_VIEW, rather than starting the row's own activity.
                if (mainMenu.get(position).getDestinationClass() == SRCDownload.class) {

                    // details[0] is the stored school id, or the text "error" if reading it threw,
                    // in which case "error" is sent as the id. For a school id of 42 the URL is
                    // the base followed by "?school_id=42".
                    String[] details = fetchDetails();
                    String myUrl = construct_url(base_url_download, details[0]);
                    Intent downloadSRC = new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl));
                    startActivity(downloadSRC);

                } else {
                    // user clicked on menu item at position `position`
                    Intent menuItem = new Intent(MainMenu.this, mainMenu.get(position).getDestinationClass());
                    MainMenu.this.startActivity(menuItem);
                }
            }
        });


    }

    @Override
    public void onBackPressed() {

        // The super call finishes this activity; the in-memory user is then cleared and Login is
        // started, so backing out of the menu leads to the login screen.
        super.onBackPressed();
        mSRCUser.reset();
        startActivity(new Intent(this, Login.class));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            // Settings is consumed and returns true without any further action.
            case R.id.action_settings:
                return true;

            case R.id.logout:
                // Order of logout: local tables are wiped, the session is checked and logged out,
                // the in-memory user is reset, and this screen is finished.
                clearAllData();
                SessionManager session = new SessionManager(
                        getApplicationContext());
                session.checkLogin();
                session.logoutUser();
                mSRCUser.reset();
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Plain string joining with no URL encoding: base plus "?school_id=" plus the id, so an id of
     * "42" adds "?school_id=42".
     */
    public String construct_url(String base_url_school, String school_id) {

        return base_url_school + "?school_id=" + school_id;
    }


    /**
     * Returns a two-element array holding the stored school_id and the fixed role "head_teacher";
     * any exception, such as a missing key, puts "error" in both slots instead.
     */
    public String[] fetchDetails() {

        String[] details = new String[2];
         try {
           details[0] = currentUserDetails.get("school_id").getAsString();
                 details[1] = "head_teacher";
          } catch(Exception e) {
            details[0] = "error";
         details[1] = "error";
        }

        return details;
    }

    public void clearAllData() {

        // Six tables are cleared, each inside its own try, so a SQLException from one does not
        // stop the later ones from being cleared.
        DatabaseHelper myDB = new DatabaseHelper(this);

        try
        {
            myDB.clearItinerary();
        }
        catch (SQLException se)
        {
        }

        try
        {
            myDB.clearSchoolReportCardTable();
        }
        catch (SQLException se)
        {
        }
        try
        {
            myDB.clearSchoolReviewAnswerTable();
        }
        catch (SQLException se)
        {
        }
        try
        {
            myDB.clearSchoolVisitAnswerTable();
        }
        catch (SQLException se)
        {
        }
        try
        {
            myDB.clearUserTable();
        }
        catch (SQLException se)
        {
        }
        try
        {
            myDB.clearSchoolsTable();
        }
        catch (SQLException se)
        {
        }

        finally {
            // This finally is attached to the last try, so the helper is closed after all six
            // clear calls have been attempted.
            myDB.close();
        }


    }

    /**
     * Reads the same list the click listener reads, so a row's position means the same entry in
     * both places.
     */
    private class MainMenuListAdapter extends BaseAdapter {

        private List<MenuItems> menuItems;

        public MainMenuListAdapter(List<MenuItems> menuItems) {
            this.menuItems = menuItems;
        }

        @Override
        public int getCount() {
            return menuItems.size();
        }

        @Override
        public MenuItems getItem(int position) {
            return menuItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply its position in the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {

            // A new holder is made on each call, but it is replaced by the one stored in the tag
            // when a recycled view is passed in.
            ViewHolder holder = new ViewHolder();

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.main_menu_row_layout, arg2, false);
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.menuImage);
                holder.menuLabel = (TextView) convertView
                        .findViewById(R.id.menuLabel);
                holder.menuLabelChild = (TextView) convertView
                        .findViewById(R.id.menuLabelChild);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Hidden first on every bind because a recycled view may still show the date line from
            // a visit or review row.
            holder.menuLabelChild.setVisibility(View.GONE);

            MenuItems menuItem = menuItems.get(position);

            String menuString = menuItem.getItemname();

            holder.icon.setImageResource(menuItem.getImage());
            holder.menuLabel.setText(menuString);

            // The School Visits and School Review rows show a second line with the first itinerary
            // entry's range, formatted as "start - end" through DateFormatter.
            if (menuItem.getDestinationClass() == SchVisit.class) {

                // The date line appears only when the shared itinerary list holds at least one
                // entry, and only entry 0's start and end dates are shown.
                if (Constants.itineraryList != null
                        && !Constants.itineraryList.isEmpty()
                        && Constants.itineraryList.size() >= 1) {

                    holder.menuLabelChild.setVisibility(View.VISIBLE);
                    holder.menuLabelChild
                            .setText(String
                                    .format("%s - %s",
                                            DateFormatter
                                                    .formatShortDateToLong(Constants.itineraryList
                                                            .get(0).start_date),
                                            DateFormatter.formatShortDateToLong(Constants.itineraryList
                                                    .get(0).end_date)));
                }

            } else if (menuItem.getDestinationClass() == SchoolReviewActivity.class) {

                // Same condition and same text as the School Visits row, both taken from the first
                // itinerary entry.
                if (Constants.itineraryList != null
                        && !Constants.itineraryList.isEmpty()
                        && Constants.itineraryList.size() >= 1) {

                    holder.menuLabelChild.setVisibility(View.VISIBLE);
                    holder.menuLabelChild
                            .setText(String
                                    .format("%s - %s",
                                            DateFormatter
                                                    .formatShortDateToLong(Constants.itineraryList
                                                            .get(0).start_date),
                                            DateFormatter.formatShortDateToLong(Constants.itineraryList
                                                    .get(0).end_date)));
                }
            }

            return convertView;
        }
    }

    class ViewHolder {
        ImageView icon;
        TextView menuLabel;
        TextView menuLabelChild;
    }
}
