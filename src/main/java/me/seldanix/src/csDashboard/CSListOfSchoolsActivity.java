package me.seldanix.src.csDashboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import me.seldanix.src.R;
import me.seldanix.src.csDashboard.adapters.CSSchoolsListAdapter;
import me.seldanix.src.csDashboard.cs_utils.CSServerRequestHandler;
import me.seldanix.src.csDashboard.cs_utils.CSStorageHelper;

/**
 * Lists the stored schools of the circuit, refreshed from the server on opening; tapping a school
 * opens CSViewSchoolDetails.
 */
public class CSListOfSchoolsActivity extends Activity {
    CSSchoolsListAdapter adapter;
    CSStorageHelper storageHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu_list_view);
        setTitle("Circuit's Schools");
        storageHelper = new CSStorageHelper(this);

        adapter = new CSSchoolsListAdapter();
        adapter.schoolList = storageHelper.getSchools();
        ListView listView = (ListView) findViewById(R.id.menuList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CSViewSchoolDetails.school = adapter.getItem(position);
                startActivity(new Intent(CSListOfSchoolsActivity.this, CSViewSchoolDetails.class));
            }
        });

        new CSServerRequestHandler(this).getCSSchools().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                if (result != null && result.get("status").getAsString().equals("200")) {
                    JsonArray schools = result.get("schools").getAsJsonArray();
                    if (schools.size() > 0) {
                        storageHelper.saveSchools(schools);
                        adapter.schoolList = schools;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
