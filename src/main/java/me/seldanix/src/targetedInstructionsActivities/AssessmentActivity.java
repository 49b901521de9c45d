/*
 * Lists the two assessment choices, English and Math, as rows with an icon and title, and opens
 * the matching assessment screen on tap. One row list backs both the adapter and the click
 * handling, so a row's position picks its destination class. The options menu has a settings item
 * that does nothing here and a logout item handled by the session manager. Pressing back leaves
 * for the pupil aggregated screen.
 */
package me.seldanix.src.targetedInstructionsActivities;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.seldanix.src.R;
import me.seldanix.src.models.MenuItems;
import me.seldanix.src.utils.SessionManager;

/**
 * The Assessment Activity. Lists the options of the various assessments like English and Math.
 */
public class AssessmentActivity extends ListActivity {
    MyArrayAdapter adapter;


    /**
     * Double-brace initialisation fills an anonymous ArrayList subclass; list order sets both the
     * row order and which class a tapped position launches.
     */
    List<MenuItems> menuItems = new ArrayList<MenuItems>() {{
        add(new MenuItems(R.drawable.targetted_instructions, "English Assessment", EnglishAssessmentActivity.class));
        add(new MenuItems(R.drawable.targetted_instructions, "Math Assessment", MathAssessmentActivity.class));
    }};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MyArrayAdapter();
        setListAdapter(adapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Asks the list to rebind its rows on return to the screen.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The position indexes straight into menuItems, the same list the adapter reports, so the
        // two stay in step.
        Intent myIntent = new Intent(AssessmentActivity.this, menuItems.get(position).getDestinationClass()); //destination the activity in this case
        startActivity(myIntent);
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

        if (id == R.id.action_settings) {
            // Consumes the settings item without taking any action.
            return true;
        }

        if (id == R.id.logout) {
            // Checks the session, then logs out; both steps are delegated to the session manager.
            SessionManager session = new SessionManager(getApplicationContext());
            session.checkLogin();
            session.logoutUser();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this screen; the pupil aggregated screen is then
        // started explicitly and finish is called again.
        super.onBackPressed();

        Intent intent = new Intent(AssessmentActivity.this, PupilAggregatedActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Internal Adapter for the Main Menu Options.
     */
    private class MyArrayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return menuItems.size();
        }

        @Override
        public MenuItems getItem(int i) {
            return menuItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;

            // Inflates the row and caches its child views only for a new row; a recycled row
            // reuses the holder stored in its view tag.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.main_menu_row_layout, viewGroup, false);

                holder = new ViewHolder();

                holder.menuParent = (RelativeLayout) view.findViewById(R.id.menuParent);
                holder.titleView = (TextView) view.findViewById(R.id.menuLabel);
                holder.menuImage = (ImageView) view.findViewById(R.id.menuImage);
                holder.menuImage.setVisibility(android.view.View.VISIBLE);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Title and image are set on every call because a recycled view still shows the
            // previous row's content.
            holder.titleView.setText(menuItems.get(i).getItemname());
            holder.menuImage.setImageResource(menuItems.get(i).getImage());
            return view; //View to be returned to be seen on screen
        }


        /**
         * The View Holder for the Menu Items. Contains a Parent for the Background, a Label and an Image.
         */
        class ViewHolder {
            RelativeLayout menuParent;
            TextView titleView;
            ImageView menuImage;
        }
    }


}
