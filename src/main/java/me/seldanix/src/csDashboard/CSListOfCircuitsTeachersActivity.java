package me.seldanix.src.csDashboard;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import me.seldanix.src.R;
import me.seldanix.src.csDashboard.adapters.CSClassTeachersListAdapter;
import me.seldanix.src.csDashboard.cs_utils.CSServerRequestHandler;
import me.seldanix.src.csDashboard.cs_utils.CSStorageHelper;

/**
 * Lists the stored class teachers of the circuit, refreshed from the server on opening; the
 * adapter opens CSViewCircuitTeacher for a tapped name.
 */
public class CSListOfCircuitsTeachersActivity extends Activity {
    CSClassTeachersListAdapter adapter;
    CSStorageHelper storageHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu_list_view);
        setTitle("Circuit's Class Teachers");
        storageHelper = new CSStorageHelper(this);

        adapter = new CSClassTeachersListAdapter();
        adapter.teachersArray = storageHelper.getTeachers();
        ((ListView) findViewById(R.id.menuList)).setAdapter(adapter);

        new CSServerRequestHandler(this).getCSTeachers().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                if (result != null && result.get("status").getAsString().equals("200")) {
                    JsonArray teachers = result.get("all_teachers_in_a_circuit").getAsJsonArray();
                    if (teachers.size() > 0) {
                        storageHelper.saveTeachers(teachers);
                        adapter.teachersArray = teachers;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
