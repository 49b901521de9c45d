/*
 * Shows a list menu of three class observation sections, each row opening its own activity when
 * tapped. The menuItems list drives both the adapter, which reads rows from it by position, and
 * onListItemClick, which uses the same position to pick the activity to launch. The options menu
 * offers a logout, and Back always opens ClassObservationActivity.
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

public class ClassObservationFormActivity extends ListActivity {

    /**
     * Created in onCreate and refreshed in onResume; it draws rows straight from menuItems.
     */
    MyArrayAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        adapter = new MyArrayAdapter();
        setListAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    /**
     * Double-brace initialisation makes an anonymous ArrayList subclass; the order of the three
     * adds sets the row order and the position to activity mapping.
     */
    List<MenuItems> menuItems = new ArrayList<MenuItems>(){{
        add(new MenuItems(R.drawable.targetted_instructions, "Teaching At Levels", TeachingLevelsActivity.class ));
        add(new MenuItems(R.drawable.targetted_instructions, "Lesson Approach & Content", LessonApproachActivity.class ));
        add(new MenuItems(R.drawable.targetted_instructions, "Classroom Learning", ClassroomLearningActivity.class ));
    }};

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        // Launch the activity of the selected menu item
        Intent intent = new Intent(ClassObservationFormActivity.this, menuItems.get(position).getDestinationClass());
        startActivity(intent);
    }

    private class MyArrayAdapter extends BaseAdapter {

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
            // The row id is just the position, matching how rows are looked up.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new row is inflated only when no recycled view is offered; recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null){
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                convertView = layoutInflater.inflate(R.layout.main_menu_row_layout, parent, false);
                holder = new ViewHolder();
                holder.menuParent = (RelativeLayout)convertView.findViewById(R.id.menuParent);
                holder.titleView = (TextView)convertView.findViewById(R.id.menuLabel);
                holder.menuImage = (ImageView)convertView.findViewById(R.id.menuImage);
                // The image is made visible on every new row, so each menu entry shows its icon.
                holder.menuImage.setVisibility(View.VISIBLE);
                convertView.setTag(holder);

            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            holder.titleView.setText(menuItems.get(position).getItemname());
            holder.menuImage.setImageResource(menuItems.get(position).getImage());

            return convertView;
        }

        class ViewHolder{
            RelativeLayout menuParent;
            TextView titleView;
            ImageView menuImage;
        }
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

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        else if (id == R.id.logout) {
            // Calls checkLogin before logoutUser on a session built from the application context.
            SessionManager sessionManager = new SessionManager(getApplicationContext());
            sessionManager.checkLogin();
            sessionManager.logoutUser();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed(){
        // The default back handling finishes this activity, then ClassObservationActivity is
        // started in its place.
        super.onBackPressed();
        // Launch Class Observation Activity
        startActivity(new Intent(this, ClassObservationActivity.class));
        finish();
    }
}
