package me.seldanix.src.csDashboard;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import me.seldanix.src.R;
import me.seldanix.src.csDashboard.adapters.CSHeadTeachersListAdapter;
import me.seldanix.src.csDashboard.cs_utils.CSServerRequestHandler;
import me.seldanix.src.csDashboard.cs_utils.CSStorageHelper;

/**
 * Lists the stored head teachers of the circuit, refreshed from the server on opening; the adapter
 * opens CSViewHeadTeacherDetails for a tapped name.
 */
public class CSListOfHeadTeachers extends Activity {
    CSHeadTeachersListAdapter adapter;
    CSStorageHelper storageHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu_list_view);
        setTitle("Circuit's Head Teachers");
        storageHelper = new CSStorageHelper(this);

        adapter = new CSHeadTeachersListAdapter();
        adapter.headTeachersArray = storageHelper.getHeadTeachers();
        ((ListView) findViewById(R.id.menuList)).setAdapter(adapter);

        new CSServerRequestHandler(this).getCSHeadTeachers().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                if (result != null && result.get("status").getAsString().equals("200")) {
                    JsonArray headTeachers = result.get("all_headteachers_in_a_circuit").getAsJsonArray();
                    if (headTeachers.size() > 0) {
                        storageHelper.saveHeadTeachers(headTeachers);
                        adapter.headTeachersArray = headTeachers;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
