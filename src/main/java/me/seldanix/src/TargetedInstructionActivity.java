/*
 * Menu for the targeted instruction features: a list of seven entries whose Help Desk entry is
 * dropped unless the logged-in user's circuit status equals the enhanced management string or is
 * empty. onCreate reads the user details from the session, trims the list, binds it through an
 * inner adapter and starts the tapped entry's activity. The adapter and the click listener share
 * the one list, so the removal shows in both. The options menu offers settings, which does
 * nothing, and logout through the session manager.
 */
package me.seldanix.src;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.List;

import me.seldanix.src.models.MenuItems;
import me.seldanix.src.targetedInstructionsActivities.AnalyticsActivity;
import me.seldanix.src.targetedInstructionsActivities.AttendanceActivity;
import me.seldanix.src.targetedInstructionsActivities.ClassObservationActivity;
import me.seldanix.src.targetedInstructionsActivities.ELibraryTypesActivity;
import me.seldanix.src.targetedInstructionsActivities.HelpDeskActivity;
import me.seldanix.src.targetedInstructionsActivities.PollsActivity;
import me.seldanix.src.targetedInstructionsActivities.PupilAggregatedActivity;
import me.seldanix.src.utils.SessionManager;

public class TargetedInstructionActivity extends Activity {

    private static final String TAG = TargetedInstructionActivity.class.getSimpleName();

    ListView menuListView;
    JsonObject user;
    /**
     * Built fresh for each activity instance, so the removal in onCreate happens at most once per
     * list. Index 4 is Help Desk, the entry onCreate may remove.
     */
    private List<MenuItems> menu = new ArrayList<MenuItems>(){
        {
            add(new MenuItems(R.drawable.ti_pupil_assessment, "Pupil Aggregated Data", PupilAggregatedActivity.class));
            add(new MenuItems(R.drawable.ti_class_observation, "Class Observation", ClassObservationActivity.class));
            add(new MenuItems(R.drawable.ti_attendance, "Attendance", AttendanceActivity.class));
            add(new MenuItems(R.drawable.ti_analytics, "Analytics", AnalyticsActivity.class));
            add(new MenuItems(R.drawable.ti_helpdesk, "Help Desk", HelpDeskActivity.class));
            add(new MenuItems(R.drawable.ti_elibrary, "E-Library", ELibraryTypesActivity.class));
            add(new MenuItems(R.drawable.elections, "Pending Polls", PollsActivity.class));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu_list_view);
        user = (new SessionManager(this)).fetchPreferenceUserDetails(this);

        menuListView = findViewById(R.id.menuList);

        // The stored user details must contain circuit_status; an absent key makes get return null
        // and this call throw.
        String circuitStatus = user.get("circuit_status").getAsString();

        Log.e(TAG, "onCreate: Get Circuit Status In " + circuitStatus);
        // An empty status keeps all seven entries; any other status than the enhanced management
        // string removes Help Desk at index 4, shifting E-Library to 4 and Pending Polls to 5.
        if(!TextUtils.isEmpty(circuitStatus)){
            if(!circuitStatus.equals(getString(R.string.enhanced_management))){
                menu.remove(4);
            }
        }
        /** CREATE AN INSTANCE OF THE MENU LIST ADAPTER **/
        MenuListAdapter menuListAdapter = new MenuListAdapter(this.menu);
        // The list is trimmed before the adapter is set, so the first layout already shows the
        // final entries.
        menuListView = findViewById(R.id.menuList);
        menuListView.setAdapter(menuListAdapter);

        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // The position maps straight into the trimmed list. If the first start throws, the
                // trace is printed and the same intent is started once more; a second throw is not
                // caught.
                try{
                    startActivity(new Intent(TargetedInstructionActivity.this, menu.get(position).getDestinationClass()));
                } catch (Exception e){
                    e.printStackTrace();
                    startActivity(new Intent(TargetedInstructionActivity.this, menu.get(position).getDestinationClass()));
                }
            }
        });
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
            case R.id.logout:
                /**
                 * Logout user
                 */
                SessionManager sessionManager = new SessionManager(getApplicationContext());
                sessionManager.checkLogin();
                sessionManager.logoutUser();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * menulist adapter class. it populates the listview with the contents of the menuListItems array.
     */
    private class MenuListAdapter extends BaseAdapter {

        /**
         * Holds the list passed in, not a copy, so it is the activity's own list.
         */
        private List<MenuItems> menuItems;

        public MenuListAdapter(List<MenuItems> menu) {

            this.menuItems = menu;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // No holder here: views are looked up on every bind, and a reused row simply gets the
            // new icon and label written over the old ones.
            if (convertView == null)
                convertView = getLayoutInflater().inflate(R.layout.main_menu_row_layout, parent, false);

            // Reads the activity's menu field rather than menuItems; both refer to the same list
            // here.
            final MenuItems menuItem = menu.get(position);

            ImageView imageView = convertView.findViewById(R.id.menuImage);
            imageView.setImageResource(menuItem.getImage());

            TextView textView = convertView.findViewById(R.id.menuLabel);
            textView.setText(menuItem.getItemname());

            return convertView;
        }
    }
}
