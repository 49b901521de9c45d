/*
 * Shows a fixed list of e-library categories. Every entry opens ELibraryActivity and passes its
 * own label as the LIBRARY_TYPE extra. The logged-in user's circuit_status, read from the session,
 * decides whether the enhanced-management entry stays in the list. The menu list is the state
 * shared between the row adapter and the click listener, so any change to it has to be made before
 * the adapter is attached. The options menu offers a logout action that ends the session.
 */
package me.seldanix.src.targetedInstructionsActivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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

import me.seldanix.src.R;
import me.seldanix.src.helpers.M4dDatabaseManager;
import me.seldanix.src.models.MenuItems;
import me.seldanix.src.utils.SessionManager;

public class ELibraryTypesActivity extends Activity {
    //Variables
    JsonObject user;
    M4dDatabaseManager m4dManager;
    ListView menuListView;
    /**
     * Order matters here: index 2 must stay "Enhanced Management Manuals", because onCreate
     * removes that entry by position. All entries go to the same activity and differ only in their
     * label.
     */
    private List<MenuItems> menu = new ArrayList<MenuItems>() {
        {
            add(new MenuItems(R.drawable.ti_elibrary, "TI Manuals", ELibraryActivity.class));
            add(new MenuItems(R.drawable.ti_elibrary, "Pupil Leveling Tool Explanation", ELibraryActivity.class));
            add(new MenuItems(R.drawable.ti_elibrary, "Enhanced Management Manuals", ELibraryActivity.class));
            add(new MenuItems(R.drawable.ti_elibrary, "STARS Monitoring Tools", ELibraryActivity.class));
            add(new MenuItems(R.drawable.ti_elibrary, "STARS TI Implementation Guide", ELibraryActivity.class));
            add(new MenuItems(R.drawable.ti_elibrary, "FAQs", ELibraryActivity.class));
        }
    };
    String base_url_download = "https://msrc.example/download_school_report#/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu_list_view);

//get user from sharedPref
        SessionManager sessionManager = new SessionManager(this);
        user = sessionManager.fetchPreferenceUserDetails(this);

        menuListView = (ListView) findViewById(R.id.menuList);

        // A non-empty status other than the enhanced_management string drops index 2 and leaves
        // five entries. An empty status, or one equal to that string, keeps all six.
        String pupilLevelData = user.get("circuit_status").getAsString();
        if (!TextUtils.isEmpty(pupilLevelData) && !pupilLevelData.equals(getString(R.string.enhanced_management))) {
            menu.remove(2);
        }

        // The adapter and the click listener both index the same menu list, so the removal above
        // has to happen first for clicked positions to match the rows shown.
        MenuListAdapter adapter = new MenuListAdapter();
        menuListView = (ListView) findViewById(R.id.menuList);
        menuListView.setAdapter(adapter);
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
                //invoke the intended action
                try {
                    Class intendedActivity = menu.get(position).getDestinationClass();
                    Intent intent = new Intent(ELibraryTypesActivity.this, intendedActivity);
                    // The destination can tell the categories apart only by this label, which is
                    // passed under the LIBRARY_TYPE key.
                    intent.putExtra("LIBRARY_TYPE", menu.get(position).getItemname());
                    startActivity(intent);

                } catch (Exception exc) {
                    exc.printStackTrace();
                    Class intendedActivity = menu.get(position).getDestinationClass();
                    Intent intent = new Intent(ELibraryTypesActivity.this, intendedActivity);
                    intent.putExtra("LIBRARY_TYPE", menu.get(position).getItemname());
                    startActivity(intent);
                }
            }
        });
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

        // Settings is consumed without doing anything. Logout runs the session's login check first
        // and then logs the user out.
        if (id == R.id.action_settings) {
            return true;
        } else if (id == R.id.logout) {
            SessionManager sessionManager = new SessionManager(getApplicationContext());
            sessionManager.checkLogin();
            sessionManager.logoutUser();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the menu list as it is: item ids are just positions, and each row displays the entry's
     * icon and label.
     */
    private class MenuListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return menu.size();
        }

        @Override
        public MenuItems getItem(int myitem) {
            return menu.get(myitem);
        }

        @Override
        public long getItemId(int myitem) {
            return myitem;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            View row;
            // A row is inflated only when no recycled view is available; a reused row has its icon
            // and label overwritten below.
            if (view == null) {
                LayoutInflater inflater = getLayoutInflater();

                row = inflater.inflate(R.layout.main_menu_row_layout, viewGroup, false);
            } else {
                row = view;
            }

            MenuItems tempDoc = getItem(position);

            ImageView menuImage = (ImageView) row.findViewById(R.id.menuImage);
            menuImage.setImageResource(tempDoc.getImage());

            TextView menuLabel = (TextView) row.findViewById(R.id.menuLabel);
            menuLabel.setText(tempDoc.getItemname());

            return row;
        }
    }
}
