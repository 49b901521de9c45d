/*
 * Weekly hub: shows the week, term, year and session-day count held in Constants, and opens the
 * weekly form tapped in the list. Constants.num_school_days_in_session is the gate: when it is
 * null, the hub hands over to WeekDetails and closes, so the forms are reached only once a period
 * has been set.
 */
package me.seldanix.src.schoolReportCardActivities.weekly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.seldanix.src.R;
import me.seldanix.src.SRC_Menu;
import me.seldanix.src.models.MenuItems;
import me.seldanix.src.utils.Constants;

/**
 * Hub of the weekly report card forms for the week chosen in WeekDetails. Enrolment leads on to
 * attendance and the special-needs forms, registration to teacher attendance and class management.
 */
public class SRC_weekly extends Activity {

    ListView menuListView;

    /**
     * onItemClick uses the tapped position as an index into this list, which menuAdapter also
     * displays, so rows and entries stay aligned.
     */
    private List<MenuItems> weeklyMenu = new ArrayList<MenuItems>() {{
        add(new MenuItems(R.drawable.sch_registration_menu_image, "Enrolment & Attendance", EnrolmentsActivity.class));
        add(new MenuItems(R.drawable.user_settings, "Teacher Registration", TeacherRegistration.class));
        add(new MenuItems(R.drawable.ti_attendance, "Teacher Attendance", TeacherAttendance.class));
    }};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_src_hub);

        // The weekly forms need the period; without one the user chooses it first.
        if (Constants.num_school_days_in_session == null) {
            startActivity(new Intent(this, WeekDetails.class));
            // finish takes this hub off the back stack, so Back from WeekDetails does not return
            // to a hub that has no period.
            finish();
            return;
        }

        ((TextView) findViewById(R.id.headerWeek)).setText(String.format("Week %s", Constants.week));
        ((TextView) findViewById(R.id.headerTerm)).setText(String.format("%s Term", Constants.term));
        ((TextView) findViewById(R.id.headerYear)).setText(Constants.year);
        // The singular is used only for exactly "1", giving "1 Day"; any other value gives the
        // plural, for example "5 Days" or "0 Days".
        String days = Constants.num_school_days_in_session.equals("1") ? "Day" : "Days";
        ((TextView) findViewById(R.id.headerDaysInSession)).setText(String.format("%s %s", Constants.num_school_days_in_session, days));

        menuListView = (ListView) findViewById(R.id.menuList);
        menuListView.setAdapter(SRC_Menu.menuAdapter(this, weeklyMenu));
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(SRC_weekly.this, weeklyMenu.get(position).getDestinationClass()));
            }
        });
    }
}
