/*
 * Opens the termly section screen by attaching a CSDataTermlyListAdapter to its list view when the
 * activity is created; the adapter supplies all the rows.
 */
package me.seldanix.src.csDashboard.termly;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import me.seldanix.src.R;
import me.seldanix.src.csDashboard.termly.adapters.CSDataTermlyListAdapter;

public class CSDashboardTermlySectionList extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_csdashboard_termly_section);
        ListView termlyList = (ListView)findViewById(R.id.termly_list_view);
        termlyList.setAdapter(new CSDataTermlyListAdapter());
    }
}
