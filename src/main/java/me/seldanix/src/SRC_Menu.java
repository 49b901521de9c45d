package me.seldanix.src;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.seldanix.src.emis.EmisPeriodDetails;
import me.seldanix.src.models.MenuItems;
import me.seldanix.src.schoolReportCardActivities.termly.SRC_Termly;
import me.seldanix.src.schoolReportCardActivities.weekly.WeekDetails;

/**
 * School Report Card menu: the weekly forms (through the period chooser), the termly forms, the
 * resend of a stored week and the EMIS period chooser.
 */
public class SRC_Menu extends Activity {

    ListView menuListView;

    private List<MenuItems> srcMenu = new ArrayList<MenuItems>() {{
        add(new MenuItems(R.drawable.weekly, "Weekly", WeekDetails.class));
        add(new MenuItems(R.drawable.termly, "Termly", SRC_Termly.class));
        add(new MenuItems(R.drawable.statistics, "Check Submissions", Check_Submissions.class));
        add(new MenuItems(R.drawable.school43, "EMIS", EmisPeriodDetails.class));
    }};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu_list_view);

        menuListView = (ListView) findViewById(R.id.menuList);
        menuListView.setAdapter(menuAdapter(this, srcMenu));
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(SRC_Menu.this, srcMenu.get(position).getDestinationClass()));
            }
        });
    }

    /**
     * Rows of main_menu_row_layout (icon and label, no second line) for the report card menus.
     */
    public static SimpleAdapter menuAdapter(Activity activity, List<MenuItems> items) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (MenuItems item : items) {
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("image", item.getImage());
            row.put("name", item.getItemname());
            rows.add(row);
        }
        return new SimpleAdapter(activity, rows, R.layout.main_menu_row_layout,
                new String[]{"image", "name"}, new int[]{R.id.menuImage, R.id.menuLabel});
    }
}
